/*
 * Gives typed access to the fourteen child views of the fragment_locate layout and to its
 * ConstraintLayout root, so callers use fields instead of repeated id lookups. inflate builds the
 * view tree from that layout and passes the resulting root to bind. bind resolves every child id
 * in a fixed order and hands the views to the constructor. The constructor only stores references,
 * so bind is the only place a missing or wrongly typed view is detected. All fields are final, so
 * a binding keeps pointing at the views of the one tree it was built from.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.cmcc.iot.lvju.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FragmentLocateBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it is given to that type; getRoot
   * returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox idChange;

  @NonNull
  public final ImageView idLocation;

  @NonNull
  public final CheckBox idTraffic;

  @NonNull
  public final ImageView idTurnTrack;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * bind casts to TextureMapView, so the layout element with id mapView must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final LinearLayout trafficParent;

  @NonNull
  public final TextView tvGpsTime;

  @NonNull
  public final TextView tvNavigation;

  @NonNull
  public final TextView tvShape;

  @NonNull
  public final TextView tvVehAddr;

  @NonNull
  public final TextView tvVehName;

  /**
   * Typed as QMUIRoundButton rather than TextView, matching the cast in bind; making the layout
   * element a plain TextView would make that cast fail.
   */
  @NonNull
  public final QMUIRoundButton tvVehStatus;

  public FragmentLocateBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox idChange,
      @NonNull ImageView idLocation, @NonNull CheckBox idTraffic, @NonNull ImageView idTurnTrack,
      @NonNull ImageView ivNavigation, @NonNull LinearLayout llBottom,
      @NonNull TextureMapView mapView, @NonNull LinearLayout trafficParent,
      @NonNull TextView tvGpsTime, @NonNull TextView tvNavigation, @NonNull TextView tvShape,
      @NonNull TextView tvVehAddr, @NonNull TextView tvVehName,
      @NonNull QMUIRoundButton tvVehStatus) {
    this.rootView = rootView;
    this.idChange = idChange;
    this.idLocation = idLocation;
    this.idTraffic = idTraffic;
    this.idTurnTrack = idTurnTrack;
    this.ivNavigation = ivNavigation;
    this.llBottom = llBottom;
    this.mapView = mapView;
    this.trafficParent = trafficParent;
    this.tvGpsTime = tvGpsTime;
    this.tvNavigation = tvNavigation;
    this.tvShape = tvShape;
    this.tvVehAddr = tvVehAddr;
    this.tvVehName = tvVehName;
    this.tvVehStatus = tvVehStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent forced to false so that parent still supplies the root's
   * LayoutParams while the call returns the layout's own top view, not parent, which is what bind
   * needs. When attachToParent is true, parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentLocateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_locate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child is reported only after the root has
    // already joined parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLocateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Each successful lookup falls through to the constructor call, and any null jumps past the
    // block to the throw with id still holding the id that failed. For example, if tv_gps_time and
    // tv_shape are both absent, tv_gps_time is reported because it is checked first.
    missingId: {
      id = R.id.id_change;
      CheckBox idChange = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (idChange == null) {
        break missingId;
      }

      id = R.id.id_location;
      ImageView idLocation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (idLocation == null) {
        break missingId;
      }

      id = R.id.id_traffic;
      CheckBox idTraffic = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (idTraffic == null) {
        break missingId;
      }

      id = R.id.id_turn_track;
      ImageView idTurnTrack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (idTurnTrack == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.mapView;
      // findChildViewById searches the views below rootView, not rootView itself, so giving the
      // map view itself as the root would not find it.
      TextureMapView mapView = (TextureMapView) ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.traffic_parent;
      LinearLayout trafficParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (trafficParent == null) {
        break missingId;
      }

      id = R.id.tv_gps_time;
      TextView tvGpsTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGpsTime == null) {
        break missingId;
      }

      id = R.id.tv_navigation;
      TextView tvNavigation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNavigation == null) {
        break missingId;
      }

      id = R.id.tv_shape;
      TextView tvShape = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShape == null) {
        break missingId;
      }

      id = R.id.tv_veh_addr;
      TextView tvVehAddr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVehAddr == null) {
        break missingId;
      }

      id = R.id.tv_veh_name;
      TextView tvVehName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVehName == null) {
        break missingId;
      }

      id = R.id.tv_veh_status;
      QMUIRoundButton tvVehStatus = (QMUIRoundButton) ViewBindings.findChildViewById(rootView, id);
      if (tvVehStatus == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type shows up
      // as a ClassCastException only when every child is present.
      return new FragmentLocateBinding((ConstraintLayout) rootView, idChange, idLocation, idTraffic,
          idTurnTrack, ivNavigation, llBottom, mapView, trafficParent, tvGpsTime, tvNavigation,
          tvShape, tvVehAddr, tvVehName, tvVehStatus);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message names the layout element that could not be found, such as tv_shape, rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
