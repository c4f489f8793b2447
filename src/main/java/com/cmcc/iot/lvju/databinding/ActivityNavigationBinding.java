/*
 * Holds typed references to the views of the activity_navigation layout: a ConstraintLayout root
 * and twelve children, among them a map view, a search card with an address input, an address list
 * and three text views. Either inflate overload creates the layout and passes its root to bind.
 * bind looks up the twelve children by id in a fixed order and either returns a binding holding
 * all of them or throws, naming the first id it could not find. bind can also be called directly
 * on a view tree that is already inflated. The object keeps no state beyond these final
 * references, so nothing about it changes once it is built.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.TextureMapView;
import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUIEditText;

public final class ActivityNavigationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardSearch;

    @NonNull
    public final IOTUIEditText edtInputAddress;

    /**
     * A ConstraintLayout Group: visibility set on it is applied to each view it references in the
     * layout, so showing or hiding it toggles those views together.
     */
    @NonNull
    public final Group groupMaskView;

    @NonNull
    public final AppCompatImageView ivNavigationGuideBack;

    @NonNull
    public final LinearLayout layoutSearch;

    @NonNull
    public final View maskView;

    @NonNull
    public final View maskView1;

    @NonNull
    public final RecyclerView rcvAddressList;

    /**
     * A map view from the AMap SDK that draws on a TextureView.
     */
    @NonNull
    public final TextureMapView tmpMap;

    @NonNull
    public final AppCompatTextView tvNavigation;

    @NonNull
    public final AppCompatTextView tvSearchNavi;

    @NonNull
    public final AppCompatTextView tvSimulatedNavigation;

    /**
     * bind passes the views in the same order as the fields. A view added to the layout therefore
     * needs a matching field, constructor parameter and lookup.
     */
    public ActivityNavigationBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardSearch,
            @NonNull IOTUIEditText edtInputAddress, @NonNull Group groupMaskView,
            @NonNull AppCompatImageView ivNavigationGuideBack, @NonNull LinearLayout layoutSearch,
            @NonNull View maskView, @NonNull View maskView1, @NonNull RecyclerView rcvAddressList,
            @NonNull TextureMapView tmpMap, @NonNull AppCompatTextView tvNavigation,
            @NonNull AppCompatTextView tvSearchNavi, @NonNull AppCompatTextView tvSimulatedNavigation) {
        this.rootView = rootView;
        this.cardSearch = cardSearch;
        this.edtInputAddress = edtInputAddress;
        this.groupMaskView = groupMaskView;
        this.ivNavigationGuideBack = ivNavigationGuideBack;
        this.layoutSearch = layoutSearch;
        this.maskView = maskView;
        this.maskView1 = maskView1;
        this.rcvAddressList = rcvAddressList;
        this.tmpMap = tmpMap;
        this.tvNavigation = tvNavigation;
        this.tvSearchNavi = tvSearchNavi;
        this.tvSimulatedNavigation = tvSimulatedNavigation;
    }

    /**
     * Returns the same object bind received, typed as ConstraintLayout; this is the view to
     * install as content or add to a container.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the inflater cannot build layout params for the root, so the root's own
     * layout size attributes are left to whatever container later receives it.
     */
    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here. The inflater uses parent only to build layout params
        // for the root, and the returned view is the layout's root rather than parent; attaching
        // is done separately below.
        View root = inflater.inflate(R.layout.activity_navigation, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is then called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookup and checking are left to bind, so both ways of creating the binding fail in the
        // same way on a layout that lacks a view.
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order inside the labelled block, and the first null
     * lookup breaks out of the block. Because id is set just before each lookup, it still names
     * the missing view. Example: if cardSearch is found but edtInputAddress is not, id equals
     * R.id.edtInputAddress when the throw is reached.
     */
    @NonNull
    public static ActivityNavigationBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break out of this block skips the constructor call and falls through to the error
        // path. The return inside the block is the only normal exit.
        missingId: {
            id = R.id.cardSearch;
            CardView cardSearch = ViewBindings.findChildViewById(rootView, id);
            if (cardSearch == null) {
                break missingId;
            }

            id = R.id.edtInputAddress;
            IOTUIEditText edtInputAddress = ViewBindings.findChildViewById(rootView, id);
            if (edtInputAddress == null) {
                break missingId;
            }

            id = R.id.groupMaskView;
            Group groupMaskView = ViewBindings.findChildViewById(rootView, id);
            if (groupMaskView == null) {
                break missingId;
            }

            id = R.id.ivNavigationGuideBack;
            AppCompatImageView ivNavigationGuideBack = ViewBindings.findChildViewById(rootView, id);
            if (ivNavigationGuideBack == null) {
                break missingId;
            }

            id = R.id.layoutSearch;
            LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            id = R.id.maskView;
            View maskView = ViewBindings.findChildViewById(rootView, id);
            if (maskView == null) {
                break missingId;
            }

            id = R.id.maskView1;
            View maskView1 = ViewBindings.findChildViewById(rootView, id);
            if (maskView1 == null) {
                break missingId;
            }

            id = R.id.rcvAddressList;
            RecyclerView rcvAddressList = ViewBindings.findChildViewById(rootView, id);
            if (rcvAddressList == null) {
                break missingId;
            }

            id = R.id.tmpMap;
            TextureMapView tmpMap = ViewBindings.findChildViewById(rootView, id);
            if (tmpMap == null) {
                break missingId;
            }

            id = R.id.tvNavigation;
            AppCompatTextView tvNavigation = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigation == null) {
                break missingId;
            }

            id = R.id.tvSearchNavi;
            AppCompatTextView tvSearchNavi = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchNavi == null) {
                break missingId;
            }

            id = R.id.tvSimulatedNavigation;
            AppCompatTextView tvSimulatedNavigation = ViewBindings.findChildViewById(rootView, id);
            if (tvSimulatedNavigation == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout. A root of any other type
            // raises ClassCastException here, after every child was found.
            return new ActivityNavigationBinding((ConstraintLayout) rootView, cardSearch, edtInputAddress,
                    groupMaskView, ivNavigationGuideBack, layoutSearch, maskView, maskView1, rcvAddressList, tmpMap,
                    tvNavigation, tvSearchNavi, tvSimulatedNavigation);
        }
        // The local name reuses the block label, which Java allows because labels and variables
        // are kept apart. getResourceName turns the int id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
