/*
 * Gives typed, non-null handles to the views of the cycling-mode layout. inflate inflates the
 * layout without a parent, attaches it only on request and then hands the root to bind. bind looks
 * up each required child by id in a fixed order, stops at the first one it cannot find and throws
 * with that resource's name. Only when every lookup succeeds does the private constructor receive
 * the views, in the same order as its parameters.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pritania.module.iotui.widget.IOTUITopBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

/** Typed handles to the views of activity_cycling_mode.xml, each required. */
public final class ActivityCyclingModeBinding implements ViewBinding {
  /**
   * The layout's root, kept as a LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public handle is final and assigned once in the constructor, so after bind returns none
   * of them is null.
   */
  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final ConstraintLayout clSport;

  @NonNull
  public final TextView tvSport;

  @NonNull
  public final ConstraintLayout clMoment;

  @NonNull
  public final TextView tvMoment;

  @NonNull
  public final LinearLayout carDcms;

  @NonNull
  public final TextView tvDcMode;

  @NonNull
  public final CheckBox cbEconomic;

  @NonNull
  public final LinearLayout carDlms;

  @NonNull
  public final CheckBox cbPowerHold;

  @NonNull
  public final CheckBox cbPowerRecycle;

  @NonNull
  public final LinearLayout carPxms;

  @NonNull
  public final TextView tvPxMode;

  @NonNull
  public final CheckBox cbLongRange;

  @NonNull
  public final LinearLayout carTcms;

  @NonNull
  public final CheckBox cbLimp;

  @NonNull
  public final CheckBox cbReverse;

  @NonNull
  public final LinearLayout carTqjsms;

  @NonNull
  public final TextView tvTqjsMode;

  @NonNull
  public final CheckBox cbNos;

  @NonNull
  public final LinearLayout carYdms;

  @NonNull
  public final CheckBox cbSportHold;

  @NonNull
  public final CheckBox cbSportRecycle;

  /**
   * Declared as a CheckBox; the lookup in bind is typed by this declaration.
   */
  @NonNull
  public final CheckBox ivMode3;

