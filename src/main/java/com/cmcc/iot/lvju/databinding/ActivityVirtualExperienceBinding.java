/*
 * Binds the views of the activity_virtual_experience layout to typed final fields, so callers
 * reach each one without looking it up by id. Both inflate methods end in bind, and bind can also
 * be given a view that is already inflated. bind looks up thirty-eight views in a fixed order and
 * builds the object only when every one is found. The first id it cannot find aborts the whole
 * lookup with a NullPointerException that names it. The object keeps no state beyond these final
 * references.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.cmcc.iot.lvju.R;

/**
 * Holds one reference per required view plus the root; every instance comes out of bind with all
 * thirty-eight lookups satisfied.
 */
public final class ActivityVirtualExperienceBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the view it receives to FrameLayout, so the layout's root
   * element must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Typed as an ImageView, so the view under this id must be an ImageView or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView ckbPowerSwitch;

  @NonNull
  public final CardView cvAdvancedSettings;

  @NonNull
  public final CardView cvCycledRecently;

  /**
   * Found under the id cv_map_panel; though named like the CardView fields, it is a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout cvMapPanel;

  @NonNull
  public final CardView cvWithoutKeys;

  @NonNull
  public final ConstraintLayout emptyLayout;

  /**
   * Found under the id guide_line.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView iv4gStatus;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivBleState;

  @NonNull
  public final ImageView ivGnssStatus;

  @NonNull
  public final ImageView ivRide1;

  @NonNull
  public final ImageView ivRide2;

  @NonNull
  public final ImageView ivVehicle;

  @NonNull
  public final ImageView ivVehicleLogo;

  /**
   * The AMap TextureMapView is only located here; this class forwards no lifecycle calls to it, so
   * those are left to the code holding the binding.
   */
  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final RecyclerView recyclerHomeMode;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final TextView tvAdvancedSettings;

  @NonNull
  public final TextView tvAdvancedSettingsTips;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppTip;

  @NonNull
  public final TextView tvCarDayNum;

  @NonNull
  public final TextView tvCycledRecentlyTips;

  @NonNull
  public final TextView tvEndurance;

  /**
   * The only field typed AppCompatTextView; every other text field is a plain TextView.
   */
  @NonNull
  public final AppCompatTextView tvFinishVirtual;

  @NonNull
  public final TextView tvMainControlMileageTips;

  @NonNull
  public final TextView tvMainControlUnit1;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvRecentlyCycling;

  @NonNull
  public final TextView tvSelectCar;

  @NonNull
  public final TextView tvTotalMileage;

  @NonNull
  public final TextView tvVirtualExperience;

  @NonNull
  public final TextView tvWithoutKeys;

  @NonNull
  public final TextView tvWithoutKeysTips;

  public ActivityVirtualExperienceBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView ckbPowerSwitch,
      @NonNull CardView cvAdvancedSettings, @NonNull CardView cvCycledRecently,
      @NonNull ConstraintLayout cvMapPanel, @NonNull CardView cvWithoutKeys,
      @NonNull ConstraintLayout emptyLayout, @NonNull Guideline guideLine,
      @NonNull ImageView imageView, @NonNull ImageView iv4gStatus, @NonNull ImageView ivBattery,
      @NonNull ImageView ivBleState, @NonNull ImageView ivGnssStatus, @NonNull ImageView ivRide1,
      @NonNull ImageView ivRide2, @NonNull ImageView ivVehicle, @NonNull ImageView ivVehicleLogo,
      @NonNull TextureMapView mapView, @NonNull RecyclerView recyclerHomeMode,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvAddDevice,
      @NonNull TextView tvAdvancedSettings, @NonNull TextView tvAdvancedSettingsTips,
      @NonNull TextView tvAppName, @NonNull TextView tvAppTip, @NonNull TextView tvCarDayNum,
      @NonNull TextView tvCycledRecentlyTips, @NonNull TextView tvEndurance,
      @NonNull AppCompatTextView tvFinishVirtual, @NonNull TextView tvMainControlMileageTips,
      @NonNull TextView tvMainControlUnit1, @NonNull TextView tvPosition,
      @NonNull TextView tvRecentlyCycling, @NonNull TextView tvSelectCar,
      @NonNull TextView tvTotalMileage, @NonNull TextView tvVirtualExperience,
      @NonNull TextView tvWithoutKeys, @NonNull TextView tvWithoutKeysTips) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ckbPowerSwitch = ckbPowerSwitch;
    this.cvAdvancedSettings = cvAdvancedSettings;
    this.cvCycledRecently = cvCycledRecently;
    this.cvMapPanel = cvMapPanel;
    this.cvWithoutKeys = cvWithoutKeys;
    this.emptyLayout = emptyLayout;
    this.guideLine = guideLine;
    this.imageView = imageView;
    this.iv4gStatus = iv4gStatus;
    this.ivBattery = ivBattery;
    this.ivBleState = ivBleState;
    this.ivGnssStatus = ivGnssStatus;
    this.ivRide1 = ivRide1;
    this.ivRide2 = ivRide2;
    this.ivVehicle = ivVehicle;
    this.ivVehicleLogo = ivVehicleLogo;
    this.mapView = mapView;
    this.recyclerHomeMode = recyclerHomeMode;
    this.scrollView = scrollView;
    this.tvAddDevice = tvAddDevice;
    this.tvAdvancedSettings = tvAdvancedSettings;
    this.tvAdvancedSettingsTips = tvAdvancedSettingsTips;
    this.tvAppName = tvAppName;
    this.tvAppTip = tvAppTip;
    this.tvCarDayNum = tvCarDayNum;
    this.tvCycledRecentlyTips = tvCycledRecentlyTips;
    this.tvEndurance = tvEndurance;
    this.tvFinishVirtual = tvFinishVirtual;
    this.tvMainControlMileageTips = tvMainControlMileageTips;
    this.tvMainControlUnit1 = tvMainControlUnit1;
    this.tvPosition = tvPosition;
    this.tvRecentlyCycling = tvRecentlyCycling;
    this.tvSelectCar = tvSelectCar;
    this.tvTotalMileage = tvTotalMileage;
    this.tvVirtualExperience = tvVirtualExperience;
    this.tvWithoutKeys = tvWithoutKeys;
    this.tvWithoutKeysTips = tvWithoutKeysTips;
  }

  /**
   * Returns the view that bind received, already narrowed to FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to produce layout
   * params from, and nothing is attached.
   */
  @NonNull
  public static ActivityVirtualExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root gets layout params suited to it, but always with
   * attachToRoot false, and then adds the root itself when attachToParent is set; parent must be
   * non-null in that case.
   */
  @NonNull
  public static ActivityVirtualExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_virtual_experience, parent, false);
    if (attachToParent) {
      // addView uses the layout params created during inflation against parent.
      parent.addView(root);
    }
    // bind runs after any attach, so a root already added to parent stays there even if bind then
    // throws for a missing view.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants hold the required ids, not only one that inflate has just
   * produced.
   */
  @NonNull
  public static ActivityVirtualExperienceBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with id still
    // holding the id that was not found; lookups run in field order, so when several views are
    // missing only the first, for example cardView before ckbPowerSwitch, is reported and the rest
    // are never searched.
    missingId: {
      id = R.id.cardView;
      // findChildViewById searches the descendants of rootView and returns null when the id is
      // absent; its result is cast to the variable's type on assignment, so a view of the wrong
      // class throws ClassCastException instead of breaking out.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ckbPowerSwitch;
      ImageView ckbPowerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ckbPowerSwitch == null) {
        break missingId;
      }

      id = R.id.cvAdvancedSettings;
      CardView cvAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (cvAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.cvCycledRecently;
      CardView cvCycledRecently = ViewBindings.findChildViewById(rootView, id);
      if (cvCycledRecently == null) {
        break missingId;
      }

      // Field names follow ids with underscores dropped and the next letter capitalised:
      // cv_map_panel becomes cvMapPanel, and iv_4g_status becomes iv4gStatus because a digit has
      // no capital.
      id = R.id.cv_map_panel;
      ConstraintLayout cvMapPanel = ViewBindings.findChildViewById(rootView, id);
      if (cvMapPanel == null) {
        break missingId;
      }

      id = R.id.cvWithoutKeys;
      CardView cvWithoutKeys = ViewBindings.findChildViewById(rootView, id);
      if (cvWithoutKeys == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_4g_status;
      ImageView iv4gStatus = ViewBindings.findChildViewById(rootView, id);
      if (iv4gStatus == null) {
        break missingId;
      }

      id = R.id.ivBattery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.ivBleState;
      ImageView ivBleState = ViewBindings.findChildViewById(rootView, id);
      if (ivBleState == null) {
        break missingId;
      }

      id = R.id.iv_gnss_status;
      ImageView ivGnssStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivGnssStatus == null) {
        break missingId;
      }

      id = R.id.iv_ride_1;
      ImageView ivRide1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRide1 == null) {
        break missingId;
      }

      id = R.id.iv_ride_2;
      ImageView ivRide2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRide2 == null) {
        break missingId;
      }

      id = R.id.ivVehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.iv_vehicle_logo;
      ImageView ivVehicleLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleLogo == null) {
        break missingId;
      }

      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.recyclerHomeMode;
      RecyclerView recyclerHomeMode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHomeMode == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAddDevice;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.tvAdvancedSettings;
      TextView tvAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.tvAdvancedSettingsTips;
      TextView tvAdvancedSettingsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvancedSettingsTips == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvAppTip;
      TextView tvAppTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTip == null) {
        break missingId;
      }

      id = R.id.tvCarDayNum;
      TextView tvCarDayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCarDayNum == null) {
        break missingId;
      }

      id = R.id.tv_cycled_recently_tips;
      TextView tvCycledRecentlyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCycledRecentlyTips == null) {
        break missingId;
      }

      id = R.id.tv_endurance;
      TextView tvEndurance = ViewBindings.findChildViewById(rootView, id);
      if (tvEndurance == null) {
        break missingId;
      }

      id = R.id.tvFinishVirtual;
      AppCompatTextView tvFinishVirtual = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishVirtual == null) {
        break missingId;
      }

      id = R.id.tv_main_control_mileage_tips;
      TextView tvMainControlMileageTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMainControlMileageTips == null) {
        break missingId;
      }

      id = R.id.tv_main_control_unit1;
      TextView tvMainControlUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMainControlUnit1 == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvRecentlyCycling;
      TextView tvRecentlyCycling = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentlyCycling == null) {
        break missingId;
      }

      id = R.id.tvSelectCar;
      TextView tvSelectCar = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCar == null) {
        break missingId;
      }

      id = R.id.tvTotalMileage;
      TextView tvTotalMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMileage == null) {
        break missingId;
      }

      id = R.id.tvVirtualExperience;
      TextView tvVirtualExperience = ViewBindings.findChildViewById(rootView, id);
      if (tvVirtualExperience == null) {
        break missingId;
      }

      id = R.id.tvWithoutKeys;
      TextView tvWithoutKeys = ViewBindings.findChildViewById(rootView, id);
      if (tvWithoutKeys == null) {
        break missingId;
      }

      id = R.id.tvWithoutKeysTips;
      TextView tvWithoutKeysTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWithoutKeysTips == null) {
        break missingId;
      }

      // Reached only when all thirty-eight lookups succeeded; the cast of rootView to FrameLayout
      // is the last check and fails with ClassCastException, not the NullPointerException below.
      return new ActivityVirtualExperienceBinding((FrameLayout) rootView, cardView, ckbPowerSwitch,
          cvAdvancedSettings, cvCycledRecently, cvMapPanel, cvWithoutKeys, emptyLayout, guideLine, 
          imageView, iv4gStatus, ivBattery, ivBleState, ivGnssStatus, ivRide1, ivRide2, ivVehicle, 
          ivVehicleLogo, mapView, recyclerHomeMode, scrollView, tvAddDevice, tvAdvancedSettings, 
          tvAdvancedSettingsTips, tvAppName, tvAppTip, tvCarDayNum, tvCycledRecentlyTips,
          tvEndurance, tvFinishVirtual, tvMainControlMileageTips, tvMainControlUnit1, tvPosition,
          tvRecentlyCycling, tvSelectCar, tvTotalMileage, tvVirtualExperience, tvWithoutKeys,
          tvWithoutKeysTips);
    }
    // Turns the numeric id back into its resource name, of the form package:id/entry, so if the
    // tvAppName lookup failed the message would end in id/tvAppName.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing was dereferenced, so code that wants to
    // catch a missing-view failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
