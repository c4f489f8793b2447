/*
 * Binds the views of the activity_device_trace_replay layout, whose root is a ConstraintLayout, to
 * typed final fields. inflate builds the tree and passes its root to bind. bind finds each
 * required child by ID, searching down through the tree, and either returns a filled holder or
 * throws naming the first absent ID. The root is reachable through two fields, since rootView and
 * mapAndPanorama hold the same object. No state is kept beyond these references.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.cmcc.iot.lvju.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class ActivityDeviceTraceReplayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbPlay;

  @NonNull
  public final AppCompatCheckBox ckbChangeLayer;

  @NonNull
  public final LinearLayout idZoom;

  @NonNull
  public final AppCompatImageView ivVeh;

  @NonNull
  public final AppCompatImageView ivZoomIn;

  @NonNull
  public final AppCompatImageView ivZoomOut;

  @NonNull
  public final LinearLayoutCompat layoutModifyTime;

  @NonNull
  public final ConstraintLayout llPlayControl;

  @NonNull
  public final LinearLayout lyReplaySpeed;

  /**
   * Refers to the same ConstraintLayout as rootView; bind takes it from the root instead of
   * searching the children, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout mapAndPanorama;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final AppCompatTextView tvReplaySpeed;

  @NonNull
  public final AppCompatTextView tvTrackDate;

  @NonNull
  public final AppCompatTextView tvVehImei;

  @NonNull
  public final AppCompatTextView tvVehName;

  @NonNull
  public final QMUIRoundLinearLayout viewsNavMenuBtn;

  /**
   * Assigns the references without validation; the non-null guarantee comes from the checks in
   * bind, which is the only caller shown.
   */
  public ActivityDeviceTraceReplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbPlay, @NonNull AppCompatCheckBox ckbChangeLayer,
      @NonNull LinearLayout idZoom, @NonNull AppCompatImageView ivVeh,
      @NonNull AppCompatImageView ivZoomIn, @NonNull AppCompatImageView ivZoomOut,
      @NonNull LinearLayoutCompat layoutModifyTime, @NonNull ConstraintLayout llPlayControl,
      @NonNull LinearLayout lyReplaySpeed, @NonNull ConstraintLayout mapAndPanorama,
      @NonNull TextureMapView mapView, @NonNull AppCompatTextView tvReplaySpeed,
      @NonNull AppCompatTextView tvTrackDate, @NonNull AppCompatTextView tvVehImei,
      @NonNull AppCompatTextView tvVehName, @NonNull QMUIRoundLinearLayout viewsNavMenuBtn) {
    this.rootView = rootView;
    this.cbPlay = cbPlay;
    this.ckbChangeLayer = ckbChangeLayer;
    this.idZoom = idZoom;
    this.ivVeh = ivVeh;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.layoutModifyTime = layoutModifyTime;
    this.llPlayControl = llPlayControl;
    this.lyReplaySpeed = lyReplaySpeed;
    this.mapAndPanorama = mapAndPanorama;
    this.mapView = mapView;
    this.tvReplaySpeed = tvReplaySpeed;
    this.tvTrackDate = tvTrackDate;
    this.tvVehImei = tvVehImei;
    this.tvVehName = tvVehName;
    this.viewsNavMenuBtn = viewsNavMenuBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityDeviceTraceReplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and then attached by addView only if asked, so a null parent
   * combined with attachToParent true fails at addView.
   */
  @NonNull
  public static ActivityDeviceTraceReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_trace_replay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed sequence, and each one first records its ID in id. A break therefore
   * leaves id pointing at the view that was not found, and the views after it are never searched.
   */
  @NonNull
  public static ActivityDeviceTraceReplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_play;
      AppCompatCheckBox cbPlay = ViewBindings.findChildViewById(rootView, id);
      if (cbPlay == null) {
        break missingId;
      }

      id = R.id.ckbChangeLayer;
      AppCompatCheckBox ckbChangeLayer = ViewBindings.findChildViewById(rootView, id);
      if (ckbChangeLayer == null) {
        break missingId;
      }

      id = R.id.id_zoom;
      LinearLayout idZoom = ViewBindings.findChildViewById(rootView, id);
      if (idZoom == null) {
        break missingId;
      }

      id = R.id.iv_veh;
      AppCompatImageView ivVeh = ViewBindings.findChildViewById(rootView, id);
      if (ivVeh == null) {
        break missingId;
      }

      id = R.id.ivZoomIn;
      AppCompatImageView ivZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomIn == null) {
        break missingId;
      }

      id = R.id.ivZoomOut;
      AppCompatImageView ivZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomOut == null) {
        break missingId;
      }

      id = R.id.layoutModifyTime;
      LinearLayoutCompat layoutModifyTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutModifyTime == null) {
        break missingId;
      }

      id = R.id.ll_play_control;
      ConstraintLayout llPlayControl = ViewBindings.findChildViewById(rootView, id);
      if (llPlayControl == null) {
        break missingId;
      }

      id = R.id.ly_replay_speed;
      LinearLayout lyReplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (lyReplaySpeed == null) {
        break missingId;
      }

      // The root is cast here instead of looked up, and id is not updated because a cast cannot
      // produce null. A root that is not a ConstraintLayout throws ClassCastException here, before
      // the remaining lookups run.
      ConstraintLayout mapAndPanorama = (ConstraintLayout) rootView;

      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_replay_speed;
      AppCompatTextView tvReplaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvReplaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_track_date;
      AppCompatTextView tvTrackDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackDate == null) {
        break missingId;
      }

      id = R.id.tv_veh_imei;
      AppCompatTextView tvVehImei = ViewBindings.findChildViewById(rootView, id);
      if (tvVehImei == null) {
        break missingId;
      }

      id = R.id.tv_veh_name;
      AppCompatTextView tvVehName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehName == null) {
        break missingId;
      }

      id = R.id.views_nav_menu_btn;
      QMUIRoundLinearLayout viewsNavMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewsNavMenuBtn == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; both casts yield the same object that is also
      // stored as mapAndPanorama.
      return new ActivityDeviceTraceReplayBinding((ConstraintLayout) rootView, cbPlay,
          ckbChangeLayer, idZoom, ivVeh, ivZoomIn, ivZoomOut, layoutModifyTime, llPlayControl,
          lyReplaySpeed, mapAndPanorama, mapView, tvReplaySpeed, tvTrackDate, tvVehImei, tvVehName,
          viewsNavMenuBtn);
    }
    // Reached only when a lookup broke out of the block. For example, a missing tv_track_date
    // leaves id as R.id.tv_track_date, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
