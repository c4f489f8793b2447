/*
 * Binds the views of the activity_car_function layout to typed fields so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout and hand its root to bind,
 * and bind can also be called directly on a root that is already inflated. bind looks up every
 * required ID below the root in a fixed order and builds the object only when all lookups succeed;
 * otherwise it throws, naming the first ID it could not find. Once built, the object holds only
 * final references, and getRoot returns the top-level RelativeLayout.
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

/**
 * Implements ViewBinding, so getRoot must return the top of the hierarchy that the bound fields
 * hang from.
 */
public final class ActivityCarFunctionBinding implements ViewBinding {
  /**
   * The same view passed to bind, kept as a RelativeLayout because bind casts it; the layout's
   * root element must be a RelativeLayout or that cast fails.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each field below is filled from a lookup by ID under rootView, and bind throws before
   * construction if any lookup returns null, so none of them is null on a built instance.
   */
  @NonNull
  public final ConstraintLayout carDdlycxh;

  @NonNull
  public final ConstraintLayout carDphj;

  @NonNull
  public final ConstraintLayout carDsxh;

  @NonNull
  public final ConstraintLayout carDzsc;

  @NonNull
  public final ConstraintLayout carFlp;

  @NonNull
  public final ConstraintLayout carTcs;

  @NonNull
  public final ConstraintLayout carZnbd;

  /**
   * These fields are typed as AppCompatCheckBox, so the matching IDs in the layout must be check
   * boxes or subclasses; any other widget fails with a ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final AppCompatCheckBox cbArb;

  @NonNull
  public final AppCompatCheckBox cbHdc;

  @NonNull
  public final AppCompatCheckBox cbTcs;

  @NonNull
  public final ConstraintLayout clMr;

  @NonNull
  public final ConstraintLayout clQxMode;

  @NonNull
  public final ImageView ivMeDw;

  /**
   * Although these share a name pattern with ImageView fields, they are check boxes like cbArb,
   * and bind looks them up with that type.
   */
  @NonNull
  public final AppCompatCheckBox ivMode1;

  @NonNull
  public final AppCompatCheckBox ivMode2;

  @NonNull
  public final AppCompatCheckBox ivMode3;

  @NonNull
  public final AppCompatCheckBox ivMode4;

  @NonNull
  public final ImageView ivQxMode;

  @NonNull
  public final LinearLayout llTopbar;

  /**
   * Custom top bar from the iotui module; like every other field, it must be present under the
   * root, or bind throws.
   */
  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final AppCompatTextView tvCsWdx;

  @NonNull
  public final AppCompatTextView tvDphj;

  /**
   * Text fields mix plain TextView and AppCompatTextView types; each field's type must match the
   * widget class declared in the layout for that ID.
   */
  @NonNull
  public final TextView tvDsxh;

  @NonNull
  public final AppCompatTextView tvFlp;

  @NonNull
  public final TextView tvFlpMode;

  @NonNull
  public final TextView tvFlpts;

  @NonNull
  public final AppCompatTextView tvMeDw;

  @NonNull
  public final AppCompatTextView tvMode1;

  @NonNull
  public final AppCompatTextView tvMode2;

  @NonNull
  public final AppCompatTextView tvMode3;

  @NonNull
  public final TextView tvMode4;

  @NonNull
  public final TextView tvMode5;

  @NonNull
  public final TextView tvMr;

  @NonNull
  public final AppCompatTextView tvQxMode;

