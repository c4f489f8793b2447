/*
 * Wraps an inflated vehicle-list layout and holds typed references to its three required child
 * views: a LinearLayout, a ListView and a top bar. inflate loads R.layout.activity_my_vehicle and
 * passes the root to bind. bind either builds the object or throws a NullPointerException that
 * names the first missing id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMyVehicleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final ListView mListView;

  @NonNull
  public final IOTUITopBar topbar;

  public ActivityMyVehicleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopbar,
      @NonNull ListView mListView, @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.mListView = mListView;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for LayoutParams and attaches separately, so bind always receives the
    // layout root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_my_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ll_topbar, mListView and topbar in that order. For example, if mListView is absent, the
   * break leaves id = R.id.mListView, and the message ends in id/mListView.
   */
  @NonNull
  public static ActivityMyVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.mListView;
      ListView mListView = ViewBindings.findChildViewById(rootView, id);
      if (mListView == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMyVehicleBinding((LinearLayout) rootView, llTopbar, mListView, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
