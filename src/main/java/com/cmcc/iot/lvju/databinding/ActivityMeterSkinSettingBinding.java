/*
 * Holds typed, final references to the views of the activity_meter_skin_setting layout: a
 * RelativeLayout root with an ImageView, a LinearLayout, a RecyclerView and an IOTUITopBar. Both
 * inflate overloads end in bind, which looks each view up once by id and hands all of them to the
 * constructor. An instance therefore exists only when every required view was found; otherwise
 * bind throws a NullPointerException naming the missing id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMeterSkinSettingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView clBanner;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView rvSkin;

  @NonNull
  public final IOTUITopBar topbar;

  public ActivityMeterSkinSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clBanner,
      @NonNull LinearLayout llTopbar, @NonNull RecyclerView rvSkin, @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.clBanner = clBanner;
    this.llTopbar = llTopbar;
    this.rvSkin = rvSkin;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterSkinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterSkinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that
    // container but still return the inflated view itself; attaching is then done by hand below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_meter_skin_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterSkinSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.clBanner;
      ImageView clBanner = ViewBindings.findChildViewById(rootView, id);
      if (clBanner == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rvSkin;
      // Ids are tried in this fixed order, so when both rvSkin and topbar are absent the message
      // names rvSkin.
      RecyclerView rvSkin = ViewBindings.findChildViewById(rootView, id);
      if (rvSkin == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      return new ActivityMeterSkinSettingBinding((RelativeLayout) rootView, clBanner, llTopbar,
          rvSkin, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
