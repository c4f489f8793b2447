/*
 * Binds a link-vehicle screen whose LinearLayout root holds a top bar, its container, a
 * RecyclerView list and a confirm label. The inflate overloads build
 * R.layout.activity_link_vehicle and hand its root to bind. bind looks up the four child ids in
 * order, throws naming the first one that is absent, and otherwise builds the binding.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityLinkVehicleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopbar;

  /**
   * Nothing here sets an adapter or layout manager on the list, so it shows no items until the
   * owning screen sets them.
   */
  @NonNull
  public final RecyclerView rcvLinkVehicle;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvConfirm;

  public ActivityLinkVehicleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopbar,
      @NonNull RecyclerView rcvLinkVehicle, @NonNull IOTUITopBar topbar,
      @NonNull AppCompatTextView tvConfirm) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.rcvLinkVehicle = rcvLinkVehicle;
    this.topbar = topbar;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; if attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.activity_link_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkVehicleBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Lookups run in the order ll_topbar, rcvLinkVehicle, topbar, tvConfirm, so if both ll_topbar
    // and tvConfirm are absent the error names ll_topbar.
    missingId: {
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rcvLinkVehicle;
      RecyclerView rcvLinkVehicle = ViewBindings.findChildViewById(rootView, id);
      if (rcvLinkVehicle == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all four lookups have passed.
      return new ActivityLinkVehicleBinding((LinearLayout) rootView, llTopbar, rcvLinkVehicle,
          topbar, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
