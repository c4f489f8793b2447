/*
 * Provides typed access to the views of the activity_meter_wallpaper_upload layout: a
 * RelativeLayout root with a LinearLayout, a FirmwareProgressView, an IOTUITopBar and four
 * TextViews. Control flows from either inflate overload into bind, which finds each of the seven
 * children once and builds the object through the constructor. Fields are final and fixed at that
 * point; if any child is missing, bind throws and no binding is produced.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.FirmwareProgressView;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMeterWallpaperUploadBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final FirmwareProgressView progressView;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvUploadHint;

  @NonNull
  public final TextView tvUploadTitle;

  public ActivityMeterWallpaperUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTopbar, @NonNull FirmwareProgressView progressView,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvCancel, @NonNull TextView tvPercent,
      @NonNull TextView tvUploadHint, @NonNull TextView tvUploadTitle) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.progressView = progressView;
    this.topbar = topbar;
    this.tvCancel = tvCancel;
    this.tvPercent = tvPercent;
    this.tvUploadHint = tvUploadHint;
    this.tvUploadTitle = tvUploadTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterWallpaperUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root belongs to no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterWallpaperUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent as the layout-params source but attachToRoot false gives back the
    // inflated root, which bind needs; with true the inflater would return parent.
    View root = inflater.inflate(R.layout.activity_meter_wallpaper_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterWallpaperUploadBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The first lookup is ll_topbar, so a root that is not a ViewGroup, for which
    // findChildViewById finds nothing, is reported as missing ll_topbar.
    missingId: {
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.progressView;
      // The found view is cast to the variable's type, so a view of another class under this id
      // fails with a ClassCastException rather than a missing-view error.
      FirmwareProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tvUploadHint;
      TextView tvUploadHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadHint == null) {
        break missingId;
      }

      id = R.id.tvUploadTitle;
      TextView tvUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTitle == null) {
        break missingId;
      }

      return new ActivityMeterWallpaperUploadBinding((RelativeLayout) rootView, llTopbar,
          progressView, topbar, tvCancel, tvPercent, tvUploadHint, tvUploadTitle);
    }
    // Reached only by a break; id is the last one assigned, the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
