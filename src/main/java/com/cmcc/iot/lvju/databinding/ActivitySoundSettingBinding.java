/*
 * Builds and holds typed references to the sound-setting screen's views: inflate loads the layout,
 * passes its top view to bind, and bind finds each of the fourteen required child views and hands
 * them, with the root, to the constructor. After construction the references are final, so one
 * instance serves the lifetime of one inflated layout. If any required child is absent, bind
 * throws a NullPointerException naming the first missing id instead of returning a partly filled
 * binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivitySoundSettingBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the given view to RelativeLayout, so a
   * root of another type fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbFdSound;

  @NonNull
  public final ImageView ivAddCustom;

  @NonNull
  public final ImageView ivSoundAlert;

  @NonNull
  public final ImageView ivSoundBt;

  @NonNull
  public final LinearLayout llCustomRing;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final LinearLayout llYltj;

  @NonNull
  public final LinearLayout llYxsz;

  @NonNull
  public final ConstraintLayout morebluesetting;

  @NonNull
  public final RecyclerView rvCustomRingtones;

  @NonNull
  public final RecyclerView rvSoundEffects;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvCustomCount;

  @NonNull
  public final TextView tvSoundAlert;

  /**
   * Stores the views exactly as given without checking them; callers normally go through bind,
   * which has already ensured none is null.
   */
  public ActivitySoundSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbFdSound, @NonNull ImageView ivAddCustom,
      @NonNull ImageView ivSoundAlert, @NonNull ImageView ivSoundBt,
      @NonNull LinearLayout llCustomRing, @NonNull LinearLayout llTopbar,
      @NonNull LinearLayout llYltj, @NonNull LinearLayout llYxsz,
      @NonNull ConstraintLayout morebluesetting, @NonNull RecyclerView rvCustomRingtones,
      @NonNull RecyclerView rvSoundEffects, @NonNull IOTUITopBar topbar,
      @NonNull TextView tvCustomCount, @NonNull TextView tvSoundAlert) {
    this.rootView = rootView;
    this.cbFdSound = cbFdSound;
    this.ivAddCustom = ivAddCustom;
    this.ivSoundAlert = ivSoundAlert;
    this.ivSoundBt = ivSoundBt;
    this.llCustomRing = llCustomRing;
    this.llTopbar = llTopbar;
    this.llYltj = llYltj;
    this.llYxsz = llYxsz;
    this.morebluesetting = morebluesetting;
    this.rvCustomRingtones = rvCustomRingtones;
    this.rvSoundEffects = rvSoundEffects;
    this.topbar = topbar;
    this.tvCustomCount = tvCustomCount;
    this.tvSoundAlert = tvSoundAlert;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the explicit addView below, while the parent is still passed so
    // the inflater can build layout parameters for the root; attachToParent set to true needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_sound_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding wraps the same root that was inflated or attached, so getRoot can be
    // handed straight to setContentView or kept by the parent.
    return bind(root);
  }

  /**
   * Looks the views up in a fixed order and stops at the first one not found, so only that id is
   * reported even when several are missing.
   */
  @NonNull
  public static ActivitySoundSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cb_fd_sound;
      // Each lookup searches the views below rootView for the id and yields null when no view with
      // it exists.
      AppCompatCheckBox cbFdSound = ViewBindings.findChildViewById(rootView, id);
      if (cbFdSound == null) {
        break missingId;
      }

      id = R.id.ivAddCustom;
      ImageView ivAddCustom = ViewBindings.findChildViewById(rootView, id);
      if (ivAddCustom == null) {
        break missingId;
      }

      id = R.id.iv_sound_alert;
      ImageView ivSoundAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundAlert == null) {
        break missingId;
      }

      id = R.id.iv_sound_bt;
      ImageView ivSoundBt = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundBt == null) {
        break missingId;
      }

      id = R.id.llCustomRing;
      LinearLayout llCustomRing = ViewBindings.findChildViewById(rootView, id);
      if (llCustomRing == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.ll_yltj;
      LinearLayout llYltj = ViewBindings.findChildViewById(rootView, id);
      if (llYltj == null) {
        break missingId;
      }

      id = R.id.ll_yxsz;
      LinearLayout llYxsz = ViewBindings.findChildViewById(rootView, id);
      if (llYxsz == null) {
        break missingId;
      }

      id = R.id.morebluesetting;
      ConstraintLayout morebluesetting = ViewBindings.findChildViewById(rootView, id);
      if (morebluesetting == null) {
        break missingId;
      }

      id = R.id.rvCustomRingtones;
      RecyclerView rvCustomRingtones = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomRingtones == null) {
        break missingId;
      }

      id = R.id.rvSoundEffects;
      RecyclerView rvSoundEffects = ViewBindings.findChildViewById(rootView, id);
      if (rvSoundEffects == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvCustomCount;
      TextView tvCustomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomCount == null) {
        break missingId;
      }

      id = R.id.tv_sound_alert;
      TextView tvSoundAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundAlert == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivitySoundSettingBinding((RelativeLayout) rootView, cbFdSound, ivAddCustom,
          ivSoundAlert, ivSoundBt, llCustomRing, llTopbar, llYltj, llYxsz, morebluesetting,
          rvCustomRingtones, rvSoundEffects, topbar, tvCustomCount, tvSoundAlert);
    }
    // Turns the id of the first missing view into its full resource name; for example, if
    // ll_topbar is absent, the message ends with that entry's name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
