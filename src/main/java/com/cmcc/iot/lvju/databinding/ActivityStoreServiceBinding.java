/*
 * Binds the activity_store_service layout to typed, final references: an EditText, four
 * LinearLayouts, a ListView, a RecyclerView, a SwipeRefreshLayout, the top bar and two TextViews.
 * inflate always hands its new root to bind. bind looks up the eleven required views below the
 * root in a fixed order and either returns a binding or throws, naming the first view that is
 * missing.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityStoreServiceBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText edtInputAddress;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final ListView lvHistory;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout ssTopbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvSearch;

  /**
   * Stores each argument unchecked; bind is the path that ensures all of them exist.
   */
  public ActivityStoreServiceBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edtInputAddress, @NonNull LinearLayout llCity, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llHistory, @NonNull ListView lvHistory,
      @NonNull RecyclerView recyclerview, @NonNull LinearLayout ssTopbar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull IOTUITopBar topbar, @NonNull TextView tvCity,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.edtInputAddress = edtInputAddress;
    this.llCity = llCity;
    this.llDelete = llDelete;
    this.llHistory = llHistory;
    this.lvHistory = lvHistory;
    this.recyclerview = recyclerview;
    this.ssTopbar = ssTopbar;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
    this.tvCity = tvCity;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching is left false so the call returns the
    // new root, not the parent.
    View root = inflater.inflate(R.layout.activity_store_service, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach has already happened by now, so a throw from bind leaves the root inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityStoreServiceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The id is updated before every lookup, so the break carries exactly the failing view's id.
    // Example: if edtInputAddress is found but ll_city is not, the break at the second check
    // leaves id as R.id.ll_city. Later views are never searched.
    missingId: {
      id = R.id.edtInputAddress;
      EditText edtInputAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtInputAddress == null) {
        break missingId;
      }

      id = R.id.ll_city;
      LinearLayout llCity = ViewBindings.findChildViewById(rootView, id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.lv_history;
      ListView lvHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvHistory == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.ss_topbar;
      LinearLayout ssTopbar = ViewBindings.findChildViewById(rootView, id);
      if (ssTopbar == null) {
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

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // This line runs only after all eleven views were found. It also requires the root to be a
      // LinearLayout; any other root type fails the cast.
      return new ActivityStoreServiceBinding((LinearLayout) rootView, edtInputAddress, llCity,
          llDelete, llHistory, lvHistory, recyclerview, ssTopbar, swipeRefresh, topbar, tvCity,
          tvSearch);
    }
    // Only a break reaches here. The numeric id becomes its full resource name, so the exception
    // names the first missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
