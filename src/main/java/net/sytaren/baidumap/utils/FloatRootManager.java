/*
 * Gives app code one place to add, remove and query floating child views on two separate roots,
 * one for the phone and one for the car. Each root is a FloatRootViewPresenter set from outside,
 * and either may be null. Every call forwards to the matching presenter; when that presenter is
 * null, the call only passes a message to L.e and does nothing, or returns null for the top-view
 * getters. The shorter addView and addCarView overloads fill in null arguments and layout params
 * and chain down to the three-argument forms.
 */
package net.sytaren.baidumap.utils;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.fennora.sytaren.utils.L;

public class FloatRootManager {
    private static final String TAG = "FloatRootManager";


    public static class FloatRootManagerHolder {
        /**
         * Built by the JVM on the first call to get(), so creation is lazy and happens once.
         */
        private static final FloatRootManager INSTANCE = new FloatRootManager();

        private FloatRootManagerHolder() {
        }
    }

    public static FloatRootManager get() {
        return FloatRootManagerHolder.INSTANCE;
    }

    /**
     * Changed only through setPhoneRootViewPresenter; each phone operation checks it for null at
     * call time, so it may be replaced or cleared at any point.
     */
    @Nullable
    private FloatRootViewPresenter mPhoneRootViewPresenter;

    /**
     * Same contract as the phone presenter, but used only by the methods with Car in their name.
     */
    @Nullable
    private FloatRootViewPresenter mCarRootViewPresenter;


    @Nullable
    public FloatRootViewPresenter getPhoneRootViewPresenter() {
        return mPhoneRootViewPresenter;
    }

    public void setPhoneRootViewPresenter(@Nullable FloatRootViewPresenter mPhoneRootViewPresenter) {
        this.mPhoneRootViewPresenter = mPhoneRootViewPresenter;
    }

    @Nullable
    public FloatRootViewPresenter getCarRootViewPresenter() {
        return mCarRootViewPresenter;
    }

    public void setCarRootViewPresenter(@Nullable FloatRootViewPresenter mCarRootViewPresenter) {
        this.mCarRootViewPresenter = mCarRootViewPresenter;
    }


    /**
     * Callers must handle null, which is returned whenever no phone presenter is set.
     */
    public BaseFloatChildView getTopView() {
        if (mPhoneRootViewPresenter != null) {
            return mPhoneRootViewPresenter.getTopView();
        } else {
            L.e(TAG, "mPhoneRootViewPresenter is null");
            return null;
        }
    }

    /**
     * Chains down with null arguments and null layout params, so every phone add goes through one
     * null check.
     */
    public void addView(BaseFloatChildView childView) {
        addView(childView, null);
    }

    public void addView(BaseFloatChildView childView, Bundle args) {
        addView(childView, args, null);
    }

    /**
     * Without a phone presenter the child view is dropped, not queued, so set the presenter before
     * adding views.
     */
    public void addView(BaseFloatChildView childView, Bundle args, ViewGroup.LayoutParams layoutParams) {
        if (mPhoneRootViewPresenter != null) {
            mPhoneRootViewPresenter.addView(childView, args, layoutParams);
        } else {
            L.e(TAG, "mPhoneRootViewPresenter is null");
        }

    }

    public void removeView(BaseFloatChildView childView) {
        if (mPhoneRootViewPresenter != null) {
            mPhoneRootViewPresenter.removeView(childView);
        } else {
            L.e(TAG, "mPhoneRootViewPresenter is null");
        }
    }

    /**
     * Returns null when no car presenter is set, just as getTopView does for the phone root.
     */
    public BaseFloatChildView getCarTopView() {
        if (mCarRootViewPresenter != null) {
            return mCarRootViewPresenter.getTopView();
        } else {
            L.e(TAG, "mCarRootViewPresenter is null");
            return null;
        }
    }

    public void addCarView(BaseFloatChildView childView) {
        addCarView(childView, null);
    }

    public void addCarView(BaseFloatChildView childView, Bundle args) {
        addCarView(childView, args, null);
    }

    /**
     * Without a car presenter the view is dropped, exactly as addView drops it for the phone root.
     */
    public void addCarView(BaseFloatChildView childView, Bundle args, ViewGroup.LayoutParams layoutParams) {
        if (mCarRootViewPresenter != null) {
            mCarRootViewPresenter.addView(childView, args, layoutParams);
        } else {
            L.e(TAG, "mCarRootViewPresenter is null");
        }
    }

    public void removeCarView(BaseFloatChildView childView) {
        if (mCarRootViewPresenter != null) {
            mCarRootViewPresenter.removeView(childView);
        } else {
            L.e(TAG, "mCarRootViewPresenter is null");
        }
    }
}
