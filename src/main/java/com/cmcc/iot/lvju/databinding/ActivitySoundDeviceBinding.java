/*
 * Binds the activity_sound_device layout. Its RelativeLayout root holds two TextViews, an
 * ImageView, an AppCompatCheckBox, two AppCompatTextViews, a top bar container and an IOTUITopBar.
 * Both inflate overloads end in bind, which checks the eight child IDs one by one and returns a
 * complete binding or throws a NullPointerException naming the first missing ID. getRoot, the
 * constructor and the cast in bind all use RelativeLayout, so the layout's root must be one.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivitySoundDeviceBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView device;

    @NonNull
    public final TextView dhts;

    @NonNull
    public final ImageView ivMode1;

    /**
     * Typed AppCompatCheckBox, so the view with R.id.ivMode7 must be that class or a subclass, or
     * bind fails with ClassCastException; checked state is read through the CompoundButton API.
     */
    @NonNull
    public final AppCompatCheckBox ivMode7;

    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final AppCompatTextView tvMode1;

    @NonNull
    public final AppCompatTextView tvMode2;

    public ActivitySoundDeviceBinding(@NonNull RelativeLayout rootView, @NonNull TextView device,
            @NonNull TextView dhts, @NonNull ImageView ivMode1, @NonNull AppCompatCheckBox ivMode7,
            @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar, @NonNull AppCompatTextView tvMode1,
            @NonNull AppCompatTextView tvMode2) {
        this.rootView = rootView;
        this.device = device;
        this.dhts = dhts;
        this.ivMode1 = ivMode1;
        this.ivMode7 = ivMode7;
        this.llTopbar = llTopbar;
        this.topbar = topbar;
        this.tvMode1 = tvMode1;
        this.tvMode2 = tvMode2;
    }

    /**
     * A covariant override of ViewBinding.getRoot that returns RelativeLayout instead of View, so
     * callers can use RelativeLayout methods without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySoundDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySoundDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so parent only supplies layout params; addView below does any
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_sound_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySoundDeviceBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one breaks out and its ID is reported.
        int id;
        missingId: {
            id = R.id.device;
            TextView device = ViewBindings.findChildViewById(rootView, id);
            if (device == null) {
                break missingId;
            }

            id = R.id.dhts;
            TextView dhts = ViewBindings.findChildViewById(rootView, id);
            if (dhts == null) {
                break missingId;
            }

            // ivMode1 accepts any ImageView or subclass with this ID, while ivMode7 below needs
            // the narrower AppCompatCheckBox.
            id = R.id.ivMode1;
            ImageView ivMode1 = ViewBindings.findChildViewById(rootView, id);
            if (ivMode1 == null) {
                break missingId;
            }

            id = R.id.ivMode7;
            AppCompatCheckBox ivMode7 = ViewBindings.findChildViewById(rootView, id);
            if (ivMode7 == null) {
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

            id = R.id.tvMode1;
            // findChildViewById is generic, so the AppCompatTextView cast happens at this
            // assignment; a plain TextView with this ID throws ClassCastException rather than
            // failing the null check.
            AppCompatTextView tvMode1 = ViewBindings.findChildViewById(rootView, id);
            if (tvMode1 == null) {
                break missingId;
            }

            id = R.id.tvMode2;
            AppCompatTextView tvMode2 = ViewBindings.findChildViewById(rootView, id);
            if (tvMode2 == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after all eight lookups succeed, so a layout with
            // another root type and every ID present throws ClassCastException here, not the
            // missing-view NullPointerException.
            return new ActivitySoundDeviceBinding((RelativeLayout) rootView, device, dhts, ivMode1, ivMode7, llTopbar,
                    topbar, tvMode1, tvMode2);
        }
        // For example, if device and dhts resolve but ivMode1 does not, id is R.id.ivMode1 at the
        // break, the remaining five IDs are never searched, and the message names ivMode1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
