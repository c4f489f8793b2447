/*
 * Wraps the inflated activity_riding_recode_month_confluence layout, holding references to three
 * image views, a top-bar container with its top bar, a RelativeLayout, a RecyclerView and four
 * text views. inflate creates the layout and passes it to bind, and bind can also take a view
 * inflated elsewhere. bind looks up the eleven child views in order and constructs the object only
 * if each is present; otherwise it throws with the first absent id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityRidingRecodeMonthConfluenceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivLastMonth;

  @NonNull
  public final ImageView ivNextMonth;

  @NonNull
  public final ImageView ivVeh;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RelativeLayout rlVehDetail;

  @NonNull
  public final RecyclerView rvRideDetail;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMonthConfluence;

  @NonNull
  public final TextView tvVehName;

  /**
   * Assigns the twelve references unchanged; only bind guarantees that none is null.
   */
  public ActivityRidingRecodeMonthConfluenceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLastMonth, @NonNull ImageView ivNextMonth, @NonNull ImageView ivVeh,
      @NonNull LinearLayout llTopbar, @NonNull RelativeLayout rlVehDetail,
      @NonNull RecyclerView rvRideDetail, @NonNull IOTUITopBar topbar, @NonNull TextView tvImei,
      @NonNull TextView tvMonth, @NonNull TextView tvMonthConfluence, @NonNull TextView tvVehName) {
    this.rootView = rootView;
    this.ivLastMonth = ivLastMonth;
    this.ivNextMonth = ivNextMonth;
    this.ivVeh = ivVeh;
    this.llTopbar = llTopbar;
    this.rlVehDetail = rlVehDetail;
    this.rvRideDetail = rvRideDetail;
    this.topbar = topbar;
    this.tvImei = tvImei;
    this.tvMonth = tvMonth;
    this.tvMonthConfluence = tvMonthConfluence;
    this.tvVehName = tvVehName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRidingRecodeMonthConfluenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRidingRecodeMonthConfluenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root, not parent; parent only
    // supplies layout params here. The following addView requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_riding_recode_month_confluence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRidingRecodeMonthConfluenceBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break out of the labeled block, the
    // error path knows which view was not found.
    int id;
    missingId: {
      id = R.id.iv_last_month;
      // Lookups go in field order starting here; when several ids are absent, only the earliest in
      // this sequence reaches the message.
      ImageView ivLastMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivLastMonth == null) {
        break missingId;
      }

      id = R.id.iv_next_month;
      ImageView ivNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivNextMonth == null) {
        break missingId;
      }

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

      id = R.id.rl_veh_detail;
      RelativeLayout rlVehDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlVehDetail == null) {
        break missingId;
      }

      id = R.id.rv_ride_detail;
      RecyclerView rvRideDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvRideDetail == null) {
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

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_month_confluence;
      TextView tvMonthConfluence = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthConfluence == null) {
        break missingId;
      }

      id = R.id.tv_veh_name;
      TextView tvVehName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehName == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed. The cast requires the layout's root to be a
      // LinearLayout, and another root type throws ClassCastException here.
      return new ActivityRidingRecodeMonthConfluenceBinding((LinearLayout) rootView, ivLastMonth,
          ivNextMonth, ivVeh, llTopbar, rlVehDetail, rvRideDetail, topbar, tvImei, tvMonth,
          tvMonthConfluence, tvVehName);
    }
    // Example: if iv_last_month through rl_veh_detail are found but rv_ride_detail is not, the
    // sixth lookup breaks with id equal to R.id.rv_ride_detail, and its full resource name is
    // appended to the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
