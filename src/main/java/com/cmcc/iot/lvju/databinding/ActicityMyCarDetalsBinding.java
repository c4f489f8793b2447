/*
 * Holds typed references to the views of the acticity_my_car_detals layout so callers avoid
 * repeated findViewById calls. inflate builds the layout and passes it to bind. bind looks up
 * every required id in a fixed order under the root and either constructs the binding or throws,
 * naming the first id it could not find. The root must be a LinearLayout, and every view field is
 * final and non-null once construction succeeds.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public final class ActicityMyCarDetalsBinding implements ViewBinding {
  /**
   * The inflated root itself; bind casts it and does not look it up by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btCurrentCarUnbind;

  @NonNull
  public final Button btnUnbind;

  @NonNull
  public final QMUIRadiusImageView civVehImg;

  /**
   * llBluePair and llInstruct are required like every other field; no view in this layout is
   * optional.
   */
  @NonNull
  public final FrameLayout llBluePair;

  @NonNull
  public final FrameLayout llInstruct;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RelativeLayout rlVehSetting;

  /**
   * Field names follow the layout ids with underscores removed, so ll_topbar becomes llTopbar and
   * tv_dev_imei becomes tvDevImei.
   */
  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvBatteryType;

  @NonNull
  public final TextView tvCommandLog;

  @NonNull
  public final TextView tvCurrentCarUsing;

  @NonNull
  public final TextView tvDevImei;

  @NonNull
  public final TextView tvImei;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final TextView tvVehName;

  @NonNull
  public final FrameLayout viewAlarmSetting;

  @NonNull
  public final FrameLayout viewBatterySetting;

  @NonNull
  public final FrameLayout viewCarDetails;

  @NonNull
  public final FrameLayout viewCarSetting;

  @NonNull
  public final FrameLayout viewCmdSetting;

  @NonNull
  public final FrameLayout viewFlow;

  @NonNull
  public final FrameLayout viewLockSetting;

  @NonNull
  public final FrameLayout viewVibrateSetting;

  /**
   * Only stores the views it is given; bind checks that they exist before calling it.
   */
  public ActicityMyCarDetalsBinding(@NonNull LinearLayout rootView, @NonNull Button btCurrentCarUnbind,
      @NonNull Button btnUnbind, @NonNull QMUIRadiusImageView civVehImg,
      @NonNull FrameLayout llBluePair, @NonNull FrameLayout llInstruct,
      @NonNull LinearLayout llTopbar, @NonNull RelativeLayout rlVehSetting,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvBatteryType, @NonNull TextView tvCommandLog,
      @NonNull TextView tvCurrentCarUsing, @NonNull TextView tvDevImei, @NonNull TextView tvImei,
      @NonNull TextView tvName, @NonNull TextView tvType, @NonNull TextView tvTypeName,
      @NonNull TextView tvVehName, @NonNull FrameLayout viewAlarmSetting,
      @NonNull FrameLayout viewBatterySetting, @NonNull FrameLayout viewCarDetails,
      @NonNull FrameLayout viewCarSetting, @NonNull FrameLayout viewCmdSetting,
      @NonNull FrameLayout viewFlow, @NonNull FrameLayout viewLockSetting,
      @NonNull FrameLayout viewVibrateSetting) {
    this.rootView = rootView;
    this.btCurrentCarUnbind = btCurrentCarUnbind;
    this.btnUnbind = btnUnbind;
    this.civVehImg = civVehImg;
    this.llBluePair = llBluePair;
    this.llInstruct = llInstruct;
    this.llTopbar = llTopbar;
    this.rlVehSetting = rlVehSetting;
    this.topbar = topbar;
    this.tvBatteryType = tvBatteryType;
    this.tvCommandLog = tvCommandLog;
    this.tvCurrentCarUsing = tvCurrentCarUsing;
    this.tvDevImei = tvDevImei;
    this.tvImei = tvImei;
    this.tvName = tvName;
    this.tvType = tvType;
    this.tvTypeName = tvTypeName;
    this.tvVehName = tvVehName;
    this.viewAlarmSetting = viewAlarmSetting;
    this.viewBatterySetting = viewBatterySetting;
    this.viewCarDetails = viewCarDetails;
    this.viewCarSetting = viewCarSetting;
    this.viewCmdSetting = viewCmdSetting;
    this.viewFlow = viewFlow;
    this.viewLockSetting = viewLockSetting;
    this.viewVibrateSetting = viewVibrateSetting;
  }

  /**
   * ViewBinding's access point to the top-level view; here it is the LinearLayout that bind passed
   * in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached view tree with no parent, so no layout params from a container are applied.
   */
  @NonNull
  public static ActicityMyCarDetalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActicityMyCarDetalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params without adding the
    // view, so the explicit addView below is the only attach.
    View root = inflater.inflate(R.layout.acticity_my_car_detals, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view tree inflated elsewhere as well as one from inflate; it only reads the tree and
   * never adds or removes views.
   */
  @NonNull
  public static ActicityMyCarDetalsBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it still names the view that was not found.
    int id;
    // Every lookup sits in this labelled block; a break jumps past the return straight to the
    // error path.
    missingId: {
      id = R.id.btCurrentCarUnbind;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when the id is absent.
      Button btCurrentCarUnbind = ViewBindings.findChildViewById(rootView, id);
      if (btCurrentCarUnbind == null) {
        break missingId;
      }

      // Checks run in a fixed order and stop at the first miss. If btCurrentCarUnbind is found but
      // btn_unbind is not, id still holds R.id.btn_unbind when the block exits.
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

      id = R.id.llBluePair;
      FrameLayout llBluePair = ViewBindings.findChildViewById(rootView, id);
      if (llBluePair == null) {
        break missingId;
      }

      id = R.id.llInstruct;
      FrameLayout llInstruct = ViewBindings.findChildViewById(rootView, id);
      if (llInstruct == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rl_veh_setting;
      RelativeLayout rlVehSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlVehSetting == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_battery_type;
      TextView tvBatteryType = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryType == null) {
        break missingId;
      }

      id = R.id.tv_command_log;
      TextView tvCommandLog = ViewBindings.findChildViewById(rootView, id);
      if (tvCommandLog == null) {
        break missingId;
      }

      id = R.id.tvCurrentCarUsing;
      TextView tvCurrentCarUsing = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCarUsing == null) {
        break missingId;
      }

      id = R.id.tv_dev_imei;
      TextView tvDevImei = ViewBindings.findChildViewById(rootView, id);
      if (tvDevImei == null) {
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

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvTypeName;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      id = R.id.tv_veh_name;
      TextView tvVehName = ViewBindings.findChildViewById(rootView, id);
      if (tvVehName == null) {
        break missingId;
      }

      id = R.id.viewAlarmSetting;
      FrameLayout viewAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewAlarmSetting == null) {
        break missingId;
      }

      id = R.id.viewBatterySetting;
      FrameLayout viewBatterySetting = ViewBindings.findChildViewById(rootView, id);
      if (viewBatterySetting == null) {
        break missingId;
      }

      id = R.id.viewCarDetails;
      FrameLayout viewCarDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewCarDetails == null) {
        break missingId;
      }

      id = R.id.viewCarSetting;
      FrameLayout viewCarSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewCarSetting == null) {
        break missingId;
      }

      id = R.id.viewCmdSetting;
      FrameLayout viewCmdSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewCmdSetting == null) {
        break missingId;
      }

      id = R.id.viewFlow;
      FrameLayout viewFlow = ViewBindings.findChildViewById(rootView, id);
      if (viewFlow == null) {
        break missingId;
      }

      id = R.id.viewLockSetting;
      FrameLayout viewLockSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewLockSetting == null) {
        break missingId;
      }

      // This is the last check, so a layout lacking only viewVibrateSetting still fails here after
      // 24 successful lookups.
      id = R.id.viewVibrateSetting;
      FrameLayout viewVibrateSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewVibrateSetting == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeed; the cast throws ClassCastException if the root
      // view is not a LinearLayout.
      return new ActicityMyCarDetalsBinding((LinearLayout) rootView, btCurrentCarUnbind, btnUnbind,
          civVehImg, llBluePair, llInstruct, llTopbar, rlVehSetting, topbar, tvBatteryType,
          tvCommandLog, tvCurrentCarUsing, tvDevImei, tvImei, tvName, tvType, tvTypeName, tvVehName,
          viewAlarmSetting, viewBatterySetting, viewCarDetails, viewCarSetting, viewCmdSetting,
          viewFlow, viewLockSetting, viewVibrateSetting);
    }
    // getResourceName returns the full package:type/entry form, so the message ends in
    // id/btn_unbind rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that catch layout errors
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
