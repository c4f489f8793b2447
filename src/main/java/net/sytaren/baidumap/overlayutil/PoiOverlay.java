/*
 * Turns a stored POI search result into numbered markers on a Baidu map and later changes their
 * icons for selection and handles taps on them. setData stores the result and a start label, and
 * getOverlayOptions turns up to twenty located POIs into marker options. Each option carries a
 * Bundle holding the POI's index in the result list and its display label. setSelectPoint and
 * onMarkerClick read that Bundle back from markers in mOverlayList, so they only see the stored
 * label and index on markers built from these options. Subclasses override onPoiClick to react to
 * a tapped POI.
 */
package net.sytaren.baidumap.overlayutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class PoiOverlay extends OverlayManager {

    private static final String TAG = "PoiOverlay";

    /**
     * Bundle keys for the POI's position in getAllPoi and its display label; getOverlayOptions
     * writes both, setSelectPoint reads both and onMarkerClick reads the index.
     */
    private static final String KEY_POI_INDEX = "key_index";
    private static final String KEY_POI_LABEL = "key_label";

    /**
     * Caps markers per call at twenty, matching the numbered icons for labels 0 to 19; with a
     * start label above zero, later labels pass 19 and get the default drawable.
     */
    private static final int MAX_POI_SIZE = 20;

    /**
     * Decoded once per instance and used only for its width and height, which set the size every
     * marker icon is scaled to.
     */
    private final Bitmap marker = BitmapFactory.decodeResource(
            MainApplication.getInstance().getResources(), R.drawable.general_bd_marker_search_result_checked_01);

    private PoiResult mPoiResult = null;
    /**
     * Offset added to each marker's label; only the two-argument setData changes it, and it starts
     * at 0.
     */
    private int mStartLabel = 0;

    public PoiOverlay(@NonNull BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置POI数据
     *
     * @param poiResult 设置POI数据
     */
    public void setData(PoiResult poiResult) {
        // Leaves mStartLabel as it is.
        this.mPoiResult = poiResult;
    }

    /**
     * 设置POI数据
     *
     * @param poiResult 设置POI数据
     * @param startLabel 设置数据开始的标识
     */
    public void setData(PoiResult poiResult, int startLabel) {
        this.mPoiResult = poiResult;
        this.mStartLabel = startLabel;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // Returns null rather than an empty list when there is no result or no POI list.
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            L.e(TAG, "This mPoiResult or getAllPoi is NULL");
            return null;
        }
        List<OverlayOptions> markerList = new ArrayList<>();
        int count = 0;
        // Stops at the end of the POI list or once twenty located POIs are counted; skipped POIs
        // are not counted, so i can run ahead of count. If POI 0 has no location, POI 1 becomes
        // the first marker with index 1 and label mStartLabel.
        for (int i = 0; i < mPoiResult.getAllPoi().size() && count < MAX_POI_SIZE; i++) {
            if (mPoiResult.getAllPoi().get(i).location == null) {
                L.e(TAG, "This location is NULL");
                continue;
            }
            count++;
            // Labels count up from mStartLabel without changing it, so each call starts at the
            // same label. With a start label of 5 and three located POIs, the labels are 5,
            // 6 and 7.
            int label = mStartLabel + count - 1;
            Bundle bundle = new Bundle();
            // Stores i, the position in getAllPoi, not the marker's position, so onPoiClick
            // receives an index into the search result.
            bundle.putInt(KEY_POI_INDEX, i);
            bundle.putInt(KEY_POI_LABEL, label);
            // The zIndex is the POI index, so later POIs draw above earlier ones, and
            // setSelectPoint restores this value on deselect.
            markerList.add(new MarkerOptions()
                    .icon(getBitmapDescriptor(false, label))
                    .extraInfo(bundle)
                    .position(mPoiResult.getAllPoi().get(i).location)
                    .zIndex(i));
        }

        L.d(TAG, "getOverlayOptions size=" + markerList.size());
        return markerList;
    }

    public final void setSelectPoint(int poiPosition, boolean select) {
        L.d(TAG, "setSelectPoint select=" + select + " ,index=" + poiPosition
                + " ,mOverlayList.size()=" + mOverlayList.size());
        // poiPosition indexes mOverlayList, so with skipped POIs it can differ from the POI index;
        // out-of-range positions are ignored.
        if (mOverlayList.size() <= 0 || poiPosition < 0 || poiPosition >= mOverlayList.size()) {
            return;
        }
        Overlay overlay = mOverlayList.get(poiPosition);
        if (overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            Bundle bundle = marker.getExtraInfo();
            // Without a Bundle the overlay position is used as the label, so position 0 gets the
            // first numbered icon.
            int label = poiPosition;
            if (bundle != null) {
                label = bundle.getInt(KEY_POI_LABEL);
            }

            marker.setIcon(getBitmapDescriptor(select, label));
            if (select) {
                // Short.MAX_VALUE lifts the selected marker above the others, whose zIndex is
                // their POI index.
                marker.setZIndex(Short.MAX_VALUE);
            } else {
                // Deselecting restores zIndex from the POI index, or the overlay position without
                // extra info.
                marker.setZIndex(bundle != null ? bundle.getInt(KEY_POI_INDEX) : poiPosition);
            }
            L.d(TAG, "setSelectPoint label=" + label + " ,select=" + select
                    + " ,zIndex=" + marker.getZIndex());
        }
    }

    @NonNull
    private BitmapDescriptor getBitmapDescriptor(boolean select, int label) {
        // Decodes the chosen drawable again on each call and scales it to the size of marker, so
        // selected and normal icons share one size whatever their own resource size.
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(MainApplication.getInstance().getResources(),
                        select ? getSelectPoint(label) : getMarker(label)), marker.getWidth(),
                marker.getHeight(), true));
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Ignores markers not in this overlay or without a Bundle by returning false, and
        // otherwise returns whatever onPoiClick returns for the stored POI index.
        if (!mOverlayList.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(KEY_POI_INDEX));
    }

    @DrawableRes
    private int getSelectPoint(int label) {
        // Label 0 maps to the _01 checked icon and label 19 to _20; any other label, negative ones
        // included, falls to the default drawable.
        switch (label) {
            case 0:
                return R.drawable.general_bd_marker_search_result_checked_01;
            case 1:
                return R.drawable.general_bd_marker_search_result_checked_02;
            case 2:
                return R.drawable.general_bd_marker_search_result_checked_03;
            case 3:
                return R.drawable.general_bd_marker_search_result_checked_04;
            case 4:
                return R.drawable.general_bd_marker_search_result_checked_05;
            case 5:
                return R.drawable.general_bd_marker_search_result_checked_06;
            case 6:
                return R.drawable.general_bd_marker_search_result_checked_07;
            case 7:
                return R.drawable.general_bd_marker_search_result_checked_08;
            case 8:
                return R.drawable.general_bd_marker_search_result_checked_09;
            case 9:
                return R.drawable.general_bd_marker_search_result_checked_10;
            case 10:
                return R.drawable.general_bd_marker_search_result_checked_11;
            case 11:
                return R.drawable.general_bd_marker_search_result_checked_12;
            case 12:
                return R.drawable.general_bd_marker_search_result_checked_13;
            case 13:
                return R.drawable.general_bd_marker_search_result_checked_14;
            case 14:
                return R.drawable.general_bd_marker_search_result_checked_15;
            case 15:
                return R.drawable.general_bd_marker_search_result_checked_16;
            case 16:
                return R.drawable.general_bd_marker_search_result_checked_17;
            case 17:
                return R.drawable.general_bd_marker_search_result_checked_18;
            case 18:
                return R.drawable.general_bd_marker_search_result_checked_19;
            case 19:
                return R.drawable.general_bd_marker_search_result_checked_20;
            default:
                return R.drawable.theme_ivi_bd_ic_point_checked;
        }
    }

    @DrawableRes
    private int getMarker(int label) {
        // Same numbering as getSelectPoint with the normal icons, and the default is the same
        // checked drawable getSelectPoint uses.
        switch (label) {
            case 0:
                return R.drawable.general_bd_marker_search_result_normal_01;
            case 1:
                return R.drawable.general_bd_marker_search_result_normal_02;
            case 2:
                return R.drawable.general_bd_marker_search_result_normal_03;
            case 3:
                return R.drawable.general_bd_marker_search_result_normal_04;
            case 4:
                return R.drawable.general_bd_marker_search_result_normal_05;
            case 5:
                return R.drawable.general_bd_marker_search_result_normal_06;
            case 6:
                return R.drawable.general_bd_marker_search_result_normal_07;
            case 7:
                return R.drawable.general_bd_marker_search_result_normal_08;
            case 8:
                return R.drawable.general_bd_marker_search_result_normal_09;
            case 9:
                return R.drawable.general_bd_marker_search_result_normal_10;
            case 10:
                return R.drawable.general_bd_marker_search_result_normal_11;
            case 11:
                return R.drawable.general_bd_marker_search_result_normal_12;
            case 12:
                return R.drawable.general_bd_marker_search_result_normal_13;
            case 13:
                return R.drawable.general_bd_marker_search_result_normal_14;
            case 14:
                return R.drawable.general_bd_marker_search_result_normal_15;
            case 15:
                return R.drawable.general_bd_marker_search_result_normal_16;
            case 16:
                return R.drawable.general_bd_marker_search_result_normal_17;
            case 17:
                return R.drawable.general_bd_marker_search_result_normal_18;
            case 18:
                return R.drawable.general_bd_marker_search_result_normal_19;
            case 19:
                return R.drawable.general_bd_marker_search_result_normal_20;
            default:
                return R.drawable.theme_ivi_bd_ic_point_checked;
        }
    }

    /**
     * Hook for subclasses, given the POI's index in the result list; this version handles nothing
     * and returns false.
     */
    public boolean onPoiClick(int index) {
        return false;
    }
}
