/*
 * Binds the activity_device_hand_add layout to six typed child views under a ConstraintLayout
 * root. inflate creates the tree from the layout resource and passes its root to bind. bind checks
 * each child by id and either builds the binding or throws on the first absent one. The fields are
 * set once in the constructor and never change.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityDeviceHandAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText etImei;

  @NonNull
  public final AppCompatImageView ivVehicleImei;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvAlter;

  public ActivityDeviceHandAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull EditText etImei,
      @NonNull AppCompatImageView ivVehicleImei, @NonNull LinearLayout llTopbar,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvAlter) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etImei = etImei;
    this.ivVehicleImei = ivVehicleImei;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvAlter = tvAlter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceHandAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceHandAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout parameters.
    // Adding happens separately below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_hand_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceHandAddBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Order of checks is btn_next, et_imei, ivVehicleImei, ll_topbar, topbar, tv_alter. If et_imei
    // and tv_alter are both absent, only et_imei is reported.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_imei;
      EditText etImei = ViewBindings.findChildViewById(rootView, id);
      if (etImei == null) {
        break missingId;
      }

      id = R.id.ivVehicleImei;
      AppCompatImageView ivVehicleImei = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleImei == null) {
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

      id = R.id.tv_alter;
      TextView tvAlter = ViewBindings.findChildViewById(rootView, id);
      if (tvAlter == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views. The root is cast to
      // ConstraintLayout, which throws ClassCastException for any other root type.
      return new ActivityDeviceHandAddBinding((ConstraintLayout) rootView, btnNext, etImei,
          ivVehicleImei, llTopbar, topbar, tvAlter);
    }
    // The message carries the resource's full package:id/entry name for the id the loop stopped
    // on, for example one ending in id/btn_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
