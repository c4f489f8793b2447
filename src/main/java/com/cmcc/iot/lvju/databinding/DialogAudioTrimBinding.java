/*
 * Gives typed access to the five child views of the dialog_audio_trim layout, whose root is a
 * LinearLayout: two buttons, a close image, an AudioTrimView and a seconds label. inflate builds
 * the tree and calls bind, which looks up btnNext, btnPreview, ivClose, trimView and tvSeconds in
 * that order. bind calls the constructor only if all are present; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.AudioTrimView;

public final class DialogAudioTrimBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final ImageView ivClose;

  /**
   * AudioTrimView is this app's own widget. The view with id trimView must be of that class, or
   * the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final AudioTrimView trimView;

  @NonNull
  public final TextView tvSeconds;

  public DialogAudioTrimBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull Button btnPreview, @NonNull ImageView ivClose, @NonNull AudioTrimView trimView,
      @NonNull TextView tvSeconds) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPreview = btnPreview;
    this.ivClose = ivClose;
    this.trimView = trimView;
    this.tvSeconds = tvSeconds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The inflater is never told to attach, so the
    // returned root is the layout's own LinearLayout, not parent.
    View root = inflater.inflate(R.layout.dialog_audio_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioTrimBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so the error names the missing view.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPreview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.trimView;
      AudioTrimView trimView = ViewBindings.findChildViewById(rootView, id);
      if (trimView == null) {
        break missingId;
      }

      id = R.id.tvSeconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup has succeeded.
      return new DialogAudioTrimBinding((LinearLayout) rootView, btnNext, btnPreview, ivClose,
          trimView, tvSeconds);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
