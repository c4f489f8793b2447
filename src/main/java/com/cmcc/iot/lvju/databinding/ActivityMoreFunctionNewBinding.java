/*
 * Wraps an inflated more-functions layout and holds a direct, typed reference to each of its 46
 * required child views, so callers never have to look up views by id. Callers get an instance
 * through one of the inflate methods or through bind. Both inflate methods load
 * R.layout.activity_more_function_new and hand the root to bind. bind looks up every id in a fixed
 * order and calls the constructor only when all of them are found. If any view is missing, bind
 * throws a NullPointerException that names the first missing id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

/**
 * Each reference is final and is set once by the constructor. This means an instance always shows
 * the view tree that was passed to bind and never follows later changes to it.
 */
public final class ActivityMoreFunctionNewBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot. bind casts it to LinearLayout, so the
   * layout's outermost element must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The only checkbox in the layout. Its checked state lives in the view itself, not in this
   * object.
   */
  @NonNull
  public final AppCompatCheckBox acbAutoFortify;

  @NonNull
  public final ConstraintLayout afSetting;

  @NonNull
  public final AppCompatImageView backZdgj;

  @NonNull
  public final AppCompatImageView backZdsf;

  @NonNull
  public final ConstraintLayout clCyclingMode;

  @NonNull
  public final ConstraintLayout clHardware;

  /**
   * Declared as LinearLayout even though cl_password_unlock_row below is a ConstraintLayout. The
   * two are separate views with separate ids.
   */
  @NonNull
  public final LinearLayout clPasswordUnlock;

  @NonNull
  public final ConstraintLayout clPasswordUnlockRow;

  /**
   * The ImageView fields from here down to ivZdsf are bound in this same alphabetical order in
   * both the constructor and bind.
   */
  @NonNull
  public final ImageView iv4G;

  @NonNull
  public final ImageView ivAf;

  @NonNull
  public final ImageView ivBlue;

  @NonNull
  public final ImageView ivClgngl;

  @NonNull
  public final ImageView ivDg;

  @NonNull
  public final ImageView ivMm;

  @NonNull
  public final ImageView ivQxmssz;

  @NonNull
  public final ImageView ivSy;

  @NonNull
  public final ImageView ivYb;

  @NonNull
  public final ImageView ivYjgl;

  @NonNull
  public final ImageView ivZdgj;

  @NonNull
  public final ImageView ivZdsf;

  @NonNull
  public final ConstraintLayout lightSetting;

  @NonNull
  public final LinearLayout llCarGngl;

  @NonNull
  public final LinearLayout llMenu1;

  @NonNull
  public final LinearLayout llMenu2;

  @NonNull
  public final LinearLayout llMenu3;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final ConstraintLayout llZdgj;

  @NonNull
  public final ConstraintLayout llZdsf;

  @NonNull
  public final ConstraintLayout morebluesetting;

  @NonNull
  public final ConstraintLayout mseterSetting;

  @NonNull
  public final ConstraintLayout soundSetting;

  /**
   * A widget type from the com.pritania iotui module. A lookup for R.id.topbar that finds a view
   * of any other class fails with ClassCastException, not with a missing-id error.
   */
  @NonNull
  public final IOTUITopBar topbar;

  /**
   * The TextView fields from here to the end of the list come last in the constructor's parameter
   * list.
   */
  @NonNull
  public final TextView tv4G;

  @NonNull
  public final TextView tvAf;

  @NonNull
  public final TextView tvAutoFortify;

  @NonNull
  public final TextView tvAutoPower;

  @NonNull
  public final TextView tvDg;

  @NonNull
  public final TextView tvGnsz;

  @NonNull
  public final TextView tvMm;

  @NonNull
  public final TextView tvQxmssz;

  @NonNull
  public final TextView tvSy;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvYb;

  @NonNull
  public final TextView tvYjgl;

  @NonNull
  public final TextView tvZdgj;

  @NonNull
  public final TextView tvZdsf;

  public ActivityMoreFunctionNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox acbAutoFortify, @NonNull ConstraintLayout afSetting,
      @NonNull AppCompatImageView backZdgj, @NonNull AppCompatImageView backZdsf,
      @NonNull ConstraintLayout clCyclingMode, @NonNull ConstraintLayout clHardware,
      @NonNull LinearLayout clPasswordUnlock, @NonNull ConstraintLayout clPasswordUnlockRow,
      @NonNull ImageView iv4G, @NonNull ImageView ivAf, @NonNull ImageView ivBlue,
      @NonNull ImageView ivClgngl, @NonNull ImageView ivDg, @NonNull ImageView ivMm,
      @NonNull ImageView ivQxmssz, @NonNull ImageView ivSy, @NonNull ImageView ivYb,
      @NonNull ImageView ivYjgl, @NonNull ImageView ivZdgj, @NonNull ImageView ivZdsf,
      @NonNull ConstraintLayout lightSetting, @NonNull LinearLayout llCarGngl,
      @NonNull LinearLayout llMenu1, @NonNull LinearLayout llMenu2, @NonNull LinearLayout llMenu3,
      @NonNull LinearLayout llTopbar, @NonNull ConstraintLayout llZdgj,
      @NonNull ConstraintLayout llZdsf, @NonNull ConstraintLayout morebluesetting,
      @NonNull ConstraintLayout mseterSetting, @NonNull ConstraintLayout soundSetting,
      @NonNull IOTUITopBar topbar, @NonNull TextView tv4G, @NonNull TextView tvAf,
      @NonNull TextView tvAutoFortify, @NonNull TextView tvAutoPower, @NonNull TextView tvDg,
      @NonNull TextView tvGnsz, @NonNull TextView tvMm, @NonNull TextView tvQxmssz,
      @NonNull TextView tvSy, @NonNull TextView tvTop, @NonNull TextView tvYb,
      @NonNull TextView tvYjgl, @NonNull TextView tvZdgj, @NonNull TextView tvZdsf) {
    this.rootView = rootView;
    this.acbAutoFortify = acbAutoFortify;
    this.afSetting = afSetting;
    this.backZdgj = backZdgj;
    this.backZdsf = backZdsf;
    this.clCyclingMode = clCyclingMode;
    this.clHardware = clHardware;
    this.clPasswordUnlock = clPasswordUnlock;
    this.clPasswordUnlockRow = clPasswordUnlockRow;
    this.iv4G = iv4G;
    this.ivAf = ivAf;
    this.ivBlue = ivBlue;
    this.ivClgngl = ivClgngl;
    this.ivDg = ivDg;
    this.ivMm = ivMm;
    this.ivQxmssz = ivQxmssz;
    this.ivSy = ivSy;
    this.ivYb = ivYb;
    this.ivYjgl = ivYjgl;
    this.ivZdgj = ivZdgj;
    this.ivZdsf = ivZdsf;
    this.lightSetting = lightSetting;
    this.llCarGngl = llCarGngl;
    this.llMenu1 = llMenu1;
    this.llMenu2 = llMenu2;
    this.llMenu3 = llMenu3;
    this.llTopbar = llTopbar;
    this.llZdgj = llZdgj;
    this.llZdsf = llZdsf;
    this.morebluesetting = morebluesetting;
    this.mseterSetting = mseterSetting;
    this.soundSetting = soundSetting;
    this.topbar = topbar;
    this.tv4G = tv4G;
    this.tvAf = tvAf;
    this.tvAutoFortify = tvAutoFortify;
    this.tvAutoPower = tvAutoPower;
    this.tvDg = tvDg;
    this.tvGnsz = tvGnsz;
    this.tvMm = tvMm;
    this.tvQxmssz = tvQxmssz;
    this.tvSy = tvSy;
    this.tvTop = tvTop;
    this.tvYb = tvYb;
    this.tvYjgl = tvYjgl;
    this.tvZdgj = tvZdgj;
    this.tvZdsf = tvZdsf;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use LinearLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent. As a result, the layout attributes on the XML root element are not
   * turned into LayoutParams until some container adds the view.
   */
  @NonNull
  public static ActivityMoreFunctionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView would otherwise throw
   * NullPointerException.
   */
  @NonNull
  public static ActivityMoreFunctionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted. The inflater therefore
    // only uses parent to build matching LayoutParams, and the returned view is the layout root
    // itself, not the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_more_function_new, parent, false);
    // Attaching happens here instead of inside the inflater, so root stays the layout's own top
    // view in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose subtree contains all 46 ids, each with the declared view
   * type. It can be a view from any inflation of this layout, not only one made by inflate.
   */
  @NonNull
  public static ActivityMoreFunctionNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves this block and skips the return, landing on the throw below. At that point
    // id still holds the value of the lookup that failed.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView for this id and
      // returns null when none matches. Its generic return type is cast at the assignment, so a
      // view of the wrong class throws ClassCastException here.
      id = R.id.acb_autoFortify;
      AppCompatCheckBox acbAutoFortify = ViewBindings.findChildViewById(rootView, id);
      if (acbAutoFortify == null) {
        break missingId;
      }

      id = R.id.af_setting;
      ConstraintLayout afSetting = ViewBindings.findChildViewById(rootView, id);
      if (afSetting == null) {
        break missingId;
      }

      id = R.id.back_zdgj;
      AppCompatImageView backZdgj = ViewBindings.findChildViewById(rootView, id);
      if (backZdgj == null) {
        break missingId;
      }

      id = R.id.back_zdsf;
      AppCompatImageView backZdsf = ViewBindings.findChildViewById(rootView, id);
      if (backZdsf == null) {
        break missingId;
      }

      id = R.id.clCyclingMode;
      ConstraintLayout clCyclingMode = ViewBindings.findChildViewById(rootView, id);
      if (clCyclingMode == null) {
        break missingId;
      }

      id = R.id.clHardware;
      ConstraintLayout clHardware = ViewBindings.findChildViewById(rootView, id);
      if (clHardware == null) {
        break missingId;
      }

      // This id must resolve to a LinearLayout, matching the field type, unlike the
      // ConstraintLayout bound just below.
      id = R.id.cl_password_unlock;
      LinearLayout clPasswordUnlock = ViewBindings.findChildViewById(rootView, id);
      if (clPasswordUnlock == null) {
        break missingId;
      }

      id = R.id.cl_password_unlock_row;
      ConstraintLayout clPasswordUnlockRow = ViewBindings.findChildViewById(rootView, id);
      if (clPasswordUnlockRow == null) {
        break missingId;
      }

      // Lookups run in the listed order, and the first failure stops the rest. For example, if
      // both iv_af and tv_dg are absent, the nine lookups up to iv_4G succeed, the break happens
      // with id = R.id.iv_af, and tv_dg is never checked or reported.
      id = R.id.iv_4G;
      ImageView iv4G = ViewBindings.findChildViewById(rootView, id);
      if (iv4G == null) {
        break missingId;
      }

      id = R.id.iv_af;
      ImageView ivAf = ViewBindings.findChildViewById(rootView, id);
      if (ivAf == null) {
        break missingId;
      }

      id = R.id.iv_blue;
      ImageView ivBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivBlue == null) {
        break missingId;
      }

      id = R.id.iv_clgngl;
      ImageView ivClgngl = ViewBindings.findChildViewById(rootView, id);
      if (ivClgngl == null) {
        break missingId;
      }

      id = R.id.iv_dg;
      ImageView ivDg = ViewBindings.findChildViewById(rootView, id);
      if (ivDg == null) {
        break missingId;
      }

      id = R.id.iv_mm;
      ImageView ivMm = ViewBindings.findChildViewById(rootView, id);
      if (ivMm == null) {
        break missingId;
      }

      id = R.id.iv_qxmssz;
      ImageView ivQxmssz = ViewBindings.findChildViewById(rootView, id);
      if (ivQxmssz == null) {
        break missingId;
      }

      id = R.id.iv_sy;
      ImageView ivSy = ViewBindings.findChildViewById(rootView, id);
      if (ivSy == null) {
        break missingId;
      }

      id = R.id.iv_yb;
      ImageView ivYb = ViewBindings.findChildViewById(rootView, id);
      if (ivYb == null) {
        break missingId;
      }

      id = R.id.iv_yjgl;
      ImageView ivYjgl = ViewBindings.findChildViewById(rootView, id);
      if (ivYjgl == null) {
        break missingId;
      }

      id = R.id.iv_zdgj;
      ImageView ivZdgj = ViewBindings.findChildViewById(rootView, id);
      if (ivZdgj == null) {
        break missingId;
      }

      id = R.id.iv_zdsf;
      ImageView ivZdsf = ViewBindings.findChildViewById(rootView, id);
      if (ivZdsf == null) {
        break missingId;
      }

      id = R.id.lightSetting;
      ConstraintLayout lightSetting = ViewBindings.findChildViewById(rootView, id);
      if (lightSetting == null) {
        break missingId;
      }

      id = R.id.ll_car_gngl;
      LinearLayout llCarGngl = ViewBindings.findChildViewById(rootView, id);
      if (llCarGngl == null) {
        break missingId;
      }

      id = R.id.ll_menu1;
      LinearLayout llMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (llMenu1 == null) {
        break missingId;
      }

      id = R.id.ll_menu2;
      LinearLayout llMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (llMenu2 == null) {
        break missingId;
      }

      id = R.id.ll_menu3;
      LinearLayout llMenu3 = ViewBindings.findChildViewById(rootView, id);
      if (llMenu3 == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.ll_zdgj;
      ConstraintLayout llZdgj = ViewBindings.findChildViewById(rootView, id);
      if (llZdgj == null) {
        break missingId;
      }

      id = R.id.ll_zdsf;
      ConstraintLayout llZdsf = ViewBindings.findChildViewById(rootView, id);
      if (llZdsf == null) {
        break missingId;
      }

      id = R.id.morebluesetting;
      ConstraintLayout morebluesetting = ViewBindings.findChildViewById(rootView, id);
      if (morebluesetting == null) {
        break missingId;
      }

      id = R.id.mseterSetting;
      ConstraintLayout mseterSetting = ViewBindings.findChildViewById(rootView, id);
      if (mseterSetting == null) {
        break missingId;
      }

      id = R.id.soundSetting;
      ConstraintLayout soundSetting = ViewBindings.findChildViewById(rootView, id);
      if (soundSetting == null) {
        break missingId;
      }

      // topbar is bound by the same shared id name in the vehicle layout's binding, but each bind
      // searches only its own rootView.
      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_4G;
      TextView tv4G = ViewBindings.findChildViewById(rootView, id);
      if (tv4G == null) {
        break missingId;
      }

      id = R.id.tv_af;
      TextView tvAf = ViewBindings.findChildViewById(rootView, id);
      if (tvAf == null) {
        break missingId;
      }

      id = R.id.tv_autoFortify;
      TextView tvAutoFortify = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoFortify == null) {
        break missingId;
      }

      id = R.id.tv_autoPower;
      TextView tvAutoPower = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPower == null) {
        break missingId;
      }

      id = R.id.tv_dg;
      TextView tvDg = ViewBindings.findChildViewById(rootView, id);
      if (tvDg == null) {
        break missingId;
      }

      id = R.id.tv_gnsz;
      TextView tvGnsz = ViewBindings.findChildViewById(rootView, id);
      if (tvGnsz == null) {
        break missingId;
      }

      id = R.id.tv_mm;
      TextView tvMm = ViewBindings.findChildViewById(rootView, id);
      if (tvMm == null) {
        break missingId;
      }

      id = R.id.tv_qxmssz;
      TextView tvQxmssz = ViewBindings.findChildViewById(rootView, id);
      if (tvQxmssz == null) {
        break missingId;
      }

      id = R.id.tv_sy;
      TextView tvSy = ViewBindings.findChildViewById(rootView, id);
      if (tvSy == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tv_yb;
      TextView tvYb = ViewBindings.findChildViewById(rootView, id);
      if (tvYb == null) {
        break missingId;
      }

      id = R.id.tv_yjgl;
      TextView tvYjgl = ViewBindings.findChildViewById(rootView, id);
      if (tvYjgl == null) {
        break missingId;
      }

      id = R.id.tv_zdgj;
      TextView tvZdgj = ViewBindings.findChildViewById(rootView, id);
      if (tvZdgj == null) {
        break missingId;
      }

      id = R.id.tv_zdsf;
      TextView tvZdsf = ViewBindings.findChildViewById(rootView, id);
      if (tvZdsf == null) {
        break missingId;
      }

      // Reached only after all 46 lookups returned non-null. The cast to LinearLayout throws
      // ClassCastException if the root is any other view type.
      return new ActivityMoreFunctionNewBinding((LinearLayout) rootView, acbAutoFortify, afSetting,
          backZdgj, backZdsf, clCyclingMode, clHardware, clPasswordUnlock, clPasswordUnlockRow,
          iv4G, ivAf, ivBlue, ivClgngl, ivDg, ivMm, ivQxmssz, ivSy, ivYb, ivYjgl, ivZdgj, ivZdsf,
          lightSetting, llCarGngl, llMenu1, llMenu2, llMenu3, llTopbar, llZdgj, llZdsf,
          morebluesetting, mseterSetting, soundSetting, topbar, tv4G, tvAf, tvAutoFortify,
          tvAutoPower, tvDg, tvGnsz, tvMm, tvQxmssz, tvSy, tvTop, tvYb, tvYjgl, tvZdgj, tvZdsf);
    }
    // Turns the failing integer id into its full resource name, which has the form
    // package:id/entry. For example, R.id.iv_af gives a name ending in id/iv_af.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException instead of as a null return, so callers
    // never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
