/*
 * Gives typed, non-null access to the views of the activity_hardware layout so callers skip
 * repeated id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up six required children by id in a fixed order, stops at the first one absent, and
 * only calls the constructor once all six are found. The object then holds the root plus those
 * children and keeps no other state.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityHardwareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clHareDl;

  @NonNull
  public final ConstraintLayout clHareNfc;

  @NonNull
  public final ImageView ivDc;

  @NonNull
  public final ImageView ivNfc;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  /**
   * Stores the views exactly as passed and checks none of them; going through bind is what
   * guarantees each one exists.
   */
  public ActivityHardwareBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clHareDl, @NonNull ConstraintLayout clHareNfc,
      @NonNull ImageView ivDc, @NonNull ImageView ivNfc, @NonNull LinearLayout llTopbar,
      @NonNull IOTUITopBar topbar) {
    this.rootView = rootView;
    this.clHareDl = clHareDl;
    this.clHareNfc = clHareNfc;
    this.ivDc = ivDc;
    this.ivNfc = ivNfc;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHardwareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is left
    // unattached, for the caller to place, e.g. as an activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHardwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent, when given, supply layout parameters without attaching;
    // attaching happens on the next lines, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_hardware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHardwareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_hare_dl;
      ConstraintLayout clHareDl = ViewBindings.findChildViewById(rootView, id);
      if (clHareDl == null) {
        break missingId;
      }

      id = R.id.cl_hare_nfc;
      ConstraintLayout clHareNfc = ViewBindings.findChildViewById(rootView, id);
      if (clHareNfc == null) {
        break missingId;
      }

      id = R.id.iv_dc;
      ImageView ivDc = ViewBindings.findChildViewById(rootView, id);
      if (ivDc == null) {
        break missingId;
      }

      id = R.id.iv_nfc;
      ImageView ivNfc = ViewBindings.findChildViewById(rootView, id);
      if (ivNfc == null) {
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

      // The root is cast to RelativeLayout, so a tree whose outermost view is another type fails
      // here with a ClassCastException rather than the missing-view error.
      return new ActivityHardwareBinding((RelativeLayout) rootView, clHareDl, clHareNfc, ivDc,
          ivNfc, llTopbar, topbar);
    }
    // Reached only by a break, with id still holding the lookup that failed; if iv_dc and topbar
    // are both absent, iv_dc is checked first and is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
