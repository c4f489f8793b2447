/*
 * Gives typed access to the activity_nfc layout. Its LinearLayout root has fourteen bound
 * children: a top bar, two image views, two ConstraintLayouts, two LinearLayouts and seven text
 * views. Both inflate overloads end in bind, which searches for each of the fourteen ids in
 * declaration order. bind builds the binding only when all of them are present; otherwise it
 * throws with the name of the first missing id. No state is shared beyond the final view
 * references, which are fixed once the constructor returns.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;

/**
 * The fields follow the child views in the same order in which bind looks them up and the
 * constructor receives them. Keeping those three lists aligned is what ties each reference to its
 * view.
 */
public final class ActivityNfcBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivDeleteCar;

    @NonNull
    public final AppCompatImageView ivStartLearn;

    /**
     * Bound as the container itself, so visibility set on it covers all of its children; the same
     * holds for layoutStartLearn and layoutLearnCount.
     */
    @NonNull
    public final ConstraintLayout layoutDelete;

    @NonNull
    public final LinearLayout layoutLearnCount;

    @NonNull
    public final ConstraintLayout layoutStartLearn;

    /**
     * Bound from the resource id ll_topbar, so the field name and the id differ in form; searching
     * the resources for llTopbar finds nothing.
     */
    @NonNull
    public final LinearLayout llTopbar;

    @NonNull
    public final IOTUITopBar topbar;

    @NonNull
    public final AppCompatTextView tvDeleteCar;

    @NonNull
    public final AppCompatTextView tvDeleteCarHint;

    @NonNull
    public final AppCompatTextView tvDeleteCarText;

    @NonNull
    public final AppCompatTextView tvLearnCount;

    @NonNull
    public final AppCompatTextView tvStartLearn;

    @NonNull
    public final AppCompatTextView tvStartLearnHint;

    @NonNull
    public final AppCompatTextView tvStartLearnText;

    public ActivityNfcBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivDeleteCar,
            @NonNull AppCompatImageView ivStartLearn, @NonNull ConstraintLayout layoutDelete,
            @NonNull LinearLayout layoutLearnCount, @NonNull ConstraintLayout layoutStartLearn,
            @NonNull LinearLayout llTopbar, @NonNull IOTUITopBar topbar, @NonNull AppCompatTextView tvDeleteCar,
            @NonNull AppCompatTextView tvDeleteCarHint, @NonNull AppCompatTextView tvDeleteCarText,
            @NonNull AppCompatTextView tvLearnCount, @NonNull AppCompatTextView tvStartLearn,
            @NonNull AppCompatTextView tvStartLearnHint, @NonNull AppCompatTextView tvStartLearnText) {
        this.rootView = rootView;
        this.ivDeleteCar = ivDeleteCar;
        this.ivStartLearn = ivStartLearn;
        this.layoutDelete = layoutDelete;
        this.layoutLearnCount = layoutLearnCount;
        this.layoutStartLearn = layoutStartLearn;
        this.llTopbar = llTopbar;
        this.topbar = topbar;
        this.tvDeleteCar = tvDeleteCar;
        this.tvDeleteCarHint = tvDeleteCarHint;
        this.tvDeleteCarText = tvDeleteCarText;
        this.tvLearnCount = tvLearnCount;
        this.tvStartLearn = tvStartLearn;
        this.tvStartLearnHint = tvStartLearnHint;
        this.tvStartLearnText = tvStartLearnText;
    }

    /**
     * Returns the LinearLayout root passed to the constructor; this is the view to install as
     * content or add to a container.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A shortcut for inflating without a parent. The root then gets no layout params from a parent
     * and is not attached anywhere.
     */
    @NonNull
    public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The third argument is fixed at false, so inflate returns the layout's own root.
        // Attaching, when asked for, is done by the explicit addView below.
        View root = inflater.inflate(R.layout.activity_nfc, parent, false);
        // A non-null parent is required in this case; with parent null, addView would throw a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads finish here, so they share bind's checks and its failure message.
        return bind(root);
    }

    /**
     * Runs fourteen lookups in a fixed order and stops at the first one that returns null. Since
     * id is updated right before each lookup, it identifies that view afterwards. For example, if
     * every view through tvLearnCount is found but tvStartLearn is not, id holds R.id.tvStartLearn
     * and the last two lookups never run.
     */
    @NonNull
    public static ActivityNfcBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.ivDeleteCar;
            AppCompatImageView ivDeleteCar = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteCar == null) {
                break missingId;
            }

            id = R.id.ivStartLearn;
            AppCompatImageView ivStartLearn = ViewBindings.findChildViewById(rootView, id);
            if (ivStartLearn == null) {
                break missingId;
            }

            id = R.id.layoutDelete;
            ConstraintLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
            if (layoutDelete == null) {
                break missingId;
            }

            id = R.id.layoutLearnCount;
            LinearLayout layoutLearnCount = ViewBindings.findChildViewById(rootView, id);
            if (layoutLearnCount == null) {
                break missingId;
            }

            id = R.id.layoutStartLearn;
            ConstraintLayout layoutStartLearn = ViewBindings.findChildViewById(rootView, id);
            if (layoutStartLearn == null) {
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

            id = R.id.tvDeleteCar;
            AppCompatTextView tvDeleteCar = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteCar == null) {
                break missingId;
            }

            id = R.id.tvDeleteCarHint;
            AppCompatTextView tvDeleteCarHint = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteCarHint == null) {
                break missingId;
            }

            id = R.id.tvDeleteCarText;
            AppCompatTextView tvDeleteCarText = ViewBindings.findChildViewById(rootView, id);
            if (tvDeleteCarText == null) {
                break missingId;
            }

            id = R.id.tvLearnCount;
            AppCompatTextView tvLearnCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLearnCount == null) {
                break missingId;
            }

            id = R.id.tvStartLearn;
            AppCompatTextView tvStartLearn = ViewBindings.findChildViewById(rootView, id);
            if (tvStartLearn == null) {
                break missingId;
            }

            id = R.id.tvStartLearnHint;
            AppCompatTextView tvStartLearnHint = ViewBindings.findChildViewById(rootView, id);
            if (tvStartLearnHint == null) {
                break missingId;
            }

            id = R.id.tvStartLearnText;
            AppCompatTextView tvStartLearnText = ViewBindings.findChildViewById(rootView, id);
            if (tvStartLearnText == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded. The cast requires the layout's
            // root to be a LinearLayout.
            return new ActivityNfcBinding((LinearLayout) rootView, ivDeleteCar, ivStartLearn, layoutDelete,
                    layoutLearnCount, layoutStartLearn, llTopbar, topbar, tvDeleteCar, tvDeleteCarHint,
                    tvDeleteCarText, tvLearnCount, tvStartLearn, tvStartLearnHint, tvStartLearnText);
        }
        // Converts the failing id to its resource name for the message, so a missing view is
        // reported by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
