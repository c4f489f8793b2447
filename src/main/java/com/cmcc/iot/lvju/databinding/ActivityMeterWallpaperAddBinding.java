/*
 * Binds the activity_meter_wallpaper_add layout to fields: a RelativeLayout root containing two
 * LinearLayouts, a RecyclerView and an IOTUITopBar. Callers either inflate the layout, optionally
 * attaching it to a parent, or pass an existing tree to bind. Both paths resolve the four child
 * views once and keep them in final fields for the life of the object, and a layout lacking any of
 * them makes bind throw instead of returning.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMeterWallpaperAddBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final IOTUITopBar topbar;

  public ActivityMeterWallpaperAddBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llAlbum, @NonNull LinearLayout llTopbar,
      @NonNull RecyclerView rvRecommend, @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.llAlbum = llAlbum;
    this.llTopbar = llTopbar;
    this.rvRecommend = rvRecommend;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterWallpaperAddBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterWallpaperAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meter_wallpaper_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterWallpaperAddBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // findChildViewById searches only the children of rootView and their subtrees, never
      // rootView itself, and returns null when rootView is not a ViewGroup; in that case this
      // first lookup already fails and the error names llAlbum.
      id = R.id.llAlbum;
      LinearLayout llAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rvRecommend;
      RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      return new ActivityMeterWallpaperAddBinding((RelativeLayout) rootView, llAlbum, llTopbar,
          rvRecommend, topbar);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view, resolved to its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
