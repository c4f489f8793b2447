/*
 * Binds the activity_device_fence_add_edit layout to fifteen typed child references plus its
 * ConstraintLayout root. The inflate overloads build the tree from the layout resource and always
 * finish in bind. bind fetches each child by id in a fixed order and stops at the first one
 * missing, throwing with that id's resource name. Only when all fifteen are found does it call the
 * constructor, which just stores them. The result is an immutable holder for one inflated tree,
 * and callers reach the views through its public fields.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.cmcc.iot.lvju.widgets.FenceView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class ActivityDeviceFenceAddEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox deviceFenceAlarmIn;

  @NonNull
  public final CheckBox deviceFenceAlarmOut;

  @NonNull
  public final EditText etFenceName;

  @NonNull
  public final AppCompatImageView fenceMinus;

  @NonNull
  public final AppCompatImageView fencePlus;

  @NonNull
  public final FenceView fenceView;

  @NonNull
  public final AppCompatImageView ivFenceIcon;

  @NonNull
  public final LinearLayoutCompat llSelect;

  /**
   * The binding only stores this map view reference and makes no lifecycle calls on it, so any
   * such calls must come from the code that owns the binding.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final AppCompatTextView tvFenceRadius;

  @NonNull
  public final AppCompatTextView tvFenceRadiusValue;

  @NonNull
  public final TextView tvRelateVehicle;

  @NonNull
  public final AppCompatTextView tvRemindType;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final QMUIRoundLinearLayout viewsNavMenuBtn;

  /**
   * The constructor does no checking of its own; the non-null guarantee on every field comes from
   * bind, which reaches it only after all lookups succeed.
   */
  public ActivityDeviceFenceAddEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox deviceFenceAlarmIn, @NonNull CheckBox deviceFenceAlarmOut,
      @NonNull EditText etFenceName, @NonNull AppCompatImageView fenceMinus,
      @NonNull AppCompatImageView fencePlus, @NonNull FenceView fenceView,
      @NonNull AppCompatImageView ivFenceIcon, @NonNull LinearLayoutCompat llSelect,
      @NonNull MapView map, @NonNull AppCompatTextView tvFenceRadius,
      @NonNull AppCompatTextView tvFenceRadiusValue, @NonNull TextView tvRelateVehicle,
      @NonNull AppCompatTextView tvRemindType, @NonNull AppCompatTextView tvSave,
      @NonNull QMUIRoundLinearLayout viewsNavMenuBtn) {
    this.rootView = rootView;
    this.deviceFenceAlarmIn = deviceFenceAlarmIn;
    this.deviceFenceAlarmOut = deviceFenceAlarmOut;
    this.etFenceName = etFenceName;
    this.fenceMinus = fenceMinus;
    this.fencePlus = fencePlus;
    this.fenceView = fenceView;
    this.ivFenceIcon = ivFenceIcon;
    this.llSelect = llSelect;
    this.map = map;
    this.tvFenceRadius = tvFenceRadius;
    this.tvFenceRadiusValue = tvFenceRadiusValue;
    this.tvRelateVehicle = tvRelateVehicle;
    this.tvRemindType = tvRemindType;
    this.tvSave = tvSave;
    this.viewsNavMenuBtn = viewsNavMenuBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFenceAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout parameters and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceFenceAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater with attach set to false so its layout parameters apply
    // without adding the view. A true flag adds the root on the next line and throws if parent is
    // null.
    View root = inflater.inflate(R.layout.activity_device_fence_add_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceFenceAddEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The fifteen lookups follow the field order. For example, if both et_fence_name and tv_save
    // are absent, et_fence_name is the one reported, because it is checked third and ends the
    // block before tv_save is tried.
    missingId: {
      id = R.id.device_fence_alarm_in;
      CheckBox deviceFenceAlarmIn = ViewBindings.findChildViewById(rootView, id);
      if (deviceFenceAlarmIn == null) {
        break missingId;
      }

      id = R.id.device_fence_alarm_out;
      CheckBox deviceFenceAlarmOut = ViewBindings.findChildViewById(rootView, id);
      if (deviceFenceAlarmOut == null) {
        break missingId;
      }

      id = R.id.et_fence_name;
      EditText etFenceName = ViewBindings.findChildViewById(rootView, id);
      if (etFenceName == null) {
        break missingId;
      }

      id = R.id.fence_minus;
      AppCompatImageView fenceMinus = ViewBindings.findChildViewById(rootView, id);
      if (fenceMinus == null) {
        break missingId;
      }

      id = R.id.fence_plus;
      AppCompatImageView fencePlus = ViewBindings.findChildViewById(rootView, id);
      if (fencePlus == null) {
        break missingId;
      }

      id = R.id.fence_view;
      FenceView fenceView = ViewBindings.findChildViewById(rootView, id);
      if (fenceView == null) {
        break missingId;
      }

      id = R.id.ivFenceIcon;
      AppCompatImageView ivFenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFenceIcon == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayoutCompat llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tvFenceRadius;
      AppCompatTextView tvFenceRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceRadius == null) {
        break missingId;
      }

      id = R.id.tvFenceRadiusValue;
      AppCompatTextView tvFenceRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceRadiusValue == null) {
        break missingId;
      }

      id = R.id.tv_relate_vehicle;
      TextView tvRelateVehicle = ViewBindings.findChildViewById(rootView, id);
      if (tvRelateVehicle == null) {
        break missingId;
      }

      id = R.id.tv_remind_type;
      AppCompatTextView tvRemindType = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindType == null) {
        break missingId;
      }

      id = R.id.tv_save;
      AppCompatTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.views_nav_menu_btn;
      QMUIRoundLinearLayout viewsNavMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewsNavMenuBtn == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; the cast happens only after every child was
      // found, so a wrong root type shows up as ClassCastException rather than as a missing id.
      return new ActivityDeviceFenceAddEditBinding((ConstraintLayout) rootView, deviceFenceAlarmIn,
          deviceFenceAlarmOut, etFenceName, fenceMinus, fencePlus, fenceView, ivFenceIcon,
          llSelect, map, tvFenceRadius, tvFenceRadiusValue, tvRelateVehicle, tvRemindType, tvSave,
          viewsNavMenuBtn);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a package:id/entry string, so the message names the exact child absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
