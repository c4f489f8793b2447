/*
 * Gives typed access to every view of the activity_sound_setting_old layout, so screen code can
 * reach the check box, the ten mode tiles, the slider and the texts without its own id lookups. A
 * caller either inflates the layout through one of the inflate overloads or hands an existing root
 * to bind; both paths end in bind. bind finds each required child under the root and builds the
 * binding only once all of them exist. Otherwise it throws, so a binding is never left partly
 * filled. Every field is final and set once in the constructor, so a binding always points at one
 * fixed view tree.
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
import com.cmcc.iot.lvju.widgets.SegmentedSliderView;
import com.pritania.module.iotui.widget.IOTUITopBar;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot. The
 * fields are public and final, which lets callers read views directly but never swap one out after
 * construction.
 */
public final class ActivitySoundSettingOldBinding implements ViewBinding {
  /**
   * The layout root itself rather than a child. bind casts the view it receives to RelativeLayout,
   * so a root of any other type fails with a ClassCastException before any field is stored.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbFdSound;

  /**
   * The ten mode containers come in string order of their names, so clMode10 sits between clMode1
   * and clMode2. The same order holds for the ivMode and tvMode groups and for the constructor
   * parameters.
   */
  @NonNull
  public final ConstraintLayout clMode1;

  @NonNull
  public final ConstraintLayout clMode10;

  @NonNull
  public final ConstraintLayout clMode2;

  @NonNull
  public final ConstraintLayout clMode3;

  @NonNull
  public final ConstraintLayout clMode4;

  @NonNull
  public final ConstraintLayout clMode5;

  @NonNull
  public final ConstraintLayout clMode6;

  @NonNull
  public final ConstraintLayout clMode7;

  @NonNull
  public final ConstraintLayout clMode8;

  @NonNull
  public final ConstraintLayout clMode9;

  @NonNull
  public final ImageView ivMode1;

  @NonNull
  public final ImageView ivMode10;

  @NonNull
  public final ImageView ivMode2;

  @NonNull
  public final ImageView ivMode3;

  @NonNull
  public final ImageView ivMode4;

  @NonNull
  public final ImageView ivMode5;

  @NonNull
  public final ImageView ivMode6;

  @NonNull
  public final ImageView ivMode7;

  @NonNull
  public final ImageView ivMode8;

  @NonNull
  public final ImageView ivMode9;

  @NonNull
  public final ImageView ivSoundAlert;

  @NonNull
  public final ImageView ivSoundBt;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final LinearLayout llYltj;

  @NonNull
  public final LinearLayout llYxsz;

  @NonNull
  public final ConstraintLayout morebluesetting;

  /**
   * A project view class bound the same way as the platform views. Its element in the layout must
   * be of this class, or the typed lookup in bind fails on the cast.
   */
  @NonNull
  public final SegmentedSliderView sliderView;

  @NonNull
  public final TextView soundYl;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvMode1;

  @NonNull
  public final AppCompatTextView tvMode10;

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

  @NonNull
  public final AppCompatTextView tvMode9;

  @NonNull
  public final TextView tvSoundAlert;

  @NonNull
  public final TextView tvYxKj;

  public ActivitySoundSettingOldBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox cbFdSound, @NonNull ConstraintLayout clMode1,
      @NonNull ConstraintLayout clMode10, @NonNull ConstraintLayout clMode2,
      @NonNull ConstraintLayout clMode3, @NonNull ConstraintLayout clMode4,
      @NonNull ConstraintLayout clMode5, @NonNull ConstraintLayout clMode6,
      @NonNull ConstraintLayout clMode7, @NonNull ConstraintLayout clMode8,
      @NonNull ConstraintLayout clMode9, @NonNull ImageView ivMode1, @NonNull ImageView ivMode10,
      @NonNull ImageView ivMode2, @NonNull ImageView ivMode3, @NonNull ImageView ivMode4,
      @NonNull ImageView ivMode5, @NonNull ImageView ivMode6, @NonNull ImageView ivMode7,
      @NonNull ImageView ivMode8, @NonNull ImageView ivMode9, @NonNull ImageView ivSoundAlert,
      @NonNull ImageView ivSoundBt, @NonNull LinearLayout llTopbar, @NonNull LinearLayout llYltj,
      @NonNull LinearLayout llYxsz, @NonNull ConstraintLayout morebluesetting,
      @NonNull SegmentedSliderView sliderView, @NonNull TextView soundYl,
      @NonNull IOTUITopBar topbar, @NonNull AppCompatTextView tvMode1,
      @NonNull AppCompatTextView tvMode10, @NonNull AppCompatTextView tvMode2,
      @NonNull AppCompatTextView tvMode3, @NonNull AppCompatTextView tvMode4,
      @NonNull AppCompatTextView tvMode5, @NonNull AppCompatTextView tvMode6,
      @NonNull AppCompatTextView tvMode7, @NonNull AppCompatTextView tvMode8,
      @NonNull AppCompatTextView tvMode9, @NonNull TextView tvSoundAlert, @NonNull TextView tvYxKj) {
    this.rootView = rootView;
    this.cbFdSound = cbFdSound;
    this.clMode1 = clMode1;
    this.clMode10 = clMode10;
    this.clMode2 = clMode2;
    this.clMode3 = clMode3;
    this.clMode4 = clMode4;
    this.clMode5 = clMode5;
    this.clMode6 = clMode6;
    this.clMode7 = clMode7;
    this.clMode8 = clMode8;
    this.clMode9 = clMode9;
    this.ivMode1 = ivMode1;
    this.ivMode10 = ivMode10;
    this.ivMode2 = ivMode2;
    this.ivMode3 = ivMode3;
    this.ivMode4 = ivMode4;
    this.ivMode5 = ivMode5;
    this.ivMode6 = ivMode6;
    this.ivMode7 = ivMode7;
    this.ivMode8 = ivMode8;
    this.ivMode9 = ivMode9;
    this.ivSoundAlert = ivSoundAlert;
    this.ivSoundBt = ivSoundBt;
    this.llTopbar = llTopbar;
    this.llYltj = llYltj;
    this.llYxsz = llYxsz;
    this.morebluesetting = morebluesetting;
    this.sliderView = sliderView;
    this.soundYl = soundYl;
    this.topbar = topbar;
    this.tvMode1 = tvMode1;
    this.tvMode10 = tvMode10;
    this.tvMode2 = tvMode2;
    this.tvMode3 = tvMode3;
    this.tvMode4 = tvMode4;
    this.tvMode5 = tvMode5;
    this.tvMode6 = tvMode6;
    this.tvMode7 = tvMode7;
    this.tvMode8 = tvMode8;
    this.tvMode9 = tvMode9;
    this.tvSoundAlert = tvSoundAlert;
    this.tvYxKj = tvYxKj;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view passed to bind, the ancestor of every other field here.
    return rootView;
  }

  @NonNull
  public static ActivitySoundSettingOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The returned root therefore has no layout params
    // from a container, and the caller decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySoundSettingOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when the caller asked to attach. With true, LayoutInflater
    // would return the parent instead of the layout root, and bind would then search the wrong
    // tree. The parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_sound_setting_old, parent, false);
    // Attaching is done by hand after inflation. Calling with attachToParent true and a null
    // parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as any root handed to bind directly.
    return bind(root);
  }

  @NonNull
  public static ActivitySoundSettingOldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A labeled block: any failed lookup breaks out of it and skips the return. Control can
    // therefore reach the code after the block only when some view was missing.
    missingId: {
      // Lookups run in field order. When several views are missing, the error names the earliest
      // one; if both cb_fd_sound and clMode1 are absent, only cb_fd_sound is reported.
      id = R.id.cb_fd_sound;
      // findChildViewById searches the descendants of rootView for the id and returns it typed to
      // the local variable. A view with the right id but a wrong class gives a ClassCastException
      // here, not the missing-view message.
      AppCompatCheckBox cbFdSound = ViewBindings.findChildViewById(rootView, id);
      if (cbFdSound == null) {
        break missingId;
      }

      id = R.id.clMode1;
      ConstraintLayout clMode1 = ViewBindings.findChildViewById(rootView, id);
      if (clMode1 == null) {
        break missingId;
      }

      id = R.id.clMode10;
      ConstraintLayout clMode10 = ViewBindings.findChildViewById(rootView, id);
      if (clMode10 == null) {
        break missingId;
      }

      id = R.id.clMode2;
      ConstraintLayout clMode2 = ViewBindings.findChildViewById(rootView, id);
      if (clMode2 == null) {
        break missingId;
      }

      id = R.id.clMode3;
      ConstraintLayout clMode3 = ViewBindings.findChildViewById(rootView, id);
      if (clMode3 == null) {
        break missingId;
      }

      id = R.id.clMode4;
      ConstraintLayout clMode4 = ViewBindings.findChildViewById(rootView, id);
      if (clMode4 == null) {
        break missingId;
      }

      id = R.id.clMode5;
      ConstraintLayout clMode5 = ViewBindings.findChildViewById(rootView, id);
      if (clMode5 == null) {
        break missingId;
      }

      id = R.id.clMode6;
      ConstraintLayout clMode6 = ViewBindings.findChildViewById(rootView, id);
      if (clMode6 == null) {
        break missingId;
      }

      id = R.id.clMode7;
      ConstraintLayout clMode7 = ViewBindings.findChildViewById(rootView, id);
      if (clMode7 == null) {
        break missingId;
      }

      id = R.id.clMode8;
      ConstraintLayout clMode8 = ViewBindings.findChildViewById(rootView, id);
      if (clMode8 == null) {
        break missingId;
      }

      id = R.id.clMode9;
      ConstraintLayout clMode9 = ViewBindings.findChildViewById(rootView, id);
      if (clMode9 == null) {
        break missingId;
      }

      id = R.id.ivMode1;
      ImageView ivMode1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode1 == null) {
        break missingId;
      }

      id = R.id.ivMode10;
      ImageView ivMode10 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode10 == null) {
        break missingId;
      }

      id = R.id.ivMode2;
      ImageView ivMode2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode2 == null) {
        break missingId;
      }

      id = R.id.ivMode3;
      ImageView ivMode3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode3 == null) {
        break missingId;
      }

      id = R.id.ivMode4;
      ImageView ivMode4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode4 == null) {
        break missingId;
      }

      id = R.id.ivMode5;
      ImageView ivMode5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode5 == null) {
        break missingId;
      }

      id = R.id.ivMode6;
      ImageView ivMode6 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode6 == null) {
        break missingId;
      }

      id = R.id.ivMode7;
      ImageView ivMode7 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode7 == null) {
        break missingId;
      }

      id = R.id.ivMode8;
      ImageView ivMode8 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode8 == null) {
        break missingId;
      }

      id = R.id.ivMode9;
      ImageView ivMode9 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode9 == null) {
        break missingId;
      }

      id = R.id.iv_sound_alert;
      ImageView ivSoundAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundAlert == null) {
        break missingId;
      }

      id = R.id.iv_sound_bt;
      ImageView ivSoundBt = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundBt == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.ll_yltj;
      LinearLayout llYltj = ViewBindings.findChildViewById(rootView, id);
      if (llYltj == null) {
        break missingId;
      }

      id = R.id.ll_yxsz;
      LinearLayout llYxsz = ViewBindings.findChildViewById(rootView, id);
      if (llYxsz == null) {
        break missingId;
      }

      id = R.id.morebluesetting;
      ConstraintLayout morebluesetting = ViewBindings.findChildViewById(rootView, id);
      if (morebluesetting == null) {
        break missingId;
      }

      // The slider is required like every other view. A layout variant without it cannot be bound
      // at all, even if the screen never uses the slider.
      id = R.id.sliderView;
      SegmentedSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.sound_yl;
      TextView soundYl = ViewBindings.findChildViewById(rootView, id);
      if (soundYl == null) {
        break missingId;
      }

      // The top bar and the ll_topbar container above are separate views with separate ids. Both
      // must be present.
      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvMode1;
      AppCompatTextView tvMode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode1 == null) {
        break missingId;
      }

      id = R.id.tvMode10;
      AppCompatTextView tvMode10 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode10 == null) {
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

      id = R.id.tvMode9;
      AppCompatTextView tvMode9 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode9 == null) {
        break missingId;
      }

      id = R.id.tv_sound_alert;
      TextView tvSoundAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundAlert == null) {
        break missingId;
      }

      id = R.id.tv_yx_kj;
      TextView tvYxKj = ViewBindings.findChildViewById(rootView, id);
      if (tvYxKj == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast to RelativeLayout is the last check
      // before the fields are set.
      return new ActivitySoundSettingOldBinding((RelativeLayout) rootView, cbFdSound, clMode1,
          clMode10, clMode2, clMode3, clMode4, clMode5, clMode6, clMode7, clMode8, clMode9, ivMode1,
          ivMode10, ivMode2, ivMode3, ivMode4, ivMode5, ivMode6, ivMode7, ivMode8, ivMode9,
          ivSoundAlert, ivSoundBt, llTopbar, llYltj, llYxsz, morebluesetting, sliderView, soundYl,
          topbar, tvMode1, tvMode10, tvMode2, tvMode3, tvMode4, tvMode5, tvMode6, tvMode7, tvMode8,
          tvMode9, tvSoundAlert, tvYxKj);
    }
    // The id still holds the value from the lookup that failed, since each step assigns it before
    // searching. getResourceName turns it into the full package:type/entry name, so the message
    // reads like the layout source.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so inflate and bind either hand back a complete binding or
    // end the caller's flow with this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
