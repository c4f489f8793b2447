/*
 * Binds activity_preview: a LinearLayout root holding a LinearLayout named previreTopbar, an
 * IOTUITopBar and a ViewPager2. bind checks the three ids in that order and either builds the
 * binding or throws naming the first absent id. Both inflate overloads inflate the layout,
 * optionally attach it, then reach bind.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout previreTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout previreTopbar, @NonNull IOTUITopBar topbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.previreTopbar = previreTopbar;
    this.topbar = topbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since attaching is done through parent.addView
   * rather than by the inflater.
   */
  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error message below.
    int id;
    // Example: if previre_topbar and topbar are found but viewPager is not, the block exits with
    // id equal to R.id.viewPager, and the exception names that id.
    missingId: {
      id = R.id.previre_topbar;
      LinearLayout previreTopbar = ViewBindings.findChildViewById(rootView, id);
      if (previreTopbar == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout, matching the
      // declared type of rootView and getRoot.
      return new ActivityPreviewBinding((LinearLayout) rootView, previreTopbar, topbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
