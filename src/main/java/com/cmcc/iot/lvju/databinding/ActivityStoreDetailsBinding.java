/*
 * Binds the activity_store_details layout to typed, final references to its views, so callers can
 * use its buttons, rating bar, lists, refresh container, top bar and text views without looking up
 * ids themselves. Both inflate overloads end in bind. bind finds each required view below the root
 * in a fixed order, then either builds the binding or throws on the first view that is absent. A
 * built instance only holds these references; it keeps no other state and never changes the views.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityStoreDetailsBinding implements ViewBinding {
  /**
   * This is the same view object that bind received, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnNavigation;

  @NonNull
  public final Button btnPhone;

  @NonNull
  public final LinearLayout llStore;

  @NonNull
  public final LinearLayout llStoreDetails;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout sdTopbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvStoreAddress;

  @NonNull
  public final TextView tvStoreDistance;

  @NonNull
  public final TextView tvStoreHours;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvStoreRating;

  @NonNull
  public final TextView tvStoreReviewsNum;

  @NonNull
  public final TextView tvStoreWeek;

  /**
   * Assigns the arguments as given, with no checks; only bind guarantees that every view was
   * actually found, so direct callers must supply non-null views themselves.
   */
  public ActivityStoreDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button btnNavigation,
      @NonNull Button btnPhone, @NonNull LinearLayout llStore, @NonNull LinearLayout llStoreDetails,
      @NonNull RatingBar ratingBar, @NonNull RecyclerView recyclerview,
      @NonNull LinearLayout sdTopbar, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvStoreAddress,
      @NonNull TextView tvStoreDistance, @NonNull TextView tvStoreHours,
      @NonNull TextView tvStoreName, @NonNull TextView tvStoreRating,
      @NonNull TextView tvStoreReviewsNum, @NonNull TextView tvStoreWeek) {
    this.rootView = rootView;
    this.btnNavigation = btnNavigation;
    this.btnPhone = btnPhone;
    this.llStore = llStore;
    this.llStoreDetails = llStoreDetails;
    this.ratingBar = ratingBar;
    this.recyclerview = recyclerview;
    this.sdTopbar = sdTopbar;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
    this.tvStoreAddress = tvStoreAddress;
    this.tvStoreDistance = tvStoreDistance;
    this.tvStoreHours = tvStoreHours;
    this.tvStoreName = tvStoreName;
    this.tvStoreRating = tvStoreRating;
    this.tvStoreReviewsNum = tvStoreReviewsNum;
    this.tvStoreWeek = tvStoreWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build LayoutParams from, and
    // the caller must add the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. Passing false
    // makes inflate return the new root rather than the parent, so attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_store_details, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if bind throws, the root has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityStoreDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each step stores its id before searching, so a null result breaks out with id still holding
    // that view's id. Steps run in declaration order, so if several views are missing, only the
    // first is reported. Example: if btn_navigation is present and btn_phone is absent, the second
    // check breaks and id equals R.id.btn_phone.
    missingId: {
      id = R.id.btn_navigation;
      // The search looks through rootView's descendants, not rootView itself.
      Button btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btn_phone;
      Button btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.ll_store;
      LinearLayout llStore = ViewBindings.findChildViewById(rootView, id);
      if (llStore == null) {
        break missingId;
      }

      id = R.id.ll_store_details;
      LinearLayout llStoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (llStoreDetails == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.sd_topbar;
      LinearLayout sdTopbar = ViewBindings.findChildViewById(rootView, id);
      if (sdTopbar == null) {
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

      id = R.id.tv_store_address;
      TextView tvStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreAddress == null) {
        break missingId;
      }

      id = R.id.tv_store_distance;
      TextView tvStoreDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreDistance == null) {
        break missingId;
      }

      id = R.id.tv_store_hours;
      TextView tvStoreHours = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreHours == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_store_rating;
      TextView tvStoreRating = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreRating == null) {
        break missingId;
      }

      id = R.id.tv_store_reviews_num;
      TextView tvStoreReviewsNum = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreReviewsNum == null) {
        break missingId;
      }

      id = R.id.tv_store_week;
      TextView tvStoreWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreWeek == null) {
        break missingId;
      }

      // This line runs only if all sixteen lookups succeeded. The cast requires the layout's root
      // to be a LinearLayout, or it throws ClassCastException.
      return new ActivityStoreDetailsBinding((LinearLayout) rootView, btnNavigation, btnPhone,
          llStore, llStoreDetails, ratingBar, recyclerview, sdTopbar, swipeRefresh, topbar,
          tvStoreAddress, tvStoreDistance, tvStoreHours, tvStoreName, tvStoreRating,
          tvStoreReviewsNum, tvStoreWeek);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full package:type/entry name, so for btn_phone the message ends with that view's id name
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
