/*
 * Gives typed access to the activity_nfc_card_detail layout. Its LinearLayout root has eight bound
 * children: four TextViews, an EditText, an ImageView, a LinearLayout and a top bar. Inflating
 * goes through bind, which finds the eight children by id. bind returns a binding only when every
 * one exists; otherwise it throws an exception that names the first missing id. The binding holds
 * just these final references.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityNfcCardDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * A plain TextView, not a Button; any click behaviour comes from a listener attached to it,
     * and the same holds for btnSave.
     */
    @NonNull
    public final TextView btnDelete;

    @NonNull
    public final TextView btnSave;

    /**
     * The only editable view in this binding; its getText returns an Editable rather than a fixed
     * string.
     */
    @NonNull
    public final EditText etName;

    /**
     * Bound from the resource id iv_top, and llTopbar likewise comes from ll_topbar, so these
     * field names differ in form from their ids.
     */
    @NonNull
    public final ImageView ivTop;

    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final TextView tvCardName;

    @NonNull
    public final TextView tvHint;

    public ActivityNfcCardDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
            @NonNull TextView btnSave, @NonNull EditText etName, @NonNull ImageView ivTop,
            @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar, @NonNull TextView tvCardName,
            @NonNull TextView tvHint) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnSave = btnSave;
        this.etName = etName;
        this.ivTop = ivTop;
        this.llTopbar = llTopbar;
        this.topbar = topbar;
        this.tvCardName = tvCardName;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNfcCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * inflate is told not to attach, so it returns the layout's root. parent only supplies layout
     * params, and it must be non-null when attachToParent is true, because addView is then called
     * on it.
     */
    @NonNull
    public static ActivityNfcCardDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_nfc_card_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the eight children in declaration order, setting id before each search so that a
     * break leaves it naming the missing view. For example, a layout that has btnDelete and
     * btnSave but lacks etName ends with id equal to R.id.etName.
     */
    @NonNull
    public static ActivityNfcCardDetailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.btnDelete;
            TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnSave;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.iv_top;
            ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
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

            id = R.id.tvCardName;
            TextView tvCardName = ViewBindings.findChildViewById(rootView, id);
            if (tvCardName == null) {
                break missingId;
            }

            id = R.id.tvHint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            // Runs only after every lookup succeeded. The cast requires the layout's root to be a
            // LinearLayout.
            return new ActivityNfcCardDetailBinding((LinearLayout) rootView, btnDelete, btnSave, etName, ivTop,
                    llTopbar, topbar, tvCardName, tvHint);
        }
        // Turns the int id into its resource name, so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
