/*
 * Binds the activity_message layout, a LinearLayout root whose seven required children include a
 * RecyclerView, an AppPullRefreshLayout and a top bar. inflate creates the tree and delegates to
 * bind. bind resolves every child by ID in declaration order and returns only when all seven are
 * found; otherwise it throws, naming the first absent one.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.pull.AppPullRefreshLayout;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cvBell;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final ImageView meassageRight;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The generic lookup in bind is assigned straight to this project type, so a view of another
   * class under refresh_layout fails at that assignment with ClassCastException.
   */
  @NonNull
  public final AppPullRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout systemMessage;

  @NonNull
  public final IOTUITopBar topbar;

  public ActivityMessageBinding(@NonNull LinearLayout rootView, @NonNull CardView cvBell,
      @NonNull LinearLayout llTopbar, @NonNull ImageView meassageRight,
      @NonNull RecyclerView recyclerView, @NonNull AppPullRefreshLayout refreshLayout,
      @NonNull RelativeLayout systemMessage, @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.cvBell = cvBell;
    this.llTopbar = llTopbar;
    this.meassageRight = meassageRight;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.systemMessage = systemMessage;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      // Callers that pass true must also pass a parent; the root is appended as the parent's last
      // child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step stores the ID in id before searching, so when a search returns null the break
    // leaves id pointing at the view that failed.
    missingId: {
      id = R.id.cv_bell;
      CardView cvBell = ViewBindings.findChildViewById(rootView, id);
      if (cvBell == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.meassage_right;
      ImageView meassageRight = ViewBindings.findChildViewById(rootView, id);
      if (meassageRight == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      AppPullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.system_message;
      RelativeLayout systemMessage = ViewBindings.findChildViewById(rootView, id);
      if (systemMessage == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // No test above checks rootView's class, so a tree with another root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityMessageBinding((LinearLayout) rootView, cvBell, llTopbar, meassageRight,
          recyclerView, refreshLayout, systemMessage, topbar);
    }
    // getResourceName turns the int ID into its package:type/entry form, so the message reads as a
    // name, for example one ending in id/cv_bell.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
