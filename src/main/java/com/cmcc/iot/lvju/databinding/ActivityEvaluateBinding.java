/*
 * Binds the activity_evaluate layout to typed view references. Inflate builds the tree from
 * R.layout.activity_evaluate and passes its root to bind. Bind looks up eleven child views by id
 * and hands them, with the root, to the constructor. Every field is final and non-null once
 * construction succeeds, so callers use them without checks. If any id is absent, bind throws
 * instead of returning a partial binding.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityEvaluateBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field is a view that bind found among this root's children.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnReviewsSub;

  @NonNull
  public final EditText etReviews;

  @NonNull
  public final LinearLayout evaluateBottom;

  @NonNull
  public final LinearLayout evaluateTopbar;

  @NonNull
  public final TextView evaluateTv;

  @NonNull
  public final TextView evirewsTvTs;

  @NonNull
  public final LinearLayout llReviews;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvWordCount;

  /**
   * Stores the arguments as given, without lookups or null checks; bind is the path that verifies
   * each view exists before calling this.
   */
  public ActivityEvaluateBinding(@NonNull RelativeLayout rootView, @NonNull Button btnReviewsSub,
      @NonNull EditText etReviews, @NonNull LinearLayout evaluateBottom,
      @NonNull LinearLayout evaluateTopbar, @NonNull TextView evaluateTv,
      @NonNull TextView evirewsTvTs, @NonNull LinearLayout llReviews, @NonNull RatingBar ratingBar,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvReviews, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.btnReviewsSub = btnReviewsSub;
    this.etReviews = etReviews;
    this.evaluateBottom = evaluateBottom;
    this.evaluateTopbar = evaluateTopbar;
    this.evaluateTv = evaluateTv;
    this.evirewsTvTs = evirewsTvTs;
    this.llReviews = llReviews;
    this.ratingBar = ratingBar;
    this.topbar = topbar;
    this.tvReviews = tvReviews;
    this.tvWordCount = tvWordCount;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it derive the root's layout params
    // from parent, but leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_evaluate, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // The root is added before bind runs, so a missing view still throws after the root is already
    // in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvaluateBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the missing one.
    int id;
    // Each failed lookup breaks out of this block to the throw below, and only passing every check
    // reaches the return. Lookups run in a fixed order, so if btn_reviews_sub and tv_word_count
    // are both absent, the message names btn_reviews_sub alone.
    missingId: {
      id = R.id.btn_reviews_sub;
      Button btnReviewsSub = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewsSub == null) {
        break missingId;
      }

      id = R.id.et_reviews;
      EditText etReviews = ViewBindings.findChildViewById(rootView, id);
      if (etReviews == null) {
        break missingId;
      }

      id = R.id.evaluate_bottom;
      LinearLayout evaluateBottom = ViewBindings.findChildViewById(rootView, id);
      if (evaluateBottom == null) {
        break missingId;
      }

      id = R.id.evaluate_topbar;
      LinearLayout evaluateTopbar = ViewBindings.findChildViewById(rootView, id);
      if (evaluateTopbar == null) {
        break missingId;
      }

      id = R.id.evaluate_tv;
      TextView evaluateTv = ViewBindings.findChildViewById(rootView, id);
      if (evaluateTv == null) {
        break missingId;
      }

      id = R.id.evirews_tv_ts;
      TextView evirewsTvTs = ViewBindings.findChildViewById(rootView, id);
      if (evirewsTvTs == null) {
        break missingId;
      }

      id = R.id.ll_reviews;
      LinearLayout llReviews = ViewBindings.findChildViewById(rootView, id);
      if (llReviews == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_reviews;
      TextView tvReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvReviews == null) {
        break missingId;
      }

      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new ActivityEvaluateBinding((RelativeLayout) rootView, btnReviewsSub, etReviews,
          evaluateBottom, evaluateTopbar, evaluateTv, evirewsTvTs, llReviews, ratingBar, topbar,
          tvReviews, tvWordCount);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows
    // the layout's id name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
