/*
 * Binds the activity_meter_setting layout: a RelativeLayout root and 31 required child views,
 * among them containers, image views, three AppCompatCheckBox views and AppCompatTextView labels.
 * inflate builds the tree and passes it to bind, which searches for the children one at a time in
 * the order the fields are declared. It throws on the first miss, so a binding only exists when
 * the whole layout matched. The fields are final and public, so callers reach the live views
 * directly rather than through accessors.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityMeterSettingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clMeterDh;

  @NonNull
  public final ConstraintLayout clSoundDevice;

  @NonNull
  public final ConstraintLayout clockFmt;

  @NonNull
  public final ConstraintLayout envWeather;

  /**
   * Typed as AppCompatCheckBox, so callers can read or set its checked state, unlike the ImageView
   * fields around it.
   */
  @NonNull
  public final AppCompatCheckBox ivEnvWeather;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivIcon4;

  @NonNull
  public final ImageView ivIcon5;

  @NonNull
  public final ImageView ivIconEnv;

  @NonNull
  public final AppCompatCheckBox ivMode;

  /**
   * ivMode1 through ivMode4 are plain ImageViews while ivMode and ivMode5 are check boxes;
   * changing a view's class in the layout means changing its field type here and in bind together.
   */
  @NonNull
  public final ImageView ivMode1;

  @NonNull
  public final ImageView ivMode2;

  @NonNull
  public final ImageView ivMode3;

  @NonNull
  public final ImageView ivMode4;

  @NonNull
  public final AppCompatCheckBox ivMode5;

  @NonNull
  public final LinearLayout llDmt;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final ConstraintLayout skinSw;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvEnvWeather;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final AppCompatTextView tvMode1;

  @NonNull
  public final AppCompatTextView tvMode2;

  @NonNull
  public final AppCompatTextView tvMode3;

  @NonNull
  public final AppCompatTextView tvMode4;

  @NonNull
  public final AppCompatTextView tvMode5;

  /**
   * tvts is a plain TextView, the only text field here not typed as AppCompatTextView.
   */
  @NonNull
  public final TextView tvts;

  @NonNull
  public final RelativeLayout ybDmtly;

  @NonNull
  public final ConstraintLayout ybDsftz;

  /**
   * Arguments are stored as given, with no null or type checks; bind supplies them in field order,
   * so adding a view means adding it to the field list, this parameter list, the lookup chain and
   * the final constructor call.
   */
  public ActivityMeterSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clMeterDh, @NonNull ConstraintLayout clSoundDevice,
      @NonNull ConstraintLayout clockFmt, @NonNull ConstraintLayout envWeather,
      @NonNull AppCompatCheckBox ivEnvWeather, @NonNull ImageView ivIcon1,
      @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3, @NonNull ImageView ivIcon4,
      @NonNull ImageView ivIcon5, @NonNull ImageView ivIconEnv, @NonNull AppCompatCheckBox ivMode,
      @NonNull ImageView ivMode1, @NonNull ImageView ivMode2, @NonNull ImageView ivMode3,
      @NonNull ImageView ivMode4, @NonNull AppCompatCheckBox ivMode5, @NonNull LinearLayout llDmt,
      @NonNull LinearLayout llTopbar, @NonNull ConstraintLayout skinSw,
      @NonNull IOTUITopBar topbar, @NonNull AppCompatTextView tvEnvWeather,
      @NonNull AppCompatTextView tvMode, @NonNull AppCompatTextView tvMode1,
      @NonNull AppCompatTextView tvMode2, @NonNull AppCompatTextView tvMode3,
      @NonNull AppCompatTextView tvMode4, @NonNull AppCompatTextView tvMode5,
      @NonNull TextView tvts, @NonNull RelativeLayout ybDmtly,
      @NonNull ConstraintLayout ybDsftz) {
    this.rootView = rootView;
    this.clMeterDh = clMeterDh;
    this.clSoundDevice = clSoundDevice;
    this.clockFmt = clockFmt;
    this.envWeather = envWeather;
    this.ivEnvWeather = ivEnvWeather;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.ivIcon5 = ivIcon5;
    this.ivIconEnv = ivIconEnv;
    this.ivMode = ivMode;
    this.ivMode1 = ivMode1;
    this.ivMode2 = ivMode2;
    this.ivMode3 = ivMode3;
    this.ivMode4 = ivMode4;
    this.ivMode5 = ivMode5;
    this.llDmt = llDmt;
    this.llTopbar = llTopbar;
    this.skinSw = skinSw;
    this.topbar = topbar;
    this.tvEnvWeather = tvEnvWeather;
    this.tvMode = tvMode;
    this.tvMode1 = tvMode1;
    this.tvMode2 = tvMode2;
    this.tvMode3 = tvMode3;
    this.tvMode4 = tvMode4;
    this.tvMode5 = tvMode5;
    this.tvts = tvts;
    this.ybDmtly = ybDmtly;
    this.ybDsftz = ybDsftz;
  }

  /**
   * Returns the root with its concrete RelativeLayout type, the same object every child lookup
   * searched under.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when present, only lets the inflater build suitable LayoutParams for the root;
    // attaching happens in the next step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_meter_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups follow the field order from cl_meter_dh to yb_dsftz; if, say, iv_icon3 and tvMode2
    // were both missing, the chain would stop at iv_icon3 and that is the only ID reported.
    missingId: {
      id = R.id.cl_meter_dh;
      ConstraintLayout clMeterDh = ViewBindings.findChildViewById(rootView, id);
      if (clMeterDh == null) {
        break missingId;
      }

      id = R.id.cl_sound_device;
      ConstraintLayout clSoundDevice = ViewBindings.findChildViewById(rootView, id);
      if (clSoundDevice == null) {
        break missingId;
      }

      id = R.id.clockFmt;
      ConstraintLayout clockFmt = ViewBindings.findChildViewById(rootView, id);
      if (clockFmt == null) {
        break missingId;
      }

      id = R.id.envWeather;
      ConstraintLayout envWeather = ViewBindings.findChildViewById(rootView, id);
      if (envWeather == null) {
        break missingId;
      }

      // ivEnvWeather is resolved right after its neighbour envWeather, but each lookup searches
      // the whole tree under rootView, not inside the previously found view.
      id = R.id.ivEnvWeather;
      AppCompatCheckBox ivEnvWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivEnvWeather == null) {
        break missingId;
      }

      id = R.id.iv_icon1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_icon2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_icon3;
      ImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_icon4;
      ImageView ivIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon4 == null) {
        break missingId;
      }

      id = R.id.iv_icon5;
      ImageView ivIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon5 == null) {
        break missingId;
      }

      id = R.id.iv_icon_env;
      ImageView ivIconEnv = ViewBindings.findChildViewById(rootView, id);
      if (ivIconEnv == null) {
        break missingId;
      }

      // The generic lookup casts to the declared type; a view under ivMode that is not an
      // AppCompatCheckBox fails here with ClassCastException rather than reaching the missing-ID
      // message.
      id = R.id.ivMode;
      AppCompatCheckBox ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.ivMode1;
      ImageView ivMode1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode1 == null) {
        break missingId;
      }

      id = R.id.ivMode2;
      ImageView ivMode2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode2 == null) {
        break missingId;
      }

      id = R.id.ivMode3;
      ImageView ivMode3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode3 == null) {
        break missingId;
      }

      id = R.id.ivMode4;
      ImageView ivMode4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode4 == null) {
        break missingId;
      }

      // ivMode5 breaks the pattern of ivMode1 to ivMode4: it must be an AppCompatCheckBox, so the
      // same cast rule as ivMode applies.
      id = R.id.ivMode5;
      AppCompatCheckBox ivMode5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode5 == null) {
        break missingId;
      }

      id = R.id.ll_dmt;
      LinearLayout llDmt = ViewBindings.findChildViewById(rootView, id);
      if (llDmt == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.skinSw;
      ConstraintLayout skinSw = ViewBindings.findChildViewById(rootView, id);
      if (skinSw == null) {
        break missingId;
      }

      // The map test and message bindings also look up R.id.topbar, so the ID entry is shared
      // across layouts while each lookup stays confined to this rootView.
      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvEnvWeather;
      AppCompatTextView tvEnvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvEnvWeather == null) {
        break missingId;
      }

      id = R.id.tvMode;
      AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tvMode1;
      AppCompatTextView tvMode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode1 == null) {
        break missingId;
      }

      id = R.id.tvMode2;
      AppCompatTextView tvMode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode2 == null) {
        break missingId;
      }

      id = R.id.tvMode3;
      AppCompatTextView tvMode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode3 == null) {
        break missingId;
      }

      id = R.id.tvMode4;
      AppCompatTextView tvMode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode4 == null) {
        break missingId;
      }

      id = R.id.tvMode5;
      AppCompatTextView tvMode5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode5 == null) {
        break missingId;
      }

      // A missing tvts stops the chain here even though yb_dmtly and yb_dsftz are never checked,
      // so only the first absence is ever known.
      id = R.id.tvts;
      TextView tvts = ViewBindings.findChildViewById(rootView, id);
      if (tvts == null) {
        break missingId;
      }

      id = R.id.yb_dmtly;
      RelativeLayout ybDmtly = ViewBindings.findChildViewById(rootView, id);
      if (ybDmtly == null) {
        break missingId;
      }

      // yb_dsftz is the last lookup, so only when it is found does control fall through to the
      // constructor call.
      id = R.id.yb_dsftz;
      ConstraintLayout ybDsftz = ViewBindings.findChildViewById(rootView, id);
      if (ybDsftz == null) {
        break missingId;
      }

      // All 31 lookups succeeded at this point; the root cast assumes a RelativeLayout and
      // otherwise throws ClassCastException.
      return new ActivityMeterSettingBinding((RelativeLayout) rootView, clMeterDh, clSoundDevice,
          clockFmt, envWeather, ivEnvWeather, ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5,
          ivIconEnv, ivMode, ivMode1, ivMode2, ivMode3, ivMode4, ivMode5, llDmt, llTopbar, skinSw,
          topbar, tvEnvWeather, tvMode, tvMode1, tvMode2, tvMode3, tvMode4, tvMode5, tvts,
          ybDmtly, ybDsftz);
    }
    // Reached only through a break, with id set to the failing lookup; the NullPointerException
    // carries its resource name, for example one ending in id/skinSw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
