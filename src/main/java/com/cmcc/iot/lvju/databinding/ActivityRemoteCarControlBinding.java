/*
 * Binds activity_remote_car_control, whose only bound children are the LinearLayout llTopbar and
 * the IOTUITopBar topbar under a LinearLayout root. Both inflate overloads finish in bind, which
 * checks the two ids in order and throws naming the first one missing.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityRemoteCarControlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  public ActivityRemoteCarControlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoteCarControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityRemoteCarControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remote_car_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteCarControlBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error message below.
    int id;
    // If ll_topbar is missing, topbar is never looked up and the error names ll_topbar. If only
    // topbar is missing, the error names topbar.
    missingId: {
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

      // Reached only when both views were found. The cast requires rootView to be a LinearLayout.
      return new ActivityRemoteCarControlBinding((LinearLayout) rootView, llTopbar, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
