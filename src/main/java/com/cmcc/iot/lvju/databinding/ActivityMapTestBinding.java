/*
 * Binds the activity_map_test layout, a LinearLayout root with a button, two text fields, a map
 * view and two top-bar views. Either inflate overload inflates the layout and calls bind, which
 * looks up each child by ID and fails fast on the first ID it cannot find. The constructor itself
 * checks nothing, so bind is the path that guarantees non-null fields.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMapTestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button clean;

  @NonNull
  public final EditText etSearch1;

  @NonNull
  public final EditText etSearch2;

  /**
   * The MapView comes straight from the inflated layout; this class forwards no lifecycle calls to
   * it, so any the map needs are left to the binding's owner.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout tmTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  public ActivityMapTestBinding(@NonNull LinearLayout rootView, @NonNull Button clean,
      @NonNull EditText etSearch1, @NonNull EditText etSearch2, @NonNull MapView mapView,
      @NonNull LinearLayout tmTopbar, @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.clean = clean;
    this.etSearch1 = etSearch1;
    this.etSearch2 = etSearch2;
    this.mapView = mapView;
    this.tmTopbar = tmTopbar;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams, so the root's layout_ attributes
    // take effect only once a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_map_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapTestBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in a fixed order, clean through topbar; if both et_search2 and topbar are
    // missing, the break after et_search2 comes first and only that ID is reported.
    missingId: {
      id = R.id.clean;
      Button clean = ViewBindings.findChildViewById(rootView, id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.et_search1;
      EditText etSearch1 = ViewBindings.findChildViewById(rootView, id);
      if (etSearch1 == null) {
        break missingId;
      }

      id = R.id.et_search2;
      EditText etSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (etSearch2 == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tm_topbar;
      LinearLayout tmTopbar = ViewBindings.findChildViewById(rootView, id);
      if (tmTopbar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a LinearLayout; bind on a tree with another
      // root type throws ClassCastException here.
      return new ActivityMapTestBinding((LinearLayout) rootView, clean, etSearch1, etSearch2,
          mapView, tmTopbar, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
