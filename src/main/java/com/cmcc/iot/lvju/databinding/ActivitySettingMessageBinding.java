/*
 * Binds the activity_setting_message layout: a LinearLayout root holding a top bar container, an
 * IOTUITopBar, a RecyclerView and an AppPullRefreshLayout. bind is the single construction path
 * for both inflate overloads. It resolves the four child IDs in order and either returns a binding
 * holding all of them or throws a NullPointerException naming the first missing one. The binding
 * holds only references; nothing here sets adapters, listeners or titles.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.pull.AppPullRefreshLayout;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivitySettingMessageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTopbar;

    /**
     * Bound from R.id.recycler_view; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as AppPullRefreshLayout, so the view inflated for R.id.refresh_layout must be that
     * class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppPullRefreshLayout refreshLayout;

    @NonNull
    public final IOTUITopBar topbar;

    public ActivitySettingMessageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopbar,
            @NonNull RecyclerView recyclerView, @NonNull AppPullRefreshLayout refreshLayout,
            @NonNull IOTUITopBar topbar) {
        this.rootView = rootView;
        this.llTopbar = llTopbar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.topbar = topbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater only derives layout params from parent; addView
        // below performs the attach, and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_setting_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingMessageBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one breaks out and its ID is reported.
        int id;
        missingId: {
            id = R.id.ll_topbar;
            LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
            if (llTopbar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // Lookup order decides which ID is reported when several are missing: with both
            // recycler_view and topbar absent, the break happens here and the message names
            // recycler_view.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            AppPullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.topbar;
            IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four lookups succeed, so a different
            // root type surfaces as ClassCastException here, not as the missing-view error.
            return new ActivitySettingMessageBinding((LinearLayout) rootView, llTopbar, recyclerView, refreshLayout,
                    topbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
