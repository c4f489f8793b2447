/*
 * Connects the activity_auto_lock layout, whose root is a LinearLayout, to sixteen typed fields:
 * two check boxes, two frame layouts with their image views, several text views and containers,
 * and a top bar. Both inflate overloads build the view tree and pass it to bind, and bind can also
 * take a root the caller inflated elsewhere. bind looks up the children one at a time in a fixed
 * order and returns a single holder whose fields are final. If any child is missing, it throws a
 * NullPointerException naming that resource instead of returning a partial binding.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

/**
 * Holds one LinearLayout root and the sixteen views found below it; the fields are set once in the
 * constructor and read directly by callers.
 */
public final class ActivityAutoLockBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbBle;

  @NonNull
  public final CheckBox cbDeviceBle;

  @NonNull
  public final TextView fenceManager;

  @NonNull
  public final FrameLayout flAuto;

  @NonNull
  public final FrameLayout flHand;

  @NonNull
  public final ImageView ivAuto;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final LinearLayout llAlarm;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final LinearLayout llVehicle;

  @NonNull
  public final RelativeLayout rlDevBle;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvBle;

  @NonNull
  public final TextView tvDeviceBle;

  @NonNull
  public final TextView tvFeedback;

  /**
   * Copies the sixteen views into fields with no lookup or checks; only bind ensures that each
   * argument was located under this root.
   */
  public ActivityAutoLockBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbBle,
      @NonNull CheckBox cbDeviceBle, @NonNull TextView fenceManager, @NonNull FrameLayout flAuto,
      @NonNull FrameLayout flHand, @NonNull ImageView ivAuto, @NonNull ImageView ivHand,
      @NonNull LinearLayout llAlarm, @NonNull LinearLayout llTopbar, @NonNull LinearLayout llVehicle,
      @NonNull RelativeLayout rlDevBle, @NonNull RelativeLayout rlTop, @NonNull IOTUITopBar topbar,
      @NonNull TextView tvBle, @NonNull TextView tvDeviceBle, @NonNull TextView tvFeedback) {
    this.rootView = rootView;
    this.cbBle = cbBle;
    this.cbDeviceBle = cbDeviceBle;
    this.fenceManager = fenceManager;
    this.flAuto = flAuto;
    this.flHand = flHand;
    this.ivAuto = ivAuto;
    this.ivHand = ivHand;
    this.llAlarm = llAlarm;
    this.llTopbar = llTopbar;
    this.llVehicle = llVehicle;
    this.rlDevBle = rlDevBle;
    this.rlTop = rlTop;
    this.topbar = topbar;
    this.tvBle = tvBle;
    this.tvDeviceBle = tvDeviceBle;
    this.tvFeedback = tvFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auto_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoLockBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id.
    int id;
    missingId: {
      // Each lookup first stores its id in id, so after a break that variable holds exactly the id
      // that was not found.
      id = R.id.cbBle;
      CheckBox cbBle = ViewBindings.findChildViewById(rootView, id);
      if (cbBle == null) {
        break missingId;
      }

      id = R.id.cbDeviceBle;
      CheckBox cbDeviceBle = ViewBindings.findChildViewById(rootView, id);
      if (cbDeviceBle == null) {
        break missingId;
      }

      id = R.id.fence_manager;
      TextView fenceManager = ViewBindings.findChildViewById(rootView, id);
      if (fenceManager == null) {
        break missingId;
      }

      id = R.id.flAuto;
      FrameLayout flAuto = ViewBindings.findChildViewById(rootView, id);
      if (flAuto == null) {
        break missingId;
      }

      id = R.id.flHand;
      FrameLayout flHand = ViewBindings.findChildViewById(rootView, id);
      if (flHand == null) {
        break missingId;
      }

      id = R.id.ivAuto;
      ImageView ivAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivAuto == null) {
        break missingId;
      }

      id = R.id.ivHand;
      ImageView ivHand = ViewBindings.findChildViewById(rootView, id);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.llAlarm;
      LinearLayout llAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llAlarm == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.llVehicle;
      LinearLayout llVehicle = ViewBindings.findChildViewById(rootView, id);
      if (llVehicle == null) {
        break missingId;
      }

      id = R.id.rl_dev_ble;
      RelativeLayout rlDevBle = ViewBindings.findChildViewById(rootView, id);
      if (rlDevBle == null) {
        break missingId;
      }

      id = R.id.rlTop;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvBle;
      TextView tvBle = ViewBindings.findChildViewById(rootView, id);
      if (tvBle == null) {
        break missingId;
      }

      id = R.id.tvDeviceBle;
      TextView tvDeviceBle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBle == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups succeed; the cast throws ClassCastException if the root
      // passed in is not a LinearLayout.
      return new ActivityAutoLockBinding((LinearLayout) rootView, cbBle, cbDeviceBle, fenceManager,
          flAuto, flHand, ivAuto, ivHand, llAlarm, llTopbar, llVehicle, rlDevBle, rlTop, topbar,
          tvBle, tvDeviceBle, tvFeedback);
    }
    // Resolves the id of the missing view into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails immediately with the view's name, rather than letting a null field cause a failure
    // later when it is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