  /**
   * Callers normally reach this through bind, which supplies views already checked for null.
   */
  public ActivityCarFunctionBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout carDdlycxh, @NonNull ConstraintLayout carDphj,
      @NonNull ConstraintLayout carDsxh, @NonNull ConstraintLayout carDzsc,
      @NonNull ConstraintLayout carFlp, @NonNull ConstraintLayout carTcs,
      @NonNull ConstraintLayout carZnbd, @NonNull AppCompatCheckBox cbArb,
      @NonNull AppCompatCheckBox cbHdc, @NonNull AppCompatCheckBox cbTcs,
      @NonNull ConstraintLayout clMr, @NonNull ConstraintLayout clQxMode, @NonNull ImageView ivMeDw,
      @NonNull AppCompatCheckBox ivMode1, @NonNull AppCompatCheckBox ivMode2,
      @NonNull AppCompatCheckBox ivMode3, @NonNull AppCompatCheckBox ivMode4,
      @NonNull ImageView ivQxMode, @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar,
      @NonNull AppCompatTextView tvCsWdx, @NonNull AppCompatTextView tvDphj,
      @NonNull TextView tvDsxh, @NonNull AppCompatTextView tvFlp, @NonNull TextView tvFlpMode,
      @NonNull TextView tvFlpts, @NonNull AppCompatTextView tvMeDw,
      @NonNull AppCompatTextView tvMode1, @NonNull AppCompatTextView tvMode2,
      @NonNull AppCompatTextView tvMode3, @NonNull TextView tvMode4, @NonNull TextView tvMode5,
      @NonNull TextView tvMr, @NonNull AppCompatTextView tvQxMode) {
    // Only assigns references, with no lookup or check of its own, so the non-null guarantee on
    // the fields rests on bind.
    this.rootView = rootView;
    this.carDdlycxh = carDdlycxh;
    this.carDphj = carDphj;
    this.carDsxh = carDsxh;
    this.carDzsc = carDzsc;
    this.carFlp = carFlp;
    this.carTcs = carTcs;
    this.carZnbd = carZnbd;
    this.cbArb = cbArb;
    this.cbHdc = cbHdc;
    this.cbTcs = cbTcs;
    this.clMr = clMr;
    this.clQxMode = clQxMode;
    this.ivMeDw = ivMeDw;
    this.ivMode1 = ivMode1;
    this.ivMode2 = ivMode2;
    this.ivMode3 = ivMode3;
    this.ivMode4 = ivMode4;
    this.ivQxMode = ivQxMode;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.tvCsWdx = tvCsWdx;
    this.tvDphj = tvDphj;
    this.tvDsxh = tvDsxh;
    this.tvFlp = tvFlp;
    this.tvFlpMode = tvFlpMode;
    this.tvFlpts = tvFlpts;
    this.tvMeDw = tvMeDw;
    this.tvMode1 = tvMode1;
    this.tvMode2 = tvMode2;
    this.tvMode3 = tvMode3;
    this.tvMode4 = tvMode4;
    this.tvMode5 = tvMode5;
    this.tvMr = tvMr;
    this.tvQxMode = tvQxMode;
  }

  /**
   * Returns the stored root without any lookup, so repeated calls give the same instance.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. The inflater then has no parent from which to build
    // layout params for the root, so the root's own layout attributes are not applied until it is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root from it, but always with
    // attach set to false. With attach true, inflate would return the parent instead of the layout
    // root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_car_function, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object refers to views already placed in
    // parent when requested.
    return bind(root);
  }

  @NonNull
  public static ActivityCarFunctionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // throw below. The order of the lookups decides which missing ID is reported when several are
    // absent.
    missingId: {
      id = R.id.car_ddlycxh;
      // ViewBindings.findChildViewById searches the descendants of rootView for the ID and returns
      // null when none matches.
      ConstraintLayout carDdlycxh = ViewBindings.findChildViewById(rootView, id);
      if (carDdlycxh == null) {
        break missingId;
      }

      id = R.id.car_dphj;
      ConstraintLayout carDphj = ViewBindings.findChildViewById(rootView, id);
      if (carDphj == null) {
        break missingId;
      }

      id = R.id.car_dsxh;
      ConstraintLayout carDsxh = ViewBindings.findChildViewById(rootView, id);
      if (carDsxh == null) {
        break missingId;
      }

      id = R.id.car_dzsc;
      ConstraintLayout carDzsc = ViewBindings.findChildViewById(rootView, id);
      if (carDzsc == null) {
        break missingId;
      }

      id = R.id.car_flp;
      ConstraintLayout carFlp = ViewBindings.findChildViewById(rootView, id);
      if (carFlp == null) {
        break missingId;
      }

      id = R.id.car_tcs;
      ConstraintLayout carTcs = ViewBindings.findChildViewById(rootView, id);
      if (carTcs == null) {
        break missingId;
      }

      id = R.id.car_znbd;
      ConstraintLayout carZnbd = ViewBindings.findChildViewById(rootView, id);
      if (carZnbd == null) {
        break missingId;
      }

      id = R.id.cb_arb;
      AppCompatCheckBox cbArb = ViewBindings.findChildViewById(rootView, id);
      if (cbArb == null) {
        break missingId;
      }

      id = R.id.cb_hdc;
      AppCompatCheckBox cbHdc = ViewBindings.findChildViewById(rootView, id);
      if (cbHdc == null) {
        break missingId;
      }

      id = R.id.cb_tcs;
      AppCompatCheckBox cbTcs = ViewBindings.findChildViewById(rootView, id);
      if (cbTcs == null) {
        break missingId;
      }

      id = R.id.cl_mr;
      ConstraintLayout clMr = ViewBindings.findChildViewById(rootView, id);
      if (clMr == null) {
        break missingId;
      }

      id = R.id.cl_qx_mode;
      ConstraintLayout clQxMode = ViewBindings.findChildViewById(rootView, id);
      if (clQxMode == null) {
        break missingId;
      }

      id = R.id.iv_me_dw;
      ImageView ivMeDw = ViewBindings.findChildViewById(rootView, id);
      if (ivMeDw == null) {
        break missingId;
      }

      id = R.id.ivMode1;
      AppCompatCheckBox ivMode1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMode1 == null) {
        break missingId;
      }

      id = R.id.ivMode2;
      AppCompatCheckBox ivMode2 = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.iv_qx_mode;
      ImageView ivQxMode = ViewBindings.findChildViewById(rootView, id);
      if (ivQxMode == null) {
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

      id = R.id.tv_cs_wdx;
      AppCompatTextView tvCsWdx = ViewBindings.findChildViewById(rootView, id);
      if (tvCsWdx == null) {
        break missingId;
      }

      id = R.id.tv_dphj;
      AppCompatTextView tvDphj = ViewBindings.findChildViewById(rootView, id);
      if (tvDphj == null) {
        break missingId;
      }

      id = R.id.tv_dsxh;
      TextView tvDsxh = ViewBindings.findChildViewById(rootView, id);
      if (tvDsxh == null) {
        break missingId;
      }

      id = R.id.tv_flp;
      AppCompatTextView tvFlp = ViewBindings.findChildViewById(rootView, id);
      if (tvFlp == null) {
        break missingId;
      }

      id = R.id.tv_flp_mode;
      TextView tvFlpMode = ViewBindings.findChildViewById(rootView, id);
      if (tvFlpMode == null) {
        break missingId;
      }

      id = R.id.tv_flpts;
      TextView tvFlpts = ViewBindings.findChildViewById(rootView, id);
      if (tvFlpts == null) {
        break missingId;
      }

      id = R.id.tv_me_dw;
      AppCompatTextView tvMeDw = ViewBindings.findChildViewById(rootView, id);
      if (tvMeDw == null) {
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
      TextView tvMode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode4 == null) {
        break missingId;
      }

      id = R.id.tvMode5;
      TextView tvMode5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMode5 == null) {
        break missingId;
      }

      id = R.id.tv_mr;
      TextView tvMr = ViewBindings.findChildViewById(rootView, id);
      if (tvMr == null) {
        break missingId;
      }

      id = R.id.tv_qx_mode;
      AppCompatTextView tvQxMode = ViewBindings.findChildViewById(rootView, id);
      if (tvQxMode == null) {
        break missingId;
      }

      // Reached only when all the lookups above returned non-null. The cast requires the bound
      // root itself to be a RelativeLayout, even when bind is called directly on a view the caller
      // inflated.
      return new ActivityCarFunctionBinding((RelativeLayout) rootView, carDdlycxh, carDphj, carDsxh,
          carDzsc, carFlp, carTcs, carZnbd, cbArb, cbHdc, cbTcs, clMr, clQxMode, ivMeDw, ivMode1,
          ivMode2, ivMode3, ivMode4, ivQxMode, llTopbar, topbar, tvCsWdx, tvDphj, tvDsxh, tvFlp,
          tvFlpMode, tvFlpts, tvMeDw, tvMode1, tvMode2, tvMode3, tvMode4, tvMode5, tvMr, tvQxMode);
    }
    // Turns the failing ID back into its full resource name for the message. For example, if
    // car_ddlycxh and car_dphj are found but car_dsxh is not, id holds R.id.car_dsxh, and the
    // message ends with the package name followed by ":id/car_dsxh".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is treated as a broken layout rather than an optional one, so no partial
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
