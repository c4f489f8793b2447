/*
 * Binds the activity_choose_brand layout: a LinearLayout root with a top bar, a text view, a
 * RecyclerView and an AppPullRefreshLayout, each exposed as a final field. Both inflate overloads
 * lead into bind. bind finds the five ids in a fixed order and either constructs the binding with
 * every view present or throws a NullPointerException naming the first id it could not find.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.pull.AppPullRefreshLayout;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityChooseBrandBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final TextView quickChooseBrand;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final AppPullRefreshLayout refreshLayout;

  @NonNull
  public final IOTUITopBar topbar;

  public ActivityChooseBrandBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTopbar, @NonNull TextView quickChooseBrand,
      @NonNull RecyclerView recyclerview, @NonNull AppPullRefreshLayout refreshLayout,
      @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.quickChooseBrand = quickChooseBrand;
    this.recyclerview = recyclerview;
    this.refreshLayout = refreshLayout;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself. The parent, if
    // given, only supplies LayoutParams until the optional addView below.
    View root = inflater.inflate(R.layout.activity_choose_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseBrandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id left at the failing id. The code after
    // the block turns that id into the error message.
    missingId: {
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.quick_choose_brand;
      TextView quickChooseBrand = ViewBindings.findChildViewById(rootView, id);
      if (quickChooseBrand == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // The RecyclerView is bound as it is. Nothing here sets an adapter or a layout manager on
      // it.
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // If the view at refresh_layout is not an AppPullRefreshLayout, this assignment throws a
      // ClassCastException rather than reaching the null check.
      AppPullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root is cast rather than looked up, so it
      // must be a LinearLayout.
      return new ActivityChooseBrandBinding((LinearLayout) rootView, llTopbar, quickChooseBrand,
          recyclerview, refreshLayout, topbar);
    }
    // getResourceName gives the full resource name, for example one ending in id/recyclerview, so
    // the message identifies the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
