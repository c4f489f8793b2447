/*
 * Binds the activity_map_navi_guide layout: a ConstraintLayout root holding one AMapNaviView.
 * inflate builds the view tree and passes it to bind, while bind alone wraps a tree inflated
 * elsewhere; bind throws if the navigation view is absent, so a returned binding always has both
 * fields set.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.navi.AMapNaviView;
import com.cmcc.iot.lvju.R;

public final class ActivityMapNaviGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AMapNaviView navView;

  public ActivityMapNaviGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMapNaviView navView) {
    this.rootView = rootView;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapNaviGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapNaviGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attaching is done by hand below, so parent only supplies
    // LayoutParams for the root here; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_map_navi_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapNaviGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.navView;
      AMapNaviView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMapNaviGuideBinding((ConstraintLayout) rootView, navView);
    }
    // id still holds the lookup that failed, so the message carries a name ending in id/navView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
