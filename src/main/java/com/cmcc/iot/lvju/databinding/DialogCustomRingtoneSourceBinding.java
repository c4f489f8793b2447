/*
 * Gives typed access to the dialog_custom_ringtone_source layout: a LinearLayout root holding two
 * LinearLayout choices and a close image. bind looks up btnChoose, btnChooseVideo and ivClose in
 * that order and builds the instance only if all three exist; otherwise it throws a
 * NullPointerException naming the first absent id. The inflate methods create the tree and
 * delegate to bind.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

public final class DialogCustomRingtoneSourceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * btnChoose and btnChooseVideo are LinearLayouts, not Buttons, so the lookups in bind need views
   * of that class under these ids.
   */
  @NonNull
  public final LinearLayout btnChoose;

  @NonNull
  public final LinearLayout btnChooseVideo;

  @NonNull
  public final ImageView ivClose;

  public DialogCustomRingtoneSourceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnChoose, @NonNull LinearLayout btnChooseVideo,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.btnChooseVideo = btnChooseVideo;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomRingtoneSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomRingtoneSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_ringtone_source, parent, false);
    // With attachToParent true and a null parent, this addView throws NullPointerException. With a
    // parent, the root is added before bind, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomRingtoneSourceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so the error names the missing view.
    int id;
    missingId: {
      id = R.id.btnChoose;
      LinearLayout btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.btnChooseVideo;
      LinearLayout btnChooseVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseVideo == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reached only when all three lookups found views. A root that is not a LinearLayout fails
      // here with ClassCastException.
      return new DialogCustomRingtoneSourceBinding((LinearLayout) rootView, btnChoose,
          btnChooseVideo, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
