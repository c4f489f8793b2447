/*
 * Gives typed, final references to thirty child views of the light-setting layout plus its
 * RelativeLayout root, so a screen can reach them without repeated lookups. Either inflate
 * overload builds the view tree from R.layout.activity_light_setting and passes its root to bind.
 * bind searches that tree for each required id in a fixed order and calls the constructor once
 * every lookup has succeeded. If a view is absent, it throws at once and names that view's id. The
 * constructor just stores what it is given, so a binding stays tied to the one tree it was built
 * from, and a new tree needs a new bind call.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityLightSettingBinding implements ViewBinding {
  /**
   * Set by bind to the inflated top view cast to RelativeLayout; getRoot returns it so the caller
   * can attach or display the whole tree.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clBgLight;

  @NonNull
  public final ConstraintLayout clCloseLight;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final ImageView ivMode1;

  @NonNull
  public final ImageView ivMode2;

  /**
   * Unlike ivMode, ivMode1 and ivMode2, which are ImageViews, ivMode3 through ivMode8 are
   * AppCompatCheckBox and carry checked state, so code that treats all nine ivMode fields alike
   * cannot assume one view type.
   */
  @NonNull
  public final AppCompatCheckBox ivMode3;

  @NonNull
  public final AppCompatCheckBox ivMode4;

  @NonNull
  public final AppCompatCheckBox ivMode5;

  @NonNull
  public final AppCompatCheckBox ivMode6;

  @NonNull
  public final AppCompatCheckBox ivMode7;

  @NonNull
  public final AppCompatCheckBox ivMode8;

  @NonNull
  public final ConstraintLayout lightBj;

  @NonNull
  public final ConstraintLayout lightJjzd;

  @NonNull
  public final ConstraintLayout lightJs;

  @NonNull
  public final ConstraintLayout lightSs;

  @NonNull
  public final ConstraintLayout lightXc;

  @NonNull
  public final ConstraintLayout lightYbj;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvBgLight;

  @NonNull
  public final TextView tvCloseLight;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final AppCompatTextView tvMode1;

  @NonNull
  public final AppCompatTextView tvMode2;

  @NonNull
  public final AppCompatTextView tvMode3;

  @NonNull
  public final AppCompatTextView tvMode4;

  @NonNull
  public final AppCompatTextView tvMode5;

  @NonNull
  public final AppCompatTextView tvMode6;

  @NonNull
  public final AppCompatTextView tvMode7;

  @NonNull
  public final AppCompatTextView tvMode8;

  public ActivityLightSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clBgLight, @NonNull ConstraintLayout clCloseLight,
      @NonNull ImageView ivMode, @NonNull ImageView ivMode1, @NonNull ImageView ivMode2,
      @NonNull AppCompatCheckBox ivMode3, @NonNull AppCompatCheckBox ivMode4,
      @NonNull AppCompatCheckBox ivMode5, @NonNull AppCompatCheckBox ivMode6,
      @NonNull AppCompatCheckBox ivMode7, @NonNull AppCompatCheckBox ivMode8,
      @NonNull ConstraintLayout lightBj, @NonNull ConstraintLayout lightJjzd,
      @NonNull ConstraintLayout lightJs, @NonNull ConstraintLayout lightSs,
      @NonNull ConstraintLayout lightXc, @NonNull ConstraintLayout lightYbj,
      @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar, @NonNull TextView tvBgLight,
      @NonNull TextView tvCloseLight, @NonNull AppCompatTextView tvMode,
      @NonNull AppCompatTextView tvMode1, @NonNull AppCompatTextView tvMode2,
      @NonNull AppCompatTextView tvMode3, @NonNull AppCompatTextView tvMode4,
      @NonNull AppCompatTextView tvMode5, @NonNull AppCompatTextView tvMode6,
      @NonNull AppCompatTextView tvMode7, @NonNull AppCompatTextView tvMode8) {
    this.rootView = rootView;
    this.clBgLight = clBgLight;
    this.clCloseLight = clCloseLight;
    this.ivMode = ivMode;
    this.ivMode1 = ivMode1;
    this.ivMode2 = ivMode2;
    this.ivMode3 = ivMode3;
    this.ivMode4 = ivMode4;
    this.ivMode5 = ivMode5;
    this.ivMode6 = ivMode6;
    this.ivMode7 = ivMode7;
    this.ivMode8 = ivMode8;
    this.lightBj = lightBj;
    this.lightJjzd = lightJjzd;
    this.lightJs = lightJs;
    this.lightSs = lightSs;
    this.lightXc = lightXc;
    this.lightYbj = lightYbj;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvBgLight = tvBgLight;
    this.tvCloseLight = tvCloseLight;
    this.tvMode = tvMode;
    this.tvMode1 = tvMode1;
    this.tvMode2 = tvMode2;
    this.tvMode3 = tvMode3;
    this.tvMode4 = tvMode4;
    this.tvMode5 = tvMode5;
    this.tvMode6 = tvMode6;
    this.tvMode7 = tvMode7;
    this.tvMode8 = tvMode8;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container, and false
    // means nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false in every case, so the returned View is the layout's
    // own root rather than the parent; parent only supplies layout params here, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_light_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching before binding means the view is already in the parent when bind runs; a bind
    // failure then throws without detaching it.
    return bind(root);
  }

  @NonNull
  public static ActivityLightSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // A labeled block lets each failed lookup break straight to the error path below while id
    // still holds the id of that lookup, so no separate flag or variable is needed.
    missingId: {
      // Each id is written before its lookup, which is what makes the value of id after a break
      // point at the view that was missing; the order of these lookups decides which id is
      // reported when several are absent.
      id = R.id.cl_bg_light;
      ConstraintLayout clBgLight = ViewBindings.findChildViewById(rootView, id);
      if (clBgLight == null) {
        break missingId;
      }

      id = R.id.cl_close_light;
      ConstraintLayout clCloseLight = ViewBindings.findChildViewById(rootView, id);
      if (clCloseLight == null) {
        break missingId;
      }

      id = R.id.ivMode;
      ImageView ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.ivMode1;
      ImageView ivMode1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode1 == null) {
        break missingId;
      }

      id = R.id.ivMode2;
      ImageView ivMode2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode2 == null) {
        break missingId;
      }

      id = R.id.ivMode3;
      AppCompatCheckBox ivMode3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode3 == null) {
        break missingId;
      }

      id = R.id.ivMode4;
      AppCompatCheckBox ivMode4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode4 == null) {
        break missingId;
      }

      id = R.id.ivMode5;
      AppCompatCheckBox ivMode5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode5 == null) {
        break missingId;
      }

      id = R.id.ivMode6;
      AppCompatCheckBox ivMode6 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode6 == null) {
        break missingId;
      }

      id = R.id.ivMode7;
      AppCompatCheckBox ivMode7 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode7 == null) {
        break missingId;
      }

      id = R.id.ivMode8;
      AppCompatCheckBox ivMode8 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode8 == null) {
        break missingId;
      }

      id = R.id.light_bj;
      ConstraintLayout lightBj = ViewBindings.findChildViewById(rootView, id);
      if (lightBj == null) {
        break missingId;
      }

      id = R.id.light_jjzd;
      ConstraintLayout lightJjzd = ViewBindings.findChildViewById(rootView, id);
      if (lightJjzd == null) {
        break missingId;
      }

      id = R.id.light_js;
      ConstraintLayout lightJs = ViewBindings.findChildViewById(rootView, id);
      if (lightJs == null) {
        break missingId;
      }

      id = R.id.light_ss;
      ConstraintLayout lightSs = ViewBindings.findChildViewById(rootView, id);
      if (lightSs == null) {
        break missingId;
      }

      id = R.id.light_xc;
      ConstraintLayout lightXc = ViewBindings.findChildViewById(rootView, id);
      if (lightXc == null) {
        break missingId;
      }

      id = R.id.light_ybj;
      ConstraintLayout lightYbj = ViewBindings.findChildViewById(rootView, id);
      if (lightYbj == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      // The lookup's generic return type is fixed by the assignment, so a view with this id of
      // some other class makes the assignment fail with a ClassCastException instead of the
      // missing-view message.
      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_bg_light;
      TextView tvBgLight = ViewBindings.findChildViewById(rootView, id);
      if (tvBgLight == null) {
        break missingId;
      }

      id = R.id.tv_close_light;
      TextView tvCloseLight = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseLight == null) {
        break missingId;
      }

      id = R.id.tvMode;
      AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tvMode1;
      AppCompatTextView tvMode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode1 == null) {
        break missingId;
      }

      id = R.id.tvMode2;
      AppCompatTextView tvMode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode2 == null) {
        break missingId;
      }

      id = R.id.tvMode3;
      AppCompatTextView tvMode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode3 == null) {
        break missingId;
      }

      id = R.id.tvMode4;
      AppCompatTextView tvMode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode4 == null) {
        break missingId;
      }

      id = R.id.tvMode5;
      AppCompatTextView tvMode5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode5 == null) {
        break missingId;
      }

      id = R.id.tvMode6;
      AppCompatTextView tvMode6 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode6 == null) {
        break missingId;
      }

      id = R.id.tvMode7;
      AppCompatTextView tvMode7 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode7 == null) {
        break missingId;
      }

      id = R.id.tvMode8;
      AppCompatTextView tvMode8 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode8 == null) {
        break missingId;
      }

      // Reached after all thirty lookups return non-null; the cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new ActivityLightSettingBinding((RelativeLayout) rootView, clBgLight, clCloseLight,
          ivMode, ivMode1, ivMode2, ivMode3, ivMode4, ivMode5, ivMode6, ivMode7, ivMode8, lightBj,
          lightJjzd, lightJs, lightSs, lightXc, lightYbj, llTopbar, topbar, tvBgLight, tvCloseLight,
          tvMode, tvMode1, tvMode2, tvMode3, tvMode4, tvMode5, tvMode6, tvMode7, tvMode8);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so if cl_bg_light is
    // found and cl_close_light is not, the message ends in id/cl_close_light.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never receive a
    // binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
