/*
 * Draws and manages Baidu map overlays for one map instance: search-result POI markers, a single
 * selected-point marker, collected places, group users, the car marker and a circular car fence.
 * Callers create it with a context and a BaiduMap, then call add, update and clear methods as
 * screen state changes, and onDestroy at the end. Each overlay kind is created lazily on first use
 * and reused afterwards, and re-adding clears the previous markers first. Whether the context is
 * an Activity decides the scale used for the map DPI and for every overlay's icons, through
 * isMirror and getMapScale.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.overlayutil.CollectOverlay;
import net.sytaren.baidumap.overlayutil.GroupUserOverlay;
import net.sytaren.baidumap.overlayutil.MarkerOverlay;
import net.sytaren.baidumap.overlayutil.PoiOverlay;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.FloatRootManager;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class SytarenMapViewPresenter {
    private static final String TAG = "SytarenMapViewPresenter";
    public static final String KEY_FENCE_LAT_BD = "meter_key_fence_lat_BD";
    public static final String KEY_FENCE_LNG_BD = "meter_key_fince_lng_BD";
    public static final String KEY_FENCE_RADIUS = "meter_key_fence_radius";
    private BaiduMap mBaiduMap;
    private Context mContext;
    private MarkerOverlay mMarkerOverlay;

    private PoiOverlay mPoiOverlay;
    private MyCollectOverlay mCollectOverlay;
    private GroupUserOverlay mGroupUserOverlay;
    /**
     * The fence circle currently drawn; showCircleMarker removes it before drawing a new one, and
     * when the fence is turned off.
     */
    private Overlay mCarFenceCircle;
    /**
     * The car marker currently drawn. It is kept so the next addCarMarker can remove it.
     */
    private Overlay mCarMarker;

    private int mType;
    /**
     * Set only by the addCarMarker methods and read by toCarPosition. It is cleared at the start
     * of each addCarMarker call, so an empty position string leaves it null and toCarPosition then
     * does nothing.
     */
    public LatLng carMarkerPosition;

    public SytarenMapViewPresenter(Context context, int type, @NonNull BaiduMap baiduMap) {
        mContext = context;
        mType = type;
        mBaiduMap = baiduMap;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Takes the POI, collected, group and selected markers off the map and drops those overlays,
     * so the next add call builds fresh ones. The car marker and fence circle are not touched
     * here.
     */
    public void onDestroy() {
        onClearPoiMarkers();
        onClearCollectOverlay();
        onClearGroupMarkers();
        onClearSelectMarkers();
        mPoiOverlay = null;
        mCollectOverlay = null;
        mGroupUserOverlay = null;
        mMarkerOverlay = null;
    }

    /**
     * Animates the map so its focus sits at the given screen pixel instead of the view centre.
     */
    public void setTargetScreen(int x, int y) {
        L.d(TAG, "setTargetScreen: x=" + x + " y=" + y);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.targetScreen(new Point(x, y));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * @param selectIndex 点击的项
     */
    public void onAddPoiMarkers(PoiResult result, int selectIndex, int startLabel, int paddingLeft, int paddingTop,
                                int paddingRight, int paddingBottom, boolean needChangeMap) {

        L.d(TAG, "showMarkers() selectIndex=" + selectIndex + " , startLabel=" + startLabel + " ,paddingLeft="
                + paddingLeft + " ,paddingTop=" + paddingTop + " ,paddingRight="
                + paddingRight + " ,paddingBottom=" + paddingBottom);

        // The overlay is created once and reused, so markers from the earlier result must be
        // removed before the new data is set.
        if (mPoiOverlay == null) {
            mPoiOverlay = new MyPoiOverlay(mBaiduMap);
        } else {
            // 将上一次显示的Marker全部移除，再对这一次Marker进行添加
            mPoiOverlay.removeFromMap();
        }
        mPoiOverlay.setData(result, startLabel);
        mPoiOverlay.addToMap();
        // The selected marker is set after addToMap, since the markers have to be on the map
        // before one can be highlighted.
        mPoiOverlay.setSelectPoint(selectIndex, true);

        /*************************适配框大小 以及 屏瞰**************************/
        Rect rect = mPoiOverlay.getMarkerRect();//获取marker大小
        L.d(TAG, "showMarkers() width=" + rect.width() + "  ,height=" + rect.height());
        if (!needChangeMap) {
            return;
        }

        // The span is fitted to marker positions, not icon edges, so each side's padding grows by
        // one icon size to keep edge icons fully visible. For example, a left padding of 20 with a
        // 40 px wide icon becomes 60, and the right padding grows by the same 40.
        paddingLeft = paddingLeft + rect.width();
        paddingTop = paddingTop + rect.height();
        paddingRight = paddingRight + rect.width();
        paddingBottom = paddingBottom + rect.height();

        L.d(TAG, "showMarkers " +
                "paddingNewLeft=" + paddingLeft +
                " " +
                ",paddingNewTop=" + paddingTop +
                " " +
                ",paddingNewRight=" + paddingRight +
                " " +
                ",paddingNewBottom=" + paddingBottom);
        mPoiOverlay.zoomToSpanPaddingBounds(paddingLeft, paddingTop, paddingRight, paddingBottom, false);
    }

    public void onSeeAllGroupMarkers(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        L.d(TAG, "onSeeAllGroupMarkers");

        // Nothing happens until addGroupOverlay has built the overlay; otherwise the same
        // icon-size padding rule as onAddPoiMarkers applies.
        if (mGroupUserOverlay != null) {
            Rect rect = mGroupUserOverlay.getMarkerRect();//获取marker大小
            L.d(TAG, "showMarkers() width=" + rect.width() + "  ,height=" + rect.height());

            paddingLeft = paddingLeft + rect.width();
            paddingTop = paddingTop + rect.height();
            paddingRight = paddingRight + rect.width();
            paddingBottom = paddingBottom + rect.height();
            mGroupUserOverlay.zoomToSpanPaddingBounds(paddingLeft, paddingTop, paddingRight, paddingBottom, true);
        }
    }

    /**
     * 切换选择的POI
     *
     * @param isSelect 是否选中
     */
    public void onUpDatePoiMarkers(boolean isSelect, int selectIndex) {
        L.d(TAG, "onUpDatePoiMarkers select=" + isSelect + " , index=" + selectIndex);
        // Ignored until onAddPoiMarkers has created the POI overlay.
        if (mPoiOverlay != null) {
            mPoiOverlay.setSelectPoint(selectIndex, isSelect);
        }
    }

    public void onClearPoiMarkers() {
        L.d(TAG, "onClearPoiMarkers");
        if (mPoiOverlay != null) {
            mPoiOverlay.removeFromMap();
        }
    }

    /**
     * Counts only the selected-point marker and the POI markers; collected, group and car markers
     * do not make this true.
     */
    public boolean isAddMarker() {
        boolean hasShowMarker = false;
        if (mMarkerOverlay != null) {
            hasShowMarker = mMarkerOverlay.isAddToMap();
        }

        boolean hasShowPoi = false;
        if (mPoiOverlay != null) {
            hasShowPoi = mPoiOverlay.isAddToMap();
        }

        return hasShowMarker || hasShowPoi;
    }

    public void onAddSelectMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        L.d(TAG, "onAddSelectMarker location=" + latLng);
        // Only one selected marker exists; a new location replaces the old one through setData and
        // refreshData on the same overlay.
        if (mMarkerOverlay == null) {
            mMarkerOverlay = new MyMarkerOverlay(mBaiduMap);
        }

        mMarkerOverlay.setData(R.drawable.theme_ivi_bd_ic_point_checked, latLng);
        mMarkerOverlay.refreshData();
    }

    public void onClearSelectMarkers() {
        L.d(TAG, "onClearSelectMarkers");
        if (mMarkerOverlay != null) {
            mMarkerOverlay.removeFromMap();
        }
    }

    public void addCollectOverlay() {
        if (mCollectOverlay == null) {
            mCollectOverlay = new MyCollectOverlay(mBaiduMap);
        } else {
            // 将上一次显示的Marker全部移除，再对这一次Marker进行添加
            mCollectOverlay.removeFromMap();
        }
        // Unlike POI markers, this takes no data here; the collect overlay supplies its own
        // markers in addToMap.
        mCollectOverlay.addToMap();
    }

    public void onClearCollectOverlay() {
        if (mCollectOverlay != null) {
            mCollectOverlay.removeFromMap();
        }
    }

    public void onUpDateCollect(StoragePoiInfo CollectPoiInfo, boolean enable) {
        if (mCollectOverlay != null) {
            // Has no effect before addCollectOverlay has created the overlay.
            mCollectOverlay.updateCollectMarkers(CollectPoiInfo, enable);
        }
    }

    public void addGroupOverlay() {
        if (mGroupUserOverlay == null) {
            mGroupUserOverlay = new MyGroupUserOverlay(mBaiduMap);
        } else {
            // 将上一次显示的Marker全部移除，再对这一次Marker进行添加
            mGroupUserOverlay.removeFromMap();
        }
        mGroupUserOverlay.addToMap();
    }

    public void onUpDateGroup() {
        if (mGroupUserOverlay != null) {
            // Has no effect before addGroupOverlay has created the overlay.
            mGroupUserOverlay.onUpDateGroup();
        }
    }

    public void onClearGroupMarkers() {
        L.d(TAG, "onClearGroupMarkers");
        if (mGroupUserOverlay != null) {
            mGroupUserOverlay.removeFromMap();
        }
    }

    /**
     * @param gdCarPosition 高德坐标系下车的经纬度，会转换为百度坐标系
     * @param bdCarPosition 百度车的经纬度
     *                      两者优先处理百度的经纬度
     */
    public void addCarMarker(String gdCarPosition, String bdCarPosition) {
        // The Baidu string wins; the other string is read only when the Baidu one is empty or
        // parses to 0,0. Each string is expected as "lat,lng"; one without a comma throws
        // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
        carMarkerPosition = null;
        double lat = 0;
        double lng = 0;
        if (!TextUtils.isEmpty(bdCarPosition)) {
            String[] s = bdCarPosition.split(",");
            lat = Double.parseDouble(s[0]);
            lng = Double.parseDouble(s[1]);
            carMarkerPosition = new LatLng(lat, lng);
            L.d(TAG, "addCarMarker bd   lat:" + lat + " lng:" + lng);
        }

        // For example, bdCarPosition "0,0" with gdCarPosition "39.9,116.4" falls through to this
        // branch, and the second point is converted before use.
        if (lat == 0 && lng == 0 && !TextUtils.isEmpty(gdCarPosition)) {
            String[] s = gdCarPosition.split(",");
            lat = Double.parseDouble(s[0]);
            lng = Double.parseDouble(s[1]);

            /*以下用于转换高德坐标系到百度坐标系*/
            CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON);
            LatLng model = new LatLng(lat, lng);
            carMarkerPosition = converter.coord(model).convert();
            L.d(TAG, "addCarMarker gd   lat:" + lat + " lng:" + lng);
        }

        // A 0,0 pair is treated as no position, so no marker is drawn.
        if ((lat == 0 && lng == 0) || carMarkerPosition == null) {
            return; //数据有问题，退出
        }

        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.marker_car);
        OverlayOptions option = new MarkerOptions()
                .position(carMarkerPosition)
                .icon(bitmap);
        replaceCarMarker(option);
    }

    /**
     * Draws the car marker, removing the previous one so only one car marker stays on the map.
     */
    private void replaceCarMarker(OverlayOptions option) {
        // Keeps at most one car marker on the map, since each addCarMarker call would otherwise
        // stack a new overlay.
        if (mCarMarker != null) {
            mCarMarker.remove();
        }
        mCarMarker = mBaiduMap.addOverlay(option);
    }

    /**
     * Same as the two-argument form without the fallback: only a Baidu "lat,lng" string is
     * accepted, and 0,0 draws nothing.
     */
    public void addCarMarker(String bdCarPosition) {
        carMarkerPosition = null;
        double lat = 0;
        double lng = 0;
        if (!TextUtils.isEmpty(bdCarPosition)) {
            String[] s = bdCarPosition.split(",");
            lat = Double.parseDouble(s[0]);
            lng = Double.parseDouble(s[1]);
            carMarkerPosition = new LatLng(lat, lng);
            L.d(TAG, "addCarMarker bd   lat:" + lat + " lng:" + lng);
        }

        if ((lat == 0 && lng == 0) || carMarkerPosition == null) {
            return; //数据有问题，退出
        }

        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.marker_car);
        OverlayOptions option = new MarkerOptions()
                .position(carMarkerPosition)
                .icon(bitmap);
        replaceCarMarker(option);
    }

    /**
     * 显示地图上车的圆形围栏
     *
     * @param enable  是否开启围栏
     * @param last    是否获取上次记录的围栏，为true时会读sp中保存的经纬度和半径来绘制圆形围栏
     * @param radius  圆形围栏的半径，last为false时使用
     */
    public void showCircleMarker(boolean enable, boolean last, int radius) {
        if (enable) {
            // The old circle is removed before the radius check, so a zero radius leaves the map
            // with no fence.
            if (mCarFenceCircle != null) {
                mCarFenceCircle.remove();
            }

            LatLng center;
            // With last true the radius argument is ignored, and the saved centre and radius are
            // used instead.
            if (last) {
                double lat = SpUtil.getDouble(mContext, KEY_FENCE_LAT_BD, 0);
                double lng = SpUtil.getDouble(mContext, KEY_FENCE_LNG_BD, 0);
                radius = SpUtil.getInt(mContext, KEY_FENCE_RADIUS, 0);
                center = new LatLng(lat, lng);
            } else {
                // A new fence is centred on the current map centre, and that centre and radius are
                // saved so a later call with last true can redraw it.
                center = mBaiduMap.getMapStatus().target;
                SpUtil.put(mContext, KEY_FENCE_RADIUS, radius);
                SpUtil.put(mContext, KEY_FENCE_LAT_BD, Double.valueOf(center.latitude).toString());
                SpUtil.put(mContext, KEY_FENCE_LNG_BD, Double.valueOf(center.longitude).toString());
            }

            // Zero means no stored fence or a zero argument, so nothing is drawn.
            if (radius == 0) {
                return;
            }

            // The radius is in metres, so 500 draws a circle 500 m across each side of the centre.
            OverlayOptions ooCircle = new CircleOptions().center(center)
                    .radius(radius).fillColor(-com.cmcc.iot.lvju.R.anim.abc_fade_in);
            L.d(TAG, " showCircleMarker:  lat:" + center.latitude + " lng:" + center.longitude+" radius:"+radius);
            mCarFenceCircle =  mBaiduMap.addOverlay(ooCircle);
        } else {
            // The saved values are reset only when a circle is on the map; with none shown,
            // turning the fence off changes nothing.
            if (mCarFenceCircle != null) {
                SpUtil.put(mContext, KEY_FENCE_RADIUS, 0);
                SpUtil.put(mContext, KEY_FENCE_LAT_BD, (double) 0);
                SpUtil.put(mContext, KEY_FENCE_LNG_BD, (double) 0);

                mCarFenceCircle.remove();
            }
        }
    }

    /**
     * Recentres the map on the last position set by addCarMarker, with animation.
     */
    public void toCarPosition() {
        if (carMarkerPosition != null) {
            showMapAtLatLng(carMarkerPosition);
        }
    }

    private void showMapAtLatLng(LatLng latLng) {
        L.d(TAG, "showMapAtLatLng()");
        if (latLng == null) {
            return;
        }

        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(status);
    }

    /**
     * A non-Activity context gets its scale from EngineBaiduBridge; an Activity context always
     * gets 1.
     */
    public float getMapScale() {
        float scale = isMirror() ? EngineBaiduBridge.getImpl().getMapScale(mContext) : 1;
        L.d(TAG, "getMapScale=" + scale);
        return scale;
    }

    /**
     * Any context that is not an Activity counts as the mirrored display.
     */
    public boolean isMirror() {
        return !(mContext instanceof Activity);
    }

    /**
     * Multiplies the engine's current DPI scale rather than setting it, so repeated calls
     * compound. For example, 2.0 with a map scale of 1.5 becomes 3.0, and a second call gives 4.5.
     */
    public void setMapDpiScale() {
        if (mBaiduMap != null) {
            // The base map engine is reached by reflection; if it cannot be obtained, the DPI
            // scale is left unchanged.
            AppBaseMap appBaseMap = BMapReflectUtil.getBaseMap(mBaiduMap);
            if (appBaseMap != null) {
                L.d(TAG, "scale=" + appBaseMap.getDpiScale());
                float mapScale = getMapScale();
                appBaseMap.setDpiScale(appBaseMap.getDpiScale() * mapScale);
                L.d(TAG, "scale=" + appBaseMap.getDpiScale());
            }
        }
    }

    /**
     * Applied at once without animation, and only the rotation in degrees is set in the new
     * status.
     */
    public void setMapDirection(float angle) {
        if (mBaiduMap != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.rotate(angle);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * POI overlay whose clicks go to the shared search manager and whose icons follow the mirror
     * scale.
     */
    public final class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // The index is taken as a position in the current result's full POI list. The method
            // returns true whether or not a POI is found there, so the click is always consumed.
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            if (poi != null) {
                L.d(TAG, "onPoiClick() index=" + index + " addr="+poi.address);
                BdSearchManager.get().onPoiClick(index, poi);
            }
            return true;
        }

        /**
         * Activity screens keep the overlay's own scale, and mirrored screens use getMapScale, so
         * icons match the map's DPI scale.
         */
        @Override
        public float getOverlayScale() {
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }
    }

    /**
     * Collected-place overlay where tapping a marker starts route planning to that place.
     */
    public final class MyCollectOverlay extends CollectOverlay {

        public MyCollectOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(Marker marker) {
            L.d(TAG, "onPoiClick() marker=" + marker);

            // The marker carries its place in the extras under the keys "LatLng", "Name" and
            // "Uid". Without the extras or the LatLng, the click is not consumed.
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null) {
                L.w(TAG, "extraInfo is null");
                return false;
            }
            LatLng latLng = bundle.getParcelable("LatLng");
            if (latLng == null) {
                L.w(TAG, "latLng is null");
                return false;
            }
            String name = bundle.getString("Name");
            String address = null;
            String uid = bundle.getString("Uid");
            FloatRootViewPresenter presenter;
            // Phone screens route through the phone root presenter and mirrored screens through
            // the car one. If that presenter is absent, the click is still consumed but no route
            // is planned.
            if (mContext instanceof Activity) {
                presenter = FloatRootManager.get().getPhoneRootViewPresenter();
            } else {
                presenter = FloatRootManager.get().getCarRootViewPresenter();
            }
            if (presenter != null) {
                // The address is always null here; only coordinates, name and uid are passed.
                presenter.planRoute(MainApplication.getInstance(), latLng.latitude, latLng.longitude, name, address, uid);
            }
            return true;
        }

        @Override
        public float getOverlayScale() {
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }
    }

    /**
     * Group user overlay; it changes only the icon scale, using the same rule as the other
     * overlays.
     */
    public final class MyGroupUserOverlay extends GroupUserOverlay {

        public MyGroupUserOverlay(@NonNull BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public float getOverlayScale() {
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }
    }

    /**
     * Overlay for the single selected-point marker; it changes only the icon scale, using the same
     * rule as the other overlays.
     */
    public final class MyMarkerOverlay extends MarkerOverlay {

        public MyMarkerOverlay(@NonNull BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public float getOverlayScale() {
            if (mContext instanceof Activity) {
                return super.getOverlayScale();
            } else {
                return getMapScale();
            }
        }
    }
}
