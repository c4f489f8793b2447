/*
 * Wraps the activity_battery layout so callers reach its views through typed final fields instead
 * of repeated lookups. Control flows one way: either inflate overload inflates the layout and
 * hands the root to bind. bind resolves thirteen child views by ID and passes them, with the root,
 * to the constructor. Each binding holds references into one inflated view tree and shares no
 * state with other instances. bind can also be called on a tree inflated elsewhere, provided its
 * root is a RelativeLayout and all thirteen IDs are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.BatteryCircleView;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityBatteryBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind obtains it by casting the view it was given, so it is the
     * same object passed to bind and the one getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout battery;

    @NonNull
    public final BatteryCircleView batteryCircleView;

    @NonNull
    public final ImageView ivBatterBg;

    @NonNull
    public final ImageView ivDlDc;

    @NonNull
    public final LinearLayout llBatter;

    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final TextView tvBatterTs;

    @NonNull
    public final TextView tvDl;

    @NonNull
    public final TextView tvDls;

    @NonNull
    public final TextView tvDy;

    @NonNull
    public final TextView tvJkd;

    @NonNull
    public final TextView tvYjdc;

    public ActivityBatteryBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout battery,
            @NonNull BatteryCircleView batteryCircleView, @NonNull ImageView ivBatterBg,
            @NonNull ImageView ivDlDc, @NonNull LinearLayout llBatter, @NonNull LinearLayout llTopbar,
            @NonNull IOTUITopBar topbar, @NonNull TextView tvBatterTs, @NonNull TextView tvDl,
            @NonNull TextView tvDls, @NonNull TextView tvDy, @NonNull TextView tvJkd,
            @NonNull TextView tvYjdc) {
        this.rootView = rootView;
        this.battery = battery;
        this.batteryCircleView = batteryCircleView;
        this.ivBatterBg = ivBatterBg;
        this.ivDlDc = ivDlDc;
        this.llBatter = llBatter;
        this.llTopbar = llTopbar;
        this.topbar = topbar;
        this.tvBatterTs = tvBatterTs;
        this.tvDl = tvDl;
        this.tvDls = tvDls;
        this.tvDy = tvDy;
        this.tvJkd = tvJkd;
        this.tvYjdc = tvYjdc;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBatteryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so layout_ attributes on the layout's
        // root element are not turned into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBatteryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToRoot to false lets the inflater build LayoutParams
        // suited to parent, yet return the inflated root itself rather than parent; the attach, if
        // wanted, happens just below.
        View root = inflater.inflate(R.layout.activity_battery, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBatteryBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            // Each lookup stores its ID in id before searching, so a break leaves id naming the
            // view that was not found. findChildViewById searches rootView's descendants and
            // yields null when none carries the ID.
            id = R.id.battery;
            LinearLayout battery = ViewBindings.findChildViewById(rootView, id);
            if (battery == null) {
                break missingId;
            }

            id = R.id.batteryCircleView;
            BatteryCircleView batteryCircleView = ViewBindings.findChildViewById(rootView, id);
            if (batteryCircleView == null) {
                break missingId;
            }

            id = R.id.iv_batter_bg;
            ImageView ivBatterBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBatterBg == null) {
                break missingId;
            }

            id = R.id.iv_dl_dc;
            ImageView ivDlDc = ViewBindings.findChildViewById(rootView, id);
            if (ivDlDc == null) {
                break missingId;
            }

            id = R.id.ll_batter;
            LinearLayout llBatter = ViewBindings.findChildViewById(rootView, id);
            if (llBatter == null) {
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

            id = R.id.tv_batter_ts;
            TextView tvBatterTs = ViewBindings.findChildViewById(rootView, id);
            if (tvBatterTs == null) {
                break missingId;
            }

            id = R.id.tv_dl;
            TextView tvDl = ViewBindings.findChildViewById(rootView, id);
            if (tvDl == null) {
                break missingId;
            }

            id = R.id.tv_dls;
            TextView tvDls = ViewBindings.findChildViewById(rootView, id);
            if (tvDls == null) {
                break missingId;
            }

            id = R.id.tv_dy;
            TextView tvDy = ViewBindings.findChildViewById(rootView, id);
            if (tvDy == null) {
                break missingId;
            }

            id = R.id.tv_jkd;
            TextView tvJkd = ViewBindings.findChildViewById(rootView, id);
            if (tvJkd == null) {
                break missingId;
            }

            id = R.id.tv_yjdc;
            TextView tvYjdc = ViewBindings.findChildViewById(rootView, id);
            if (tvYjdc == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The cast requires the layout root
            // to be a RelativeLayout; any other root type throws ClassCastException here.
            return new ActivityBatteryBinding((RelativeLayout) rootView, battery, batteryCircleView,
                    ivBatterBg, ivDlDc, llBatter, llTopbar, topbar, tvBatterTs, tvDl, tvDls, tvDy,
                    tvJkd, tvYjdc);
        }
        // If, say, tv_dl is absent while the eight earlier views are found, id holds R.id.tv_dl,
        // getResourceName turns it into a name of the form package:id/tv_dl, and the exception
        // message ends with that name. Only the first missing ID in lookup order is reported, even
        // when several are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
