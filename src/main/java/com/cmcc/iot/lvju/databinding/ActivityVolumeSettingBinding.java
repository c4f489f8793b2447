/*
 * Binds the seven named views of the activity_volume_setting layout, under a RelativeLayout root,
 * to final fields. inflate always ends in bind, which looks the views up in declaration order and
 * builds the object only when all are found. Otherwise it throws a NullPointerException naming the
 * first missing id. SegmentedSliderView and IOTUITopBar come from app and library widget classes,
 * so the layout must use those classes or a subclass, or bind fails with ClassCastException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.SegmentedSliderView;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityVolumeSettingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAllVolume;

  @NonNull
  public final LinearLayout llSingleVolume;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView rvVolumes;

  @NonNull
  public final SegmentedSliderView sliderView;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvSingleVolume;

  public ActivityVolumeSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llAllVolume, @NonNull LinearLayout llSingleVolume,
      @NonNull LinearLayout llTopbar, @NonNull RecyclerView rvVolumes,
      @NonNull SegmentedSliderView sliderView, @NonNull IOTUITopBar topbar,
      @NonNull TextView tvSingleVolume) {
    this.rootView = rootView;
    this.llAllVolume = llAllVolume;
    this.llSingleVolume = llSingleVolume;
    this.llTopbar = llTopbar;
    this.rvVolumes = rvVolumes;
    this.sliderView = sliderView;
    this.topbar = topbar;
    this.tvSingleVolume = tvSingleVolume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVolumeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the attach happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_volume_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVolumeSettingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // The id of the first failed lookup survives the break and is turned into the error message;
    // lookups after it are skipped.
    missingId: {
      id = R.id.llAllVolume;
      LinearLayout llAllVolume = ViewBindings.findChildViewById(rootView, id);
      if (llAllVolume == null) {
        break missingId;
      }

      id = R.id.llSingleVolume;
      LinearLayout llSingleVolume = ViewBindings.findChildViewById(rootView, id);
      if (llSingleVolume == null) {
        break missingId;
      }

      // The id ll_topbar binds to llTopbar; the web view binding uses the same ll_topbar and
      // topbar ids, each resolved only within its own layout's views.
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rvVolumes;
      RecyclerView rvVolumes = ViewBindings.findChildViewById(rootView, id);
      if (rvVolumes == null) {
        break missingId;
      }

      id = R.id.sliderView;
      SegmentedSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvSingleVolume;
      TextView tvSingleVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleVolume == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout, checked only after all
      // seven lookups succeed.
      return new ActivityVolumeSettingBinding((RelativeLayout) rootView, llAllVolume, llSingleVolume,
          llTopbar, rvVolumes, sliderView, topbar, tvSingleVolume);
    }
    // Converts the id back into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
