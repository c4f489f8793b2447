/*
 * Binds the activity_idk_new layout, a LinearLayout root with nine required children including
 * four separate EditText fields, to typed public fields. Control always flows from inflate to bind
 * to the constructor: bind resolves each child by id in sequence and either returns a fully
 * populated binding or throws on the first absent view. After construction the fields never
 * change, since all are final.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityIdkNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etPwd1;

  @NonNull
  public final EditText etPwd2;

  @NonNull
  public final EditText etPwd3;

  @NonNull
  public final EditText etPwd4;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvTip;

  /**
   * Takes all ten views as given and validates nothing; bind is the only path in this class that
   * first confirms each one exists.
   */
  public ActivityIdkNewBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull EditText etPwd1, @NonNull EditText etPwd2, @NonNull EditText etPwd3,
      @NonNull EditText etPwd4, @NonNull LinearLayout itemLayout, @NonNull LinearLayout llTopbar,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etPwd1 = etPwd1;
    this.etPwd2 = etPwd2;
    this.etPwd3 = etPwd3;
    this.etPwd4 = etPwd4;
    this.itemLayout = itemLayout;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdkNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller gets a standalone root to place wherever it needs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdkNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the root's layout parameters here; attaching is deferred to
    // addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_idk_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdkNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // etPwd1 through etPwd4 are looked up one by one; if, say, etPwd2 and etPwd4 are both
      // absent, the search stops at etPwd2 and that id is the one reported.
      id = R.id.etPwd1;
      EditText etPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd1 == null) {
        break missingId;
      }

      id = R.id.etPwd2;
      EditText etPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd2 == null) {
        break missingId;
      }

      id = R.id.etPwd3;
      EditText etPwd3 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd3 == null) {
        break missingId;
      }

      id = R.id.etPwd4;
      EditText etPwd4 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd4 == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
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

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast requires the outermost view to be a LinearLayout; any other root type fails with
      // a ClassCastException instead of the missing-view error.
      return new ActivityIdkNewBinding((LinearLayout) rootView, btnSubmit, etPwd1, etPwd2, etPwd3,
          etPwd4, itemLayout, llTopbar, topbar, tvTip);
    }
    // Reached only by a break, with id still set to the lookup that returned null, so the message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
