/*
 * Connects the activity_after_sale layout, whose root is a RelativeLayout, to nineteen typed
 * fields covering buttons, text views, containers, a rating bar and a top bar. Both inflate
 * overloads build the view tree and pass it to bind; callers that already hold an inflated root
 * call bind directly. bind looks up every child by id in the order the fields are declared and
 * builds one holder whose fields never change. The first child it cannot find stops construction
 * with a NullPointerException naming that view's resource, so a caller never receives a binding
 * with a null field.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

/**
 * Each instance pairs one RelativeLayout root with the nineteen views found below it; the fields
 * are public and final, so callers read them directly but cannot swap them for views from another
 * tree.
 */
public final class ActivityAfterSaleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout asTopbar;

  @NonNull
  public final Button btnNavigation;

  @NonNull
  public final Button btnPhone;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout llFaultRepair;

  @NonNull
  public final LinearLayout llServices;

  @NonNull
  public final LinearLayout llShop;

  @NonNull
  public final LinearLayout llShopDetails;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvCustomerService;

  @NonNull
  public final TextView tvMoreShops;

  @NonNull
  public final TextView tvShopAddress;

  @NonNull
  public final TextView tvShopDistance;

  @NonNull
  public final TextView tvShopHours;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvShopRating;

  @NonNull
  public final TextView tvShopWeek;

  @NonNull
  public final TextView tvType;

  /**
   * Assigns the nineteen views exactly as given, without searching or validating; calling it
   * directly skips the guarantee that bind gives, namely that every argument came from the same
   * root.
   */
  public ActivityAfterSaleBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout asTopbar, @NonNull Button btnNavigation, @NonNull Button btnPhone,
      @NonNull ImageView img, @NonNull LinearLayout llFaultRepair,
      @NonNull LinearLayout llServices, @NonNull LinearLayout llShop,
      @NonNull LinearLayout llShopDetails, @NonNull RatingBar ratingBar,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvCustomerService,
      @NonNull TextView tvMoreShops, @NonNull TextView tvShopAddress,
      @NonNull TextView tvShopDistance, @NonNull TextView tvShopHours, @NonNull TextView tvShopName,
      @NonNull TextView tvShopRating, @NonNull TextView tvShopWeek, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.asTopbar = asTopbar;
    this.btnNavigation = btnNavigation;
    this.btnPhone = btnPhone;
    this.img = img;
    this.llFaultRepair = llFaultRepair;
    this.llServices = llServices;
    this.llShop = llShop;
    this.llShopDetails = llShopDetails;
    this.ratingBar = ratingBar;
    this.topbar = topbar;
    this.tvCustomerService = tvCustomerService;
    this.tvMoreShops = tvMoreShops;
    this.tvShopAddress = tvShopAddress;
    this.tvShopDistance = tvShopDistance;
    this.tvShopHours = tvShopHours;
    this.tvShopName = tvShopName;
    this.tvShopRating = tvShopRating;
    this.tvShopWeek = tvShopWeek;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAfterSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAfterSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_after_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAfterSaleBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id.
    int id;
    // Falling out of this labeled block is the only way to reach the throw; a successful pass
    // always leaves the method through the return inside the block.
    missingId: {
      id = R.id.as_topbar;
      LinearLayout asTopbar = ViewBindings.findChildViewById(rootView, id);
      if (asTopbar == null) {
        break missingId;
      }

      id = R.id.btn_navigation;
      Button btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btn_phone;
      Button btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.ll_fault_repair;
      LinearLayout llFaultRepair = ViewBindings.findChildViewById(rootView, id);
      if (llFaultRepair == null) {
        break missingId;
      }

      id = R.id.ll_services;
      LinearLayout llServices = ViewBindings.findChildViewById(rootView, id);
      if (llServices == null) {
        break missingId;
      }

      id = R.id.ll_shop;
      LinearLayout llShop = ViewBindings.findChildViewById(rootView, id);
      if (llShop == null) {
        break missingId;
      }

      id = R.id.ll_shop_details;
      LinearLayout llShopDetails = ViewBindings.findChildViewById(rootView, id);
      if (llShopDetails == null) {
        break missingId;
      }

      // This lookup, like the other eighteen, is typed by the declared variable, so the view with
      // this id must be a RatingBar or one of its subclasses.
      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      TextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_more_shops;
      TextView tvMoreShops = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreShops == null) {
        break missingId;
      }

      id = R.id.tv_shop_address;
      TextView tvShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShopAddress == null) {
        break missingId;
      }

      id = R.id.tv_shop_distance;
      TextView tvShopDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvShopDistance == null) {
        break missingId;
      }

      id = R.id.tv_shop_hours;
      TextView tvShopHours = ViewBindings.findChildViewById(rootView, id);
      if (tvShopHours == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_shop_rating;
      TextView tvShopRating = ViewBindings.findChildViewById(rootView, id);
      if (tvShopRating == null) {
        break missingId;
      }

      id = R.id.tv_shop_week;
      TextView tvShopWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvShopWeek == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Runs only after all nineteen lookups succeed; the cast throws ClassCastException when the
      // root passed in is not a RelativeLayout.
      return new ActivityAfterSaleBinding((RelativeLayout) rootView, asTopbar, btnNavigation,
          btnPhone, img, llFaultRepair, llServices, llShop, llShopDetails, ratingBar, topbar,
          tvCustomerService, tvMoreShops, tvShopAddress, tvShopDistance, tvShopHours, tvShopName,
          tvShopRating, tvShopWeek, tvType);
    }
    // id still holds the value from the failed lookup, because each check sets it just before
    // searching; this line turns that number into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name, not as a null
    // field that would fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
