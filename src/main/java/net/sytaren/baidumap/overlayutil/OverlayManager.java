/*
 * Base class that turns a subclass's list of overlay options into overlays on a BaiduMap and
 * tracks them for removal, camera fitting and click handling. mOverlayOptionList holds the options
 * from the last addToMap, and mOverlayList holds the overlays made from them plus any a subclass
 * adds later. removeFromMap clears both lists. Subclasses supply getOverlayOptions and click
 * handling, and the constructor registers each instance as the map's marker click listener. The
 * zoom methods frame only overlays that are Markers.
 */
package net.sytaren.baidumap.overlayutil;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.utils.BdLocationManager;
import net.fennora.sytaren.utils.L;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    /**
     * Neutral scale; addOverlay skips scaling when getOverlayScale returns this value.
     */
    public static final float OVERLAY_SCALE = 1.0f;

    private static final String TAG = "OverlayManager";

    @NonNull
    private BaiduMap mBaiduMap;

    /**
     * Both lists are created in the constructor and never set back to null in this class, so
     * subclasses may use them directly.
     */
    private List<OverlayOptions> mOverlayOptionList = null;
    protected CopyOnWriteArrayList<Overlay> mOverlayList = null;

    public OverlayManager(@NonNull BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        baiduMap.setOnMarkerClickListener(this);
        if (mOverlayOptionList == null) {
            mOverlayOptionList = new ArrayList<>();
        }
        if (mOverlayList == null) {
            mOverlayList = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * 覆写此方法以设置自定义的Overlay
     *
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 覆写此方法以改变默认点击行为
     */
    @Override
    public boolean onPolylineClick(Polyline polyline){
        return false;
    }

    /**
     * 将所有Overlay 添加到地图上
     */
    public final void addToMap() {
        // Clearing first makes a repeated call replace the overlays instead of stacking
        // duplicates.
        removeFromMap();
        List<OverlayOptions> overlayOptions = getOverlayOptions();
        if (overlayOptions != null) {
            mOverlayOptionList.addAll(overlayOptions);
        }

        for (OverlayOptions overlayOption : mOverlayOptionList) {
            // Each created overlay is tracked in the same order as the options, so index 0 is the
            // first option's overlay.
            mOverlayList.add(addOverlay(overlayOption));
        }
    }

    /**
     * 是否已经添加到地图上
     */
    public final boolean isAddToMap() {
        // True only after an addToMap whose getOverlayOptions returned a non-empty list; overlays
        // a subclass adds straight to mOverlayList don't count.
        boolean isAdd = false;
        if (mOverlayOptionList == null) {
            return isAdd;
        }
        if (mOverlayOptionList.size() > 0) {
            isAdd = true;
        }
        return isAdd;
    }
    /**
     * 将所有Overlay 从 地图上消除
     */
    public final void removeFromMap() {
        for (Overlay marker : mOverlayList) {
            marker.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     * 注： 该方法只对Marker类型的overlay有效
     */
    public void zoomToSpan() {
        if (mOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : mOverlayList) {
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus != null) {
                int mapHorizontal = mapStatus.winRound.right - mBaiduMap.getMapStatus().winRound.left;
                int mapVertical = mapStatus.winRound.bottom - mBaiduMap.getMapStatus().winRound.top;
                // Both window dimensions shrink by this padding. For example, a 1080 by 1920
                // window becomes 680 by 1520, and that is the box the bounds are fitted into.
                int padding = 400;
                mapHorizontal -= padding;
                mapVertical -= padding;
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapHorizontal, mapVertical));
            }
        }
    }

    /**
     * 缩放地图，使所有Overlay都在合适的视野内
     * 注： 该方法只对Marker类型的overlay有效
     */
    public void zoomToSpanPaddingBounds(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean isContainSelf) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (isContainSelf) {//是否包含自己的位置
            // Adds the latitude and longitude held by BdLocationManager so the view frames that
            // point as well as the markers.
            builder.include(new LatLng(BdLocationManager.get().getLatitude(), BdLocationManager.get().getLongitude()));
        }
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        // The four padding values are passed unchanged to newLatLngZoom along with the bounds.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), paddingLeft, paddingTop, paddingRight, paddingBottom));
    }


    /**
     * 获取overlay的缩放比例
     */
    public float getOverlayScale() {
        return OVERLAY_SCALE;
    }

    /**
     * 添加一个Overlay
     */
    public Overlay addOverlay(OverlayOptions overlayOption) {
        // Marker options get perspective turned off, and if a subclass overrides getOverlayScale
        // they get that scale on both axes. Other option types pass through unchanged. The
        // returned overlay is not tracked here, so callers must add it to mOverlayList.
        if (overlayOption instanceof MarkerOptions) {
            MarkerOptions markerOptions = (MarkerOptions) overlayOption;
            markerOptions.perspective(false);

            float overlayScale = getOverlayScale();
            if (overlayScale != OVERLAY_SCALE) {
                markerOptions.scaleX(overlayScale);
                markerOptions.scaleY(overlayScale);
            }
        }
        return mBaiduMap.addOverlay(overlayOption);
    }

    @NonNull
    public Rect getMarkerRect() {
        // Stays 50 by 50 when nothing is tracked or the first overlay isn't a Marker. Otherwise it
        // takes the first marker's icon bitmap size, so a 64 by 80 icon gives Rect(0, 0, 64, 80).
        int w = 50;
        int h = 50;
        if (mOverlayList != null && mOverlayList.size() > 0) {
            Overlay marker = mOverlayList.get(0);
            if (marker instanceof Marker) {
                w = ((Marker) marker).getIcon().getBitmap().getWidth();
                h = ((Marker) marker).getIcon().getBitmap().getHeight();
            }
        }
        L.d(TAG, "getMarkerRect() width=" + w + "  ,height=" + h);
        return new Rect(0, 0, w, h);
    }
}
