/*
 * Holds typed references to the views of the activity_choose_vm layout so callers skip repeated id
 * lookups. Either inflate method builds the view tree and passes its root to bind, and bind can
 * also be called on a tree inflated elsewhere. bind resolves each required child by id, wraps the
 * footer in its own binding class, and builds the binding. If any required view is absent, binding
 * stops with an exception that names that view's resource id.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout;

public final class ActivityChooseVmBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and it is the same object stored in rootLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Binding for the included footer layout, made by passing the found footer view to that class's
   * own bind, so the footer's inner views are reached through it.
   */
  @NonNull
  public final ItemChooseSectionFooterBinding chooseStyleFooter;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llTopbar;

  /**
   * Not a separate child: bind fills it with the root view cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final QMUIStickySectionLayout stickySectionLayout;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvCancel;

  public ActivityChooseVmBinding(@NonNull LinearLayout rootView,
      @NonNull ItemChooseSectionFooterBinding chooseStyleFooter, @NonNull EditText etSearch,
      @NonNull LinearLayout llTopbar, @NonNull LinearLayout rootLayout,
      @NonNull QMUIStickySectionLayout stickySectionLayout, @NonNull IOTUITopBar topbar,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.chooseStyleFooter = chooseStyleFooter;
    this.etSearch = etSearch;
    this.llTopbar = llTopbar;
    this.rootLayout = rootLayout;
    this.stickySectionLayout = stickySectionLayout;
    this.topbar = topbar;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseVmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseVmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the view is added by hand below, while a given parent still
    // supplies layout params; when attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_choose_vm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseVmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block to the throw below; the return runs only when
    // all six child lookups succeed.
    missingId: {
      id = R.id.choose_style_footer;
      View chooseStyleFooter = ViewBindings.findChildViewById(rootView, id);
      if (chooseStyleFooter == null) {
        break missingId;
      }
      ItemChooseSectionFooterBinding binding_chooseStyleFooter = ItemChooseSectionFooterBinding.bind(chooseStyleFooter);

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      // No lookup is needed because the root itself fills this field; a root that is not a
      // LinearLayout fails this cast with ClassCastException rather than the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.sticky_section_layout;
      QMUIStickySectionLayout stickySectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickySectionLayout == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new ActivityChooseVmBinding((LinearLayout) rootView, binding_chooseStyleFooter,
          etSearch, llTopbar, rootLayout, stickySectionLayout, topbar, tvCancel);
    }
    // id still holds the lookup that failed, so the message gives its full resource name; for
    // example, if only et_search is absent, the name ends in id/et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
