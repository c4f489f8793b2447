/*
 * Wraps the activity_nfc_new_add layout and exposes its LinearLayout root plus nine named child
 * views as final fields. Both inflate overloads end in bind, and the one-argument form simply
 * passes no parent. bind looks up each view by id in a fixed order, throws on the first one that
 * is absent, and otherwise passes every view to the constructor. Callers then read the fields and
 * use getRoot as the view to display.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityNfcNewAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWriting;

  /**
   * Stores the views exactly as given and checks nothing, so a binding built here rather than
   * through bind has no guarantee that the views come from one inflated layout.
   */
  public ActivityNfcNewAddBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnStart, @NonNull EditText etName, @NonNull ImageView ivTop,
      @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar, @NonNull TextView tvHint,
      @NonNull TextView tvTitle, @NonNull TextView tvWriting) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnStart = btnStart;
    this.etName = etName;
    this.ivTop = ivTop;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
    this.tvWriting = tvWriting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcNewAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params. Attachment
   * happens afterwards through addView, which needs a non-null parent whenever attachToParent is
   * true.
   */
  @NonNull
  public static ActivityNfcNewAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nfc_new_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because the final step casts it, and must contain every
   * listed id among its descendants.
   */
  @NonNull
  public static ActivityNfcNewAddBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error message below.
    int id;
    // The first null ends the block and skips the remaining lookups, so only one missing id is
    // ever reported. For example, if btn_cancel is found but btn_start is not, the block exits
    // with id equal to R.id.btn_start.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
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

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_writing;
      TextView tvWriting = ViewBindings.findChildViewById(rootView, id);
      if (tvWriting == null) {
        break missingId;
      }

      return new ActivityNfcNewAddBinding((LinearLayout) rootView, btnCancel, btnStart, etName,
          ivTop, llTopbar, topbar, tvHint, tvTitle, tvWriting);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, so in the example
    // above the message ends in id/btn_start rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
