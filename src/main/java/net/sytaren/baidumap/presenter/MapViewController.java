/*
 * Drives the Baidu map behind the floating UI. The presenter calls in through its map-update
 * listener to zoom, recenter, set padding, and add or clear POI and selection markers, and the
 * constructor also registers the controller for search results. Every map operation except a few
 * simple setters first goes through ensureMap. ensureMap uses the map given to attach, or fetches
 * one lazily from the navigation SDK's map manager, and installs the POI click listener. Padding
 * given with POI markers or through onSetMapPadding is kept in mSafePadding, so later recentering
 * lands in the middle of the uncovered area. detach undoes the registrations and drops every
 * reference.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.ArrayList;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.overlayutil.MarkerOverlay;
import net.sytaren.baidumap.overlayutil.PoiOverlay;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.view.SytarenRoutePlanView;
import net.sytaren.baidumap.view.SearchDetailView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

/**
 * 地图控制器，处理地图缩放、中心移动、POI 标记及其点击
 */
public class MapViewController implements OnMapUpdateListener, PoiSearchResultListener {

    private static final String TAG = "MapViewController";
    private final Context mContext;
    /**
     * Nulled by detach, so each method that uses it checks for null first.
     */
    private FloatRootViewPresenter mPresenter;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private PoiOverlay mPoiOverlay;
    private MarkerOverlay mMarkerOverlay;
    /**
     * Insets of the map covered by other UI. All zeros means no padding is known, and
     * onUpdateMapScreen then simply pans to the position.
     */
    private final Rect mSafePadding = new Rect();

    public MapViewController(Context context, FloatRootViewPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        // The controller becomes the presenter's map listener here and then registers with the
        // search manager, so both inputs reach it from construction until detach reverses them.
        presenter.mapUpdateListener = this;
        // active map controller
        setActive(true);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Binds to a given view and installs the click listener. After this, ensureMap returns true at
     * once without asking the navigation SDK for a map.
     */
    public void attach(MapView mapView, FloatRootViewPresenter presenter) {
        mMapView = mapView;
        mBaiduMap = mapView.getMap();
        setupPoiListeners();
        L.d(TAG, "attach");
    }

    public void setActive(boolean isActive) {
        if (isActive) {
            BdSearchManager.get().registerPoiSearchResultListener(this);
        } else {
            BdSearchManager.get().unRegisterPoiSearchResultListener(this);
        }
    }

    /**
     * 解除MapViewController，把地图层和搜索层的监听去掉
     */
    public void detach() {
        // Markers are removed while the overlay fields still hold their objects, because both
        // clear methods act only on non-null overlays. The fields are nulled afterwards.
        L.d(TAG, "detach");
        BdSearchManager.get().unRegisterPoiSearchResultListener(this);
        onClearPoiMarkers();
        onClearSelectMarkers();
        mMarkerOverlay = null;
        mPoiOverlay = null;
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapClickListener(null);
            mBaiduMap.setOnMapLongClickListener(null);
        }
        if (mPresenter != null) {
            mPresenter.mapUpdateListener = null;
        }
        mBaiduMap = null;
        mMapView = null;
        mPresenter = null;
    }

    /**
     * 在每个操作前调用此方法，惰性获取 BaiduMap 实例。
     *
     * @return true 表示 BaiduMap 可用；false 表示仍未初始化
     */
    private boolean ensureMap() {
        // A map already held is reused, so the lookup and listener setup below happen only on
        // first use.
        if (mBaiduMap != null) {
            return true;
        }
        // Used when attach was never called or detach cleared the map. The navigation SDK's map
        // manager supplies its own map view.
        MapView mapView = BaiduNaviManagerFactory.getMapManager().getMapView();
        if (mapView == null) {
            L.e(TAG, "ensureMap: mapView still null");
            return false;
        }
        mMapView = mapView;
        mBaiduMap = mapView.getMap();
        if (mBaiduMap == null) {
            L.e(TAG, "ensureMap: getMap() still null");
            return false;
        }
        L.d(TAG, "ensureMap: BaiduMap obtained lazily");
        // Installed once, when the map is first obtained lazily. Later calls return at the early
        // check.
        setupPoiListeners();
        return true;
    }

    /**
     * Replaces any click listener set on this map before. Taps on blank map areas are ignored.
     */
    private void setupPoiListeners() {
        // 设置地图点击监听（使用BaiduMap原生的onMapClick回调）
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // 地图空白区域点击，不处理
            }

