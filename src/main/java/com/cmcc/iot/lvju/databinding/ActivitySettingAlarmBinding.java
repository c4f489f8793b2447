/*
 * Binds the activity_setting_alarm layout to typed references: its LinearLayout root and four
 * required children, which are a top bar container, a QMUITabSegment2, an IOTUITopBar and a
 * ViewPager2. Both inflate overloads end in bind. bind resolves every child by ID once and hands
 * them to the constructor, so an instance it returns has all five references set. A layout lacking
 * any of the four IDs produces a NullPointerException naming the first absent ID, never a
 * half-filled binding.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

public final class ActivitySettingAlarmBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final QMUITabSegment2 segment;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivitySettingAlarmBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopbar,
            @NonNull QMUITabSegment2 segment, @NonNull IOTUITopBar topbar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.llTopbar = llTopbar;
        this.segment = segment;
        this.topbar = topbar;
        this.viewPager = viewPager;
    }

    /**
     * Satisfies ViewBinding by returning the very LinearLayout reference that bind received and
     * the constructor stored.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout params and stays
     * detached; the caller must add getRoot() to a window or container itself.
     */
    @NonNull
    public static ActivitySettingAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed as false even when attaching, so the inflater still builds layout
        // params from parent while the explicit addView below does the attaching; attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_setting_alarm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingAlarmBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one breaks out and its ID is reported.
        int id;
        missingId: {
            id = R.id.ll_topbar;
            LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
            if (llTopbar == null) {
                break missingId;
            }

            id = R.id.segment;
            QMUITabSegment2 segment = ViewBindings.findChildViewById(rootView, id);
            if (segment == null) {
                break missingId;
            }

            id = R.id.topbar;
            IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException here, after all four lookups have succeeded.
            return new ActivitySettingAlarmBinding((LinearLayout) rootView, llTopbar, segment, topbar, viewPager);
        }
        // id still holds the ID whose lookup failed, and getResourceName turns it into the full
        // package:type/entry name for the message; the label and this local may both be called
        // missingId because labels live in their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
