/*
 * Binds the activity_bluetooth_setting layout under a LinearLayout root. It exposes a
 * ConstraintLayout named SensitivityCalibrateSlider, an AppCompat check box, an ImageView, a
 * SegmentedSliderView, the top bar with its container, and two AppCompat text views. inflate
 * creates the tree and passes it to bind. bind resolves the eight children in a fixed order and
 * either constructs the binding or throws for the first missing ID. The binding only reads the
 * tree; it sets no listeners and changes no view.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.SegmentedSliderView;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityBluetoothSettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Kept under its capitalised name, which matches the layout ID R.id.SensitivityCalibrateSlider
     * used in bind.
     */
    @NonNull
    public final ConstraintLayout SensitivityCalibrateSlider;

    @NonNull
    public final AppCompatCheckBox ckbBlueToothMode;

    @NonNull
    public final ImageView ivMode;

    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final SegmentedSliderView sliderView;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final AppCompatTextView tvBlueToothPD;

    @NonNull
    public final AppCompatTextView tvMode;

    /**
     * Stores the root and eight children exactly as passed. Nothing here verifies them, so a
     * binding is complete only when it comes from bind.
     */
    public ActivityBluetoothSettingBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout SensitivityCalibrateSlider,
            @NonNull AppCompatCheckBox ckbBlueToothMode, @NonNull ImageView ivMode,
            @NonNull LinearLayout llTopbar, @NonNull SegmentedSliderView sliderView,
            @NonNull IOTUITopBar topbar, @NonNull AppCompatTextView tvBlueToothPD,
            @NonNull AppCompatTextView tvMode) {
        this.rootView = rootView;
        this.SensitivityCalibrateSlider = SensitivityCalibrateSlider;
        this.ckbBlueToothMode = ckbBlueToothMode;
        this.ivMode = ivMode;
        this.llTopbar = llTopbar;
        this.sliderView = sliderView;
        this.topbar = topbar;
        this.tvBlueToothPD = tvBlueToothPD;
        this.tvMode = tvMode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root's layout_ attributes are not
        // converted into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBluetoothSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is forced to false so the call returns the inflated root; passing parent
        // still lets the inflater build LayoutParams matching it.
        View root = inflater.inflate(R.layout.activity_bluetooth_setting, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBluetoothSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            // The uppercase SensitivityCalibrateSlider ID is searched first; if it is missing, no
            // other lookup runs and that ID is reported.
            id = R.id.SensitivityCalibrateSlider;
            ConstraintLayout SensitivityCalibrateSlider = ViewBindings.findChildViewById(rootView, id);
            if (SensitivityCalibrateSlider == null) {
                break missingId;
            }

            id = R.id.ckbBlueToothMode;
            AppCompatCheckBox ckbBlueToothMode = ViewBindings.findChildViewById(rootView, id);
            if (ckbBlueToothMode == null) {
                break missingId;
            }

            id = R.id.ivMode;
            ImageView ivMode = ViewBindings.findChildViewById(rootView, id);
            if (ivMode == null) {
                break missingId;
            }

            id = R.id.ll_topbar;
            LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
            if (llTopbar == null) {
                break missingId;
            }

            // The result of findChildViewById is cast to the declared SegmentedSliderView through
            // generic inference. A view with this ID but another class would therefore throw
            // ClassCastException at this assignment instead of yielding null.
            id = R.id.sliderView;
            SegmentedSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
            if (sliderView == null) {
                break missingId;
            }

            id = R.id.topbar;
            IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.tvBlueToothPD;
            AppCompatTextView tvBlueToothPD = ViewBindings.findChildViewById(rootView, id);
            if (tvBlueToothPD == null) {
                break missingId;
            }

            id = R.id.tvMode;
            AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
            if (tvMode == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed. The root must be a LinearLayout, or
            // this cast throws ClassCastException.
            return new ActivityBluetoothSettingBinding((LinearLayout) rootView,
                    SensitivityCalibrateSlider, ckbBlueToothMode, ivMode, llTopbar, sliderView,
                    topbar, tvBlueToothPD, tvMode);
        }
        // If tvBlueToothPD were absent while the six lookups before it succeed, id would hold
        // R.id.tvBlueToothPD and tvMode would never be searched. The exception would then name
        // package:id/tvBlueToothPD.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
