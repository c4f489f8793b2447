/*
 * Gives typed access to the activity_bind_vehicle_owners layout: the root ConstraintLayout, one
 * Button, two EditText fields, three LinearLayout containers, the top bar and two TextViews.
 * Either inflate overload inflates the layout and passes the root to bind. bind finds the nine
 * children by ID, stopping at the first one absent, and calls the constructor with them. A binding
 * is tied to one inflated tree, so reading text from its fields or wiring listeners to them acts
 * on that tree's live views.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityBindVehicleOwnersBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button btnBindVeh;

    @NonNull
    public final EditText etOwnerName;

    @NonNull
    public final EditText etOwnerPhone;

    @NonNull
    public final LinearLayout llImei;

    @NonNull
    public final LinearLayout llOwnerName;

    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final TextView tvAlter;

    @NonNull
    public final TextView tvCurImei;

    /**
     * Assigns without checks. The fields are final, so the view references cannot be swapped after
     * construction, and their non-null state rests on bind having found each one.
     */
    public ActivityBindVehicleOwnersBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnBindVeh, @NonNull EditText etOwnerName, @NonNull EditText etOwnerPhone,
            @NonNull LinearLayout llImei, @NonNull LinearLayout llOwnerName,
            @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar, @NonNull TextView tvAlter,
            @NonNull TextView tvCurImei) {
        this.rootView = rootView;
        this.btnBindVeh = btnBindVeh;
        this.etOwnerName = etOwnerName;
        this.etOwnerPhone = etOwnerPhone;
        this.llImei = llImei;
        this.llOwnerName = llOwnerName;
        this.llTopbar = llTopbar;
        this.topbar = topbar;
        this.tvAlter = tvAlter;
        this.tvCurImei = tvCurImei;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBindVehicleOwnersBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so no parent LayoutParams are generated for the root and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBindVehicleOwnersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root rather than parent;
        // attaching is then done explicitly when requested.
        View root = inflater.inflate(R.layout.activity_bind_vehicle_owners, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBindVehicleOwnersBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            // id is overwritten before every search, and a break skips straight past the return,
            // so after the block id always holds the ID whose lookup returned null.
            id = R.id.btn_bind_veh;
            Button btnBindVeh = ViewBindings.findChildViewById(rootView, id);
            if (btnBindVeh == null) {
                break missingId;
            }

            id = R.id.et_owner_name;
            EditText etOwnerName = ViewBindings.findChildViewById(rootView, id);
            if (etOwnerName == null) {
                break missingId;
            }

            id = R.id.et_owner_phone;
            EditText etOwnerPhone = ViewBindings.findChildViewById(rootView, id);
            if (etOwnerPhone == null) {
                break missingId;
            }

            id = R.id.ll_imei;
            LinearLayout llImei = ViewBindings.findChildViewById(rootView, id);
            if (llImei == null) {
                break missingId;
            }

            id = R.id.ll_owner_name;
            LinearLayout llOwnerName = ViewBindings.findChildViewById(rootView, id);
            if (llOwnerName == null) {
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

            id = R.id.tv_alter;
            TextView tvAlter = ViewBindings.findChildViewById(rootView, id);
            if (tvAlter == null) {
                break missingId;
            }

            id = R.id.tv_cur_imei;
            TextView tvCurImei = ViewBindings.findChildViewById(rootView, id);
            if (tvCurImei == null) {
                break missingId;
            }

            // Only reached after all nine lookups found a view. The ConstraintLayout cast fails
            // with ClassCastException if the layout's root element is of another type.
            return new ActivityBindVehicleOwnersBinding((ConstraintLayout) rootView, btnBindVeh,
                    etOwnerName, etOwnerPhone, llImei, llOwnerName, llTopbar, topbar, tvAlter,
                    tvCurImei);
        }
        // For instance, if et_owner_phone is missing, btn_bind_veh and et_owner_name are found
        // first and id is left at R.id.et_owner_phone. The message then reads Missing required
        // view with ID: followed by its package:id/et_owner_phone name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
