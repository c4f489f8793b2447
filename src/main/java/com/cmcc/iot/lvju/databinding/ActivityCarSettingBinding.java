/*
 * Binds the views of the activity_car_setting layout to typed final fields, so callers can reach
 * them without doing their own id lookups. Both inflate overloads turn the layout resource into a
 * view tree and pass it to bind. bind looks up each of the 33 child ids in a fixed order, then
 * calls the constructor with the root and every view it found. A binding is only built when all
 * required views are present: the first lookup that returns null ends the chain and raises a
 * NullPointerException naming that id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * Holds one reference per bound view. The fields are final and are set only in the constructor, so
 * a binding always points at the views of the tree it was created from.
 */
public final class ActivityCarSettingBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts the given root to RelativeLayout, so a layout with a
   * different root type fails there with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout FirmwareVersion;

  @NonNull
  public final Button btSure;

  @NonNull
  public final Button btnUnbind;

  @NonNull
  public final QMUIRadiusImageView civVehImg;

  @NonNull
  public final LinearLayout flBrand;

  @NonNull
  public final LinearLayout flCarCard;

  @NonNull
  public final LinearLayout flIdentityCard;

  @NonNull
  public final LinearLayout flImei;

  @NonNull
  public final LinearLayout flName;

  @NonNull
  public final LinearLayout flPhone;

  @NonNull
  public final LinearLayout flSafeNumber;

  /**
   * Unlike most of the fl-prefixed rows, this is a FrameLayout. The declared type must match the
   * view class in the layout, because the lookup result is cast to it when assigned.
   */
  @NonNull
  public final FrameLayout flSafeTime;

  @NonNull
  public final LinearLayout flSaleTime;

  @NonNull
  public final LinearLayout flType;

  @NonNull
  public final LinearLayout flVehColor;

  @NonNull
  public final RelativeLayout flVehImg;

  @NonNull
  public final LinearLayout flVehName;

  @NonNull
  public final ImageView ivVehImgNext;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvCarCard;

  /**
   * tvCarIMEI and tvImei are bound to two distinct ids, and bind requires both.
   */
  @NonNull
  public final TextView tvCarIMEI;

  @NonNull
  public final TextView tvIdentityCard;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSafeNumber;

  @NonNull
  public final TextView tvSafeTime;

  @NonNull
  public final TextView tvSaleTime;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvVehColor;

  @NonNull
  public final TextView tvVehName;

  /**
   * Stores each argument unchanged and does no null checks of its own. bind is the path that
   * guarantees every view is non-null, so calling this constructor directly skips that guarantee.
   */
  public ActivityCarSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout FirmwareVersion, @NonNull Button btSure, @NonNull Button btnUnbind,
      @NonNull QMUIRadiusImageView civVehImg, @NonNull LinearLayout flBrand,
      @NonNull LinearLayout flCarCard, @NonNull LinearLayout flIdentityCard,
      @NonNull LinearLayout flImei, @NonNull LinearLayout flName, @NonNull LinearLayout flPhone,
      @NonNull LinearLayout flSafeNumber, @NonNull FrameLayout flSafeTime,
      @NonNull LinearLayout flSaleTime, @NonNull LinearLayout flType,
      @NonNull LinearLayout flVehColor, @NonNull RelativeLayout flVehImg,
      @NonNull LinearLayout flVehName, @NonNull ImageView ivVehImgNext,
      @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar, @NonNull TextView tvBrand,
      @NonNull TextView tvCarCard, @NonNull TextView tvCarIMEI, @NonNull TextView tvIdentityCard,
      @NonNull TextView tvImei, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvSafeNumber, @NonNull TextView tvSafeTime, @NonNull TextView tvSaleTime,
      @NonNull TextView tvType, @NonNull TextView tvVehColor, @NonNull TextView tvVehName) {
    this.rootView = rootView;
    this.FirmwareVersion = FirmwareVersion;
    this.btSure = btSure;
    this.btnUnbind = btnUnbind;
    this.civVehImg = civVehImg;
    this.flBrand = flBrand;
    this.flCarCard = flCarCard;
    this.flIdentityCard = flIdentityCard;
    this.flImei = flImei;
    this.flName = flName;
    this.flPhone = flPhone;
    this.flSafeNumber = flSafeNumber;
    this.flSafeTime = flSafeTime;
    this.flSaleTime = flSaleTime;
    this.flType = flType;
    this.flVehColor = flVehColor;
    this.flVehImg = flVehImg;
    this.flVehName = flVehName;
    this.ivVehImgNext = ivVehImgNext;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvBrand = tvBrand;
    this.tvCarCard = tvCarCard;
    this.tvCarIMEI = tvCarIMEI;
    this.tvIdentityCard = tvIdentityCard;
    this.tvImei = tvImei;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvSafeNumber = tvSafeNumber;
    this.tvSafeTime = tvSafeTime;
    this.tvSaleTime = tvSaleTime;
    this.tvType = tvType;
    this.tvVehColor = tvVehColor;
    this.tvVehName = tvVehName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. That way the returned view is the layout's own root
    // rather than the parent, and bind receives the right tree; when attaching is wanted, the
    // addView below does it.
    View root = inflater.inflate(R.layout.activity_car_setting, parent, false);
    // Passing true for attachToParent requires a non-null parent, because a null parent makes
    // addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that has already been built. Lookups go through
   * ViewBindings.findChildViewById, which searches beneath rootView, not rootView itself, and
   * returns null when the id is absent.
   */
  @NonNull
  public static ActivityCarSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below while id
    // still holds the id that failed. A pass with no missing view leaves the block only through
    // the return.
    missingId: {
      // The lookups run in this fixed order. If both Firmware_Version and btSure were missing, id
      // would stay R.id.Firmware_Version and only that name would be reported.
      id = R.id.Firmware_Version;
      // The generic result is cast to the declared type on assignment. If a view with this id
      // belongs to another class, a ClassCastException is thrown before the null check is reached.
      LinearLayout FirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (FirmwareVersion == null) {
        break missingId;
      }

      id = R.id.btSure;
      Button btSure = ViewBindings.findChildViewById(rootView, id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.btn_unbind;
      Button btnUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.civ_veh_img;
      QMUIRadiusImageView civVehImg = ViewBindings.findChildViewById(rootView, id);
      if (civVehImg == null) {
        break missingId;
      }

      id = R.id.flBrand;
      LinearLayout flBrand = ViewBindings.findChildViewById(rootView, id);
      if (flBrand == null) {
        break missingId;
      }

      id = R.id.flCarCard;
      LinearLayout flCarCard = ViewBindings.findChildViewById(rootView, id);
      if (flCarCard == null) {
        break missingId;
      }

      id = R.id.flIdentityCard;
      LinearLayout flIdentityCard = ViewBindings.findChildViewById(rootView, id);
      if (flIdentityCard == null) {
        break missingId;
      }

      id = R.id.flImei;
      LinearLayout flImei = ViewBindings.findChildViewById(rootView, id);
      if (flImei == null) {
        break missingId;
      }

      id = R.id.flName;
      LinearLayout flName = ViewBindings.findChildViewById(rootView, id);
      if (flName == null) {
        break missingId;
      }

      id = R.id.flPhone;
      LinearLayout flPhone = ViewBindings.findChildViewById(rootView, id);
      if (flPhone == null) {
        break missingId;
      }

      id = R.id.flSafeNumber;
      LinearLayout flSafeNumber = ViewBindings.findChildViewById(rootView, id);
      if (flSafeNumber == null) {
        break missingId;
      }

      id = R.id.flSafeTime;
      FrameLayout flSafeTime = ViewBindings.findChildViewById(rootView, id);
      if (flSafeTime == null) {
        break missingId;
      }

      id = R.id.flSaleTime;
      LinearLayout flSaleTime = ViewBindings.findChildViewById(rootView, id);
      if (flSaleTime == null) {
        break missingId;
      }

      id = R.id.flType;
      LinearLayout flType = ViewBindings.findChildViewById(rootView, id);
      if (flType == null) {
        break missingId;
      }

      id = R.id.flVehColor;
      LinearLayout flVehColor = ViewBindings.findChildViewById(rootView, id);
      if (flVehColor == null) {
        break missingId;
      }

      id = R.id.flVehImg;
      RelativeLayout flVehImg = ViewBindings.findChildViewById(rootView, id);
      if (flVehImg == null) {
        break missingId;
      }

      id = R.id.flVehName;
      LinearLayout flVehName = ViewBindings.findChildViewById(rootView, id);
      if (flVehName == null) {
        break missingId;
      }

      id = R.id.ivVehImgNext;
      ImageView ivVehImgNext = ViewBindings.findChildViewById(rootView, id);
      if (ivVehImgNext == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvBrand;
      TextView tvBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tvCarCard;
      TextView tvCarCard = ViewBindings.findChildViewById(rootView, id);
      if (tvCarCard == null) {
        break missingId;
      }

      id = R.id.tvCarIMEI;
      TextView tvCarIMEI = ViewBindings.findChildViewById(rootView, id);
      if (tvCarIMEI == null) {
        break missingId;
      }

      id = R.id.tvIdentityCard;
      TextView tvIdentityCard = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentityCard == null) {
        break missingId;
      }

      id = R.id.tvImei;
      TextView tvImei = ViewBindings.findChildViewById(rootView, id);
      if (tvImei == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSafeNumber;
      TextView tvSafeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeNumber == null) {
        break missingId;
      }

      id = R.id.tvSafeTime;
      TextView tvSafeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSafeTime == null) {
        break missingId;
      }

      id = R.id.tvSaleTime;
      TextView tvSaleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleTime == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvVehColor;
      TextView tvVehColor = ViewBindings.findChildViewById(rootView, id);
      if (tvVehColor == null) {
        break missingId;
      }

      id = R.id.tvVehName;
      TextView tvVehName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehName == null) {
        break missingId;
      }

      // Reached only after all 33 lookups have succeeded. The cast requires the layout's root to
      // be a RelativeLayout.
      return new ActivityCarSettingBinding((RelativeLayout) rootView, FirmwareVersion, btSure,
          btnUnbind, civVehImg, flBrand, flCarCard, flIdentityCard, flImei, flName, flPhone,
          flSafeNumber, flSafeTime, flSaleTime, flType, flVehColor, flVehImg, flVehName,
          ivVehImgNext, llTopbar, topbar, tvBrand, tvCarCard, tvCarIMEI, tvIdentityCard, tvImei,
          tvName, tvPhone, tvSafeNumber, tvSafeTime, tvSaleTime, tvType, tvVehColor, tvVehName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example one
    // ending in id/btSure, for use in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers of inflate and bind need no try block. The layout
    // file and this class must therefore be kept in step.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
