/*
 * Binds the activity_subsuccess layout to typed, final references to its three buttons, image,
 * text views, container and top bar. inflate creates the root and passes it to bind. bind checks
 * ten required views in a fixed order and either constructs the binding or throws, naming the
 * first absent view.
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
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivitySubsuccessBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnBackSub;

  @NonNull
  public final Button btnResub;

  @NonNull
  public final Button btnSuccessSub;

  @NonNull
  public final ImageView iconIstrue;

  @NonNull
  public final LinearLayout ssTopbar;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView storeTime;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvIstrue;

  @NonNull
  public final TextView tvMsg;

  /**
   * Fields are set straight from the arguments with no null checks.
   */
  public ActivitySubsuccessBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackSub,
      @NonNull Button btnResub, @NonNull Button btnSuccessSub, @NonNull ImageView iconIstrue,
      @NonNull LinearLayout ssTopbar, @NonNull TextView storeName, @NonNull TextView storeTime,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvIstrue, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnBackSub = btnBackSub;
    this.btnResub = btnResub;
    this.btnSuccessSub = btnSuccessSub;
    this.iconIstrue = iconIstrue;
    this.ssTopbar = ssTopbar;
    this.storeName = storeName;
    this.storeTime = storeTime;
    this.topbar = topbar;
    this.tvIstrue = tvIstrue;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubsuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubsuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the root receive LayoutParams. Passing false keeps the return
    // value as the new root, so attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_subsuccess, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySubsuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run in declaration order, and each sets id first, so the break reports the first
    // missing view only. Example: if btn_back_sub and btn_resub exist but btn_success_sub does
    // not, id ends as R.id.btn_success_sub.
    missingId: {
      id = R.id.btn_back_sub;
      Button btnBackSub = ViewBindings.findChildViewById(rootView, id);
      if (btnBackSub == null) {
        break missingId;
      }

      id = R.id.btn_resub;
      Button btnResub = ViewBindings.findChildViewById(rootView, id);
      if (btnResub == null) {
        break missingId;
      }

      id = R.id.btn_success_sub;
      Button btnSuccessSub = ViewBindings.findChildViewById(rootView, id);
      if (btnSuccessSub == null) {
        break missingId;
      }

      id = R.id.icon_istrue;
      ImageView iconIstrue = ViewBindings.findChildViewById(rootView, id);
      if (iconIstrue == null) {
        break missingId;
      }

      id = R.id.ss_topbar;
      LinearLayout ssTopbar = ViewBindings.findChildViewById(rootView, id);
      if (ssTopbar == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_time;
      TextView storeTime = ViewBindings.findChildViewById(rootView, id);
      if (storeTime == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_istrue;
      TextView tvIstrue = ViewBindings.findChildViewById(rootView, id);
      if (tvIstrue == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // This line runs only when all ten views were found. The cast requires a LinearLayout root.
      return new ActivitySubsuccessBinding((LinearLayout) rootView, btnBackSub, btnResub,
          btnSuccessSub, iconIstrue, ssTopbar, storeName, storeTime, topbar, tvIstrue, tvMsg);
    }
    // Reached only by a break; the failing id is turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
