/*
 * Wraps the activity_nfc_new layout, binding fourteen child views of mixed types under a
 * LinearLayout root: ConstraintLayouts, LinearLayouts, a RecyclerView, an AppCompat check box and
 * text views, and an IOTUITopBar. Both inflate overloads funnel into bind, which resolves every id
 * before constructing anything. As a result, a binding it returns has every field set, and no
 * field changes after the constructor. A layout missing any one of the fourteen ids makes bind
 * throw instead of returning a partial binding.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityNfcNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout CLStartLearn;

  /**
   * Typed as AppCompatCheckBox, so the view carrying R.id.ivMode4 must be a check box. The generic
   * lookup in bind casts its result to this type, and a different view class would fail with a
   * ClassCastException there.
   */
  @NonNull
  public final AppCompatCheckBox ivMode4;

  @NonNull
  public final ConstraintLayout layoutDelete;

  @NonNull
  public final LinearLayout layoutLearnCount;

  @NonNull
  public final LinearLayout layoutStartLearn;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvDeleteCar;

  @NonNull
  public final AppCompatTextView tvDeleteCarText;

  @NonNull
  public final AppCompatTextView tvLearnCount;

  @NonNull
  public final AppCompatTextView tvMode4;

  @NonNull
  public final AppCompatTextView tvStartLearnHint;

  @NonNull
  public final AppCompatTextView tvStartLearnText;

  /**
   * Assigns the fifteen views with no checks, in the same order bind passes them. Views of the
   * same type sit side by side, so swapped arguments would still compile but bind the wrong views.
   */
  public ActivityNfcNewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout CLStartLearn, @NonNull AppCompatCheckBox ivMode4,
      @NonNull ConstraintLayout layoutDelete, @NonNull LinearLayout layoutLearnCount,
      @NonNull LinearLayout layoutStartLearn, @NonNull LinearLayout llTopbar,
      @NonNull RecyclerView recyclerView, @NonNull IOTUITopBar topbar,
      @NonNull AppCompatTextView tvDeleteCar, @NonNull AppCompatTextView tvDeleteCarText,
      @NonNull AppCompatTextView tvLearnCount, @NonNull AppCompatTextView tvMode4,
      @NonNull AppCompatTextView tvStartLearnHint, @NonNull AppCompatTextView tvStartLearnText) {
    this.rootView = rootView;
    this.CLStartLearn = CLStartLearn;
    this.ivMode4 = ivMode4;
    this.layoutDelete = layoutDelete;
    this.layoutLearnCount = layoutLearnCount;
    this.layoutStartLearn = layoutStartLearn;
    this.llTopbar = llTopbar;
    this.recyclerView = recyclerView;
    this.topbar = topbar;
    this.tvDeleteCar = tvDeleteCar;
    this.tvDeleteCarText = tvDeleteCarText;
    this.tvLearnCount = tvLearnCount;
    this.tvMode4 = tvMode4;
    this.tvStartLearnHint = tvStartLearnHint;
    this.tvStartLearnText = tvStartLearnText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ActivityNfcNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attach set to false, and addView does the attaching
   * instead, so a true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static ActivityNfcNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nfc_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding all fourteen ids among its descendants. Otherwise bind
   * throws rather than returning.
   */
  @NonNull
  public static ActivityNfcNewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error message below.
    int id;
    // Lookups run in declaration order and stop at the first null. For example, if the first
    // twelve views are found but tvStartLearnHint is missing, the block exits with id equal to
    // R.id.tvStartLearnHint and tvStartLearnText is never looked up.
    missingId: {
      id = R.id.CLStartLearn;
      ConstraintLayout CLStartLearn = ViewBindings.findChildViewById(rootView, id);
      if (CLStartLearn == null) {
        break missingId;
      }

      id = R.id.ivMode4;
      AppCompatCheckBox ivMode4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode4 == null) {
        break missingId;
      }

      id = R.id.layoutDelete;
      ConstraintLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.layoutLearnCount;
      LinearLayout layoutLearnCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutLearnCount == null) {
        break missingId;
      }

      id = R.id.layoutStartLearn;
      LinearLayout layoutStartLearn = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartLearn == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvDeleteCar;
      AppCompatTextView tvDeleteCar = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteCar == null) {
        break missingId;
      }

      id = R.id.tvDeleteCarText;
      AppCompatTextView tvDeleteCarText = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteCarText == null) {
        break missingId;
      }

      id = R.id.tvLearnCount;
      AppCompatTextView tvLearnCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnCount == null) {
        break missingId;
      }

      id = R.id.tvMode4;
      AppCompatTextView tvMode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode4 == null) {
        break missingId;
      }

      id = R.id.tvStartLearnHint;
      AppCompatTextView tvStartLearnHint = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLearnHint == null) {
        break missingId;
      }

      id = R.id.tvStartLearnText;
      AppCompatTextView tvStartLearnText = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLearnText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast is what enforces that the root
      // is a LinearLayout.
      return new ActivityNfcNewBinding((LinearLayout) rootView, CLStartLearn, ivMode4,
          layoutDelete, layoutLearnCount, layoutStartLearn, llTopbar, recyclerView, topbar,
          tvDeleteCar, tvDeleteCarText, tvLearnCount, tvMode4, tvStartLearnHint,
          tvStartLearnText);
    }
    // The name comes from the id left by the break, so the message in the example above names
    // tvStartLearnHint, not the last id in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
