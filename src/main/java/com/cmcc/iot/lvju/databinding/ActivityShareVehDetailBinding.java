/*
 * Binds the activity_share_veh_detail layout, giving typed access to its LinearLayout root, a top
 * bar container, a ListView and an IOTUITopBar. Both inflate overloads delegate to bind. bind
 * resolves the three child IDs in the order ll_topbar, mListView, topbar and builds the binding
 * only when all are present. Otherwise it throws a NullPointerException with the first absent
 * resource name.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityShareVehDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTopbar;

    /**
     * Bound from R.id.mListView, whose ID is spelled exactly as the field; this class sets no
     * adapter on it.
     */
    @NonNull
    public final ListView mListView;

    @NonNull
    public final IOTUITopBar topbar;

    public ActivityShareVehDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopbar,
            @NonNull ListView mListView, @NonNull IOTUITopBar topbar) {
        this.rootView = rootView;
        this.llTopbar = llTopbar;
        this.mListView = mListView;
        this.topbar = topbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShareVehDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShareVehDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps layout params from parent without attaching; addView below attaches,
        // and throws NullPointerException if attachToParent is true with no parent.
        View root = inflater.inflate(R.layout.activity_share_veh_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShareVehDetailBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one breaks out and its ID is reported.
        int id;
        missingId: {
            id = R.id.ll_topbar;
            LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
            if (llTopbar == null) {
                break missingId;
            }

            id = R.id.mListView;
            ListView mListView = ViewBindings.findChildViewById(rootView, id);
            if (mListView == null) {
                break missingId;
            }

            id = R.id.topbar;
            IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout and runs only after all three
            // lookups succeed.
            return new ActivityShareVehDetailBinding((LinearLayout) rootView, llTopbar, mListView, topbar);
        }
        // For example, if ll_topbar resolves but mListView is absent, id is R.id.mListView at the
        // break, topbar is never searched, and the message names mListView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
