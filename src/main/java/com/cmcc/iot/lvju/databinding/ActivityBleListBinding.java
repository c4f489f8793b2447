/*
 * Holds typed references to the activity_ble_list layout. Its root is a LinearLayout containing a
 * QMUI round button, a QMUI loading view, a RecyclerView, the top bar and its container, and four
 * TextViews. inflate produces the tree and forwards its root to bind, which looks up the nine
 * children by ID in a fixed order. bind then builds the binding, or throws naming the first ID it
 * could not find. Because every field is final and set once, a binding always refers to the tree
 * it was built from.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ActivityBleListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final QMUIRoundButton btnScan;

    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final QMUILoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final TextView tv4;

    /**
     * Takes the root first and then the children in the same order bind finds them. It stores them
     * without checking, so bind is where their presence is enforced.
     */
    public ActivityBleListBinding(@NonNull LinearLayout rootView,
            @NonNull QMUIRoundButton btnScan, @NonNull LinearLayout llTopbar,
            @NonNull QMUILoadingView loadingView, @NonNull RecyclerView recyclerView,
            @NonNull IOTUITopBar topbar, @NonNull TextView tv1, @NonNull TextView tv2,
            @NonNull TextView tv3, @NonNull TextView tv4) {
        this.rootView = rootView;
        this.btnScan = btnScan;
        this.llTopbar = llTopbar;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.topbar = topbar;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root keeps no parent-derived LayoutParams and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind needs;
        // passing parent only shapes the root's LayoutParams.
        View root = inflater.inflate(R.layout.activity_ble_list, parent, false);
        // Requires a non-null parent when attachToParent is true; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBleListBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            // Each find goes through ViewBindings.findChildViewById, which returns null rather
            // than throwing when no descendant carries the ID. The null test then breaks out with
            // id still set to that ID.
            id = R.id.btn_scan;
            QMUIRoundButton btnScan = ViewBindings.findChildViewById(rootView, id);
            if (btnScan == null) {
                break missingId;
            }

            id = R.id.ll_topbar;
            LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
            if (llTopbar == null) {
                break missingId;
            }

            id = R.id.loading_view;
            QMUILoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.topbar;
            IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            // tv_1 to tv_4 are looked up one by one. If tv_3 is absent while tv_1 and tv_2 exist,
            // the block ends with id equal to R.id.tv_3, and tv_4 is never searched.
            id = R.id.tv_1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv_2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv_3;
            TextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.tv_4;
            TextView tv4 = ViewBindings.findChildViewById(rootView, id);
            if (tv4 == null) {
                break missingId;
            }

            // All nine children were found to get here. The LinearLayout cast throws
            // ClassCastException if the layout's root element has another type.
            return new ActivityBleListBinding((LinearLayout) rootView, btnScan, llTopbar,
                    loadingView, recyclerView, topbar, tv1, tv2, tv3, tv4);
        }
        // getResourceName turns the numeric ID back into its package:type/entry name, so the
        // message identifies the view rather than showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
