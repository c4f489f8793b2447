/*
 * Holds typed references to the views of the activity_sensitivity_calibrate_slider layout, so
 * callers can reach them without their own lookups. Either inflate overload builds the view tree
 * and passes it to bind. bind resolves each required child by id and builds the holder, and it can
 * also be called on a tree inflated elsewhere. All fields are final and set once, and getRoot
 * hands back the ConstraintLayout at the top of the tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivitySensitivityCalibrateSliderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvJz;

  /**
   * Does no null checks of its own; bind only calls it after every lookup has returned a view.
   */
  public ActivitySensitivityCalibrateSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivWifi, @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar,
      @NonNull TextView tvJz) {
    this.rootView = rootView;
    this.ivWifi = ivWifi;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvJz = tvJz;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySensitivityCalibrateSliderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes are not resolved against any container, and
    // the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySensitivityCalibrateSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the returned View is the layout
    // root rather than parent; parent only supplies layout params. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_sensitivity_calibrate_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySensitivityCalibrateSliderBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this block on the first missing view and skips the rest, leaving
    // id set to the failing one. For example, if iv_wifi is found but ll_topbar is not, id holds
    // R.id.ll_topbar, and topbar and tv_jz are never searched.
    missingId: {
      id = R.id.iv_wifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_jz;
      TextView tvJz = ViewBindings.findChildViewById(rootView, id);
      if (tvJz == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new ActivitySensitivityCalibrateSliderBinding((ConstraintLayout) rootView, ivWifi,
          llTopbar, topbar, tvJz);
    }
    // getResourceName turns the numeric id into its full "package:id/entry" form, so the message
    // names the layout id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
