/*
 * Gives typed access to the views of the activity_default_avatar layout. inflate builds the view
 * tree and hands its root to bind. bind finds the top bar container, the RecyclerView and the top
 * bar widget by id, then passes them with the root to the constructor. The fields are final, so
 * one binding always describes one inflated tree, and getRoot returns that same root.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityDefaultAvatarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final IOTUITopBar topbar;

  public ActivityDefaultAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTopbar, @NonNull RecyclerView recyclerView,
      @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.recyclerView = recyclerView;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout parameters;
    // attaching happens on the next lines, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_default_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultAvatarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order ll_topbar, recyclerView, topbar, so if both the list and the top
    // bar are absent, recyclerView is the id reported.
    missingId: {
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of reaching the constructor.
      return new ActivityDefaultAvatarBinding((LinearLayout) rootView, llTopbar, recyclerView,
          topbar);
    }
    // getResourceName returns the full package:type/entry form, so a missing top bar is reported
    // with a name ending in id/topbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
