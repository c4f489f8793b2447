/*
 * Binds R.layout.activity_firmware_version to typed final fields for its twelve child views,
 * eleven of which are TextViews and one a LinearLayout, plus the LinearLayout root. inflate builds
 * the tree and passes the root to bind. bind checks each id in turn, builds the binding only once
 * every view is present, and otherwise throws with the name of the first missing id.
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

public final class ActivityFirmwareVersionBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The field name matches its XML id IMEI exactly, which is why it is capitalised.
   */
  @NonNull
  public final TextView IMEI;

  @NonNull
  public final TextView antiTheftVersion;

  @NonNull
  public final TextView bleAlarmVersion;

  @NonNull
  public final TextView centerConsoleVersion;

  @NonNull
  public final TextView jdBleName;

  @NonNull
  public final TextView jdName;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final TextView mac;

  @NonNull
  public final TextView meterVersion;

  @NonNull
  public final TextView no;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView vin;

  /**
   * Assigns the views without checking them; only bind guarantees that none is null.
   */
  public ActivityFirmwareVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView IMEI,
      @NonNull TextView antiTheftVersion, @NonNull TextView bleAlarmVersion,
      @NonNull TextView centerConsoleVersion, @NonNull TextView jdBleName, @NonNull TextView jdName,
      @NonNull LinearLayout llTopbar, @NonNull TextView mac, @NonNull TextView meterVersion,
      @NonNull TextView no, @NonNull IOTUITopBar topbar, @NonNull TextView vin) {
    this.rootView = rootView;
    this.IMEI = IMEI;
    this.antiTheftVersion = antiTheftVersion;
    this.bleAlarmVersion = bleAlarmVersion;
    this.centerConsoleVersion = centerConsoleVersion;
    this.jdBleName = jdBleName;
    this.jdName = jdName;
    this.llTopbar = llTopbar;
    this.mac = mac;
    this.meterVersion = meterVersion;
    this.no = no;
    this.topbar = topbar;
    this.vin = vin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-specific LayoutParams and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to shape LayoutParams; attachToRoot stays false so that the inflated
    // root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_firmware_version, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareVersionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id always holds the id being looked up, so a break carries the first failing id out to the
    // throw below; IMEI is checked first and vin last.
    missingId: {
      id = R.id.IMEI;
      TextView IMEI = ViewBindings.findChildViewById(rootView, id);
      if (IMEI == null) {
        break missingId;
      }

      // The snake_case id anti_theft_version supplies the camelCase field antiTheftVersion;
      // ble_alarm_version and the others below follow the same pattern.
      id = R.id.anti_theft_version;
      TextView antiTheftVersion = ViewBindings.findChildViewById(rootView, id);
      if (antiTheftVersion == null) {
        break missingId;
      }

      id = R.id.ble_alarm_version;
      TextView bleAlarmVersion = ViewBindings.findChildViewById(rootView, id);
      if (bleAlarmVersion == null) {
        break missingId;
      }

      id = R.id.center_console_version;
      TextView centerConsoleVersion = ViewBindings.findChildViewById(rootView, id);
      if (centerConsoleVersion == null) {
        break missingId;
      }

      id = R.id.jd_ble_name;
      TextView jdBleName = ViewBindings.findChildViewById(rootView, id);
      if (jdBleName == null) {
        break missingId;
      }

      id = R.id.jd_name;
      TextView jdName = ViewBindings.findChildViewById(rootView, id);
      if (jdName == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.mac;
      TextView mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.meter_version;
      TextView meterVersion = ViewBindings.findChildViewById(rootView, id);
      if (meterVersion == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.vin;
      TextView vin = ViewBindings.findChildViewById(rootView, id);
      if (vin == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all twelve lookups pass, and throws
      // ClassCastException if the root is another type.
      return new ActivityFirmwareVersionBinding((LinearLayout) rootView, IMEI, antiTheftVersion,
          bleAlarmVersion, centerConsoleVersion, jdBleName, jdName, llTopbar, mac, meterVersion, no,
          topbar, vin);
    }
    // Worked case: with only vin missing, every earlier check passes, id ends as R.id.vin, and the
    // message ends with ":id/vin".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
