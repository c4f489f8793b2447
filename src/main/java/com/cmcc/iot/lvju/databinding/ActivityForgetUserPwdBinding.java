/*
 * Binds R.layout.activity_forget_user_pwd to typed fields for twelve child views: a Button, two
 * CheckBoxes, five EditTexts, a FrameLayout, an ImageView, a LinearLayout and a TextView, under a
 * FrameLayout root. inflate creates the tree and passes its root to bind. bind finds each view by
 * id in a fixed order and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find, so no half-filled binding ever
 * escapes.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

public final class ActivityForgetUserPwdBinding implements ViewBinding {
  /**
   * The root here is a FrameLayout, and bind casts to that type, so a layout with any other root
   * element fails the cast.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnModifyPhone;

  @NonNull
  public final CheckBox cbAgainPassWord;

  @NonNull
  public final CheckBox cbNewPassWord;

  @NonNull
  public final EditText etImageCode;

  @NonNull
  public final EditText etInputCode;

  @NonNull
  public final EditText etInputNewPwd;

  @NonNull
  public final EditText etInputPhone;

  @NonNull
  public final EditText etInputPwdAgain;

  @NonNull
  public final FrameLayout flForgetPwdBack;

  @NonNull
  public final ImageView ivVerificationCode;

  @NonNull
  public final LinearLayout layoutVerification;

  /**
   * Declared as TextView, so only TextView members are reachable through this field without a
   * cast.
   */
  @NonNull
  public final TextView mBtnGetCode;

  /**
   * Keeps the views exactly as passed, with no null checks; going through bind ensures each one
   * exists.
   */
  public ActivityForgetUserPwdBinding(@NonNull FrameLayout rootView, @NonNull Button btnModifyPhone,
      @NonNull CheckBox cbAgainPassWord, @NonNull CheckBox cbNewPassWord,
      @NonNull EditText etImageCode, @NonNull EditText etInputCode, @NonNull EditText etInputNewPwd,
      @NonNull EditText etInputPhone, @NonNull EditText etInputPwdAgain,
      @NonNull FrameLayout flForgetPwdBack, @NonNull ImageView ivVerificationCode,
      @NonNull LinearLayout layoutVerification, @NonNull TextView mBtnGetCode) {
    this.rootView = rootView;
    this.btnModifyPhone = btnModifyPhone;
    this.cbAgainPassWord = cbAgainPassWord;
    this.cbNewPassWord = cbNewPassWord;
    this.etImageCode = etImageCode;
    this.etInputCode = etInputCode;
    this.etInputNewPwd = etInputNewPwd;
    this.etInputPhone = etInputPhone;
    this.etInputPwdAgain = etInputPwdAgain;
    this.flForgetPwdBack = flForgetPwdBack;
    this.ivVerificationCode = ivVerificationCode;
    this.layoutVerification = layoutVerification;
    this.mBtnGetCode = mBtnGetCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetUserPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetUserPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs LayoutParams here; attachToRoot is false so that inflate returns the
    // new root for bind rather than returning the parent.
    View root = inflater.inflate(R.layout.activity_forget_user_pwd, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetUserPwdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup first stores its id, so a break leaves the id of the first missing view;
    // btn_modify_phone is checked first and mBtnGetCode last, and that order decides which id is
    // reported when several are absent.
    missingId: {
      id = R.id.btn_modify_phone;
      Button btnModifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPhone == null) {
        break missingId;
      }

      // Ids mix styles, such as cbAgainPassWord here and et_input_code below, and each field takes
      // the camelCase form of its id.
      id = R.id.cbAgainPassWord;
      CheckBox cbAgainPassWord = ViewBindings.findChildViewById(rootView, id);
      if (cbAgainPassWord == null) {
        break missingId;
      }

      id = R.id.cbNewPassWord;
      CheckBox cbNewPassWord = ViewBindings.findChildViewById(rootView, id);
      if (cbNewPassWord == null) {
        break missingId;
      }

      id = R.id.etImageCode;
      EditText etImageCode = ViewBindings.findChildViewById(rootView, id);
      if (etImageCode == null) {
        break missingId;
      }

      id = R.id.et_input_code;
      EditText etInputCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputCode == null) {
        break missingId;
      }

      id = R.id.et_input_new_pwd;
      EditText etInputNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etInputNewPwd == null) {
        break missingId;
      }

      id = R.id.et_input_phone;
      EditText etInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (etInputPhone == null) {
        break missingId;
      }

      id = R.id.et_input_pwd_again;
      EditText etInputPwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (etInputPwdAgain == null) {
        break missingId;
      }

      id = R.id.flForgetPwdBack;
      FrameLayout flForgetPwdBack = ViewBindings.findChildViewById(rootView, id);
      if (flForgetPwdBack == null) {
        break missingId;
      }

      id = R.id.ivVerificationCode;
      ImageView ivVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (ivVerificationCode == null) {
        break missingId;
      }

      id = R.id.layoutVerification;
      LinearLayout layoutVerification = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerification == null) {
        break missingId;
      }

      id = R.id.mBtnGetCode;
      TextView mBtnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (mBtnGetCode == null) {
        break missingId;
      }

      // Runs only when all twelve lookups found a view; the FrameLayout cast throws
      // ClassCastException if the root is another type.
      return new ActivityForgetUserPwdBinding((FrameLayout) rootView, btnModifyPhone,
          cbAgainPassWord, cbNewPassWord, etImageCode, etInputCode, etInputNewPwd, etInputPhone,
          etInputPwdAgain, flForgetPwdBack, ivVerificationCode, layoutVerification, mBtnGetCode);
    }
    // Worked case: if only mBtnGetCode is missing, the eleven earlier checks pass, id holds
    // R.id.mBtnGetCode, and the message ends with ":id/mBtnGetCode".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
