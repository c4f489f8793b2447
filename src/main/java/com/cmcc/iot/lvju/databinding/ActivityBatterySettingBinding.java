/*
 * Binds the activity_battery_setting layout. inflate builds the view tree and defers to bind,
 * which resolves the three children llTopbar, rvBattery and topbar by ID. bind then hands them,
 * with the LinearLayout root, to the constructor. Each binding holds references into one tree
 * only, and getRoot returns that tree's root.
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
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityBatterySettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final RecyclerView rvBattery;

    @NonNull
    public final IOTUITopBar topbar;

    public ActivityBatterySettingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llTopbar, @NonNull RecyclerView rvBattery,
            @NonNull IOTUITopBar topbar) {
        this.rootView = rootView;
        this.llTopbar = llTopbar;
        this.rvBattery = rvBattery;
        this.topbar = topbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBatterySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBatterySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Forcing attachToRoot to false keeps the returned view as the inflated root instead of
        // parent; passing parent still lets the inflater size the root's LayoutParams for it.
        View root = inflater.inflate(R.layout.activity_battery_setting, parent, false);
        // parent has to be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBatterySettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            // Lookups run in this order, so with both rv_battery and topbar missing, id stops at
            // R.id.rv_battery and only that name reaches the exception.
            id = R.id.ll_topbar;
            LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
            if (llTopbar == null) {
                break missingId;
            }

            id = R.id.rv_battery;
            RecyclerView rvBattery = ViewBindings.findChildViewById(rootView, id);
            if (rvBattery == null) {
                break missingId;
            }

            id = R.id.topbar;
            IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout; any other type
            // throws ClassCastException.
            return new ActivityBatterySettingBinding((LinearLayout) rootView, llTopbar, rvBattery,
                    topbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
