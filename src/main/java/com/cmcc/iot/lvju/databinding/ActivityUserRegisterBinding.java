/*
 * Wraps the register screen's inflated layout in one object whose final fields hold each child
 * view, so callers reach them without repeated lookups. Either inflate overload leads into bind,
 * which finds every required child by ID and passes them all to the constructor. The
 * single-argument inflate delegates with no parent. The three-argument form inflates without
 * attaching and then adds the root itself when asked. Once built, the object only exposes these
 * references and getRoot.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

public final class ActivityUserRegisterBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts the view it was given to FrameLayout, so the layout's
   * root must be one, and getRoot returns this same instance.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CheckBox cbAgainPassWord;

  @NonNull
  public final CheckBox cbNewPassWord;

  @NonNull
  public final AppCompatCheckBox ckbClickToAgree;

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
  public final FrameLayout flRegisterBack;

  @NonNull
  public final ImageView ivVerificationCode;

  @NonNull
  public final LinearLayout layoutVerification;

  @NonNull
  public final TextView mBtnGetCode;

  @NonNull
  public final TextView tvLoginAnd;

  @NonNull
  public final TextView tvLoginPrivacyAgreement;

  @NonNull
  public final TextView tvLoginUserAgreement;

  @NonNull
  public final TextView tvRegisterAgree;

  /**
   * Stores the views exactly as passed and does no lookup or checking, so callers other than bind
   * must supply non-null views themselves.
   */
  public ActivityUserRegisterBinding(@NonNull FrameLayout rootView, @NonNull Button btnRegister,
      @NonNull CheckBox cbAgainPassWord, @NonNull CheckBox cbNewPassWord,
      @NonNull AppCompatCheckBox ckbClickToAgree, @NonNull EditText etImageCode,
      @NonNull EditText etInputCode, @NonNull EditText etInputNewPwd, @NonNull EditText etInputPhone,
      @NonNull EditText etInputPwdAgain, @NonNull FrameLayout flRegisterBack,
      @NonNull ImageView ivVerificationCode, @NonNull LinearLayout layoutVerification,
      @NonNull TextView mBtnGetCode, @NonNull TextView tvLoginAnd,
      @NonNull TextView tvLoginPrivacyAgreement, @NonNull TextView tvLoginUserAgreement,
      @NonNull TextView tvRegisterAgree) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.cbAgainPassWord = cbAgainPassWord;
    this.cbNewPassWord = cbNewPassWord;
    this.ckbClickToAgree = ckbClickToAgree;
    this.etImageCode = etImageCode;
    this.etInputCode = etInputCode;
    this.etInputNewPwd = etInputNewPwd;
    this.etInputPhone = etInputPhone;
    this.etInputPwdAgain = etInputPwdAgain;
    this.flRegisterBack = flRegisterBack;
    this.ivVerificationCode = ivVerificationCode;
    this.layoutVerification = layoutVerification;
    this.mBtnGetCode = mBtnGetCode;
    this.tvLoginAnd = tvLoginAnd;
    this.tvLoginPrivacyAgreement = tvLoginPrivacyAgreement;
    this.tvLoginUserAgreement = tvLoginUserAgreement;
    this.tvRegisterAgree = tvRegisterAgree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent, so the returned root is not attached to any container.
   */
  @NonNull
  public static ActivityUserRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate from attaching the view, though a non-null parent can still
    // supply layout params to the root. Attaching is left to the explicit addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths go through bind, so a layout lacking any required ID fails here with the
    // exception thrown by bind.
    return bind(root);
  }

  /**
   * Resolves the children in a fixed order and stops at the first one not found. Every one must
   * exist for an instance to be returned.
   */
  @NonNull
  public static ActivityUserRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported after the block.
    int id;
    // Breaking out of this labelled block skips the return and leaves id set to the view that was
    // missing. Example: if btn_register is found but cbAgainPassWord is not, the break happens
    // with id equal to R.id.cbAgainPassWord, and that name appears in the exception message.
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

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

      id = R.id.ckbClickToAgree;
      AppCompatCheckBox ckbClickToAgree = ViewBindings.findChildViewById(rootView, id);
      if (ckbClickToAgree == null) {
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

      id = R.id.flRegisterBack;
      FrameLayout flRegisterBack = ViewBindings.findChildViewById(rootView, id);
      if (flRegisterBack == null) {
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

      id = R.id.tvLoginAnd;
      TextView tvLoginAnd = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginAnd == null) {
        break missingId;
      }

      id = R.id.tvLoginPrivacyAgreement;
      TextView tvLoginPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tvLoginUserAgreement;
      TextView tvLoginUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginUserAgreement == null) {
        break missingId;
      }

      id = R.id.tvRegisterAgree;
      TextView tvRegisterAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterAgree == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast throws ClassCastException
      // if the root passed in is not a FrameLayout.
      return new ActivityUserRegisterBinding((FrameLayout) rootView, btnRegister, cbAgainPassWord,
          cbNewPassWord, ckbClickToAgree, etImageCode, etInputCode, etInputNewPwd, etInputPhone,
          etInputPwdAgain, flRegisterBack, ivVerificationCode, layoutVerification, mBtnGetCode,
          tvLoginAnd, tvLoginPrivacyAgreement, tvLoginUserAgreement, tvRegisterAgree);
    }
    // getResourceName turns the numeric ID into its package-qualified name, so the message names
    // the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view by throwing rather than returning null, which keeps the @NonNull
    // contract on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
