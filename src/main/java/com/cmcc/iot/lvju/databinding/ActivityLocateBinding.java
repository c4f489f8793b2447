/*
 * Binds a vehicle-location screen: a ConstraintLayout root holding a map view, toggle checkboxes,
 * image buttons, vehicle text fields, a status button and a navigation menu container. The inflate
 * overloads build R.layout.activity_locate and pass its root to bind. bind runs fifteen id lookups
 * in a fixed order, throws on the first view it cannot find, and otherwise passes all of them to
 * the constructor, which stores them in final fields.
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class ActivityLocateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * idChange and idTraffic are CheckBoxes with checked state, while idLocation and idTurnTrack are
   * plain ImageViews, so the four id-prefixed fields do not share one type.
   */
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
   * A TextureMapView from the AMap map library; this class only finds it, and nothing here
   * forwards lifecycle events or settings to the map.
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
   * Typed as a QMUIRoundButton rather than a plain TextView, although it shares the tv prefix with
   * the text fields above.
   */
  @NonNull
  public final QMUIRoundButton tvVehStatus;

  /**
   * A QMUIRoundLinearLayout container, held as one field; its children are not bound here.
   */
  @NonNull
  public final QMUIRoundLinearLayout viewsNavMenuBtn;

  /**
   * The argument order must match the order bind passes values in, since several neighboring
   * parameters share a type, such as the six TextViews.
   */
  public ActivityLocateBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox idChange,
      @NonNull ImageView idLocation, @NonNull CheckBox idTraffic, @NonNull ImageView idTurnTrack,
      @NonNull ImageView ivNavigation, @NonNull LinearLayout llBottom,
      @NonNull TextureMapView mapView, @NonNull LinearLayout trafficParent,
      @NonNull TextView tvGpsTime, @NonNull TextView tvNavigation, @NonNull TextView tvShape,
      @NonNull TextView tvVehAddr, @NonNull TextView tvVehName, @NonNull QMUIRoundButton tvVehStatus,
      @NonNull QMUIRoundLinearLayout viewsNavMenuBtn) {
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
    this.viewsNavMenuBtn = viewsNavMenuBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false in every case, so the result is the layout root; if
    // attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_locate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Lookups follow field order, starting with id_change and ending with views_nav_menu_btn, so
    // if several views are absent the earliest in this list is the one reported.
    missingId: {
      id = R.id.id_change;
      CheckBox idChange = ViewBindings.findChildViewById(rootView, id);
      if (idChange == null) {
        break missingId;
      }

      id = R.id.id_location;
      ImageView idLocation = ViewBindings.findChildViewById(rootView, id);
      if (idLocation == null) {
        break missingId;
      }

      id = R.id.id_traffic;
      CheckBox idTraffic = ViewBindings.findChildViewById(rootView, id);
      if (idTraffic == null) {
        break missingId;
      }

      id = R.id.id_turn_track;
      ImageView idTurnTrack = ViewBindings.findChildViewById(rootView, id);
      if (idTurnTrack == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // The assigned type makes a view with the mapView id that is not a TextureMapView fail with
      // ClassCastException rather than the missing-view message.
      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.traffic_parent;
      LinearLayout trafficParent = ViewBindings.findChildViewById(rootView, id);
      if (trafficParent == null) {
        break missingId;
      }

      id = R.id.tv_gps_time;
      TextView tvGpsTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsTime == null) {
        break missingId;
      }

      id = R.id.tv_navigation;
      TextView tvNavigation = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigation == null) {
        break missingId;
      }

      id = R.id.tv_shape;
      TextView tvShape = ViewBindings.findChildViewById(rootView, id);
      if (tvShape == null) {
        break missingId;
      }

      id = R.id.tv_veh_addr;
      TextView tvVehAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvVehAddr == null) {
        break missingId;
      }

      id = R.id.tv_veh_name;
      TextView tvVehName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehName == null) {
        break missingId;
      }

      id = R.id.tv_veh_status;
      QMUIRoundButton tvVehStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVehStatus == null) {
        break missingId;
      }

      id = R.id.views_nav_menu_btn;
      QMUIRoundLinearLayout viewsNavMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewsNavMenuBtn == null) {
        break missingId;
      }

      // Runs after all fifteen lookups have returned non-null; the cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new ActivityLocateBinding((ConstraintLayout) rootView, idChange, idLocation, idTraffic,
          idTurnTrack, ivNavigation, llBottom, mapView, trafficParent, tvGpsTime, tvNavigation,
          tvShape, tvVehAddr, tvVehName, tvVehStatus, viewsNavMenuBtn);
    }
    // id still holds the failing lookup's value, so if only tv_gps_time is absent, getResourceName
    // gives a name ending in id/tv_gps_time and the thrown message includes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
