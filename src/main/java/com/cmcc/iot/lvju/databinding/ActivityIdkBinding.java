/*
 * Wraps the views of the activity_idk layout, a ConstraintLayout root and nine named children, in
 * public final non-null fields. inflate builds the tree from the layout and delegates to bind,
 * which resolves each child by id one after another and constructs the binding only when every
 * lookup succeeds. A missing view ends binding at once with a NullPointerException naming that
 * view's resource id, so a partly bound object is never returned.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityIdkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox ckbSwitchStatus;

  @NonNull
  public final AppCompatEditText edtStartupPassword;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final FrameLayout layoutSwitch;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvSendConfirm;

  @NonNull
  public final AppCompatTextView tvStartupPasswordText;

  @NonNull
  public final AppCompatTextView tvSwitchStatusText;

  /**
   * Assigns every field directly with no null or type checks; callers that build the tree
   * themselves should use bind so the non-null promise on each field holds.
   */
  public ActivityIdkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox ckbSwitchStatus, @NonNull AppCompatEditText edtStartupPassword,
      @NonNull LinearLayout layoutPassword, @NonNull FrameLayout layoutSwitch,
      @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar,
      @NonNull AppCompatTextView tvSendConfirm, @NonNull AppCompatTextView tvStartupPasswordText,
      @NonNull AppCompatTextView tvSwitchStatusText) {
    this.rootView = rootView;
    this.ckbSwitchStatus = ckbSwitchStatus;
    this.edtStartupPassword = edtStartupPassword;
    this.layoutPassword = layoutPassword;
    this.layoutSwitch = layoutSwitch;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvSendConfirm = tvSendConfirm;
    this.tvStartupPasswordText = tvStartupPasswordText;
    this.tvSwitchStatusText = tvSwitchStatusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no layout
    // parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it; false keeps the
    // inflater from attaching, and the explicit addView below does that instead, which fails if
    // parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.activity_idk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups run in the order the constructor takes its arguments, and that order decides which
      // id is reported when several are absent: if both layoutSwitch and tvSendConfirm are
      // missing, layoutSwitch is named.
      id = R.id.ckbSwitchStatus;
      AppCompatCheckBox ckbSwitchStatus = ViewBindings.findChildViewById(rootView, id);
      if (ckbSwitchStatus == null) {
        break missingId;
      }

      id = R.id.edtStartupPassword;
      AppCompatEditText edtStartupPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtStartupPassword == null) {
        break missingId;
      }

      id = R.id.layoutPassword;
      LinearLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.layoutSwitch;
      FrameLayout layoutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitch == null) {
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

      id = R.id.tvSendConfirm;
      AppCompatTextView tvSendConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSendConfirm == null) {
        break missingId;
      }

      id = R.id.tvStartupPasswordText;
      AppCompatTextView tvStartupPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (tvStartupPasswordText == null) {
        break missingId;
      }

      id = R.id.tvSwitchStatusText;
      AppCompatTextView tvSwitchStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchStatusText == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout means bind also fails, with a ClassCastException, if
      // the view passed in has a different outermost type.
      return new ActivityIdkBinding((ConstraintLayout) rootView, ckbSwitchStatus, edtStartupPassword,
          layoutPassword, layoutSwitch, llTopbar, topbar, tvSendConfirm, tvStartupPasswordText,
          tvSwitchStatusText);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
