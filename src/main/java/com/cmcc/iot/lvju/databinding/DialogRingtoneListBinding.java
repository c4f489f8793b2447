/*
 * Holds typed references to the title, close icon, current-ringtone text, play icon, list and
 * confirm button of the ringtone list dialog, whose root is a LinearLayout. Both inflate overloads
 * create the layout and pass its root to bind. bind looks up every child by id and builds the
 * object only when all six are found; otherwise it throws, naming the first id it could not find.
 * Callers reach the views through the public fields and the root through getRoot.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

/** Typed handles to the views of dialog_ringtone_list.xml, each required. */
public final class DialogRingtoneListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button btnConfirm;

  private DialogRingtoneListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle,
      @NonNull ImageView ivClose,
      @NonNull TextView tvCurrent,
      @NonNull ImageView ivPlay,
      @NonNull RecyclerView recyclerView,
      @NonNull Button btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivClose = ivClose;
    this.tvCurrent = tvCurrent;
    this.ivPlay = ivPlay;
    this.recyclerView = recyclerView;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRingtoneListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRingtoneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attaching: the parent is still passed so the root's
    // layout params are built for it, and addView below does the attaching. parent must be
    // non-null whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_ringtone_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRingtoneListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves this block id still names the
    // view that was not found. For example, if tv_current is absent, id is R.id.tv_current and the
    // exception names it in package:id/tv_current form.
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

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new DialogRingtoneListBinding((LinearLayout) rootView, tvTitle, ivClose, tvCurrent, ivPlay, recyclerView, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
