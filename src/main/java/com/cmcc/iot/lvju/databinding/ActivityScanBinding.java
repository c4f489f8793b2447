/*
 * Wraps the inflated activity_scan layout, whose root is a ConstraintLayout. It keeps references
 * to an AppScanView, a flash image, a flashlight frame, hint and tip texts, a hand-input text, and
 * a navigation layout with its menu button and title. The inflate methods and a direct bind call
 * all end in bind, which finds the nine child views in order and builds the object only when all
 * are present.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.ui.scan.view.AppScanView;

public final class ActivityScanBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts its argument to ConstraintLayout, so a root of another type
   * throws ClassCastException after the lookups succeed.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final AppScanView scanView;

  @NonNull
  public final TextView tvHandInput;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final FrameLayout viewFlashlight;

  @NonNull
  public final RelativeLayout viewsNavLayout;

  @NonNull
  public final ImageButton viewsNavMenuBtn;

  @NonNull
  public final AppCompatTextView viewsNavTitle;

  public ActivityScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFlash,
      @NonNull AppScanView scanView, @NonNull TextView tvHandInput, @NonNull TextView tvHint,
      @NonNull AppCompatTextView tvTips, @NonNull FrameLayout viewFlashlight,
      @NonNull RelativeLayout viewsNavLayout, @NonNull ImageButton viewsNavMenuBtn,
      @NonNull AppCompatTextView viewsNavTitle) {
    this.rootView = rootView;
    this.ivFlash = ivFlash;
    this.scanView = scanView;
    this.tvHandInput = tvHandInput;
    this.tvHint = tvHint;
    this.tvTips = tvTips;
    this.viewFlashlight = viewFlashlight;
    this.viewsNavLayout = viewsNavLayout;
    this.viewsNavMenuBtn = viewsNavMenuBtn;
    this.viewsNavTitle = viewsNavTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the scan layout's own root comes back; addView then
    // attaches it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the error path can name the id that came back null.
    int id;
    missingId: {
      // Resource ids here mix camelCase and snake_case names; each lookup must use the exact id
      // declared in the layout, whatever the field is called.
      id = R.id.ivFlash;
      ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.scan_view;
      // findChildViewById returns a generic type, so the assignment casts to AppScanView. A view
      // with this id of another class throws ClassCastException here instead of taking the
      // absent-view path.
      AppScanView scanView = ViewBindings.findChildViewById(rootView, id);
      if (scanView == null) {
        break missingId;
      }

      id = R.id.tvHandInput;
      TextView tvHandInput = ViewBindings.findChildViewById(rootView, id);
      if (tvHandInput == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.viewFlashlight;
      FrameLayout viewFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (viewFlashlight == null) {
        break missingId;
      }

      id = R.id.views_nav_layout;
      RelativeLayout viewsNavLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewsNavLayout == null) {
        break missingId;
      }

      id = R.id.views_nav_menu_btn;
      ImageButton viewsNavMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewsNavMenuBtn == null) {
        break missingId;
      }

      id = R.id.views_nav_title;
      AppCompatTextView viewsNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewsNavTitle == null) {
        break missingId;
      }

      // Reached only once all nine lookups found a view.
      return new ActivityScanBinding((ConstraintLayout) rootView, ivFlash, scanView, tvHandInput,
          tvHint, tvTips, viewFlashlight, viewsNavLayout, viewsNavMenuBtn, viewsNavTitle);
    }
    // Example: if ivFlash, scan_view and tvHandInput are found but tvHint is not, id equals
    // R.id.tvHint at the break, and its full resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