            @Override
            public void onMapPoiClick(MapPoi poi) {
                // POI clicks only act while a search detail, flow, route plan or search result
                // page is on top.
                if (!isSupportedTopView()) {
                    L.d(TAG, "onMapPoiClick: skip, unsupported top view");
                    return;
                }
                // 只有 poi 的 uid 或位置与当前 PoiOverlay 中的结果匹配才处理
                if (!isPoiInOverlay(poi)) {
                    L.d(TAG, "onMapPoiClick: skip, poi not in overlay list name=" + poi.getName());
                    return;
                }
                L.d(TAG, "onMapPoiClick: " + poi.getName());
                // 地图POI标记点击，打开搜索详情页
                PoiInfo poiInfo = new PoiInfo();
                // A base-map POI carries only a name, uid and position, so the address is left
                // empty and buildBundle adds an empty details list.
                poiInfo.setName(poi.getName());
                poiInfo.setAddress("");
                poiInfo.setUid(poi.getUid());
                poiInfo.setLocation(poi.getPosition());
                openOrRefreshSearchDetail(buildBundle(poiInfo));
            }
        });
    }

    /**
     * 判断 poi 是否属于当前 PoiOverlay 的标记物：
     * uid 或位置与 PoiOverlay 中的 PoiInfo 匹配时才算有效标记点击。
     */
    private boolean isPoiInOverlay(MapPoi poi) {
        // A match needs either the same non-empty uid or an exactly equal position, checked
        // against each POI of the overlay's current result. With no overlay or no result, nothing
        // matches.
        if (mPoiOverlay == null) {
            return false;
        }
        PoiResult poiResult = mPoiOverlay.getPoiResult();
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return false;
        }
        String uid = poi.getUid();
        LatLng latLng = poi.getPosition();
        for (PoiInfo info : poiResult.getAllPoi()) {
            if (!TextUtils.isEmpty(uid) && uid.equals(info.uid)) {
                return true;
            }
            if (latLng != null && latLng.equals(info.location)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSupportedTopView() {
        if (mPresenter == null) {
            return false;
        }
        BaseFloatChildView topView = mPresenter.getTopView();
        return topView instanceof SearchDetailView
                || topView instanceof FloatFlowView
                || topView instanceof SytarenRoutePlanView
                || topView instanceof SearchResultView;
    }

    /**
     * The detail page reads the POI and its details list from these two keys.
     */
    private Bundle buildBundle(PoiInfo poiInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_poi_info", poiInfo);
        bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<>());
        return bundle;
    }

    /**
     * If a detail page is already on top it is refreshed in place, so repeated POI taps do not
     * stack new pages.
     */
    private void openOrRefreshSearchDetail(Bundle bundle) {
        if (mPresenter == null) {
            return;
        }
        BaseFloatChildView topView = mPresenter.getTopView();
        if (topView instanceof SearchDetailView) {
            // 已在搜索详情页，刷新当前 bundle
            ((SearchDetailView) topView).refreshBundleInfo(bundle);
        } else {
            // 不在搜索详情页，推入新的搜索详情页
            mPresenter.addView(new SearchDetailView(mContext), bundle);
        }
    }


    @Override
    public void onZoomIn() {
        // The zoom step runs only below the maximum level. At the maximum the call does nothing.
        if (!ensureMap()) return;
        MapStatus ms = mBaiduMap.getMapStatus();
        if (ms != null && ms.zoom < mBaiduMap.getMaxZoomLevel()) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    @Override
    public void onZoomOut() {
        if (!ensureMap()) return;
        MapStatus ms = mBaiduMap.getMapStatus();
        if (ms != null && ms.zoom > mBaiduMap.getMinZoomLevel()) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    @Override
    public void onZoomTo(float level) {
        // Acts only on a map that is already held. Unlike the zoom steps, it does not fetch a map
        // lazily.
        if (mBaiduMap == null) return;
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(level));
    }

    @Override
    public void onZoomDefault() {
        if (!ensureMap()) return;
        // Always animates to fixed level 17, whatever the current zoom.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(17));
    }

    @Override
    public float getZoom() {
        // Returns 0 when there is no map or no map status.
        if (mBaiduMap == null) return 0f;
        MapStatus ms = mBaiduMap.getMapStatus();
        return ms == null ? 0f : ms.zoom;
    }

    @Override
    public boolean hasCarPosition() {
        return false;
    }

    @Override
    public void onUpdateMapScreen(LatLng position) {
        // With padding, the point is drawn at the centre of the uncovered area. For example, a
        // 1000x600 view with left 400 and bottom 100 gives x=(1000+400-0)/2=700 and
        // y=(600+0-100)/2=250.
        if (ensureMap() && position != null) {
            if (mMapView != null && (mSafePadding.left != 0 || mSafePadding.top != 0
                    || mSafePadding.right != 0 || mSafePadding.bottom != 0)) {
                int x = (mMapView.getWidth() + mSafePadding.left - mSafePadding.right) / 2;
                int y = (mMapView.getHeight() + mSafePadding.top - mSafePadding.bottom) / 2;
                L.d(TAG, "onUpdateMapScreen: latLng=" + position + " targetScreen=(" + x + "," + y + ")");
                setTargetScreen(x, y, position);
            } else {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
            }
        }
    }

    @Override
    public void onSetLocationMode(MyLocationConfiguration.LocationMode mode) {
        if (mBaiduMap == null) return;
        // true enables the direction display, and null keeps the SDK's default location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(
                mode,
                true, null);
        mBaiduMap.setMyLocationConfiguration(config);
    }

    @Override
    public void onTraffic(boolean show) {
        if (mBaiduMap == null) return;
        mBaiduMap.setTrafficEnabled(show);
    }

    @Override
    public void onSetMapBounds(int left, int top, int right, int bottom) {
        if (!ensureMap()) return;
        // The map anchor moves to the rectangle's centre. For example, (100,0,900,600) gives
        // (500,300). Unlike onSetMapPadding, these bounds are not stored in mSafePadding.
        int x = (left + right) / 2;
        int y = (top + bottom) / 2;
        L.d(TAG, "onSetMapBounds x=" + x + " y=" + y);
        setTargetScreen(x, y);
    }

    @Override
    public void onSetMapPadding(int left, int top, int right, int bottom) {
        if (!ensureMap()) return;
        if (mMapView == null) return;
        // Same centre rule as onUpdateMapScreen. With width 800, left 200 and right 0,
        // x=(800+200)/2=500.
        int x = (mMapView.getWidth() + left - right) / 2;
        int y = (mMapView.getHeight() + top - bottom) / 2;
        L.d(TAG, "onSetMapPadding x=" + x + " y=" + y);
        // Stored so that later onUpdateMapScreen calls keep using this visible centre.
        mSafePadding.set(left, top, right, bottom);
        setTargetScreen(x, y);
    }

    @Override
    public void onResumeFollowView() {

    }

    @Override
    public void onResumeNearbyView() {

    }

    @Override
    public void onZoomRefresh(boolean isIncrement) {

    }

    @Override
    public void toCarPosition() {

    }

    @Override
    public void toCarAndMinePosition() {

    }

    @Override
    public void showCircleMarker(boolean show, boolean hasTyingPoint, int type) {

    }

    @Override
    public void onAddSelectMarker(LatLng latLng) {
        // A null position is ignored before the map is even touched. One overlay is created and
        // reused, and setData replaces its single marker.
        if (latLng == null) {
            return;
        }
        if (!ensureMap()) return;
        L.d(TAG, "onAddSelectMarker location=" + latLng);
        if (mMarkerOverlay == null) {
            mMarkerOverlay = new MarkerOverlay(mBaiduMap);
        }
        mMarkerOverlay.setData(R.drawable.theme_ivi_bd_ic_point_checked, latLng);
        mMarkerOverlay.refreshData();
    }

    @Override
    public void onClearSelectMarkers() {
        L.d(TAG, "onClearSelectMarkers");
        // The overlay object is kept, so the next onAddSelectMarker reuses it.
        if (mMarkerOverlay != null) {
            mMarkerOverlay.removeFromMap();
        }
    }

    @Override
    public void onAddPoiMarkers(PoiResult poiResult, int selectIndex, int startLabel,
                                int left, int top, int right, int bottom, boolean needToChangeMap) {
        L.d(TAG, "onAddPoiMarkers: poiResult=" + poiResult + " selectIndex=" + selectIndex + " mBaiduMap=" + mBaiduMap);
        // ensureMap is called before anything else, because the overlay needs a map to draw on.
        if (!ensureMap()) {
            L.e(TAG, "onAddPoiMarkers: map not ready, skip");
            return;
        }
        if (poiResult == null || poiResult.getAllPoi() == null) {
            L.e(TAG, "onAddPoiMarkers: poiResult or getAllPoi is null, skip");
            return;
        }
        L.d(TAG, "onAddPoiMarkers: poi size=" + poiResult.getAllPoi().size());
        // One overlay is reused. Its old markers are removed first so that results from successive
        // searches do not pile up.
        if (mPoiOverlay == null) {
            mPoiOverlay = new MyPoiOverlay(mBaiduMap);
        } else {
            mPoiOverlay.removeFromMap();
        }
        mPoiOverlay.setData(poiResult, startLabel);
        mPoiOverlay.addToMap();
        // Selection is applied after addToMap, once the markers exist on the map.
        mPoiOverlay.setSelectPoint(selectIndex, true);
        // 按 padding 加上标记物尺寸缩放地图，使所有标记可见
        if (needToChangeMap) {
            // Each padding is enlarged by the marker size so that edge markers are not clipped.
            // For example, left 50 with a 40x60 marker becomes 90, and top 20 becomes 80.
            Rect markRect = mPoiOverlay.getMarkerRect();
            L.d(TAG, "onAddPoiMarkers: markRect=" + markRect.width() + "x" + markRect.height());
            mPoiOverlay.zoomToSpanPaddingBounds(
                    left + markRect.width(),
                    top + markRect.height(),
                    right + markRect.width(),
                    bottom + markRect.height(),
                    false);
        }
        // Stored even when needToChangeMap is false, so later recentering still respects the panel
        // area.
        mSafePadding.set(left, top, right, bottom);
    }

    @Override
    public void onUpDatePoiMarkers(boolean isAddFocus, int position) {
        // Before any POI markers have been added this does nothing.
        if (mPoiOverlay != null) {
            mPoiOverlay.setSelectPoint(position, isAddFocus);
        }
    }

    public boolean isMirror() {
        // Any context that is not an Activity is treated as a mirrored display.
        return !(mContext instanceof Activity);
    }

    /**
     * The scale is 1 on the device's own screen. On a mirror it comes from the engine bridge,
     * which also sizes POI markers through MyPoiOverlay.
     */
    public float getMapScale() {
        float scale = 1;
        if (isMirror()) {
            scale = EngineBaiduBridge.getImpl().getMapScale(mContext);
        }
        L.d(TAG, "getMapScale=" + scale);
        return scale;
    }

    public void setTargetScreen(int x, int y) {
        setTargetScreen(x, y, null);
    }

    /**
     * 将地图中心放到屏幕坐标 (x, y)，target 不为空时同时把地图中心点移到 target
     */
    public void setTargetScreen(int x, int y, @Nullable LatLng target) {
        // The new status is built from the current one, so zoom and other status fields are kept.
        // targetScreen sets the screen point where the map centre (or target) is drawn.
        if (!ensureMap()) return;
        MapStatus ms = mBaiduMap.getMapStatus();
        if (ms == null) return;
        L.d(TAG, "setTargetScreen: x=" + x + " y=" + y + " target=" + target);
        MapStatus.Builder msb = new MapStatus.Builder(ms);
        msb.targetScreen(new Point(x, y));
        if (target != null) {
            msb.target(target);
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(msb.build()));
    }

    @Override
    public void onClearPoiMarkers() {
        L.d(TAG, "onClearPoiMarkers");
        // Only removes the markers from the map. The overlay and its result stay held and are
        // reused by the next onAddPoiMarkers.
        if (mPoiOverlay != null) {
            mPoiOverlay.removeFromMap();
        }
    }

    /**
     * Declared as an inner class because it reads the outer mContext and getMapScale.
     */
    public final class MyPoiOverlay extends PoiOverlay {
        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // The clicked marker's index selects the POI from the overlay's current result, which
            // is then forwarded to the search manager. A null entry is skipped.
            PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
            if (poiInfo != null) {
                L.d(TAG, "onPoiClick() index=" + index + " addr=" + poiInfo.address);
                BdSearchManager.get().onPoiClick(index, poiInfo);
            }
            // Always reports the click as handled.
            return true;
        }

        @Override
        public float getOverlayScale() {
            // On an Activity the overlay keeps its own scale. On a mirror it uses the engine
            // scale.
            return mContext instanceof Activity ? super.getOverlayScale() : getMapScale();
        }
    }
}
