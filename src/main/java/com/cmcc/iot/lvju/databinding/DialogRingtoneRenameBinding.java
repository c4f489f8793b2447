/*
 * Gives typed access to the rename dialog's close icon, name field, clear icon, and back and save
 * buttons under a LinearLayout root. inflate builds the layout and hands its root to bind. bind
 * fetches the five children in a fixed order and constructs the holder only if none is absent; the
 * first absent one ends the search with an exception.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

/** Typed handles to the views of dialog_ringtone_rename.xml, each required. */
public final class DialogRingtoneRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSave;

  private DialogRingtoneRenameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull EditText etName,
      @NonNull ImageView ivClear,
      @NonNull Button btnBack,
      @NonNull Button btnSave) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.etName = etName;
    this.ivClear = ivClear;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRingtoneRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRingtoneRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the actual attach happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ringtone_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRingtoneRenameBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id tried last, so a break from any check below reports that view. If
    // iv_clear is missing, the message carries the resource name of R.id.iv_clear, and btn_back
    // and btn_save are never searched.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new DialogRingtoneRenameBinding((LinearLayout) rootView, ivClose, etName, ivClear, btnBack, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
