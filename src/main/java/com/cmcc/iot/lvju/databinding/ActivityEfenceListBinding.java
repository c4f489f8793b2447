/*
 * Gives typed access to the five required children of the activity_efence_list layout and to its
 * LinearLayout root. inflate creates the view tree, and bind resolves each child by ID in a fixed
 * order, throwing with the name of the first one it cannot find. The constructed holder only keeps
 * the references.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.pull.AppPullRefreshLayout;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityEfenceListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppPullRefreshLayout refreshLayout;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvCreateFence;

  public ActivityEfenceListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopbar,
      @NonNull RecyclerView recyclerView, @NonNull AppPullRefreshLayout refreshLayout,
      @NonNull IOTUITopBar topbar, @NonNull AppCompatTextView tvCreateFence) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topbar = topbar;
    this.tvCreateFence = tvCreateFence;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEfenceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the parent only supplies layout params, then attaches with addView when
   * asked, which requires a non-null parent.
   */
  @NonNull
  public static ActivityEfenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_efence_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is assigned before each search so that the failure path can name the view that came back
   * null. A root that is not a LinearLayout fails at the cast below instead.
   */
  @NonNull
  public static ActivityEfenceListBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.refresh_layout;
      AppPullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvCreateFence;
      AppCompatTextView tvCreateFence = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateFence == null) {
        break missingId;
      }

      return new ActivityEfenceListBinding((LinearLayout) rootView, llTopbar, recyclerView,
          refreshLayout, topbar, tvCreateFence);
    }
    // Converts the last assigned ID to its resource name for the message; for example, if only
    // refresh_layout is absent, the name of R.id.refresh_layout is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
