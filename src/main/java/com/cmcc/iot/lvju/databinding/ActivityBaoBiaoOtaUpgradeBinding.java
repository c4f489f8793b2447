/*
 * Wraps the activity_bao_biao_ota_upgrade layout so callers get its 21 required child views as
 * typed final fields instead of looking each one up. Both inflate overloads inflate the layout and
 * pass the root to bind. bind can also be called on a tree that was inflated elsewhere. bind finds
 * every child under the root, in a fixed order, and only then calls the constructor. No state is
 * shared or changed after that, so an instance belongs to exactly one view tree. Inflating again
 * yields a new, independent binding.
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
 * Every field is final and set once in the constructor, so a binding never switches to another
 * view tree; rebinding means creating a new instance.
 */
public final class ActivityBaoBiaoOtaUpgradeBinding implements ViewBinding {
  /**
   * The root is never searched for by id in bind; it is the view passed in, cast to LinearLayout,
   * and the same object getRoot returns.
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

  /**
   * Filled from the id ll_topbar, so the field name and the layout id are spelled differently;
   * search the layout for ll_topbar when renaming or moving this view.
   */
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

  /**
   * Stores the references as given and checks none of them, so the non-null promise on each field
   * holds only when the caller ensures it; bind checks every child before calling this.
   */
  public ActivityBaoBiaoOtaUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatTextView btnUpgradeNow,
      @NonNull FirmwareProgressView firmwareProgressView, @NonNull ImageView ivBanner,
      @NonNull ImageView ivResultIcon, @NonNull LinearLayout layoutFirmwareInfo,
      @NonNull FrameLayout layoutProgress, @NonNull LinearLayout llTopbar,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvCurrentVersion, @NonNull TextView tvErrorInfo,
      @NonNull TextView tvFailureMsg, @NonNull TextView tvFileSize,
      @NonNull TextView tvFirmwareDate, @NonNull TextView tvFirmwareName,
      @NonNull TextView tvOtaCaution, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvUpdateDesc, @NonNull TextView tvUpgradeHint,
      @NonNull TextView tvUpgradeStatus, @NonNull TextView tvUpgradeVersion) {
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
   * Narrows the interface's View return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no layout parameters from a
   * container until it is added to one.
   */
  @NonNull
  public static ActivityBaoBiaoOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaoBiaoOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand lets the inflater still use parent to build the
    // root's layout parameters, while inflate returns the layout root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_bao_biao_ota_upgrade, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly;
    // a null parent is accepted only when this is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding only when every required id is found under rootView; otherwise it throws
   * NullPointerException naming the first id in lookup order that was not found.
   */
  @NonNull
  public static ActivityBaoBiaoOtaUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // For example, if btnBack is found but btnUpgradeNow is not, id still holds
      // R.id.btnUpgradeNow at the break, so that name is reported and no later id is tried.
      id = R.id.btnBack;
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

      // Throws ClassCastException if the passed root is not itself a LinearLayout, even when all
      // children were found.
      return new ActivityBaoBiaoOtaUpgradeBinding((LinearLayout) rootView, btnBack, btnUpgradeNow,
          firmwareProgressView, ivBanner, ivResultIcon, layoutFirmwareInfo, layoutProgress,
          llTopbar, topbar, tvCurrentVersion, tvErrorInfo, tvFailureMsg, tvFileSize, tvFirmwareDate,
          tvFirmwareName, tvOtaCaution, tvProgressPercent, tvUpdateDesc, tvUpgradeHint,
          tvUpgradeStatus, tvUpgradeVersion);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message shows
    // a readable name ending in id/ and the entry; the local shares its name with the label, which
    // Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
