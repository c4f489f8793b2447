/*
 * Binds the activity_webview layout, a LinearLayout root holding a top bar container, an
 * IOTUITopBar and a WebView, to final fields. inflate passes the inflated root to bind, which
 * looks up the three views in order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final WebView webview;

  public ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopbar,
      @NonNull IOTUITopBar topbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.llTopbar = llTopbar;
    this.topbar = topbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the root is added to parent below only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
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

      id = R.id.webview;
      // The WebView is only located here; its settings and page loading are left to the code
      // holding this binding.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityWebviewBinding((LinearLayout) rootView, llTopbar, topbar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
