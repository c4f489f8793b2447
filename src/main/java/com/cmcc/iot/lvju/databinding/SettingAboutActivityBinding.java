/*
 * Gives typed access to the setting_about_activity layout: a RelativeLayout root and sixteen named
 * descendants, mostly RelativeLayouts and TextViews plus an ImageView, a LinearLayout and an
 * IOTUITopBar. Callers start from one of the two inflate overloads or from bind on an existing
 * view, and every path ends in bind. bind resolves each ID in the same order as the fields are
 * declared. It either returns a binding with all sixteen references set or throws
 * NullPointerException naming the first ID it could not find.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritania.module.iotui.widget.IOTUITopBar;

public final class SettingAboutActivityBinding implements ViewBinding {
  /**
   * The layout root itself, cast from the view passed to bind; getRoot returns it, and the other
   * fields are looked up beneath it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout aboutCheckUpgrade;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RelativeLayout rlCustomerPhone;

  @NonNull
  public final RelativeLayout rlIcp;

  @NonNull
  public final RelativeLayout rlPersonalCollect;

  @NonNull
  public final RelativeLayout rlThirdSdk;

  @NonNull
  public final RelativeLayout rlUserPrivacy;

  @NonNull
  public final RelativeLayout rlUserTerms;

  @NonNull
  public final TextView settingAboutBtn;

  @NonNull
  public final ImageView settingAboutLogo;

  @NonNull
  public final RelativeLayout settingAboutRl;

  @NonNull
  public final TextView settingAboutTv;

  @NonNull
  public final TextView settingAboutVersion;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvNowVersion;

  @NonNull
  public final TextView tvVersionAbout;

  public SettingAboutActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout aboutCheckUpgrade, @NonNull LinearLayout llTopbar,
      @NonNull RelativeLayout rlCustomerPhone, @NonNull RelativeLayout rlIcp,
      @NonNull RelativeLayout rlPersonalCollect, @NonNull RelativeLayout rlThirdSdk,
      @NonNull RelativeLayout rlUserPrivacy, @NonNull RelativeLayout rlUserTerms,
      @NonNull TextView settingAboutBtn, @NonNull ImageView settingAboutLogo,
      @NonNull RelativeLayout settingAboutRl, @NonNull TextView settingAboutTv,
      @NonNull TextView settingAboutVersion, @NonNull IOTUITopBar topbar,
      @NonNull TextView tvNowVersion, @NonNull TextView tvVersionAbout) {
    this.rootView = rootView;
    this.aboutCheckUpgrade = aboutCheckUpgrade;
    this.llTopbar = llTopbar;
    this.rlCustomerPhone = rlCustomerPhone;
    this.rlIcp = rlIcp;
    this.rlPersonalCollect = rlPersonalCollect;
    this.rlThirdSdk = rlThirdSdk;
    this.rlUserPrivacy = rlUserPrivacy;
    this.rlUserTerms = rlUserTerms;
    this.settingAboutBtn = settingAboutBtn;
    this.settingAboutLogo = settingAboutLogo;
    this.settingAboutRl = settingAboutRl;
    this.settingAboutTv = settingAboutTv;
    this.settingAboutVersion = settingAboutVersion;
    this.topbar = topbar;
    this.tvNowVersion = tvNowVersion;
    this.tvVersionAbout = tvVersionAbout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for callers without a parent: with a null parent the root's layout_ attributes
    // get no parent layout params, and attaching is left to the caller, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingAboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root that bind expects;
    // if it were true, inflate would return parent instead. Attaching happens through addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.setting_about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingAboutActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so at a break id names exactly the view that
      // failed; the lookup order therefore decides which ID is reported when several are absent.
      id = R.id.about_check_upgrade;
      RelativeLayout aboutCheckUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (aboutCheckUpgrade == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.rl_customer_phone;
      RelativeLayout rlCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomerPhone == null) {
        break missingId;
      }

      id = R.id.rl_icp;
      RelativeLayout rlIcp = ViewBindings.findChildViewById(rootView, id);
      if (rlIcp == null) {
        break missingId;
      }

      id = R.id.rl_personal_collect;
      RelativeLayout rlPersonalCollect = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalCollect == null) {
        break missingId;
      }

      id = R.id.rl_third_sdk;
      RelativeLayout rlThirdSdk = ViewBindings.findChildViewById(rootView, id);
      if (rlThirdSdk == null) {
        break missingId;
      }

      id = R.id.rl_user_privacy;
      RelativeLayout rlUserPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rlUserPrivacy == null) {
        break missingId;
      }

      id = R.id.rl_user_terms;
      RelativeLayout rlUserTerms = ViewBindings.findChildViewById(rootView, id);
      if (rlUserTerms == null) {
        break missingId;
      }

      id = R.id.setting_about_btn;
      TextView settingAboutBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutBtn == null) {
        break missingId;
      }

      id = R.id.setting_about_logo;
      ImageView settingAboutLogo = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutLogo == null) {
        break missingId;
      }

      id = R.id.setting_about_rl;
      RelativeLayout settingAboutRl = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutRl == null) {
        break missingId;
      }

      id = R.id.setting_about_tv;
      TextView settingAboutTv = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutTv == null) {
        break missingId;
      }

      id = R.id.setting_about_version;
      TextView settingAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutVersion == null) {
        break missingId;
      }

      id = R.id.topbar;
      // The lookup's return type is generic, so a view with this ID but a different class fails
      // here with ClassCastException rather than coming back null.
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_now_version;
      TextView tvNowVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNowVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_about;
      TextView tvVersionAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionAbout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; casting the root requires the
      // layout's top-level view to be a RelativeLayout.
      return new SettingAboutActivityBinding((RelativeLayout) rootView, aboutCheckUpgrade, llTopbar,
          rlCustomerPhone, rlIcp, rlPersonalCollect, rlThirdSdk, rlUserPrivacy, rlUserTerms,
          settingAboutBtn, settingAboutLogo, settingAboutRl, settingAboutTv, settingAboutVersion,
          topbar, tvNowVersion, tvVersionAbout);
    }
    // Example: if about_check_upgrade through rl_user_terms are found but setting_about_btn is
    // not, id holds R.id.setting_about_btn, the message ends with its package:id/setting_about_btn
    // name, and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
