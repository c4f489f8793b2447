/*
 * Wraps the inflated activity_repair_order layout in an object holding direct references to its
 * top-bar container, its top bar and seventeen text views, so calling code can show a repair
 * order's details without repeated lookups. Either inflate method inflates the layout and hands it
 * to bind, or a caller passes an existing view straight to bind. bind checks the nineteen child
 * views in a fixed order. It builds the object only when every one is found; otherwise it throws,
 * naming the first absent id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityRepairOrderBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts the view it receives to LinearLayout, so a root of
   * another class fails with ClassCastException even when all child views are present.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout roTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvCarPlate;

  @NonNull
  public final TextView tvDiagnosisReason;

  @NonNull
  public final TextView tvDiagnosisResult;

  @NonNull
  public final TextView tvEngineerName;

  @NonNull
  public final TextView tvFaultConfig;

  @NonNull
  public final TextView tvIsOriginal;

  @NonNull
  public final TextView tvOldPartKeepInStore;

  @NonNull
  public final TextView tvPartCode;

  @NonNull
  public final TextView tvPartModel;

  @NonNull
  public final TextView tvPartName;

  @NonNull
  public final TextView tvPartNo;

  @NonNull
  public final TextView tvPartNum;

  @NonNull
  public final TextView tvRepairItem;

  @NonNull
  public final TextView tvRepairOrderNo;

  @NonNull
  public final TextView tvRepairTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTotalMileage;

  public ActivityRepairOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout roTopbar, @NonNull IOTUITopBar topbar, @NonNull TextView tvCarPlate,
      @NonNull TextView tvDiagnosisReason, @NonNull TextView tvDiagnosisResult,
      @NonNull TextView tvEngineerName, @NonNull TextView tvFaultConfig,
      @NonNull TextView tvIsOriginal, @NonNull TextView tvOldPartKeepInStore,
      @NonNull TextView tvPartCode, @NonNull TextView tvPartModel, @NonNull TextView tvPartName,
      @NonNull TextView tvPartNo, @NonNull TextView tvPartNum, @NonNull TextView tvRepairItem,
      @NonNull TextView tvRepairOrderNo, @NonNull TextView tvRepairTime, @NonNull TextView tvStatus,
      @NonNull TextView tvTotalMileage) {
    this.rootView = rootView;
    this.roTopbar = roTopbar;
    this.topbar = topbar;
    this.tvCarPlate = tvCarPlate;
    this.tvDiagnosisReason = tvDiagnosisReason;
    this.tvDiagnosisResult = tvDiagnosisResult;
    this.tvEngineerName = tvEngineerName;
    this.tvFaultConfig = tvFaultConfig;
    this.tvIsOriginal = tvIsOriginal;
    this.tvOldPartKeepInStore = tvOldPartKeepInStore;
    this.tvPartCode = tvPartCode;
    this.tvPartModel = tvPartModel;
    this.tvPartName = tvPartName;
    this.tvPartNo = tvPartNo;
    this.tvPartNum = tvPartNum;
    this.tvRepairItem = tvRepairItem;
    this.tvRepairOrderNo = tvRepairOrderNo;
    this.tvRepairTime = tvRepairTime;
    this.tvStatus = tvStatus;
    this.tvTotalMileage = tvTotalMileage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout gets no parent layout params and is never attached, so the caller
   * must place getRoot() itself.
   */
  @NonNull
  public static ActivityRepairOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so inflate returns the layout root instead
    // of parent while parent still supplies layout params. Attaching is left to addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_repair_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairOrderBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so after a break it
    // still holds the resource id whose lookup returned null.
    int id;
    // Each break jumps past the return to the exception code. The label and the String local below
    // share the name missingId, which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.ro_topbar;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has the id. Lookups run in field order, so if several views are absent only the
      // first is reported.
      LinearLayout roTopbar = ViewBindings.findChildViewById(rootView, id);
      if (roTopbar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_car_plate;
      TextView tvCarPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvCarPlate == null) {
        break missingId;
      }

      id = R.id.tv_diagnosis_reason;
      TextView tvDiagnosisReason = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnosisReason == null) {
        break missingId;
      }

      id = R.id.tv_diagnosis_result;
      TextView tvDiagnosisResult = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnosisResult == null) {
        break missingId;
      }

      id = R.id.tv_engineer_name;
      TextView tvEngineerName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngineerName == null) {
        break missingId;
      }

      id = R.id.tv_fault_config;
      TextView tvFaultConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvFaultConfig == null) {
        break missingId;
      }

      id = R.id.tv_is_original;
      TextView tvIsOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvIsOriginal == null) {
        break missingId;
      }

      id = R.id.tv_old_part_keep_in_store;
      TextView tvOldPartKeepInStore = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPartKeepInStore == null) {
        break missingId;
      }

      id = R.id.tv_part_code;
      TextView tvPartCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPartCode == null) {
        break missingId;
      }

      id = R.id.tv_part_model;
      TextView tvPartModel = ViewBindings.findChildViewById(rootView, id);
      if (tvPartModel == null) {
        break missingId;
      }

      id = R.id.tv_part_name;
      TextView tvPartName = ViewBindings.findChildViewById(rootView, id);
      if (tvPartName == null) {
        break missingId;
      }

      id = R.id.tv_part_no;
      TextView tvPartNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPartNo == null) {
        break missingId;
      }

      id = R.id.tv_part_num;
      TextView tvPartNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPartNum == null) {
        break missingId;
      }

      id = R.id.tv_repair_item;
      TextView tvRepairItem = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairItem == null) {
        break missingId;
      }

      id = R.id.tv_repair_order_no;
      TextView tvRepairOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_repair_time;
      TextView tvRepairTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRepairTime == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_total_mileage;
      TextView tvTotalMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMileage == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view.
      return new ActivityRepairOrderBinding((LinearLayout) rootView, roTopbar, topbar, tvCarPlate,
          tvDiagnosisReason, tvDiagnosisResult, tvEngineerName, tvFaultConfig, tvIsOriginal,
          tvOldPartKeepInStore, tvPartCode, tvPartModel, tvPartName, tvPartNo, tvPartNum,
          tvRepairItem, tvRepairOrderNo, tvRepairTime, tvStatus, tvTotalMileage);
    }
    // Example: if every id through tv_part_model is found but tv_part_name is not, id holds
    // R.id.tv_part_name, and getResourceName gives its full package:type/entry name, which ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate methods surface this same unchecked exception, since they finish by calling
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
