/*
 * Wraps the activity_batch_ota_upgrade layout and exposes its 26 required child views as typed
 * final fields. These are every child id that ActivityBaoBiaoOtaUpgradeBinding requires, with the
 * same types, plus five more: layoutUpdateList, llUpdateListItems, nsvUpdateList, svContent and
 * tvUpdateListTitle. Control runs from either inflate overload into bind. bind finds every child
 * under the root, in a fixed order, and only then calls the constructor; it also accepts a tree
 * inflated elsewhere. The instance holds nothing but its final references, and a layout lacking
 * any single one of these ids makes the whole bind throw.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
 * All references are final and set once, so one instance stays tied to the tree it was bound from;
 * each inflate or bind call creates a fresh instance.
 */
public final class ActivityBatchOtaUpgradeBinding implements ViewBinding {
  /**
   * Unlike the children, the root is not located by id; bind receives it and casts it to
   * LinearLayout, and getRoot hands back this same object.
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
  public final LinearLayout layoutUpdateList;

  /**
   * Looked up under the id ll_topbar, not llTopbar, so the layout spelling differs from this field
   * name.
   */
  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final LinearLayout llUpdateListItems;

  /**
   * Declared and found as a plain ScrollView, so a view with id nsvUpdateList must be a ScrollView
   * or a subclass of one for bind to succeed.
   */
  @NonNull
  public final ScrollView nsvUpdateList;

  @NonNull
  public final ScrollView svContent;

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
  public final TextView tvUpdateListTitle;

  @NonNull
  public final TextView tvUpgradeHint;

  @NonNull
  public final TextView tvUpgradeStatus;

  @NonNull
  public final TextView tvUpgradeVersion;

  /**
   * Copies each argument into its field without checking for null, so the non-null annotations are
   * guaranteed only when the caller ensures it; bind does this by finding all 26 children first.
   */
  public ActivityBatchOtaUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnBack, @NonNull AppCompatTextView btnUpgradeNow,
      @NonNull FirmwareProgressView firmwareProgressView, @NonNull ImageView ivBanner,
      @NonNull ImageView ivResultIcon, @NonNull LinearLayout layoutFirmwareInfo,
      @NonNull FrameLayout layoutProgress, @NonNull LinearLayout layoutUpdateList,
      @NonNull LinearLayout llTopbar, @NonNull LinearLayout llUpdateListItems,
      @NonNull ScrollView nsvUpdateList, @NonNull ScrollView svContent,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvCurrentVersion,
      @NonNull TextView tvErrorInfo, @NonNull TextView tvFailureMsg, @NonNull TextView tvFileSize,
      @NonNull TextView tvFirmwareDate, @NonNull TextView tvFirmwareName,
      @NonNull TextView tvOtaCaution, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvUpdateDesc, @NonNull TextView tvUpdateListTitle,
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
    this.layoutUpdateList = layoutUpdateList;
    this.llTopbar = llTopbar;
    this.llUpdateListItems = llUpdateListItems;
    this.nsvUpdateList = nsvUpdateList;
    this.svContent = svContent;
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
    this.tvUpdateListTitle = tvUpdateListTitle;
    this.tvUpgradeHint = tvUpgradeHint;
    this.tvUpgradeStatus = tvUpgradeStatus;
    this.tvUpgradeVersion = tvUpgradeVersion;
  }

  /**
   * The covariant LinearLayout return lets callers use the root's LinearLayout methods without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and does not attach, so the root gets no layout parameters from a
   * container until a caller adds it to one.
   */
  @NonNull
  public static ActivityBatchOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatchOtaUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned view as the layout root
    // while still letting parent supply layout parameters during inflation.
    View root = inflater.inflate(R.layout.activity_batch_ota_upgrade, parent, false);
    // parent is dereferenced here with no null check, so attachToParent true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in the order below and stops at the first that is not found, throwing
   * NullPointerException with its resource name; each found view is also assigned to its declared
   * type, so a view of an unexpected class fails here with ClassCastException.
   */
  @NonNull
  public static ActivityBatchOtaUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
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

      // The five ids missing from the other OTA binding sit at their alphabetical places in this
      // chain, so they change which id is reported first; if tvUpdateListTitle and tvUpgradeHint
      // are both absent, tvUpdateListTitle is named because it is checked earlier.
      id = R.id.layoutUpdateList;
      LinearLayout layoutUpdateList = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateList == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.llUpdateListItems;
      LinearLayout llUpdateListItems = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateListItems == null) {
        break missingId;
      }

      id = R.id.nsvUpdateList;
      ScrollView nsvUpdateList = ViewBindings.findChildViewById(rootView, id);
      if (nsvUpdateList == null) {
        break missingId;
      }

      // svContent and nsvUpdateList are separate lookups of separate ids, and each must be found
      // for the bind to succeed.
      id = R.id.svContent;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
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

      id = R.id.tvUpdateListTitle;
      TextView tvUpdateListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateListTitle == null) {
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

      // The cast of rootView to LinearLayout throws ClassCastException when the passed root has
      // another type, even after all children were found.
      return new ActivityBatchOtaUpgradeBinding((LinearLayout) rootView, btnBack, btnUpgradeNow,
          firmwareProgressView, ivBanner, ivResultIcon, layoutFirmwareInfo, layoutProgress,
          layoutUpdateList, llTopbar, llUpdateListItems, nsvUpdateList, svContent, topbar,
          tvCurrentVersion, tvErrorInfo, tvFailureMsg, tvFileSize, tvFirmwareDate, tvFirmwareName,
          tvOtaCaution, tvProgressPercent, tvUpdateDesc, tvUpdateListTitle, tvUpgradeHint,
          tvUpgradeStatus, tvUpgradeVersion);
    }
    // Resolves the int id to its package:type/entry name for the message; the local may share the
    // name missingId with the label because Java keeps labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
