/*
 * Wraps the activity_meter_wallpaper_setting layout in an object with one final field per required
 * view: a checkbox, a ConstraintLayout, an ImageView, a LinearLayout, a RecyclerView, an
 * IOTUITopBar and four TextViews under a RelativeLayout root. Each inflate call delegates to bind,
 * which resolves all ten children by id before anything is built; the constructor only stores what
 * it is given. Missing views surface as a NullPointerException from bind, so the layout file and
 * this class must declare the same ids.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMeterWallpaperSettingBinding implements ViewBinding {
  /**
   * Kept so getRoot can return the layout's top view; it is the argument of bind, cast to
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbRandom;

  @NonNull
  public final ConstraintLayout clRandom;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView rvWallpaper;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvRandomHint;

  @NonNull
  public final TextView tvRandomTitle;

  public ActivityMeterWallpaperSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbRandom, @NonNull ConstraintLayout clRandom,
      @NonNull ImageView ivAdd, @NonNull LinearLayout llTopbar, @NonNull RecyclerView rvWallpaper,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvApply, @NonNull TextView tvCount,
      @NonNull TextView tvRandomHint, @NonNull TextView tvRandomTitle) {
    this.rootView = rootView;
    this.cbRandom = cbRandom;
    this.clRandom = clRandom;
    this.ivAdd = ivAdd;
    this.llTopbar = llTopbar;
    this.rvWallpaper = rvWallpaper;
    this.topbar = topbar;
    this.tvApply = tvApply;
    this.tvCount = tvCount;
    this.tvRandomHint = tvRandomHint;
    this.tvRandomTitle = tvRandomTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterWallpaperSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent: the result is detached, and its root has
    // no layout params from a container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterWallpaperSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the new root instead of parent and
    // bind receives the layout's own top view.
    View root = inflater.inflate(R.layout.activity_meter_wallpaper_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterWallpaperSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // With ten lookups, the reported id is the first absent one in this order; a layout missing
    // only tvRandomTitle passes nine checks and then names tvRandomTitle.
    missingId: {
      id = R.id.cbRandom;
      AppCompatCheckBox cbRandom = ViewBindings.findChildViewById(rootView, id);
      if (cbRandom == null) {
        break missingId;
      }

      id = R.id.clRandom;
      ConstraintLayout clRandom = ViewBindings.findChildViewById(rootView, id);
      if (clRandom == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // The id here is ll_topbar while the field is llTopbar.
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rvWallpaper;
      RecyclerView rvWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (rvWallpaper == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvRandomHint;
      TextView tvRandomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRandomHint == null) {
        break missingId;
      }

      id = R.id.tvRandomTitle;
      TextView tvRandomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRandomTitle == null) {
        break missingId;
      }

      return new ActivityMeterWallpaperSettingBinding((RelativeLayout) rootView, cbRandom, clRandom,
          ivAdd, llTopbar, rvWallpaper, topbar, tvApply, tvCount, tvRandomHint, tvRandomTitle);
    }
    // Converts the int id to its package:type/name resource name so the message shows which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
