/*
 * Gives typed access to the dialog_cycling_mode layout: a LinearLayout root with a close image, a
 * FrameLayout, a LinearLayout and four text views. The inflate methods build the tree and hand it
 * to bind. bind looks up the seven ids in a fixed order and calls the constructor only if every
 * one is found; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

public final class DialogCyclingModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout flName;

  @NonNull
  public final LinearLayout llZhuyi;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameJs;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView zhuyi;

  public DialogCyclingModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull FrameLayout flName, @NonNull LinearLayout llZhuyi, @NonNull TextView name,
      @NonNull TextView nameJs, @NonNull TextView title, @NonNull TextView zhuyi) {
    this.rootView = rootView;
    this.close = close;
    this.flName = flName;
    this.llZhuyi = llZhuyi;
    this.name = name;
    this.nameJs = nameJs;
    this.title = title;
    this.zhuyi = zhuyi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCyclingModeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are dropped, so whoever shows the view
    // must give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCyclingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cycling_mode, parent, false);
    // addView runs before bind, so a failing bind still leaves the root attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCyclingModeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so the error names the missing view.
    int id;
    // Lookup order is close, fl_name, ll_zhuyi, name, nameJs, title, zhuyi. If both fl_name and
    // title are missing, only fl_name appears in the message.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fl_name;
      FrameLayout flName = ViewBindings.findChildViewById(rootView, id);
      if (flName == null) {
        break missingId;
      }

      id = R.id.ll_zhuyi;
      LinearLayout llZhuyi = ViewBindings.findChildViewById(rootView, id);
      if (llZhuyi == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameJs;
      TextView nameJs = ViewBindings.findChildViewById(rootView, id);
      if (nameJs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.zhuyi;
      TextView zhuyi = ViewBindings.findChildViewById(rootView, id);
      if (zhuyi == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views. The cast to LinearLayout throws
      // ClassCastException if the bound root is another type.
      return new DialogCyclingModeBinding((LinearLayout) rootView, close, flName, llZhuyi, name,
          nameJs, title, zhuyi);
    }
    // getResourceName turns the failed id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
