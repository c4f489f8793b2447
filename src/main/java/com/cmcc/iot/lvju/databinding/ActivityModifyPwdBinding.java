/*
 * Binds the activity_modify_pwd layout, whose root is a FrameLayout, to twelve typed final fields
 * so callers avoid manual lookups. Both inflate overloads build the tree and pass its root to
 * bind. bind resolves each child in the order written and returns a binding only when all twelve
 * resolve. A single missing child makes bind throw, naming that child's id. The constructor just
 * stores the views bind found.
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

public final class ActivityModifyPwdBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the inflated root to that class; getRoot returns this
   * value.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Bound from R.id.btn_modify_phone in this layout, the same id name the phone screen binding
   * uses.
   */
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

  /**
   * A FrameLayout child distinct from the FrameLayout root; both are kept.
   */
  @NonNull
  public final FrameLayout flForgetPwdBack;

  @NonNull
  public final ImageView ivVerificationCode;

  @NonNull
  public final LinearLayout layoutVerification;

  @NonNull
  public final TextView mBtnGetCode;

  /**
   * Performs no null checks; the guarantee that each argument is a real view comes from bind.
   */
  public ActivityModifyPwdBinding(@NonNull FrameLayout rootView, @NonNull Button btnModifyPhone,
      @NonNull CheckBox cbAgainPassWord, @NonNull CheckBox cbNewPassWord,
      @NonNull EditText etImageCode, @NonNull EditText etInputCode,
      @NonNull EditText etInputNewPwd, @NonNull EditText etInputPhone,
      @NonNull EditText etInputPwdAgain, @NonNull FrameLayout flForgetPwdBack,
      @NonNull ImageView ivVerificationCode, @NonNull LinearLayout layoutVerification,
      @NonNull TextView mBtnGetCode) {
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

  /**
   * Covariant return type lets callers use FrameLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached, without parent-derived layout params, until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; false makes inflate return the layout root rather
    // than parent.
    View root = inflater.inflate(R.layout.activity_modify_pwd, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPwdBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported.
    int id;
    // The labeled block acts as a single exit for all failed lookups; id holds whichever id was
    // tried last. For example, if btn_modify_phone, cbAgainPassWord and cbNewPassWord resolve but
    // etImageCode does not, the break leaves id at R.id.etImageCode and that name is reported.
    missingId: {
      id = R.id.btn_modify_phone;
      // findChildViewById looks beneath rootView and returns null when no descendant has the id.
      Button btnModifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPhone == null) {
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

      // Runs only after all twelve lookups succeeded; a root that is not a FrameLayout makes the
      // cast throw ClassCastException.
      return new ActivityModifyPwdBinding((FrameLayout) rootView, btnModifyPhone, cbAgainPassWord,
          cbNewPassWord, etImageCode, etInputCode, etInputNewPwd, etInputPhone, etInputPwdAgain,
          flForgetPwdBack, ivVerificationCode, layoutVerification, mBtnGetCode);
    }
    // getResourceName yields the id's package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing prevents any partly bound object from escaping bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
