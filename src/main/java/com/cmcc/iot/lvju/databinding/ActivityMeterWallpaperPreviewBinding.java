/*
 * Exposes the views of the activity_meter_wallpaper_preview layout as final fields: a
 * RelativeLayout root with a CardView, an ImageView, a LinearLayout, a PhotoView, an IOTUITopBar
 * and two TextViews. inflate creates the view tree from that layout and passes it to bind, and
 * bind can also be called directly on a tree inflated elsewhere. bind fetches the seven child
 * views in a fixed order and the constructor stores them with the root, so callers never receive a
 * binding with a missing view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;
import com.github.chrisbanes.photoview.PhotoView;

public final class ActivityMeterWallpaperPreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView flPreview;

  @NonNull
  public final ImageView ivOverlay;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSave;

  public ActivityMeterWallpaperPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView flPreview, @NonNull ImageView ivOverlay, @NonNull LinearLayout llTopbar,
      @NonNull PhotoView photoView, @NonNull IOTUITopBar topbar, @NonNull TextView tvHint,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.flPreview = flPreview;
    this.ivOverlay = ivOverlay;
    this.llTopbar = llTopbar;
    this.photoView = photoView;
    this.topbar = topbar;
    this.tvHint = tvHint;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same object bind received, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMeterWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching sizes the root with parent's layout params, yet
    // inflate returns the new view, which bind needs, instead of parent.
    View root = inflater.inflate(R.layout.activity_meter_wallpaper_preview, parent, false);
    // Reaching parent.addView requires a non-null parent, so callers passing true must also pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterWallpaperPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Seven lookups run in alphabetical order of their ids; when tvHint and tvSave are both
    // absent, only tvHint is reported because the block is left at the first null.
    missingId: {
      id = R.id.flPreview;
      CardView flPreview = ViewBindings.findChildViewById(rootView, id);
      if (flPreview == null) {
        break missingId;
      }

      id = R.id.ivOverlay;
      ImageView ivOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlay == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      return new ActivityMeterWallpaperPreviewBinding((RelativeLayout) rootView, flPreview,
          ivOverlay, llTopbar, photoView, topbar, tvHint, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
