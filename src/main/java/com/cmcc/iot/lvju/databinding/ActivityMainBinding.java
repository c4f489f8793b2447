/*
 * Gives typed, final references to the views of the activity_main layout. bind looks up fourteen
 * children under the root and stores the root itself twice, once as rootView and once as mainRoot.
 * Both inflate overloads end in bind, and bind can also take an already inflated root. bind checks
 * the children in the listed order and throws for the first absent one, so a returned binding has
 * every field set.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final LottieAnimationView lavDevice;

  @NonNull
  public final LottieAnimationView lavFind;

  @NonNull
  public final LottieAnimationView lavMessage;

  @NonNull
  public final LottieAnimationView lavMine;

  @NonNull
  public final FrameLayout layoutNavigation;

  /**
   * Refers to the same object as rootView; bind takes it by cast, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final RadioButton rbDevice;

  @NonNull
  public final RadioButton rbFind;

  @NonNull
  public final RadioButton rbLocation;

  @NonNull
  public final RadioButton rbMessage;

  @NonNull
  public final RadioButton rbMine;

  @NonNull
  public final RadioGroup rgpNavigation;

  /**
   * Nothing is checked here; bind guarantees the references are non-null before it calls this
   * constructor.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerLine,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivLocation,
      @NonNull LottieAnimationView lavDevice, @NonNull LottieAnimationView lavFind,
      @NonNull LottieAnimationView lavMessage, @NonNull LottieAnimationView lavMine,
      @NonNull FrameLayout layoutNavigation, @NonNull ConstraintLayout mainRoot,
      @NonNull RadioButton rbDevice, @NonNull RadioButton rbFind, @NonNull RadioButton rbLocation,
      @NonNull RadioButton rbMessage, @NonNull RadioButton rbMine,
      @NonNull RadioGroup rgpNavigation) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.frameLayout = frameLayout;
    this.ivLocation = ivLocation;
    this.lavDevice = lavDevice;
    this.lavFind = lavFind;
    this.lavMessage = lavMessage;
    this.lavMine = lavMine;
    this.layoutNavigation = layoutNavigation;
    this.mainRoot = mainRoot;
    this.rbDevice = rbDevice;
    this.rbFind = rbFind;
    this.rbLocation = rbLocation;
    this.rbMessage = rbMessage;
    this.rbMine = rbMine;
    this.rgpNavigation = rgpNavigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The field is typed ConstraintLayout, so this narrows the View return type of ViewBinding
    // without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params while the attach decision
    // stays below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves id at the first absent ID, and every view found earlier in the block is
    // dropped with it.
    missingId: {
      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.lavDevice;
      // Each of the four LottieAnimationView lookups fails with ClassCastException, not the
      // missing-view exception, if the layout holds a different view class under that ID.
      LottieAnimationView lavDevice = ViewBindings.findChildViewById(rootView, id);
      if (lavDevice == null) {
        break missingId;
      }

      id = R.id.lavFind;
      LottieAnimationView lavFind = ViewBindings.findChildViewById(rootView, id);
      if (lavFind == null) {
        break missingId;
      }

      id = R.id.lavMessage;
      LottieAnimationView lavMessage = ViewBindings.findChildViewById(rootView, id);
      if (lavMessage == null) {
        break missingId;
      }

      id = R.id.lavMine;
      LottieAnimationView lavMine = ViewBindings.findChildViewById(rootView, id);
      if (lavMine == null) {
        break missingId;
      }

      id = R.id.layoutNavigation;
      FrameLayout layoutNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavigation == null) {
        break missingId;
      }

      // findChildViewById skips the view it is given and searches only its descendants, so the
      // root's own ID would never be found that way; the cast yields the same reference with no
      // lookup and no null check.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      // The radio buttons are searched from the root rather than from rgpNavigation, so they are
      // found wherever they sit in the hierarchy.
      id = R.id.rbDevice;
      RadioButton rbDevice = ViewBindings.findChildViewById(rootView, id);
      if (rbDevice == null) {
        break missingId;
      }

      id = R.id.rbFind;
      RadioButton rbFind = ViewBindings.findChildViewById(rootView, id);
      if (rbFind == null) {
        break missingId;
      }

      id = R.id.rbLocation;
      RadioButton rbLocation = ViewBindings.findChildViewById(rootView, id);
      if (rbLocation == null) {
        break missingId;
      }

      id = R.id.rbMessage;
      RadioButton rbMessage = ViewBindings.findChildViewById(rootView, id);
      if (rbMessage == null) {
        break missingId;
      }

      id = R.id.rbMine;
      RadioButton rbMine = ViewBindings.findChildViewById(rootView, id);
      if (rbMine == null) {
        break missingId;
      }

      id = R.id.rgpNavigation;
      RadioGroup rgpNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rgpNavigation == null) {
        break missingId;
      }

      // The first argument and mainRoot are the same reference, so the rootView and mainRoot
      // fields of a binding always agree.
      return new ActivityMainBinding((ConstraintLayout) rootView, dividerLine, frameLayout,
          ivLocation, lavDevice, lavFind, lavMessage, lavMine, layoutNavigation, mainRoot, rbDevice,
          rbFind, rbLocation, rbMessage, rbMine, rgpNavigation);
    }
    // With dividerLine through lavDevice found but lavFind absent, id here is R.id.lavFind and the
    // message ends in ":id/lavFind".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
