/*
 * Binds the activity_abnormal_alert layout's LinearLayout root and eight child views into final
 * fields. inflate creates the tree and calls bind. bind looks the children up one id at a time
 * and, at the first one that is absent, throws an error naming that id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.SegmentedSliderView;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityAbnormalAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clScLm;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final LinearLayout llBjyl;

  @NonNull
  public final LinearLayout llTopbar;

  /**
   * Typed as the app's SegmentedSliderView, so the layout must declare that class under the
   * sliderView id, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SegmentedSliderView sliderView;

  @NonNull
  public final IOTUITopBar topbar;

  /**
   * Held as AppCompatTextView while tvModeValue is a plain TextView, matching the type each id
   * must have in the layout.
   */
  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final TextView tvModeValue;

  public ActivityAbnormalAlertBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clScLm, @NonNull ImageView ivMode, @NonNull LinearLayout llBjyl,
      @NonNull LinearLayout llTopbar, @NonNull SegmentedSliderView sliderView,
      @NonNull IOTUITopBar topbar, @NonNull AppCompatTextView tvMode,
      @NonNull TextView tvModeValue) {
    this.rootView = rootView;
    this.clScLm = clScLm;
    this.ivMode = ivMode;
    this.llBjyl = llBjyl;
    this.llTopbar = llTopbar;
    this.sliderView = sliderView;
    this.topbar = topbar;
    this.tvMode = tvMode;
    this.tvModeValue = tvModeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbnormalAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbnormalAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so only the explicit addView below attaches the view; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_abnormal_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbnormalAlertBinding bind(@NonNull View rootView) {
    // Tracks the id under test so the error path can name the first missing view; with ivMode
    // absent, the message ends in id/ivMode.
    int id;
    missingId: {
      // Lookups run in this order and skip the root itself, since findChildViewById searches only
      // its descendants.
      id = R.id.cl_sc_lm;
      ConstraintLayout clScLm = ViewBindings.findChildViewById(rootView, id);
      if (clScLm == null) {
        break missingId;
      }

      id = R.id.ivMode;
      ImageView ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.ll_bjyl;
      LinearLayout llBjyl = ViewBindings.findChildViewById(rootView, id);
      if (llBjyl == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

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

      id = R.id.tvMode;
      AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tvModeValue;
      TextView tvModeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvModeValue == null) {
        break missingId;
      }

      // Reached after all eight lookups succeed; casting the root throws ClassCastException when
      // it is not a LinearLayout.
      return new ActivityAbnormalAlertBinding((LinearLayout) rootView, clScLm, ivMode, llBjyl,
          llTopbar, sliderView, topbar, tvMode, tvModeValue);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
