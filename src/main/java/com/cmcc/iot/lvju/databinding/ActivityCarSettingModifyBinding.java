/*
 * Binds the five required child views of the activity_car_setting_modify layout, whose root must
 * be a LinearLayout, to final fields. inflate turns the resource into a tree and passes it to
 * bind. bind checks bt_confirm, etInput, ll_topbar, mine_account_layout and topbar in that order
 * and builds the binding only when all five are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.ContainsEmojiEditText;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityCarSettingModifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final ContainsEmojiEditText etInput;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RelativeLayout mineAccountLayout;

  @NonNull
  public final IOTUITopBar topbar;

  /**
   * Stores each argument as given, with no null checks. The non-null guarantee comes only from
   * going through bind.
   */
  public ActivityCarSettingModifyBinding(@NonNull LinearLayout rootView,
      @NonNull Button btConfirm, @NonNull ContainsEmojiEditText etInput,
      @NonNull LinearLayout llTopbar, @NonNull RelativeLayout mineAccountLayout,
      @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.etInput = etInput;
    this.llTopbar = llTopbar;
    this.mineAccountLayout = mineAccountLayout;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarSettingModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarSettingModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, not the parent. Passing
    // true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_car_setting_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarSettingModifyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order matters only for the error message. With both bt_confirm and etInput absent, the
      // message names bt_confirm.
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.etInput;
      // Typed as ContainsEmojiEditText, so the view at etInput must be of that class, or the
      // assignment cast throws before the null check.
      ContainsEmojiEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.mine_account_layout;
      RelativeLayout mineAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineAccountLayout == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The root is never looked up, only cast. A root of any type other than LinearLayout throws
      // a ClassCastException here.
      return new ActivityCarSettingModifyBinding((LinearLayout) rootView, btConfirm, etInput,
          llTopbar, mineAccountLayout, topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
