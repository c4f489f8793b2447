/*
 * Holds typed references to the views of the activity_sensor_unlock layout, a LinearLayout tree
 * that includes five check boxes, five ConstraintLayout containers and a SegmentedSliderView. The
 * inflate overloads create the tree and pass it to bind. bind looks up every child by id in a
 * fixed order and stops at the first one it cannot find. Only a complete set of views reaches the
 * constructor, which stores them in final fields. getRoot returns the LinearLayout that began the
 * lookup.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.SegmentedSliderView;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivitySensorUnlockBinding implements ViewBinding {
  /**
   * The layout's top element must be a LinearLayout, because bind casts the root to this type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox ckbSeatSensePair;

  @NonNull
  public final AppCompatCheckBox ckbSeatSenseSingle;

  @NonNull
  public final AppCompatCheckBox ckbSensingMode;

  @NonNull
  public final AppCompatCheckBox ckbSideStandPair;

  @NonNull
  public final AppCompatCheckBox ckbSideStandSingle;

  @NonNull
  public final ConstraintLayout clAuto;

  /**
   * Typed as LinearLayout, so the element with id cl_inductionUnlockCalib must be a LinearLayout
   * or a subclass of it. Otherwise bind fails with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final LinearLayout clInductionUnlockCalib;

  @NonNull
  public final ConstraintLayout clSeatSensePair;

  @NonNull
  public final ConstraintLayout clSeatSenseSingle;

  @NonNull
  public final ConstraintLayout clSideStandPair;

  @NonNull
  public final ConstraintLayout clSideStandSingle;

  @NonNull
  public final ImageView ivAuto;

  @NonNull
  public final ImageView ivSeatSensePair;

  @NonNull
  public final ImageView ivSideStandPair;

  @NonNull
  public final LinearLayout llSensePair;

  @NonNull
  public final LinearLayout llTopbar;

  /**
   * Uses the app's own SegmentedSliderView, so the layout must declare that class, or a subclass,
   * for this id.
   */
  @NonNull
  public final SegmentedSliderView sliderView;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvAutoTop;

  @NonNull
  public final TextView tvSeatSensePair;

  @NonNull
  public final TextView tvSeatSenseSingle;

  @NonNull
  public final TextView tvSideStandPair;

  @NonNull
  public final TextView tvSideStandSingle;

  @NonNull
  public final TextView tvTs;

  /**
   * Typed as AppCompatTextView, unlike the plain TextView fields, so the view with this id must be
   * an AppCompatTextView or a subclass.
   */
  @NonNull
  public final AppCompatTextView tvbSensingMode;

  /**
   * Several parameters share a type (five AppCompatCheckBox, five ConstraintLayout, three
   * LinearLayout, six TextView), so swapping two of them still compiles. The order here must stay
   * in step with the call at the end of bind.
   */
  public ActivitySensorUnlockBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox ckbSeatSensePair,
      @NonNull AppCompatCheckBox ckbSeatSenseSingle,
      @NonNull AppCompatCheckBox ckbSensingMode,
      @NonNull AppCompatCheckBox ckbSideStandPair,
      @NonNull AppCompatCheckBox ckbSideStandSingle,
      @NonNull ConstraintLayout clAuto,
      @NonNull LinearLayout clInductionUnlockCalib,
      @NonNull ConstraintLayout clSeatSensePair,
      @NonNull ConstraintLayout clSeatSenseSingle,
      @NonNull ConstraintLayout clSideStandPair,
      @NonNull ConstraintLayout clSideStandSingle,
      @NonNull ImageView ivAuto,
      @NonNull ImageView ivSeatSensePair,
      @NonNull ImageView ivSideStandPair,
      @NonNull LinearLayout llSensePair,
      @NonNull LinearLayout llTopbar,
      @NonNull SegmentedSliderView sliderView,
      @NonNull IOTUITopBar topbar,
      @NonNull TextView tvAutoTop,
      @NonNull TextView tvSeatSensePair,
      @NonNull TextView tvSeatSenseSingle,
      @NonNull TextView tvSideStandPair,
      @NonNull TextView tvSideStandSingle,
      @NonNull TextView tvTs,
      @NonNull AppCompatTextView tvbSensingMode) {
    this.rootView = rootView;
    this.ckbSeatSensePair = ckbSeatSensePair;
    this.ckbSeatSenseSingle = ckbSeatSenseSingle;
    this.ckbSensingMode = ckbSensingMode;
    this.ckbSideStandPair = ckbSideStandPair;
    this.ckbSideStandSingle = ckbSideStandSingle;
    this.clAuto = clAuto;
    this.clInductionUnlockCalib = clInductionUnlockCalib;
    this.clSeatSensePair = clSeatSensePair;
    this.clSeatSenseSingle = clSeatSenseSingle;
    this.clSideStandPair = clSideStandPair;
    this.clSideStandSingle = clSideStandSingle;
    this.ivAuto = ivAuto;
    this.ivSeatSensePair = ivSeatSensePair;
    this.ivSideStandPair = ivSideStandPair;
    this.llSensePair = llSensePair;
    this.llTopbar = llTopbar;
    this.sliderView = sliderView;
    this.topbar = topbar;
    this.tvAutoTop = tvAutoTop;
    this.tvSeatSensePair = tvSeatSensePair;
    this.tvSeatSenseSingle = tvSeatSenseSingle;
    this.tvSideStandPair = tvSideStandPair;
    this.tvSideStandSingle = tvSideStandSingle;
    this.tvTs = tvTs;
    this.tvbSensingMode = tvbSensingMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySensorUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySensorUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so inflate returns the layout root itself; parent, when given,
    // only shapes its layout params. addView then attaches the root when asked. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_sensor_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run over the views below rootView and are expected to succeed for every id. A layout
   * missing any of these 25 ids cannot be bound.
   */
  @NonNull
  public static ActivitySensorUnlockBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // The first failed lookup exits this block with id still holding that failed id, and no later
    // ids are tried. For example, if both sliderView and tv_ts are absent, only sliderView is
    // reported, because it is looked up first.
    missingId: {
      id = R.id.ckb_seat_sense_pair;
      AppCompatCheckBox ckbSeatSensePair = ViewBindings.findChildViewById(rootView, id);
      if (ckbSeatSensePair == null) {
        break missingId;
      }

      id = R.id.ckb_seat_sense_single;
      AppCompatCheckBox ckbSeatSenseSingle = ViewBindings.findChildViewById(rootView, id);
      if (ckbSeatSenseSingle == null) {
        break missingId;
      }

      // This id, like sliderView and tvbSensingMode, is camelCase while most others are
      // snake_case. Renaming any id in the layout needs the matching R.id reference here changed
      // too.
      id = R.id.ckbSensingMode;
      AppCompatCheckBox ckbSensingMode = ViewBindings.findChildViewById(rootView, id);
      if (ckbSensingMode == null) {
        break missingId;
      }

      id = R.id.ckb_side_stand_pair;
      AppCompatCheckBox ckbSideStandPair = ViewBindings.findChildViewById(rootView, id);
      if (ckbSideStandPair == null) {
        break missingId;
      }

      id = R.id.ckb_side_stand_single;
      AppCompatCheckBox ckbSideStandSingle = ViewBindings.findChildViewById(rootView, id);
      if (ckbSideStandSingle == null) {
        break missingId;
      }

      id = R.id.cl_auto;
      ConstraintLayout clAuto = ViewBindings.findChildViewById(rootView, id);
      if (clAuto == null) {
        break missingId;
      }

      // The assignment to a LinearLayout checks the view's type here, so a wrong element type
      // surfaces at this line as a ClassCastException.
      id = R.id.cl_inductionUnlockCalib;
      LinearLayout clInductionUnlockCalib = ViewBindings.findChildViewById(rootView, id);
      if (clInductionUnlockCalib == null) {
        break missingId;
      }

      id = R.id.cl_seat_sense_pair;
      ConstraintLayout clSeatSensePair = ViewBindings.findChildViewById(rootView, id);
      if (clSeatSensePair == null) {
        break missingId;
      }

      id = R.id.cl_seat_sense_single;
      ConstraintLayout clSeatSenseSingle = ViewBindings.findChildViewById(rootView, id);
      if (clSeatSenseSingle == null) {
        break missingId;
      }

      id = R.id.cl_side_stand_pair;
      ConstraintLayout clSideStandPair = ViewBindings.findChildViewById(rootView, id);
      if (clSideStandPair == null) {
        break missingId;
      }

      id = R.id.cl_side_stand_single;
      ConstraintLayout clSideStandSingle = ViewBindings.findChildViewById(rootView, id);
      if (clSideStandSingle == null) {
        break missingId;
      }

      id = R.id.iv_auto;
      ImageView ivAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivAuto == null) {
        break missingId;
      }

      id = R.id.iv_seat_sense_pair;
      ImageView ivSeatSensePair = ViewBindings.findChildViewById(rootView, id);
      if (ivSeatSensePair == null) {
        break missingId;
      }

      id = R.id.iv_side_stand_pair;
      ImageView ivSideStandPair = ViewBindings.findChildViewById(rootView, id);
      if (ivSideStandPair == null) {
        break missingId;
      }

      id = R.id.ll_sense_pair;
      LinearLayout llSensePair = ViewBindings.findChildViewById(rootView, id);
      if (llSensePair == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      // The SegmentedSliderView assignment checks the type the same way as the other lookups, so
      // the layout must use that class for sliderView.
      id = R.id.sliderView;
      SegmentedSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_auto_top;
      TextView tvAutoTop = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTop == null) {
        break missingId;
      }

      id = R.id.tv_seat_sense_pair;
      TextView tvSeatSensePair = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatSensePair == null) {
        break missingId;
      }

      id = R.id.tv_seat_sense_single;
      TextView tvSeatSenseSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatSenseSingle == null) {
        break missingId;
      }

      id = R.id.tv_side_stand_pair;
      TextView tvSideStandPair = ViewBindings.findChildViewById(rootView, id);
      if (tvSideStandPair == null) {
        break missingId;
      }

      id = R.id.tv_side_stand_single;
      TextView tvSideStandSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvSideStandSingle == null) {
        break missingId;
      }

      id = R.id.tv_ts;
      TextView tvTs = ViewBindings.findChildViewById(rootView, id);
      if (tvTs == null) {
        break missingId;
      }

      // Last lookup; passing it means every required view exists and the constructor can be
      // called.
      id = R.id.tvbSensingMode;
      AppCompatTextView tvbSensingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvbSensingMode == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; because many neighbours share a
      // type, a reordering here would bind views to the wrong fields without any error.
      return new ActivitySensorUnlockBinding((LinearLayout) rootView, ckbSeatSensePair,
          ckbSeatSenseSingle, ckbSensingMode, ckbSideStandPair, ckbSideStandSingle, clAuto,
          clInductionUnlockCalib, clSeatSensePair, clSeatSenseSingle, clSideStandPair,
          clSideStandSingle, ivAuto, ivSeatSensePair, ivSideStandPair, llSensePair, llTopbar,
          sliderView, topbar, tvAutoTop, tvSeatSensePair, tvSeatSenseSingle, tvSideStandPair,
          tvSideStandSingle, tvTs, tvbSensingMode);
    }
    // Runs only after a break, converting the last attempted id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
