/*
 * Binds the activity_device_segment layout to ten typed child views under a LinearLayout root.
 * Both inflate overloads build the tree from the layout resource and pass its root to bind. bind
 * checks each child by id in field order and constructs the binding only when every one is
 * present. Otherwise it throws a NullPointerException naming the first absent id. All fields are
 * final and assigned once, so a binding always points at the views of the tree it was built from.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.widgets.pull.AppPullRefreshLayout;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityDeviceSegmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivVeh;

  @NonNull
  public final LinearLayout llTopbar;

  /**
   * Holds the app's own pull-to-refresh container from the layout; the binding only stores it and
   * attaches no listeners.
   */
  @NonNull
  public final AppPullRefreshLayout pullToRefresh;

  @NonNull
  public final RelativeLayout rlVehDetail;

  /**
   * A plain ListView, so the code using the binding supplies its adapter; bind only checks that
   * the view exists.
   */
  @NonNull
  public final ListView segmentListview;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVehName;

  @NonNull
  public final TextView tvWeekend;

  public ActivityDeviceSegmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVeh,
      @NonNull LinearLayout llTopbar, @NonNull AppPullRefreshLayout pullToRefresh,
      @NonNull RelativeLayout rlVehDetail, @NonNull ListView segmentListview,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvImei, @NonNull TextView tvTime,
      @NonNull TextView tvVehName, @NonNull TextView tvWeekend) {
    this.rootView = rootView;
    this.ivVeh = ivVeh;
    this.llTopbar = llTopbar;
    this.pullToRefresh = pullToRefresh;
    this.rlVehDetail = rlVehDetail;
    this.segmentListview = segmentListview;
    this.topbar = topbar;
    this.tvImei = tvImei;
    this.tvTime = tvTime;
    this.tvVehName = tvVehName;
    this.tvWeekend = tvWeekend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout parameters
    // without adding it. It is added just below when asked, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_device_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSegmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Ten lookups run from iv_veh to tv_weekend. For example, with tv_time and tv_veh_name both
    // absent, tv_time is reported, because it is checked eighth and exits the block before
    // tv_veh_name.
    missingId: {
      id = R.id.iv_veh;
      ImageView ivVeh = ViewBindings.findChildViewById(rootView, id);
      if (ivVeh == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      AppPullRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.rl_veh_detail;
      RelativeLayout rlVehDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlVehDetail == null) {
        break missingId;
      }

      id = R.id.segment_listview;
      ListView segmentListview = ViewBindings.findChildViewById(rootView, id);
      if (segmentListview == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_imei;
      TextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_veh_name;
      TextView tvVehName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehName == null) {
        break missingId;
      }

      id = R.id.tv_weekend;
      TextView tvWeekend = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekend == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found; a different root type
      // throws ClassCastException here instead of the missing-id exception.
      return new ActivityDeviceSegmentBinding((LinearLayout) rootView, ivVeh, llTopbar,
          pullToRefresh, rlVehDetail, segmentListview, topbar, tvImei, tvTime, tvVehName,
          tvWeekend);
    }
    // id holds the last id assigned before the break, and getResourceName expands it to a
    // package:id/entry string, so the message identifies which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
