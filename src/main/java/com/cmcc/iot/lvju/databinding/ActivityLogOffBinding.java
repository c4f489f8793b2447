/*
 * Gives typed references to the views of the activity_log_off layout and keeps them in final
 * fields. Both inflate overloads end in bind, and a caller can also pass an already inflated root
 * straight to bind. bind looks up eight required children and calls the constructor only when all
 * eight are found. Otherwise it throws before any instance exists, so a returned binding never
 * holds an absent child.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ActivityLogOffBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnCancelAccount;

  @NonNull
  public final EditText etImageCode;

  @NonNull
  public final EditText etInputCode;

  @NonNull
  public final EditText etInputPhone;

  @NonNull
  public final FrameLayout flBackIcon;

  @NonNull
  public final ImageView ivVerificationCode;

  @NonNull
  public final LinearLayout layoutVerification;

  @NonNull
  public final TextView mBtnGetCode;

  /**
   * Stores the references as given without checking them; the NonNull annotations only declare
   * intent, so the null checks are made in bind.
   */
  public ActivityLogOffBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancelAccount,
      @NonNull EditText etImageCode, @NonNull EditText etInputCode, @NonNull EditText etInputPhone,
      @NonNull FrameLayout flBackIcon, @NonNull ImageView ivVerificationCode,
      @NonNull LinearLayout layoutVerification, @NonNull TextView mBtnGetCode) {
    this.rootView = rootView;
    this.btnCancelAccount = btnCancelAccount;
    this.etImageCode = etImageCode;
    this.etInputCode = etInputCode;
    this.etInputPhone = etInputPhone;
    this.flBackIcon = flBackIcon;
    this.ivVerificationCode = ivVerificationCode;
    this.layoutVerification = layoutVerification;
    this.mBtnGetCode = mBtnGetCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing no parent and no attach, so the inflated root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can derive layout params from
    // it while attaching stays under this method's control; attachToParent true therefore needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_log_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogOffBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break out of this labelled block skips the constructor and leaves id holding the ID just
    // tried; with btn_cancel_account and etImageCode present but et_input_code absent, id ends as
    // R.id.et_input_code.
    missingId: {
      id = R.id.btn_cancel_account;
      Button btnCancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAccount == null) {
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

      id = R.id.et_input_phone;
      EditText etInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (etInputPhone == null) {
        break missingId;
      }

      id = R.id.flBackIcon;
      FrameLayout flBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (flBackIcon == null) {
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

      // The root is cast to FrameLayout, so a root of another class fails with ClassCastException
      // even when every child was found.
      return new ActivityLogOffBinding((FrameLayout) rootView, btnCancelAccount, etImageCode,
          etInputCode, etInputPhone, flBackIcon, ivVerificationCode, layoutVerification,
          mBtnGetCode);
    }
    // getResourceName returns the "package:id/name" form, so the case above produces a message
    // ending in ":id/et_input_code".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
