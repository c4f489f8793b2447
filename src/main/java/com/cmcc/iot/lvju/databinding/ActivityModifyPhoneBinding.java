/*
 * Gives typed access to the ten required child views of the activity_modify_phone layout, held in
 * final fields next to its LinearLayout root. Both inflate overloads create the tree and delegate
 * to bind. bind looks each child up by id in a fixed order, and the constructor only stores what
 * bind found. If any lookup fails, bind throws with the name of the first missing id, so no
 * binding exists for an incomplete layout.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityModifyPhoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnModifyPhone;

  @NonNull
  public final EditText etInputCode;

  @NonNull
  public final EditText etInputNewPhone;

  @NonNull
  public final EditText etInputSmsCode;

  @NonNull
  public final ImageView ivVerificationCode;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final TextView mBtnGetCode;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvAlter;

  @NonNull
  public final TextView tvCurPhone;

  /**
   * Assigns every argument unchecked; the non-null guarantee comes from bind, not from this
   * constructor.
   */
  public ActivityModifyPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnModifyPhone, @NonNull EditText etInputCode,
      @NonNull EditText etInputNewPhone, @NonNull EditText etInputSmsCode,
      @NonNull ImageView ivVerificationCode, @NonNull LinearLayout llTopbar,
      @NonNull TextView mBtnGetCode, @NonNull IOTUITopBar topbar, @NonNull TextView tvAlter,
      @NonNull TextView tvCurPhone) {
    this.rootView = rootView;
    this.btnModifyPhone = btnModifyPhone;
    this.etInputCode = etInputCode;
    this.etInputNewPhone = etInputNewPhone;
    this.etInputSmsCode = etInputSmsCode;
    this.ivVerificationCode = ivVerificationCode;
    this.llTopbar = llTopbar;
    this.mBtnGetCode = mBtnGetCode;
    this.topbar = topbar;
    this.tvAlter = tvAlter;
    this.tvCurPhone = tvCurPhone;
  }

  /**
   * Returns the same LinearLayout that bind cast from the inflated root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree whose root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; false makes inflate return the layout root
    // itself, which is then attached manually when requested.
    View root = inflater.inflate(R.layout.activity_modify_phone, parent, false);
    // A true flag with a null parent fails at addView, so parent is required whenever
    // attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPhoneBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block with id left at the failing resource. For
    // example, if btn_modify_phone and et_input_code resolve but et_input_new_phone does not, the
    // error names et_input_new_phone and the remaining lookups are skipped.
    missingId: {
      id = R.id.btn_modify_phone;
      // findChildViewById searches below rootView and returns null when no descendant carries the
      // id.
      Button btnModifyPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnModifyPhone == null) {
        break missingId;
      }

      id = R.id.et_input_code;
      EditText etInputCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputCode == null) {
        break missingId;
      }

      id = R.id.et_input_new_phone;
      EditText etInputNewPhone = ViewBindings.findChildViewById(rootView, id);
      if (etInputNewPhone == null) {
        break missingId;
      }

      id = R.id.et_input_sms_code;
      EditText etInputSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputSmsCode == null) {
        break missingId;
      }

      id = R.id.ivVerificationCode;
      ImageView ivVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (ivVerificationCode == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.mBtnGetCode;
      TextView mBtnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (mBtnGetCode == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_alter;
      TextView tvAlter = ViewBindings.findChildViewById(rootView, id);
      if (tvAlter == null) {
        break missingId;
      }

      id = R.id.tv_cur_phone;
      TextView tvCurPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvCurPhone == null) {
        break missingId;
      }

      // All ten lookups succeeded; the cast throws ClassCastException unless the layout root is a
      // LinearLayout.
      return new ActivityModifyPhoneBinding((LinearLayout) rootView, btnModifyPhone, etInputCode,
          etInputNewPhone, etInputSmsCode, ivVerificationCode, llTopbar, mBtnGetCode, topbar,
          tvAlter, tvCurPhone);
    }
    // Converts the failing numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
