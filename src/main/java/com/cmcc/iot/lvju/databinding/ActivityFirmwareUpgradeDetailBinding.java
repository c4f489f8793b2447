/*
 * Ties the firmware upgrade detail layout to typed references, so calling code reaches its views
 * without lookups of its own. Either inflate overload builds the view tree from
 * R.layout.activity_firmware_upgrade_detail and hands the root to bind. bind looks up twenty-one
 * child views by id in a fixed order and calls the constructor only after every lookup has
 * succeeded. All references are final, so one binding matches exactly one inflated tree. If any id
 * is absent, bind throws instead of returning a partly filled binding.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.FirmwareProgressView;
import com.pritania.module.iotui.widget.IOTUITopBar;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot; every public field is
 * set once by the constructor and never reassigned.
 */
public final class ActivityFirmwareUpgradeDetailBinding implements ViewBinding {
  /**
   * The top-level view of the layout; bind casts it to LinearLayout, so the layout's root element
   * must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnBack;

  @NonNull
  public final AppCompatTextView btnUpgradeNow;

  @NonNull
  public final FirmwareProgressView firmwareProgressView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivResultIcon;

  @NonNull
  public final LinearLayout layoutFirmwareInfo;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvErrorInfo;

  @NonNull
  public final TextView tvFailureMsg;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFirmwareDate;

  @NonNull
  public final TextView tvFirmwareName;

  @NonNull
  public final TextView tvOtaCaution;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvUpdateDesc;

  @NonNull
  public final TextView tvUpgradeHint;

  @NonNull
  public final TextView tvUpgradeStatus;

  @NonNull
  public final TextView tvUpgradeVersion;

  public ActivityFirmwareUpgradeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatTextView btnUpgradeNow,
      @NonNull FirmwareProgressView firmwareProgressView, @NonNull ImageView ivBanner,
      @NonNull ImageView ivResultIcon, @NonNull LinearLayout layoutFirmwareInfo,
      @NonNull FrameLayout layoutProgress, @NonNull LinearLayout llTopbar,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvCurrentVersion, @NonNull TextView tvErrorInfo,
      @NonNull TextView tvFailureMsg, @NonNull TextView tvFileSize, @NonNull TextView tvFirmwareDate,
      @NonNull TextView tvFirmwareName, @NonNull TextView tvOtaCaution,
      @NonNull TextView tvProgressPercent, @NonNull TextView tvUpdateDesc,
      @NonNull TextView tvUpgradeHint, @NonNull TextView tvUpgradeStatus,
      @NonNull TextView tvUpgradeVersion) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnUpgradeNow = btnUpgradeNow;
    this.firmwareProgressView = firmwareProgressView;
    this.ivBanner = ivBanner;
    this.ivResultIcon = ivResultIcon;
    this.layoutFirmwareInfo = layoutFirmwareInfo;
    this.layoutProgress = layoutProgress;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvErrorInfo = tvErrorInfo;
    this.tvFailureMsg = tvFailureMsg;
    this.tvFileSize = tvFileSize;
    this.tvFirmwareDate = tvFirmwareDate;
    this.tvFirmwareName = tvFirmwareName;
    this.tvOtaCaution = tvOtaCaution;
    this.tvProgressPercent = tvProgressPercent;
    this.tvUpdateDesc = tvUpdateDesc;
    this.tvUpgradeHint = tvUpgradeHint;
    this.tvUpgradeStatus = tvUpgradeStatus;
    this.tvUpgradeVersion = tvUpgradeVersion;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpgradeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater builds no parent-specific LayoutParams for the root, and
    // the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgradeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater make LayoutParams suited to that
    // parent while still returning the new root itself rather than the parent, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgradeDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so when a break leaves the block it still holds the id that
    // failed. Because the checks run in this order, only the first missing view is reported when
    // several are absent, with btnBack checked before btnUpgradeNow and so on.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when no view has that id.
      AppCompatTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnUpgradeNow;
      AppCompatTextView btnUpgradeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeNow == null) {
        break missingId;
      }

      id = R.id.firmwareProgressView;
      FirmwareProgressView firmwareProgressView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareProgressView == null) {
        break missingId;
      }

      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.ivResultIcon;
      ImageView ivResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResultIcon == null) {
        break missingId;
      }

      id = R.id.layoutFirmwareInfo;
      LinearLayout layoutFirmwareInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirmwareInfo == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      // The XML id here is ll_topbar, while the field and constructor parameter are llTopbar.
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

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tvErrorInfo;
      TextView tvErrorInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorInfo == null) {
        break missingId;
      }

      id = R.id.tvFailureMsg;
      TextView tvFailureMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvFailureMsg == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvFirmwareDate;
      TextView tvFirmwareDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareDate == null) {
        break missingId;
      }

      id = R.id.tvFirmwareName;
      TextView tvFirmwareName = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareName == null) {
        break missingId;
      }

      id = R.id.tvOtaCaution;
      TextView tvOtaCaution = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaCaution == null) {
        break missingId;
      }

      id = R.id.tvProgressPercent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tvUpdateDesc;
      TextView tvUpdateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDesc == null) {
        break missingId;
      }

      id = R.id.tvUpgradeHint;
      TextView tvUpgradeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeHint == null) {
        break missingId;
      }

      id = R.id.tvUpgradeStatus;
      TextView tvUpgradeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeStatus == null) {
        break missingId;
      }

      id = R.id.tvUpgradeVersion;
      TextView tvUpgradeVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeVersion == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the cast can still throw
      // ClassCastException if rootView is not a LinearLayout.
      return new ActivityFirmwareUpgradeDetailBinding((LinearLayout) rootView, btnBack,
          btnUpgradeNow, firmwareProgressView, ivBanner, ivResultIcon, layoutFirmwareInfo,
          layoutProgress, llTopbar, topbar, tvCurrentVersion, tvErrorInfo, tvFailureMsg, tvFileSize,
          tvFirmwareDate, tvFirmwareName, tvOtaCaution, tvProgressPercent, tvUpdateDesc,
          tvUpgradeHint, tvUpgradeStatus, tvUpgradeVersion);
    }
    // Worked case: if tvOtaCaution is absent, id holds R.id.tvOtaCaution here, and getResourceName
    // returns it in package:type/entry form, giving a message like "Missing required view with ID:
    // <package>:id/tvOtaCaution".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller always gets either a complete binding or
    // an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
