/*
 * Holds typed references to the views of the activity_command_detail layout: a top bar row, a list
 * and a confirm text. inflate builds the tree and passes its root to bind. bind looks up each of
 * the four children by id in turn, then either returns a binding that holds them or throws an
 * exception naming the first id it could not find.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityCommandDetailBinding implements ViewBinding {
  /**
   * Root of the tree, taken by casting the view given to bind, so that root must be a
   * LinearLayoutCompat.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView rcvCommandDetailList;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvSendConfirm;

  public ActivityCommandDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout llTopbar, @NonNull RecyclerView rcvCommandDetailList,
      @NonNull IOTUITopBar topbar, @NonNull AppCompatTextView tvSendConfirm) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.rcvCommandDetailList = rcvCommandDetailList;
    this.topbar = topbar;
    this.tvSendConfirm = tvSendConfirm;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommandDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommandDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; it is added to parent only when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_command_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommandDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first null leaves the block, so later views are never
    // searched for.
    missingId: {
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rcvCommandDetailList;
      RecyclerView rcvCommandDetailList = ViewBindings.findChildViewById(rootView, id);
      if (rcvCommandDetailList == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvSendConfirm;
      AppCompatTextView tvSendConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSendConfirm == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root of another type raises
      // ClassCastException here.
      return new ActivityCommandDetailBinding((LinearLayoutCompat) rootView, llTopbar,
          rcvCommandDetailList, topbar, tvSendConfirm);
    }
    // Turns the numeric id of the failed lookup into its resource name for the message, so a
    // layout without the list reports the rcvCommandDetailList id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
