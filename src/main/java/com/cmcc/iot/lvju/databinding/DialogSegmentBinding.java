/*
 * Binds the segment dialog's close icon, two SegmentedSliderView instances, and cancel and confirm
 * buttons beneath a LinearLayout root. Both inflate overloads feed the inflated root into bind.
 * bind resolves the children one by one and stops at the first missing id with an exception naming
 * it. The two sliders share a type but come from separate ids, slider_view and slider_view_light,
 * so each field gets its own view.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.cmcc.iot.lvju.widgets.SegmentedSliderView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

/** Typed handles to the views of dialog_segment.xml, each required. */
public final class DialogSegmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final SegmentedSliderView sliderView;

  @NonNull
  public final SegmentedSliderView sliderViewLight;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  private DialogSegmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView close,
      @NonNull SegmentedSliderView sliderView,
      @NonNull SegmentedSliderView sliderViewLight,
      @NonNull Button btnCancel,
      @NonNull Button btnConfirm) {
    this.rootView = rootView;
    this.close = close;
    this.sliderView = sliderView;
    this.sliderViewLight = sliderViewLight;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached; if
    // attachToParent is true, addView below attaches it and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSegmentBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order and id is updated before each one. When close exists but
    // slider_view_light does not, the break leaves id at R.id.slider_view_light, which becomes the
    // exception text.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.slider_view;
      SegmentedSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.slider_view_light;
      SegmentedSliderView sliderViewLight = ViewBindings.findChildViewById(rootView, id);
      if (sliderViewLight == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // All five children were found; the cast demands a LinearLayout root.
      return new DialogSegmentBinding((LinearLayout) rootView, close, sliderView, sliderViewLight, btnCancel, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
