/*
 * Inflates or wraps the fragment_home layout and gives typed, final references to its root
 * FrameLayout and the views found under it by id. The two static factories feed into one another:
 * inflate builds the view tree and passes its root to bind. bind looks up each required id in turn
 * under that root and, only when every lookup succeeds, passes all the views to the constructor,
 * which stores each in the field of the same name. If any id is absent, bind stops at the first
 * one it misses and throws a NullPointerException naming that resource, so no instance is ever
 * built with a null field.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.widgets.ElasticScrollView;
import com.cmcc.iot.lvju.widgets.SlideSwitchView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to FrameLayout, and getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Matched by R.id.cardView. It is the first id bind tries, so a root with no children fails on
   * it.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Matched by R.id.cl_battery and typed as LinearLayout, unlike the other cl fields, which are
   * ConstraintLayouts; the view in the layout must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout clBattery;

  @NonNull
  public final ConstraintLayout clFortify;

  @NonNull
  public final ConstraintLayout clNewButton2;

  @NonNull
  public final ConstraintLayout clOpenSite;

  @NonNull
  public final ConstraintLayout clSearchCar;

  @NonNull
  public final ConstraintLayout clSetting;

  @NonNull
  public final ConstraintLayout clUserCar;

  @NonNull
  public final CardView cvAdvancedSettings;

  @NonNull
  public final CardView cvBell;

  /**
   * Matched by R.id.cv_bell_num and typed as TextView, although the cv fields next to it are
   * CardViews.
   */
  @NonNull
  public final TextView cvBellNum;

  @NonNull
  public final CardView cvCycledRecently;

  @NonNull
  public final TextView cvGjNum;

  @NonNull
  public final CardView cvGjSj;

  @NonNull
  public final CardView cvGuJianUpate;

  /**
   * Matched by R.id.cv_map_panel and typed as ConstraintLayout, not CardView; cvQxSj below is
   * typed the same way.
   */
  @NonNull
  public final ConstraintLayout cvMapPanel;

  @NonNull
  public final ConstraintLayout cvQxSj;

  @NonNull
  public final CardView cvWithoutKeys;

  @NonNull
  public final LinearLayout dhTop;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final FrameLayout flHomeMap;

  /**
   * Typed as plain View, so any view class at R.id.guide_line passes the lookup; callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View guideLine;

  @NonNull
  public final ImageView homeWifi;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView iv4gStatus;

  @NonNull
  public final ImageView ivBatterys;

  @NonNull
  public final ImageView ivBell;

  @NonNull
  public final ImageView ivBleState;

  @NonNull
  public final ImageView ivChargeLoad;

  @NonNull
  public final ImageView ivFortifyLock;

  @NonNull
  public final ImageView ivFortifyUnlock;

  @NonNull
  public final ImageView ivGnssStatus;

  @NonNull
  public final ImageView ivHomeCl;

  @NonNull
  public final ImageView ivHomeGj;

  @NonNull
  public final ImageView ivHomeNfc;

  @NonNull
  public final ImageView ivLoadCircle2;

  @NonNull
  public final ImageView ivLoadCircle3;

  @NonNull
  public final ImageView ivLoadCircle4;

  /**
   * Matched by R.id.iv_mapView, an id with mixed underscore and camel case.
   */
  @NonNull
  public final ImageView ivMapView;

  @NonNull
  public final ImageView ivOpenSite;

  @NonNull
  public final ImageView ivOpenSiteLight;

  @NonNull
  public final ImageView ivRide1;

  @NonNull
  public final ImageView ivSearchCar;

  @NonNull
  public final ImageView ivSearchCarLight;

  @NonNull
  public final ImageView ivSearchCarSound1;

  @NonNull
  public final ImageView ivSearchCarSound2;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivVehicle;

  @NonNull
  public final ImageView ivVehicleLogo;

  /**
   * Matched by R.id.km1.
   */
  @NonNull
  public final TextView km1;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llFuncLayout;

  @NonNull
  public final LinearLayout llMap;

  @NonNull
  public final LinearLayout llMapCycledContainer;

  /**
   * Matched by R.id.ll_screen_mirroring_container and typed as ConstraintLayout, not LinearLayout
   * like the other ll fields.
   */
  @NonNull
  public final ConstraintLayout llScreenMirroringContainer;

  @NonNull
  public final RelativeLayout rlChargeLoad;

  /**
   * Typed as the app's own ElasticScrollView, so the view at R.id.scrollView must be that class or
   * a subclass.
   */
  @NonNull
  public final ElasticScrollView scrollView;

  /**
   * Typed as the app's own SlideSwitchView, looked up at R.id.slideSwitch.
   */
  @NonNull
  public final SlideSwitchView slideSwitch;

  @NonNull
  public final TextView time;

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
  public final TextView tvBattery;

  @NonNull
  public final TextView tvCarDayNum;

  @NonNull
  public final TextView tvCycledRecentlyTips;

  @NonNull
  public final TextView tvEndurance;

  @NonNull
  public final TextView tvFortifyName;

  @NonNull
  public final TextView tvHomeGj;

  @NonNull
  public final TextView tvKm;

  @NonNull
  public final TextView tvMainControlMileageTips;

  @NonNull
  public final TextView tvMainControlUnit1;

  /**
   * Matched by R.id.tv_Mileage, whose capital M differs from the other tv_ ids.
   */
  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvNew1;

  @NonNull
  public final TextView tvNew2;

  @NonNull
  public final TextView tvOpenSiteName;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvRecentlyCycling;

  @NonNull
  public final TextView tvSearchName;

  @NonNull
  public final TextView tvSelectCar;

  @NonNull
  public final TextView tvTotalMileage;

  @NonNull
  public final TextView tvVehType;

  @NonNull
  public final TextView tvVirtualExperience;

  @NonNull
  public final TextView tvWithoutKeys;

  @NonNull
  public final TextView tvWithoutKeysTips;

  @NonNull
  public final ImageView userCar;

  @NonNull
  public final ImageView userCarLight;

  /**
   * Matched by R.id.view_cover_map and typed as plain View; it is the last id bind tries.
   */
  @NonNull
  public final View viewCoverMap;

  public FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout clBattery, @NonNull ConstraintLayout clFortify,
      @NonNull ConstraintLayout clNewButton2, @NonNull ConstraintLayout clOpenSite,
      @NonNull ConstraintLayout clSearchCar, @NonNull ConstraintLayout clSetting,
      @NonNull ConstraintLayout clUserCar, @NonNull CardView cvAdvancedSettings,
      @NonNull CardView cvBell, @NonNull TextView cvBellNum, @NonNull CardView cvCycledRecently,
      @NonNull TextView cvGjNum, @NonNull CardView cvGjSj, @NonNull CardView cvGuJianUpate,
      @NonNull ConstraintLayout cvMapPanel, @NonNull ConstraintLayout cvQxSj,
      @NonNull CardView cvWithoutKeys, @NonNull LinearLayout dhTop,
      @NonNull ConstraintLayout emptyLayout, @NonNull FrameLayout flHomeMap,
      @NonNull View guideLine, @NonNull ImageView homeWifi, @NonNull ImageView imageView,
      @NonNull ImageView iv4gStatus, @NonNull ImageView ivBatterys, @NonNull ImageView ivBell,
      @NonNull ImageView ivBleState, @NonNull ImageView ivChargeLoad,
      @NonNull ImageView ivFortifyLock, @NonNull ImageView ivFortifyUnlock,
      @NonNull ImageView ivGnssStatus, @NonNull ImageView ivHomeCl, @NonNull ImageView ivHomeGj,
      @NonNull ImageView ivHomeNfc, @NonNull ImageView ivLoadCircle2,
      @NonNull ImageView ivLoadCircle3, @NonNull ImageView ivLoadCircle4,
      @NonNull ImageView ivMapView, @NonNull ImageView ivOpenSite,
      @NonNull ImageView ivOpenSiteLight, @NonNull ImageView ivRide1,
      @NonNull ImageView ivSearchCar, @NonNull ImageView ivSearchCarLight,
      @NonNull ImageView ivSearchCarSound1, @NonNull ImageView ivSearchCarSound2,
      @NonNull ImageView ivSetting, @NonNull ImageView ivVehicle,
      @NonNull ImageView ivVehicleLogo, @NonNull TextView km1, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llFuncLayout, @NonNull LinearLayout llMap,
      @NonNull LinearLayout llMapCycledContainer,
      @NonNull ConstraintLayout llScreenMirroringContainer,
      @NonNull RelativeLayout rlChargeLoad, @NonNull ElasticScrollView scrollView,
      @NonNull SlideSwitchView slideSwitch, @NonNull TextView time, @NonNull TextView tvAddDevice,
      @NonNull TextView tvAdvancedSettings, @NonNull TextView tvAdvancedSettingsTips,
      @NonNull TextView tvAppName, @NonNull TextView tvAppTip, @NonNull TextView tvBattery,
      @NonNull TextView tvCarDayNum, @NonNull TextView tvCycledRecentlyTips,
      @NonNull TextView tvEndurance, @NonNull TextView tvFortifyName, @NonNull TextView tvHomeGj,
      @NonNull TextView tvKm, @NonNull TextView tvMainControlMileageTips,
      @NonNull TextView tvMainControlUnit1, @NonNull TextView tvMileage,
      @NonNull TextView tvNew1, @NonNull TextView tvNew2, @NonNull TextView tvOpenSiteName,
      @NonNull TextView tvPosition, @NonNull TextView tvRecentlyCycling,
      @NonNull TextView tvSearchName, @NonNull TextView tvSelectCar,
      @NonNull TextView tvTotalMileage, @NonNull TextView tvVehType,
      @NonNull TextView tvVirtualExperience, @NonNull TextView tvWithoutKeys,
      @NonNull TextView tvWithoutKeysTips, @NonNull ImageView userCar,
      @NonNull ImageView userCarLight, @NonNull View viewCoverMap) {
    // Fields are assigned in declaration order, and bind passes its arguments in that same order;
    // a new view needs a field, a parameter, an assignment and a lookup in matching positions.
    this.rootView = rootView;
    this.cardView = cardView;
    this.clBattery = clBattery;
    this.clFortify = clFortify;
    this.clNewButton2 = clNewButton2;
    this.clOpenSite = clOpenSite;
    this.clSearchCar = clSearchCar;
    this.clSetting = clSetting;
    this.clUserCar = clUserCar;
    this.cvAdvancedSettings = cvAdvancedSettings;
    this.cvBell = cvBell;
    this.cvBellNum = cvBellNum;
    this.cvCycledRecently = cvCycledRecently;
    this.cvGjNum = cvGjNum;
    this.cvGjSj = cvGjSj;
    this.cvGuJianUpate = cvGuJianUpate;
    this.cvMapPanel = cvMapPanel;
    this.cvQxSj = cvQxSj;
    this.cvWithoutKeys = cvWithoutKeys;
    this.dhTop = dhTop;
    this.emptyLayout = emptyLayout;
    this.flHomeMap = flHomeMap;
    this.guideLine = guideLine;
    this.homeWifi = homeWifi;
    this.imageView = imageView;
    this.iv4gStatus = iv4gStatus;
    this.ivBatterys = ivBatterys;
    this.ivBell = ivBell;
    this.ivBleState = ivBleState;
    this.ivChargeLoad = ivChargeLoad;
    this.ivFortifyLock = ivFortifyLock;
    this.ivFortifyUnlock = ivFortifyUnlock;
    this.ivGnssStatus = ivGnssStatus;
    this.ivHomeCl = ivHomeCl;
    this.ivHomeGj = ivHomeGj;
    this.ivHomeNfc = ivHomeNfc;
    this.ivLoadCircle2 = ivLoadCircle2;
    this.ivLoadCircle3 = ivLoadCircle3;
    this.ivLoadCircle4 = ivLoadCircle4;
    this.ivMapView = ivMapView;
    this.ivOpenSite = ivOpenSite;
    this.ivOpenSiteLight = ivOpenSiteLight;
    this.ivRide1 = ivRide1;
    this.ivSearchCar = ivSearchCar;
    this.ivSearchCarLight = ivSearchCarLight;
    this.ivSearchCarSound1 = ivSearchCarSound1;
    this.ivSearchCarSound2 = ivSearchCarSound2;
    this.ivSetting = ivSetting;
    this.ivVehicle = ivVehicle;
    this.ivVehicleLogo = ivVehicleLogo;
    this.km1 = km1;
    this.llBottom = llBottom;
    this.llFuncLayout = llFuncLayout;
    this.llMap = llMap;
    this.llMapCycledContainer = llMapCycledContainer;
    this.llScreenMirroringContainer = llScreenMirroringContainer;
    this.rlChargeLoad = rlChargeLoad;
    this.scrollView = scrollView;
    this.slideSwitch = slideSwitch;
    this.time = time;
    this.tvAddDevice = tvAddDevice;
    this.tvAdvancedSettings = tvAdvancedSettings;
    this.tvAdvancedSettingsTips = tvAdvancedSettingsTips;
    this.tvAppName = tvAppName;
    this.tvAppTip = tvAppTip;
    this.tvBattery = tvBattery;
    this.tvCarDayNum = tvCarDayNum;
    this.tvCycledRecentlyTips = tvCycledRecentlyTips;
    this.tvEndurance = tvEndurance;
    this.tvFortifyName = tvFortifyName;
    this.tvHomeGj = tvHomeGj;
    this.tvKm = tvKm;
    this.tvMainControlMileageTips = tvMainControlMileageTips;
    this.tvMainControlUnit1 = tvMainControlUnit1;
    this.tvMileage = tvMileage;
    this.tvNew1 = tvNew1;
    this.tvNew2 = tvNew2;
    this.tvOpenSiteName = tvOpenSiteName;
    this.tvPosition = tvPosition;
    this.tvRecentlyCycling = tvRecentlyCycling;
    this.tvSearchName = tvSearchName;
    this.tvSelectCar = tvSelectCar;
    this.tvTotalMileage = tvTotalMileage;
    this.tvVehType = tvVehType;
    this.tvVirtualExperience = tvVirtualExperience;
    this.tvWithoutKeys = tvWithoutKeys;
    this.tvWithoutKeysTips = tvWithoutKeysTips;
    this.userCar = userCar;
    this.userCarLight = userCarLight;
    this.viewCoverMap = viewCoverMap;
  }

  /**
   * Satisfies ViewBinding with the narrower FrameLayout return type, so callers can use
   * FrameLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Same object bind received and cast, whether it came from inflate or from the caller.
    return rootView;
  }

  /**
   * Builds the whole view tree for fragment_home and binds it. When attachToParent is true, parent
   * must not be null, because parent.addView is called on it.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater create layout params suited to
    // parent without adding the view yet. A null parent is allowed here, in which case the root
    // gets no parent-derived params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // The view is added by hand only after inflation succeeds, and it is added before bind runs;
    // if bind then throws, the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Hands the freshly inflated root to bind, so a layout without any of the required ids makes
    // inflate throw as well.
    return bind(root);
  }

  /**
   * Wraps an already-inflated view. rootView must be a FrameLayout containing every required id
   * below it, or this throws.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each failed lookup breaks out of this block to the error path after it; falling off the end
    // is impossible because the block ends with a return.
    missingId: {
      // findChildViewById searches rootView's children and their descendants, not rootView itself,
      // and returns null when nothing matches. If rootView is not a ViewGroup, every lookup
      // returns null, so bind fails here, on the first id.
      id = R.id.cardView;
      // The view found is cast to the declared local type on assignment; a view of another class
      // at this id throws ClassCastException instead of the missing-view error.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Worked case: if R.id.cl_battery matched a FrameLayout in the layout, the assignment below
      // would throw ClassCastException, not the NullPointerException at the end.
      id = R.id.cl_battery;
      LinearLayout clBattery = ViewBindings.findChildViewById(rootView, id);
      if (clBattery == null) {
        break missingId;
      }

      id = R.id.cl_fortify;
      ConstraintLayout clFortify = ViewBindings.findChildViewById(rootView, id);
      if (clFortify == null) {
        break missingId;
      }

      // An id with underscores and a digit, cl_new_button_2, maps to the field clNewButton2; the
      // lookup uses the id as written.
      id = R.id.cl_new_button_2;
      ConstraintLayout clNewButton2 = ViewBindings.findChildViewById(rootView, id);
      if (clNewButton2 == null) {
        break missingId;
      }

      id = R.id.cl_open_site;
      ConstraintLayout clOpenSite = ViewBindings.findChildViewById(rootView, id);
      if (clOpenSite == null) {
        break missingId;
      }

      id = R.id.cl_search_car;
      ConstraintLayout clSearchCar = ViewBindings.findChildViewById(rootView, id);
      if (clSearchCar == null) {
        break missingId;
      }

      id = R.id.cl_setting;
      ConstraintLayout clSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSetting == null) {
        break missingId;
      }

      id = R.id.cl_user_car;
      ConstraintLayout clUserCar = ViewBindings.findChildViewById(rootView, id);
      if (clUserCar == null) {
        break missingId;
      }

      // Lookup order follows field order, not id style; camel-case ids such as this one sit among
      // snake-case ids.
      id = R.id.cvAdvancedSettings;
      CardView cvAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (cvAdvancedSettings == null) {
        break missingId;
      }

      // Worked case: if fragment_home has no view with R.id.cv_bell, every earlier lookup
      // succeeds, id is set to R.id.cv_bell, this call returns null, the break runs, and the
      // message names cv_bell.
      id = R.id.cv_bell;
      CardView cvBell = ViewBindings.findChildViewById(rootView, id);
      if (cvBell == null) {
        break missingId;
      }

      // Each null check compares only this one result; views found earlier are dropped when the
      // block is left.
      id = R.id.cv_bell_num;
      TextView cvBellNum = ViewBindings.findChildViewById(rootView, id);
      if (cvBellNum == null) {
        break missingId;
      }

      id = R.id.cvCycledRecently;
      CardView cvCycledRecently = ViewBindings.findChildViewById(rootView, id);
      if (cvCycledRecently == null) {
        break missingId;
      }

      id = R.id.cv_gj_num;
      TextView cvGjNum = ViewBindings.findChildViewById(rootView, id);
      if (cvGjNum == null) {
        break missingId;
      }

      id = R.id.cv_gj_sj;
      CardView cvGjSj = ViewBindings.findChildViewById(rootView, id);
      if (cvGjSj == null) {
        break missingId;
      }

      id = R.id.cvGuJianUpate;
      CardView cvGuJianUpate = ViewBindings.findChildViewById(rootView, id);
      if (cvGuJianUpate == null) {
        break missingId;
      }

      // The view here is expected to be a ConstraintLayout even though the lookups around it
      // expect CardViews.
      id = R.id.cv_map_panel;
      ConstraintLayout cvMapPanel = ViewBindings.findChildViewById(rootView, id);
      if (cvMapPanel == null) {
        break missingId;
      }

      id = R.id.cv_qx_sj;
      ConstraintLayout cvQxSj = ViewBindings.findChildViewById(rootView, id);
      if (cvQxSj == null) {
        break missingId;
      }

      id = R.id.cvWithoutKeys;
      CardView cvWithoutKeys = ViewBindings.findChildViewById(rootView, id);
      if (cvWithoutKeys == null) {
        break missingId;
      }

      id = R.id.dh_top;
      LinearLayout dhTop = ViewBindings.findChildViewById(rootView, id);
      if (dhTop == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.fl_home_map;
      FrameLayout flHomeMap = ViewBindings.findChildViewById(rootView, id);
      if (flHomeMap == null) {
        break missingId;
      }

      // Any View matches here because the local type is View, so only a missing id can make this
      // step fail.
      id = R.id.guide_line;
      View guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.home_wifi;
      ImageView homeWifi = ViewBindings.findChildViewById(rootView, id);
      if (homeWifi == null) {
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

      // Like every other step, this lookup runs only if all the lookups above it succeeded; only
      // the first missing id in this order is ever reported.
      id = R.id.ivBatterys;
      ImageView ivBatterys = ViewBindings.findChildViewById(rootView, id);
      if (ivBatterys == null) {
        break missingId;
      }

      id = R.id.iv_bell;
      ImageView ivBell = ViewBindings.findChildViewById(rootView, id);
      if (ivBell == null) {
        break missingId;
      }

      id = R.id.ivBleState;
      ImageView ivBleState = ViewBindings.findChildViewById(rootView, id);
      if (ivBleState == null) {
        break missingId;
      }

      id = R.id.ivChargeLoad;
      ImageView ivChargeLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivChargeLoad == null) {
        break missingId;
      }

      id = R.id.iv_fortify_lock;
      ImageView ivFortifyLock = ViewBindings.findChildViewById(rootView, id);
      if (ivFortifyLock == null) {
        break missingId;
      }

      id = R.id.iv_fortify_unlock;
      ImageView ivFortifyUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivFortifyUnlock == null) {
        break missingId;
      }

      id = R.id.iv_gnss_status;
      ImageView ivGnssStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivGnssStatus == null) {
        break missingId;
      }

      id = R.id.iv_home_cl;
      ImageView ivHomeCl = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeCl == null) {
        break missingId;
      }

      id = R.id.iv_home_gj;
      ImageView ivHomeGj = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeGj == null) {
        break missingId;
      }

      id = R.id.iv_home_nfc;
      ImageView ivHomeNfc = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeNfc == null) {
        break missingId;
      }

      id = R.id.iv_load_circle_2;
      ImageView ivLoadCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadCircle2 == null) {
        break missingId;
      }

      id = R.id.iv_load_circle_3;
      ImageView ivLoadCircle3 = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadCircle3 == null) {
        break missingId;
      }

      id = R.id.iv_load_circle_4;
      ImageView ivLoadCircle4 = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadCircle4 == null) {
        break missingId;
      }

      // The id iv_mapView keeps its mixed case; renaming it in the layout requires the same rename
      // here.
      id = R.id.iv_mapView;
      ImageView ivMapView = ViewBindings.findChildViewById(rootView, id);
      if (ivMapView == null) {
        break missingId;
      }

      id = R.id.iv_open_site;
      ImageView ivOpenSite = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenSite == null) {
        break missingId;
      }

      id = R.id.iv_open_site_light;
      ImageView ivOpenSiteLight = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenSiteLight == null) {
        break missingId;
      }

      id = R.id.iv_ride_1;
      ImageView ivRide1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRide1 == null) {
        break missingId;
      }

      id = R.id.iv_search_car;
      ImageView ivSearchCar = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCar == null) {
        break missingId;
      }

      id = R.id.iv_search_car_light;
      ImageView ivSearchCarLight = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCarLight == null) {
        break missingId;
      }

      id = R.id.iv_search_car_sound_1;
      ImageView ivSearchCarSound1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCarSound1 == null) {
        break missingId;
      }

      id = R.id.iv_search_car_sound_2;
      ImageView ivSearchCarSound2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCarSound2 == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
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

      // km1 is matched by an id of the same spelling.
      id = R.id.km1;
      TextView km1 = ViewBindings.findChildViewById(rootView, id);
      if (km1 == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_func_layout;
      LinearLayout llFuncLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFuncLayout == null) {
        break missingId;
      }

      id = R.id.ll_map;
      LinearLayout llMap = ViewBindings.findChildViewById(rootView, id);
      if (llMap == null) {
        break missingId;
      }

      id = R.id.ll_map_cycled_container;
      LinearLayout llMapCycledContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMapCycledContainer == null) {
        break missingId;
      }

      // Expected to be a ConstraintLayout, although the other ll-prefixed lookups expect
      // LinearLayouts.
      id = R.id.ll_screen_mirroring_container;
      ConstraintLayout llScreenMirroringContainer = ViewBindings.findChildViewById(rootView, id);
      if (llScreenMirroringContainer == null) {
        break missingId;
      }

      id = R.id.rlChargeLoad;
      RelativeLayout rlChargeLoad = ViewBindings.findChildViewById(rootView, id);
      if (rlChargeLoad == null) {
        break missingId;
      }

      // The ElasticScrollView is found as a descendant like any other view; a plain ScrollView at
      // this id fails the cast.
      id = R.id.scrollView;
      ElasticScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The view at this id must be a SlideSwitchView.
      id = R.id.slideSwitch;
      SlideSwitchView slideSwitch = ViewBindings.findChildViewById(rootView, id);
      if (slideSwitch == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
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

      id = R.id.tvBattery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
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

      id = R.id.tv_fortify_name;
      TextView tvFortifyName = ViewBindings.findChildViewById(rootView, id);
      if (tvFortifyName == null) {
        break missingId;
      }

      id = R.id.tv_home_gj;
      TextView tvHomeGj = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeGj == null) {
        break missingId;
      }

      id = R.id.tvKm;
      TextView tvKm = ViewBindings.findChildViewById(rootView, id);
      if (tvKm == null) {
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

      // The id is tv_Mileage with a capital M; a lower-case tv_mileage in the layout would not
      // match it.
      id = R.id.tv_Mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_new_1;
      TextView tvNew1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNew1 == null) {
        break missingId;
      }

      id = R.id.tv_new_2;
      TextView tvNew2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNew2 == null) {
        break missingId;
      }

      id = R.id.tv_open_site_name;
      TextView tvOpenSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenSiteName == null) {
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

      id = R.id.tv_search_name;
      TextView tvSearchName = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchName == null) {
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

      id = R.id.tv_veh_type;
      TextView tvVehType = ViewBindings.findChildViewById(rootView, id);
      if (tvVehType == null) {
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

      // Ids user_car and user_car_light lead to the fields userCar and userCarLight; both are
      // typed as ImageView.
      id = R.id.user_car;
      ImageView userCar = ViewBindings.findChildViewById(rootView, id);
      if (userCar == null) {
        break missingId;
      }

      id = R.id.user_car_light;
      ImageView userCarLight = ViewBindings.findChildViewById(rootView, id);
      if (userCarLight == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, no view is left missing.
      id = R.id.view_cover_map;
      View viewCoverMap = ViewBindings.findChildViewById(rootView, id);
      if (viewCoverMap == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast throws ClassCastException when
      // rootView is not a FrameLayout; with a non-ViewGroup root, the first lookup has already
      // failed, so that root never reaches this cast.
      return new FragmentHomeBinding((FrameLayout) rootView, cardView, clBattery, clFortify,
          clNewButton2, clOpenSite, clSearchCar, clSetting, clUserCar, cvAdvancedSettings, cvBell,
          cvBellNum, cvCycledRecently, cvGjNum, cvGjSj, cvGuJianUpate, cvMapPanel, cvQxSj,
          cvWithoutKeys, dhTop, emptyLayout, flHomeMap, guideLine, homeWifi, imageView, iv4gStatus,
          ivBatterys, ivBell, ivBleState, ivChargeLoad, ivFortifyLock, ivFortifyUnlock,
          ivGnssStatus, ivHomeCl, ivHomeGj, ivHomeNfc, ivLoadCircle2, ivLoadCircle3, ivLoadCircle4,
          ivMapView, ivOpenSite, ivOpenSiteLight, ivRide1, ivSearchCar, ivSearchCarLight,
          ivSearchCarSound1, ivSearchCarSound2, ivSetting, ivVehicle, ivVehicleLogo, km1, llBottom,
          llFuncLayout, llMap, llMapCycledContainer, llScreenMirroringContainer, rlChargeLoad,
          scrollView, slideSwitch, time, tvAddDevice, tvAdvancedSettings, tvAdvancedSettingsTips,
          tvAppName, tvAppTip, tvBattery, tvCarDayNum, tvCycledRecentlyTips, tvEndurance,
          tvFortifyName, tvHomeGj, tvKm, tvMainControlMileageTips, tvMainControlUnit1, tvMileage,
          tvNew1, tvNew2, tvOpenSiteName, tvPosition, tvRecentlyCycling, tvSearchName, tvSelectCar,
          tvTotalMileage, tvVehType, tvVirtualExperience, tvWithoutKeys, tvWithoutKeysTips,
          userCar, userCarLight, viewCoverMap);
    }
    // Reached only by a break, with id holding the failed lookup. Java keeps labels and variables
    // in separate namespaces, so this local may share the label's name. getResourceName gives the
    // full name of the resource, which ends in id/ and the entry name, such as id/cv_bell in the
    // case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than a checked exception, so callers of bind and
    // inflate are not forced to catch it; the message carries only the one missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
