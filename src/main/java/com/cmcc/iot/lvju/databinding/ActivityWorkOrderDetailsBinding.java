/*
 * Gives typed access to the views of the R.layout.activity_work_order_details layout, whose root
 * is a RelativeLayout holding buttons, text fields, images, a RecyclerView and a top bar. The two
 * inflate methods build the view tree and hand it to bind. bind looks up each of the thirty-one
 * child ids in a fixed order and passes them with the root to the constructor only if all are
 * found. If any lookup returns null, bind stops at that id and throws a NullPointerException
 * naming it, so no instance exists with a null field. getRoot hands back the root for the caller
 * to display or attach.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityWorkOrderDetailsBinding implements ViewBinding {
  /**
   * Root view of the inflated layout. bind casts the view it receives to RelativeLayout, so a
   * layout whose root is another type fails with ClassCastException even after every lookup
   * succeeds.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnCancelOrder;

  @NonNull
  public final TextView btnContactReviews;

  @NonNull
  public final TextView btnDeleteOrder;

  @NonNull
  public final TextView btnOverOrder;

  @NonNull
  public final TextView btnRepairOrder;

  @NonNull
  public final TextView btnReviews;

  @NonNull
  public final ImageView iconDian;

  @NonNull
  public final LinearLayout iconLl;

  @NonNull
  public final ImageView ivDaohang;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView reserveTime;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvFaultDesc;

  @NonNull
  public final TextView tvFaultType;

  @NonNull
  public final TextView tvOrderCopy;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvSelectedCar;

  @NonNull
  public final TextView tvSelectedModel;

  @NonNull
  public final TextView tvServiceShop;

  @NonNull
  public final TextView tvServiceStatus;

  @NonNull
  public final TextView tvServiceTip;

  @NonNull
  public final TextView tvShopAddress;

  @NonNull
  public final TextView tvShopHours;

  @NonNull
  public final TextView tvShopWeek;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPhone;

  @NonNull
  public final RelativeLayout wodBottom;

  @NonNull
  public final ImageView wodIvLogo;

  @NonNull
  public final LinearLayout wodTopbar;

  public ActivityWorkOrderDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnCancelOrder, @NonNull TextView btnContactReviews,
      @NonNull TextView btnDeleteOrder, @NonNull TextView btnOverOrder,
      @NonNull TextView btnRepairOrder, @NonNull TextView btnReviews, @NonNull ImageView iconDian,
      @NonNull LinearLayout iconLl, @NonNull ImageView ivDaohang, @NonNull ImageView ivPhone,
      @NonNull ImageView ivQr, @NonNull RecyclerView recyclerview,
      @NonNull TextView reserveTime, @NonNull IOTUITopBar topbar,
      @NonNull TextView tvFaultDesc, @NonNull TextView tvFaultType,
      @NonNull TextView tvOrderCopy, @NonNull TextView tvOrderId,
      @NonNull TextView tvSelectedCar, @NonNull TextView tvSelectedModel,
      @NonNull TextView tvServiceShop, @NonNull TextView tvServiceStatus,
      @NonNull TextView tvServiceTip, @NonNull TextView tvShopAddress,
      @NonNull TextView tvShopHours, @NonNull TextView tvShopWeek, @NonNull TextView tvUserName,
      @NonNull TextView tvUserPhone, @NonNull RelativeLayout wodBottom,
      @NonNull ImageView wodIvLogo, @NonNull LinearLayout wodTopbar) {
    this.rootView = rootView;
    this.btnCancelOrder = btnCancelOrder;
    this.btnContactReviews = btnContactReviews;
    this.btnDeleteOrder = btnDeleteOrder;
    this.btnOverOrder = btnOverOrder;
    this.btnRepairOrder = btnRepairOrder;
    this.btnReviews = btnReviews;
    this.iconDian = iconDian;
    this.iconLl = iconLl;
    this.ivDaohang = ivDaohang;
    this.ivPhone = ivPhone;
    this.ivQr = ivQr;
    this.recyclerview = recyclerview;
    this.reserveTime = reserveTime;
    this.topbar = topbar;
    this.tvFaultDesc = tvFaultDesc;
    this.tvFaultType = tvFaultType;
    this.tvOrderCopy = tvOrderCopy;
    this.tvOrderId = tvOrderId;
    this.tvSelectedCar = tvSelectedCar;
    this.tvSelectedModel = tvSelectedModel;
    this.tvServiceShop = tvServiceShop;
    this.tvServiceStatus = tvServiceStatus;
    this.tvServiceTip = tvServiceTip;
    this.tvShopAddress = tvShopAddress;
    this.tvShopHours = tvShopHours;
    this.tvShopWeek = tvShopWeek;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
    this.wodBottom = wodBottom;
    this.wodIvLogo = wodIvLogo;
    this.wodTopbar = wodTopbar;
  }

  /**
   * Returns the stored root and narrows the View type declared by ViewBinding to RelativeLayout,
   * so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater drops the root's
   * layout_* attributes, so whoever adds the root somewhere must give it layout params.
   */
  @NonNull
  public static ActivityWorkOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is then called and a
   * null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityWorkOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent. A non-null
    // parent still supplies layout params for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_work_order_details, parent, false);
    // The root is added before bind runs, so if bind then throws for a missing view, the root
    // stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated from activity_work_order_details, or any view tree whose descendants
   * carry the same ids with the same view classes.
   */
  @NonNull
  public static ActivityWorkOrderDetailsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so the error names the missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below. The block
    // ends in a return, so reaching the code after it means some id was not found.
    missingId: {
      id = R.id.btn_cancel_order;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but another class throws ClassCastException instead of reaching the null
      // check.
      TextView btnCancelOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelOrder == null) {
        break missingId;
      }

      id = R.id.btn_contact_reviews;
      TextView btnContactReviews = ViewBindings.findChildViewById(rootView, id);
      if (btnContactReviews == null) {
        break missingId;
      }

      id = R.id.btn_delete_order;
      TextView btnDeleteOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteOrder == null) {
        break missingId;
      }

      id = R.id.btn_over_order;
      TextView btnOverOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOverOrder == null) {
        break missingId;
      }

      id = R.id.btn_repair_order;
      TextView btnRepairOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnRepairOrder == null) {
        break missingId;
      }

      id = R.id.btn_reviews;
      TextView btnReviews = ViewBindings.findChildViewById(rootView, id);
      if (btnReviews == null) {
        break missingId;
      }

      id = R.id.icon_dian;
      ImageView iconDian = ViewBindings.findChildViewById(rootView, id);
      if (iconDian == null) {
        break missingId;
      }

      id = R.id.icon_ll;
      LinearLayout iconLl = ViewBindings.findChildViewById(rootView, id);
      if (iconLl == null) {
        break missingId;
      }

      id = R.id.iv_daohang;
      ImageView ivDaohang = ViewBindings.findChildViewById(rootView, id);
      if (ivDaohang == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivQr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.reserve_time;
      TextView reserveTime = ViewBindings.findChildViewById(rootView, id);
      if (reserveTime == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_fault_desc;
      TextView tvFaultDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultDesc == null) {
        break missingId;
      }

      id = R.id.tv_fault_type;
      TextView tvFaultType = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultType == null) {
        break missingId;
      }

      id = R.id.tv_order_copy;
      TextView tvOrderCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCopy == null) {
        break missingId;
      }

      // Lookups run in the order of the constructor parameters, so when several views are missing
      // only the first in this sequence is reported. With both tv_order_id and wod_topbar absent,
      // the message names tv_order_id.
      id = R.id.tv_order_id;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_selected_car;
      TextView tvSelectedCar = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCar == null) {
        break missingId;
      }

      id = R.id.tv_selected_model;
      TextView tvSelectedModel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedModel == null) {
        break missingId;
      }

      id = R.id.tv_service_shop;
      TextView tvServiceShop = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceShop == null) {
        break missingId;
      }

      id = R.id.tv_service_status;
      TextView tvServiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceStatus == null) {
        break missingId;
      }

      id = R.id.tv_service_tip;
      TextView tvServiceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTip == null) {
        break missingId;
      }

      id = R.id.tv_shop_address;
      TextView tvShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShopAddress == null) {
        break missingId;
      }

      id = R.id.tv_shop_hours;
      TextView tvShopHours = ViewBindings.findChildViewById(rootView, id);
      if (tvShopHours == null) {
        break missingId;
      }

      id = R.id.tv_shop_week;
      TextView tvShopWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvShopWeek == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_phone;
      TextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      id = R.id.wod_bottom;
      RelativeLayout wodBottom = ViewBindings.findChildViewById(rootView, id);
      if (wodBottom == null) {
        break missingId;
      }

      id = R.id.wod_iv_logo;
      ImageView wodIvLogo = ViewBindings.findChildViewById(rootView, id);
      if (wodIvLogo == null) {
        break missingId;
      }

      id = R.id.wod_topbar;
      LinearLayout wodTopbar = ViewBindings.findChildViewById(rootView, id);
      if (wodTopbar == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups returned non-null views. The cast of rootView to
      // RelativeLayout happens here, last.
      return new ActivityWorkOrderDetailsBinding((RelativeLayout) rootView, btnCancelOrder,
          btnContactReviews, btnDeleteOrder, btnOverOrder, btnRepairOrder, btnReviews, iconDian,
          iconLl, ivDaohang, ivPhone, ivQr, recyclerview, reserveTime, topbar, tvFaultDesc,
          tvFaultType, tvOrderCopy, tvOrderId, tvSelectedCar, tvSelectedModel, tvServiceShop,
          tvServiceStatus, tvServiceTip, tvShopAddress, tvShopHours, tvShopWeek, tvUserName,
          tvUserPhone, wodBottom, wodIvLogo, wodTopbar);
    }
    // id still holds the value set just before the failed lookup, so getResourceName yields that
    // view's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the absent view's name, e.g. with id/wod_topbar when that lookup was
    // the one that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
