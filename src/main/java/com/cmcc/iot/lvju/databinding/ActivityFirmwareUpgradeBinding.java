/*
 * Binds the activity_firmware_upgrade layout to typed view references. Inflate creates the tree
 * from R.layout.activity_firmware_upgrade and passes its root to bind. Bind resolves five child
 * views by id and builds an immutable holder around them and the RelativeLayout root. A missing id
 * stops the bind with an exception naming that id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as AppCompatTextView rather than Button. The lookup in bind casts to that class, so the
   * XML element under btnUpgradeNow must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView btnUpgradeNow;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView rvFirmwareList;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final IOTUITopBar topbar;

  /**
   * Stores the arguments as given, with no checks; bind verifies each view is present before
   * calling this.
   */
  public ActivityFirmwareUpgradeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnUpgradeNow, @NonNull LinearLayout llTopbar,
      @NonNull RecyclerView rvFirmwareList, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.btnUpgradeNow = btnUpgradeNow;
    this.llTopbar = llTopbar;
    this.rvFirmwareList = rvFirmwareList;
    this.srlRefresh = srlRefresh;
    this.topbar = topbar;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers skip a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false derives layout params from parent without
    // attaching.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade, parent, false);
    // Attaching with a null parent throws NullPointerException at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the missing one.
    int id;
    // Lookups run from btnUpgradeNow to topbar, and the first null breaks to the throw. If
    // ll_topbar and topbar are both absent, the message names ll_topbar.
    missingId: {
      id = R.id.btnUpgradeNow;
      AppCompatTextView btnUpgradeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeNow == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rvFirmwareList;
      RecyclerView rvFirmwareList = ViewBindings.findChildViewById(rootView, id);
      if (rvFirmwareList == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The cast fails with
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityFirmwareUpgradeBinding((RelativeLayout) rootView, btnUpgradeNow, llTopbar,
          rvFirmwareList, srlRefresh, topbar);
    }
    // Resolves the id to its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
