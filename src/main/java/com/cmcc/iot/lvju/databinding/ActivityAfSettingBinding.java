/*
 * Connects the activity_af_setting layout to typed fields, so callers can reach its views without
 * looking each one up themselves. Both inflate overloads build the view tree and hand it to bind,
 * and callers with an inflated root can call bind directly. bind looks up ten children by id in a
 * fixed order and returns one holder whose fields never change. If a child is missing, bind throws
 * a NullPointerException that names its resource, so a returned binding always has every field
 * set.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Holds the root LinearLayout plus ten child views, all final and assigned once in the
 * constructor, so an instance stays tied to the single view tree it was built from.
 */
public final class ActivityAfSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox ckAfMode;

  @NonNull
  public final ConstraintLayout clAlarm;

  @NonNull
  public final ConstraintLayout clFence;

  @NonNull
  public final ConstraintLayout clLockMoveAlarm;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvAf;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final TextView tvTop;

  /**
   * Stores the arguments as given, with no lookup or check; bind is what ensures each view was
   * actually found under this same root.
   */
  public ActivityAfSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox ckAfMode, @NonNull ConstraintLayout clAlarm,
      @NonNull ConstraintLayout clFence, @NonNull ConstraintLayout clLockMoveAlarm,
      @NonNull ImageView ivMode, @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar,
      @NonNull AppCompatTextView tvAf, @NonNull AppCompatTextView tvMode, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.ckAfMode = ckAfMode;
    this.clAlarm = clAlarm;
    this.clFence = clFence;
    this.clLockMoveAlarm = clLockMoveAlarm;
    this.ivMode = ivMode;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvAf = tvAf;
    this.tvMode = tvMode;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAfSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAfSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_af_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAfSettingBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.ck_af_mode;
      AppCompatCheckBox ckAfMode = ViewBindings.findChildViewById(rootView, id);
      if (ckAfMode == null) {
        break missingId;
      }

      id = R.id.cl_alarm;
      ConstraintLayout clAlarm = ViewBindings.findChildViewById(rootView, id);
      if (clAlarm == null) {
        break missingId;
      }

      id = R.id.cl_fence;
      ConstraintLayout clFence = ViewBindings.findChildViewById(rootView, id);
      if (clFence == null) {
        break missingId;
      }

      id = R.id.cl_lockMoveAlarm;
      ConstraintLayout clLockMoveAlarm = ViewBindings.findChildViewById(rootView, id);
      if (clLockMoveAlarm == null) {
        break missingId;
      }

      id = R.id.ivMode;
      ImageView ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_af;
      AppCompatTextView tvAf = ViewBindings.findChildViewById(rootView, id);
      if (tvAf == null) {
        break missingId;
      }

      id = R.id.tvMode;
      AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // Runs only when all ten lookups found a view; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ActivityAfSettingBinding((LinearLayout) rootView, ckAfMode, clAlarm, clFence,
          clLockMoveAlarm, ivMode, llTopbar, topbar, tvAf, tvMode, tvTop);
    }
    // Turns the numeric id left by the last lookup, the missing one, into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
