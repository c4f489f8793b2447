/*
 * Gives typed, final references to the views of the activity_login layout. Both inflate overloads
 * funnel into bind, and bind can also take an already inflated root. bind searches the root's
 * children for twenty-five IDs in a fixed order and builds the binding only when every one is
 * found. The first absent ID ends the search with an exception naming it, so later IDs are never
 * checked and each attempt reports at most one missing view. getRoot hands back the same
 * ConstraintLayout that bind received.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.widgets.FullVideoView;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the one
 * hierarchy it was bound to; binding another hierarchy needs a new bind call.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSeePassWord;

  @NonNull
  public final CheckBox ckbLoginAgree;

  @NonNull
  public final EditText etImageCode;

  @NonNull
  public final EditText etPassword;

  /**
   * A ConstraintLayout Guideline is itself a view, so it is looked up and null-checked like the
   * visible children.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivVerificationCode;

  @NonNull
  public final LinearLayout layoutVerification;

  /**
   * line5, line6 and rectangle3 are typed as plain View, so any view class under those IDs is
   * accepted; the other fields get their declared class through an implicit cast in bind, which
   * throws ClassCastException on a mismatch.
   */
  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final View rectangle3;

  @NonNull
  public final RelativeLayout rlPassWord;

  @NonNull
  public final TextView tvLoginAnd;

  @NonNull
  public final TextView tvLoginPrivacyAgreement;

  @NonNull
  public final TextView tvLoginUserAgreement;

  @NonNull
  public final TextView tvOtherLogin;

  @NonNull
  public final TextView tvRegisterAgree;

  @NonNull
  public final AppCompatTextView tvSignIn;

  @NonNull
  public final AppCompatTextView tvWelcome;

  @NonNull
  public final Button userButtonLogin;

  @NonNull
  public final TextView userButtonRegister;

  @NonNull
  public final TextView userForgetPassword;

  @NonNull
  public final EditText userLoginAccount;

  @NonNull
  public final TextView userQuickLogin;

  @NonNull
  public final FullVideoView videoView;

  /**
   * The argument order in bind must match this parameter list; swapping two arguments of the same
   * type, such as two TextViews, would still compile and bind the wrong views.
   */
  public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSeePassWord,
      @NonNull CheckBox ckbLoginAgree, @NonNull EditText etImageCode, @NonNull EditText etPassword,
      @NonNull Guideline guideLine, @NonNull ImageView ivVerificationCode,
      @NonNull LinearLayout layoutVerification, @NonNull View line5, @NonNull View line6,
      @NonNull LinearLayout llBottom, @NonNull View rectangle3, @NonNull RelativeLayout rlPassWord,
      @NonNull TextView tvLoginAnd, @NonNull TextView tvLoginPrivacyAgreement,
      @NonNull TextView tvLoginUserAgreement, @NonNull TextView tvOtherLogin,
      @NonNull TextView tvRegisterAgree, @NonNull AppCompatTextView tvSignIn,
      @NonNull AppCompatTextView tvWelcome, @NonNull Button userButtonLogin,
      @NonNull TextView userButtonRegister, @NonNull TextView userForgetPassword,
      @NonNull EditText userLoginAccount, @NonNull TextView userQuickLogin,
      @NonNull FullVideoView videoView) {
    this.rootView = rootView;
    this.cbSeePassWord = cbSeePassWord;
    this.ckbLoginAgree = ckbLoginAgree;
    this.etImageCode = etImageCode;
    this.etPassword = etPassword;
    this.guideLine = guideLine;
    this.ivVerificationCode = ivVerificationCode;
    this.layoutVerification = layoutVerification;
    this.line5 = line5;
    this.line6 = line6;
    this.llBottom = llBottom;
    this.rectangle3 = rectangle3;
    this.rlPassWord = rlPassWord;
    this.tvLoginAnd = tvLoginAnd;
    this.tvLoginPrivacyAgreement = tvLoginPrivacyAgreement;
    this.tvLoginUserAgreement = tvLoginUserAgreement;
    this.tvOtherLogin = tvOtherLogin;
    this.tvRegisterAgree = tvRegisterAgree;
    this.tvSignIn = tvSignIn;
    this.tvWelcome = tvWelcome;
    this.userButtonLogin = userButtonLogin;
    this.userButtonRegister = userButtonRegister;
    this.userForgetPassword = userForgetPassword;
    this.userLoginAccount = userLoginAccount;
    this.userQuickLogin = userQuickLogin;
    this.videoView = videoView;
  }

  /**
   * Narrows the View return type of ViewBinding to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false is the only combination that cannot reach addView with a
    // null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent only for layout params; attaching follows only when requested,
    // so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A full pass returns from inside this block, so the error code after it is reached only
    // through a break.
    missingId: {
      id = R.id.cbSeePassWord;
      CheckBox cbSeePassWord = ViewBindings.findChildViewById(rootView, id);
      if (cbSeePassWord == null) {
        break missingId;
      }

      id = R.id.ckbLoginAgree;
      CheckBox ckbLoginAgree = ViewBindings.findChildViewById(rootView, id);
      if (ckbLoginAgree == null) {
        break missingId;
      }

      id = R.id.etImageCode;
      EditText etImageCode = ViewBindings.findChildViewById(rootView, id);
      if (etImageCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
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

      id = R.id.line_5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line_6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rectangle_3;
      View rectangle3 = ViewBindings.findChildViewById(rootView, id);
      if (rectangle3 == null) {
        break missingId;
      }

      id = R.id.rlPassWord;
      RelativeLayout rlPassWord = ViewBindings.findChildViewById(rootView, id);
      if (rlPassWord == null) {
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

      id = R.id.tv_other_login;
      TextView tvOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      id = R.id.tvRegisterAgree;
      TextView tvRegisterAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterAgree == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      AppCompatTextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      AppCompatTextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.user_button_login;
      Button userButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (userButtonLogin == null) {
        break missingId;
      }

      id = R.id.user_button_register;
      TextView userButtonRegister = ViewBindings.findChildViewById(rootView, id);
      if (userButtonRegister == null) {
        break missingId;
      }

      id = R.id.user_forget_password;
      TextView userForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (userForgetPassword == null) {
        break missingId;
      }

      id = R.id.user_login_account;
      EditText userLoginAccount = ViewBindings.findChildViewById(rootView, id);
      if (userLoginAccount == null) {
        break missingId;
      }

      id = R.id.user_quick_login;
      TextView userQuickLogin = ViewBindings.findChildViewById(rootView, id);
      if (userQuickLogin == null) {
        break missingId;
      }

      // videoView is checked last, so it can be reported missing only after all twenty-four
      // earlier IDs were found.
      id = R.id.video_view;
      FullVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws after all lookups have
      // succeeded.
      return new ActivityLoginBinding((ConstraintLayout) rootView, cbSeePassWord, ckbLoginAgree,
          etImageCode, etPassword, guideLine, ivVerificationCode, layoutVerification, line5, line6,
          llBottom, rectangle3, rlPassWord, tvLoginAnd, tvLoginPrivacyAgreement,
          tvLoginUserAgreement, tvOtherLogin, tvRegisterAgree, tvSignIn, tvWelcome, userButtonLogin,
          userButtonRegister, userForgetPassword, userLoginAccount, userQuickLogin, videoView);
    }
    // If, say, tv_welcome is absent, id still holds R.id.tv_welcome here and the message ends in
    // ":id/tv_welcome"; the name lookup runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
