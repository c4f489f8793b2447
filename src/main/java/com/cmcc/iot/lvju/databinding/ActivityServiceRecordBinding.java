/*
 * Holds typed references to the views of the activity_service_record layout. These include a
 * RecyclerView, a SwipeRefreshLayout, a top bar and five TextViews, each paired with a plain View.
 * inflate creates the tree and delegates to bind. bind finds each child by id in a fixed order,
 * aborts on the first one that is absent, and only then builds the holder with all fields final.
 * getRoot returns the LinearLayout at the top of the layout.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityServiceRecordBinding implements ViewBinding {
  /**
   * bind casts the layout root to LinearLayout, so changing the top element's type in the XML
   * breaks binding.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout srTopbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvAll;

  /**
   * Declared as plain View, so any widget type under this id binds without a type check. The same
   * holds for the other four fields whose names end in Line.
   */
  @NonNull
  public final View tvAllLine;

  @NonNull
  public final TextView tvCanceled;

  @NonNull
  public final View tvCanceledLine;

  @NonNull
  public final TextView tvCompleted;

  @NonNull
  public final View tvCompletedLine;

  @NonNull
  public final TextView tvServing;

  @NonNull
  public final View tvServingLine;

  @NonNull
  public final TextView tvWaitReceive;

  @NonNull
  public final View tvWaitReceiveLine;

  /**
   * The TextView and View parameters alternate in five pairs. The call in bind has to keep this
   * exact order, because a swapped pair of the same type would still compile.
   */
  public ActivityServiceRecordBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerview, @NonNull LinearLayout srTopbar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull IOTUITopBar topbar,
      @NonNull TextView tvAll, @NonNull View tvAllLine, @NonNull TextView tvCanceled,
      @NonNull View tvCanceledLine, @NonNull TextView tvCompleted,
      @NonNull View tvCompletedLine, @NonNull TextView tvServing, @NonNull View tvServingLine,
      @NonNull TextView tvWaitReceive, @NonNull View tvWaitReceiveLine) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.srTopbar = srTopbar;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
    this.tvAll = tvAll;
    this.tvAllLine = tvAllLine;
    this.tvCanceled = tvCanceled;
    this.tvCanceledLine = tvCanceledLine;
    this.tvCompleted = tvCompleted;
    this.tvCompletedLine = tvCompletedLine;
    this.tvServing = tvServing;
    this.tvServingLine = tvServingLine;
    this.tvWaitReceive = tvWaitReceive;
    this.tvWaitReceiveLine = tvWaitReceiveLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root, not parent, comes back; parent only supplies layout
    // params. parent must be non-null whenever attachToParent is true, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_service_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceRecordBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // id always holds the lookup in progress, so a break from any step leaves the name of the
    // first missing view available below.
    missingId: {
      // Lookups follow the field declaration order. When several ids are missing, the earliest in
      // this sequence is the one reported, e.g. recyclerview before sr_topbar.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.sr_topbar;
      LinearLayout srTopbar = ViewBindings.findChildViewById(rootView, id);
      if (srTopbar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      // Assigned to a plain View, so unlike the TextView lookups this step can only fail when the
      // id is absent, never on type.
      id = R.id.tv_all_line;
      View tvAllLine = ViewBindings.findChildViewById(rootView, id);
      if (tvAllLine == null) {
        break missingId;
      }

      id = R.id.tv_canceled;
      TextView tvCanceled = ViewBindings.findChildViewById(rootView, id);
      if (tvCanceled == null) {
        break missingId;
      }

      id = R.id.tv_canceled_line;
      View tvCanceledLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCanceledLine == null) {
        break missingId;
      }

      id = R.id.tv_completed;
      TextView tvCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleted == null) {
        break missingId;
      }

      id = R.id.tv_completed_line;
      View tvCompletedLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedLine == null) {
        break missingId;
      }

      id = R.id.tv_serving;
      TextView tvServing = ViewBindings.findChildViewById(rootView, id);
      if (tvServing == null) {
        break missingId;
      }

      id = R.id.tv_serving_line;
      View tvServingLine = ViewBindings.findChildViewById(rootView, id);
      if (tvServingLine == null) {
        break missingId;
      }

      id = R.id.tv_wait_receive;
      TextView tvWaitReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitReceive == null) {
        break missingId;
      }

      id = R.id.tv_wait_receive_line;
      View tvWaitReceiveLine = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitReceiveLine == null) {
        break missingId;
      }

      // Reached only after all 14 child lookups succeed; the cast to LinearLayout throws
      // ClassCastException if the root is any other type.
      return new ActivityServiceRecordBinding((LinearLayout) rootView, recyclerview, srTopbar,
          swipeRefresh, topbar, tvAll, tvAllLine, tvCanceled, tvCanceledLine, tvCompleted,
          tvCompletedLine, tvServing, tvServingLine, tvWaitReceive, tvWaitReceiveLine);
    }
    // Turns the numeric id into its full "package:id/entry" resource name so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
