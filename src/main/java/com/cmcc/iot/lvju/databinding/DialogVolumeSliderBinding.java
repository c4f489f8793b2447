/*
 * Wraps the volume dialog's title, close icon, SegmentedSliderView and confirm button, rooted in a
 * LinearLayout. inflate creates the view tree and passes its root to bind. bind verifies that each
 * of the four children exists before building the holder; a missing one raises an exception with
 * that child's resource name.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cmcc.iot.lvju.widgets.SegmentedSliderView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

/** Typed handles to the views of dialog_volume_slider.xml, each required. */
public final class DialogVolumeSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SegmentedSliderView sliderView;

  @NonNull
  public final Button btnConfirm;

  private DialogVolumeSliderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull ImageView ivClose,
      @NonNull SegmentedSliderView sliderView,
      @NonNull Button btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivClose = ivClose;
    this.sliderView = sliderView;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVolumeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVolumeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root receive parent-sized layout params;
    // attaching is left to addView, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_volume_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVolumeSliderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the code after the block knows which view failed. If
    // slider_view is missing, the message names R.id.slider_view and btn_confirm is not looked up.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.slider_view;
      SegmentedSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Only reached with every child present; a root that is not a LinearLayout fails the cast.
      return new DialogVolumeSliderBinding((LinearLayout) rootView, tvTitle, ivClose, sliderView, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
