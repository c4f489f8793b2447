/*
 * Gives typed access to the activity_navigation_setting layout, whose RelativeLayout root holds
 * nine bound children: an image view, a LinearLayout, a top bar, two TextViews, two check boxes
 * and two AppCompatTextViews. The inflate overloads create the layout and pass its root to bind.
 * bind finds the nine children by id in a fixed order and either builds the binding or throws,
 * naming the first id it could not find. The instance only stores final references, set once in
 * the constructor.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityNavigationSettingBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Despite its name, this field holds an AppCompatImageView, which matches what bind looks up
     * under R.id.cardView.
     */
    @NonNull
    public final AppCompatImageView cardView;

    @NonNull
    public final TextView dhts;

    @NonNull
    public final TextView dhts1;

    /**
     * Typed as an AppCompatCheckBox, so callers read or set a checked state on it rather than an
     * image; the same holds for ivMode1.
     */
    @NonNull
    public final AppCompatCheckBox ivMode;

    @NonNull
    public final AppCompatCheckBox ivMode1;

    /**
     * Bound from the resource id ll_topbar, so the field name and the id differ in form.
     */
    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final AppCompatTextView tvMode;

    @NonNull
    public final AppCompatTextView tvMode1;

    /**
     * Stores the references without checking them. Only bind guarantees that none of them is null.
     */
    public ActivityNavigationSettingBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView cardView, @NonNull TextView dhts, @NonNull TextView dhts1,
            @NonNull AppCompatCheckBox ivMode, @NonNull AppCompatCheckBox ivMode1,
            @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar,
            @NonNull AppCompatTextView tvMode, @NonNull AppCompatTextView tvMode1) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.dhts = dhts;
        this.dhts1 = dhts1;
        this.ivMode = ivMode;
        this.ivMode1 = ivMode1;
        this.llTopbar = llTopbar;
        this.topbar = topbar;
        this.tvMode = tvMode;
        this.tvMode1 = tvMode1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNavigationSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so the returned view is the layout's root. parent, when
     * given, only supplies layout params, and it must not be null if attachToParent is true,
     * because addView is then called on it.
     */
    @NonNull
    public static ActivityNavigationSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_navigation_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sets id before searching, so after a break id names the first missing view. For
     * example, if dhts is found but dhts1 is not, the message names R.id.dhts1 and the later
     * lookups never run.
     */
    @NonNull
    public static ActivityNavigationSettingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.cardView;
            AppCompatImageView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.dhts;
            TextView dhts = ViewBindings.findChildViewById(rootView, id);
            if (dhts == null) {
                break missingId;
            }

            id = R.id.dhts1;
            TextView dhts1 = ViewBindings.findChildViewById(rootView, id);
            if (dhts1 == null) {
                break missingId;
            }

            id = R.id.ivMode;
            AppCompatCheckBox ivMode = ViewBindings.findChildViewById(rootView, id);
            if (ivMode == null) {
                break missingId;
            }

            id = R.id.ivMode1;
            AppCompatCheckBox ivMode1 = ViewBindings.findChildViewById(rootView, id);
            if (ivMode1 == null) {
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

            id = R.id.tvMode;
            AppCompatTextView tvMode = ViewBindings.findChildViewById(rootView, id);
            if (tvMode == null) {
                break missingId;
            }

            id = R.id.tvMode1;
            AppCompatTextView tvMode1 = ViewBindings.findChildViewById(rootView, id);
            if (tvMode1 == null) {
                break missingId;
            }

            // Casting to RelativeLayout requires the layout's root to be one; otherwise a
            // ClassCastException is raised even though all children were found.
            return new ActivityNavigationSettingBinding((RelativeLayout) rootView, cardView, dhts, dhts1, ivMode,
                    ivMode1, llTopbar, topbar, tvMode, tvMode1);
        }
        // Reached only through a break. The resource name makes the failure message readable
        // instead of showing a raw int id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