  /**
   * Private, so bind is the only way to build an instance, which keeps the non-null promise on
   * every field.
   */
  private ActivityCyclingModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTopbar,
      @NonNull IOTUITopBar topbar,
      @NonNull ConstraintLayout clSport,
      @NonNull TextView tvSport,
      @NonNull ConstraintLayout clMoment,
      @NonNull TextView tvMoment,
      @NonNull LinearLayout carDcms,
      @NonNull TextView tvDcMode,
      @NonNull CheckBox cbEconomic,
      @NonNull LinearLayout carDlms,
      @NonNull CheckBox cbPowerHold,
      @NonNull CheckBox cbPowerRecycle,
      @NonNull LinearLayout carPxms,
      @NonNull TextView tvPxMode,
      @NonNull CheckBox cbLongRange,
      @NonNull LinearLayout carTcms,
      @NonNull CheckBox cbLimp,
      @NonNull CheckBox cbReverse,
      @NonNull LinearLayout carTqjsms,
      @NonNull TextView tvTqjsMode,
      @NonNull CheckBox cbNos,
      @NonNull LinearLayout carYdms,
      @NonNull CheckBox cbSportHold,
      @NonNull CheckBox cbSportRecycle,
      @NonNull CheckBox ivMode3) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.clSport = clSport;
    this.tvSport = tvSport;
    this.clMoment = clMoment;
    this.tvMoment = tvMoment;
    this.carDcms = carDcms;
    this.tvDcMode = tvDcMode;
    this.cbEconomic = cbEconomic;
    this.carDlms = carDlms;
    this.cbPowerHold = cbPowerHold;
    this.cbPowerRecycle = cbPowerRecycle;
    this.carPxms = carPxms;
    this.tvPxMode = tvPxMode;
    this.cbLongRange = cbLongRange;
    this.carTcms = carTcms;
    this.cbLimp = cbLimp;
    this.cbReverse = cbReverse;
    this.carTqjsms = carTqjsms;
    this.tvTqjsMode = tvTqjsMode;
    this.cbNos = cbNos;
    this.carYdms = carYdms;
    this.cbSportHold = cbSportHold;
    this.cbSportRecycle = cbSportRecycle;
    this.ivMode3 = ivMode3;
  }

  /**
   * Returns the same root for the whole life of the binding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCyclingModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCyclingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here whatever the caller passed; attaching is done separately below,
    // so inflate and bind stay the same for both paths.
    View root = inflater.inflate(R.layout.activity_cycling_mode, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCyclingModeBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was missing.
    int id;
    // The labelled block lets any missing view jump straight to the error code below the block,
    // which skips the constructor call.
    missingId: {
      id = R.id.ll_topbar;
      // findChildViewById searches the children of rootView and returns null when no view has the
      // id. The result type is inferred from the variable, so a view of another class shows up as
      // a ClassCastException rather than a null.
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.cl_sport;
      ConstraintLayout clSport = ViewBindings.findChildViewById(rootView, id);
      if (clSport == null) {
        break missingId;
      }

      id = R.id.tv_sport;
      TextView tvSport = ViewBindings.findChildViewById(rootView, id);
      if (tvSport == null) {
        break missingId;
      }

      id = R.id.cl_moment;
      ConstraintLayout clMoment = ViewBindings.findChildViewById(rootView, id);
      if (clMoment == null) {
        break missingId;
      }

      id = R.id.tv_moment;
      TextView tvMoment = ViewBindings.findChildViewById(rootView, id);
      if (tvMoment == null) {
        break missingId;
      }

      id = R.id.car_dcms;
      LinearLayout carDcms = ViewBindings.findChildViewById(rootView, id);
      if (carDcms == null) {
        break missingId;
      }

      id = R.id.tv_dc_mode;
      TextView tvDcMode = ViewBindings.findChildViewById(rootView, id);
      if (tvDcMode == null) {
        break missingId;
      }

      id = R.id.cb_economic;
      CheckBox cbEconomic = ViewBindings.findChildViewById(rootView, id);
      if (cbEconomic == null) {
        break missingId;
      }

      id = R.id.car_dlms;
      LinearLayout carDlms = ViewBindings.findChildViewById(rootView, id);
      if (carDlms == null) {
        break missingId;
      }

      id = R.id.cb_power_hold;
      CheckBox cbPowerHold = ViewBindings.findChildViewById(rootView, id);
      if (cbPowerHold == null) {
        break missingId;
      }

      id = R.id.cb_power_recycle;
      CheckBox cbPowerRecycle = ViewBindings.findChildViewById(rootView, id);
      if (cbPowerRecycle == null) {
        break missingId;
      }

      id = R.id.car_pxms;
      LinearLayout carPxms = ViewBindings.findChildViewById(rootView, id);
      if (carPxms == null) {
        break missingId;
      }

      id = R.id.tv_px_mode;
      TextView tvPxMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPxMode == null) {
        break missingId;
      }

      id = R.id.cb_long_range;
      CheckBox cbLongRange = ViewBindings.findChildViewById(rootView, id);
      if (cbLongRange == null) {
        break missingId;
      }

      id = R.id.car_tcms;
      LinearLayout carTcms = ViewBindings.findChildViewById(rootView, id);
      if (carTcms == null) {
        break missingId;
      }

      id = R.id.cb_limp;
      CheckBox cbLimp = ViewBindings.findChildViewById(rootView, id);
      if (cbLimp == null) {
        break missingId;
      }

      id = R.id.cb_reverse;
      CheckBox cbReverse = ViewBindings.findChildViewById(rootView, id);
      if (cbReverse == null) {
        break missingId;
      }

      id = R.id.car_tqjsms;
      LinearLayout carTqjsms = ViewBindings.findChildViewById(rootView, id);
      if (carTqjsms == null) {
        break missingId;
      }

      id = R.id.tv_tqjs_mode;
      TextView tvTqjsMode = ViewBindings.findChildViewById(rootView, id);
      if (tvTqjsMode == null) {
        break missingId;
      }

      id = R.id.cb_nos;
      CheckBox cbNos = ViewBindings.findChildViewById(rootView, id);
      if (cbNos == null) {
        break missingId;
      }

      id = R.id.car_ydms;
      LinearLayout carYdms = ViewBindings.findChildViewById(rootView, id);
      if (carYdms == null) {
        break missingId;
      }

      id = R.id.cb_sport_hold;
      CheckBox cbSportHold = ViewBindings.findChildViewById(rootView, id);
      if (cbSportHold == null) {
        break missingId;
      }

      id = R.id.cb_sport_recycle;
      CheckBox cbSportRecycle = ViewBindings.findChildViewById(rootView, id);
      if (cbSportRecycle == null) {
        break missingId;
      }

      id = R.id.iv_mode3;
      // Last lookup: reaching the return below means all 25 child views were found.
      CheckBox ivMode3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. The argument order
      // must match the constructor's parameters, since several of them share a type.
      return new ActivityCyclingModeBinding((LinearLayout) rootView, llTopbar, topbar, clSport, tvSport, clMoment, tvMoment, carDcms, tvDcMode, cbEconomic, carDlms, cbPowerHold, cbPowerRecycle, carPxms, tvPxMode, cbLongRange, carTcms, cbLimp, cbReverse, carTqjsms, tvTqjsMode, cbNos, carYdms, cbSportHold, cbSportRecycle, ivMode3);
    }
    // Example: if cl_sport is absent, id still holds R.id.cl_sport and the message ends with its
    // name in "package:id/cl_sport" form.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException carrying that view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
