/*
 * Binds the activity_more_function layout to its LinearLayoutCompat root and four required
 * children: an ExpandableListView, a LinearLayout, a RecyclerView and a top bar. Both inflate
 * overloads create the tree and delegate to bind. bind resolves the children in order and either
 * builds the binding or throws naming the first absent id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMoreFunctionBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ExpandableListView elvFunctionList;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView rcvFunctionList;

  @NonNull
  public final IOTUITopBar topbar;

  /**
   * Stores the views unchecked; bind is what guarantees each one exists.
   */
  public ActivityMoreFunctionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ExpandableListView elvFunctionList, @NonNull LinearLayout llTopbar,
      @NonNull RecyclerView rcvFunctionList, @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.elvFunctionList = elvFunctionList;
    this.llTopbar = llTopbar;
    this.rcvFunctionList = rcvFunctionList;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; the root is attached manually below when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_more_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreFunctionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out with id unchanged. If elvFunctionList resolves but ll_topbar does
    // not, the message names ll_topbar and the RecyclerView and top bar are not looked up.
    missingId: {
      id = R.id.elvFunctionList;
      ExpandableListView elvFunctionList = ViewBindings.findChildViewById(rootView, id);
      if (elvFunctionList == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rcvFunctionList;
      RecyclerView rcvFunctionList = ViewBindings.findChildViewById(rootView, id);
      if (rcvFunctionList == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat and throws ClassCastException
      // otherwise.
      return new ActivityMoreFunctionBinding((LinearLayoutCompat) rootView, elvFunctionList,
          llTopbar, rcvFunctionList, topbar);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
