/*
 * Shows a find-car screen: a Baidu TextureMapView placed in this layout, one car marker, an
 * address and time card, and a button that plans a route to the car. The constructor binds the
 * views and wires the clicks, but createMap must run before any map call, since mBaiduMap stays
 * null until then. When the map finishes loading, this view registers for location updates and
 * shows state 0. addCarMarker parses a "lat,lon" string, replaces the marker and, while the nav
 * card is visible, reverse-geocodes to fill mCarPoiInfo. The nav click reads mCarPoiInfo first and
 * otherwise a cached position string. Lifecycle calls are forwarded to the map view.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.customview.PressEffectLinearLayout;
import net.sytaren.baidumap.helper.result.OnReverseGeoCodeResultListener;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.inter.OnMapLoadedSuccessCallback;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.MapLogoUtils;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.MotoCustomMadeBridge;
import net.fennora.sytaren.utils.L;

public class SytarenFindCarView extends BaseMapView implements ApiLocationCallBack {

    private static final String TAG = "SytarenFindCarView";
    private TextureMapView mapview;
    private BaiduMap mBaiduMap;
    /**
     * Last mode passed to setMapLocationMode; the map only gets a new configuration through that
     * method.
     */
    private MyLocationConfiguration.LocationMode mLocationMode=MyLocationConfiguration.LocationMode.FOLLOWING;
    //地图层
    private final FrameLayout flMapContainer;
    private final ConstraintLayout layoutRoot;
    private final PressEffectLinearLayout ivLocation;
    private final ImageView ivLocationIcon;
    private final LinearLayout llNavi;
    private final TextView tvMotoAddress;
    private final TextView tvUpdateTime;
    private final TextView tvNavi;
    private final LinearLayout llMenu;
    private final LinearLayout llCreateFence;
    private final ImageView ivCreateFence;
    private final TextView tvCreateFence;
    private final LinearLayout llRemoveFence;
    private final ImageView ivRemoveFence;
    private final TextView tvRemoveFence;
    private final LinearLayout llTrack;
    /**
     * Changed only through setCarPoiInfo; null until reverse geocoding succeeds, and then the nav
     * click falls back to the cached "sp_cache_car_position2" string.
     */
    private PoiInfo mCarPoiInfo;//车的地址详细信息
    /**
     * Null after addCarMarker gets an empty string; the location icon click then shows a toast
     * instead of moving the map.
     */
    public LatLng carMarkerPosition;//车的相关位置,
    private Overlay carOverlay;

    public SytarenFindCarView(Context context) {
        this(context, null);
    }

    public SytarenFindCarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These lookups expect the layout from getLayoutId to be in this view's hierarchy once the
     * super constructor returns, or the final fields stay null.
     */
    public SytarenFindCarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flMapContainer = findViewById(R.id.fl_map_container);
        layoutRoot = findViewById(R.id.layout_root);
        ivLocation = findViewById(R.id.iv_location);
        ivLocationIcon = findViewById(R.id.iv_location_icon);
        llNavi = findViewById(R.id.ll_navi);
        tvMotoAddress = findViewById(R.id.tv_moto_address);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        tvNavi = findViewById(R.id.tv_navi);
        llMenu = findViewById(R.id.ll_menu);
        llCreateFence = findViewById(R.id.ll_create_fence);
        ivCreateFence = findViewById(R.id.iv_create_fence);
        tvCreateFence = findViewById(R.id.tv_create_fence);
        llRemoveFence = findViewById(R.id.ll_remove_fence);
        ivRemoveFence = findViewById(R.id.iv_remove_fence);
        tvRemoveFence = findViewById(R.id.tv_remove_fence);
        llTrack = findViewById(R.id.ll_track);
        guide = findViewById(R.id.guide);
        addListener();
    }

    /**
     * Layout whose ids the constructor looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_moto_find_car;
    }

    /**
     * The caller's callback is invoked without a null check, so it must be non-null. Location
     * registration waits for the map-loaded callback, so onReceiveLocation never fires before
     * mBaiduMap can take data.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void createMap(OnMapLoadedSuccessCallback mapLoadedCallback) {
        long start = SystemClock.elapsedRealtime();
        mapview = new TextureMapView(context);
        L.d(TAG,"createMap  001 context ="+context+", mapview:"+mapview+" , type=");
        MapLogoUtils.setMapLogoGone(mapview);
        mapview.showZoomControls(false);
        mBaiduMap = mapview.getMap();
        // The DPI scale is applied right after the map is obtained and before it is added to the
        // container.
        setMapDpiScale(mBaiduMap);
        flMapContainer.addView(mapview);
        mBaiduMap.setMyLocationEnabled(true);
        LocationClient.setAgreePrivacy(true);
        mBaiduMap.setOnMapLoadedCallback(() -> {
            L.d(TAG, "onMapLoaded 地图加载耗时：" + (SystemClock.elapsedRealtime() - start)+" ,size: "+mapview.getWidth()+" : "+mapview.getHeight());
            BdLocationManager.get().registerListener(this);
            mapLoadedCallback.onMapLoaded();
            // Showing state 0 here also sets the icon tag, which enables the location icon's click
            // cycle.
            showState(0);
        });
    }

    @Override
    public void onResume() {
        if (mapview != null) mapview.onResume();
    }

    @Override
    public void onPause() {
        if (mapview != null) mapview.onPause();
    }


    /**
     * Unregistering first stops location data reaching a destroyed map, and nulling mapview turns
     * later onResume or onPause calls into no-ops.
     */
    @Override
    public void onDestroy() {
        L.d(TAG, " onDestroy");
        BdLocationManager.get().unRegisterListener(this);
        if (mBaiduMap != null) mBaiduMap.setMyLocationEnabled(false);
        if (mapview != null) mapview.onDestroy();
        mapview = null;
        super.onDestroy();
    }


    /**
     * This method decide need to do be mirror
     *
     */
    public boolean isMirror() {
        return !(getContext() instanceof Activity);
    }


    /**
     * Notified after the nav click has asked for a route, even when planRoute returned early
     * because home is not started.
     */
    private View.OnClickListener mToNaviListener;
    public void setToNaviListener(View.OnClickListener mToNaviListener) {
        this.mToNaviListener = mToNaviListener;
    }

    private void addListener() {
        ivLocationIcon.setOnClickListener(v -> {
            if (carMarkerPosition == null) {
                Toast.makeText(getContext(), getContext().getString(R.string.empty_car_position), Toast.LENGTH_SHORT).show();
                return;
            }
            // Once showState has run, the tag holds the last state it set; clicks cycle 0 → 1 → 2 → 0.
            Object stateTag = ivLocationIcon.getTag();
            // The tag is null until the first showState, that is until the map has loaded, so
            // earlier clicks are ignored.
            if (stateTag == null) {
                return;
            }
            int tag = (int) stateTag;
            L.d(TAG, "onClick tag:" + tag);
            if(tag ==0){
                showState(1);
            }else if(tag==1){
                showState(2);
            }else if(tag == 2){
                showState(0);
            }
        });
        tvNavi.setOnClickListener(v -> {
            boolean supportBaiduCar = MotoCustomMadeBridge.getImpl().isSupportBaiduCar();
            boolean supportBaiduMoto = MotoCustomMadeBridge.getImpl().isSupportBaiduMoto();
            boolean supportBaiduVehicle = MotoCustomMadeBridge.getImpl().isSupportBaiduVehicle();
            // Navigation needs at least one of the three support flags; with all false only a
            // toast is shown.
            if(!supportBaiduCar && !supportBaiduMoto && !supportBaiduVehicle){
                Toast.makeText(getContext(), getContext().getString(R.string.not_support_find_car), Toast.LENGTH_SHORT).show();
                return;
            }
            // Any running navigation is stopped before a new route is requested.
            BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.CLICK);
            if(mCarPoiInfo==null){
                // Fallback when no geocoded POI exists; the cached string is read as "lat,lon",
                // and the name, address and uid go out empty.
                String carPosition = SpUtil.getString(getContext(), "sp_cache_car_position2", "");
                String[] split = carPosition.split(",");
                // An empty cache splits into one element, so it lands here and shows the
                // empty-position toast.
                if (split.length < 2) {
                    Toast.makeText(getContext(), getContext().getString(R.string.empty_car_position), Toast.LENGTH_SHORT).show();
                    return;
                }
                double latitude = Double.parseDouble(split[0]);
                double longitude = Double.parseDouble(split[1]);
                planRoute(context,latitude,longitude,"","","");
            }else{
                planRoute(context,mCarPoiInfo.getLocation().latitude,mCarPoiInfo.getLocation().longitude, mCarPoiInfo.getName(), mCarPoiInfo.getAddress(), mCarPoiInfo.getUid());
            }
            if(mToNaviListener!=null){
                mToNaviListener.onClick(v);
            }
        });
    }

    /**
     * Multiplies the engine's current DPI scale, so a second call compounds it. For example, base
     * 2.0 with a mirror scale of 1.5 gives 3.0, while an Activity context multiplies by 1 and
     * leaves it unchanged.
     */
    public void setMapDpiScale(BaiduMap baiduMap){
        float scale;
        AppBaseMap baseMap = BMapReflectUtil.getBaseMap(baiduMap);
        if(baseMap!=null){
            L.d(TAG,"scale="+baseMap.getDpiScale());
            scale=isMirror()? EngineBaiduBridge.getImpl().getMapScale(getContext()) :1;
            baseMap.setDpiScale(baseMap.getDpiScale()*scale);
            L.d(TAG,"scale="+baseMap.getDpiScale());
        }
    }
    /**
     * moveMapPosition measures its bottom padding from this guideline's top.
     */
    private Guideline guide;
    /**
     * 0=查看车辆；1=我和车辆；2=我的位置
     * @param state
     */
    private void showState(int state) {
        // The tag is set before the camera moves, so the next click reads the new state. State 1
        // sets no zoom of its own; newLatLngZoom in moveMapPosition fits both points.
        if(ivLocationIcon ==null) return;
        L.d(TAG, "showState state:" + state);
        ivLocationIcon.setTag(state);
        if (state == 0) {
            ivLocationIcon.setImageResource(R.drawable.mode_show_car);
            toCarPosition();
            onZoomTo(17);
        } else if (state == 1) {
            ivLocationIcon.setImageResource(R.drawable.mode_car_location);
            toCarAndMinePosition();
        } else if (state == 2) {
            ivLocationIcon.setImageResource(R.drawable.baidu_button_ic_cr_bottom);
            toMineLocation();
            onZoomTo(17);
        }
    }

    /**
     * INVISIBLE keeps the card's layout space, so llNavi.getTop still gives a usable value in
     * setMapBound. The visibility also decides whether addCarMarker reverse-geocodes.
     */
    public void showNaviCard(boolean isShow){
        llNavi.setVisibility(isShow?View.VISIBLE: View.INVISIBLE);
    }

    /**===========================车的定位=======================*/
    public void removeCarMarker() {
        if (carOverlay != null && mBaiduMap != null) {
            ArrayList<Overlay> overlays = new ArrayList<>();
            overlays.add(carOverlay);
            mBaiduMap.removeOverLays(overlays);
            carOverlay = null;
        }
    }
    /**
     * 添加车辆的定位点
     * @param location 格式:lat,lon
     */
    public void addCarMarker(String location) {
        double lat = 0d;
        double lon = 0d;
        carMarkerPosition = null;
        setCarPoiInfo(null);
        if (!TextUtils.isEmpty(location)) {
            String[] str = location.split(",");
            lat = Double.parseDouble(str[0]);
            lon = Double.parseDouble(str[1]);
            carMarkerPosition = new LatLng(lat, lon);
            L.d(TAG, "addCarMarker bd   lat:" + lat + " lng:" + lon);
        }
        // Exactly 0,0 counts as no position: "0,0" sets carMarkerPosition but adds no marker and
        // runs no geocoding.
        if (lat != 0 || lon != 0) {
            if (carMarkerPosition == null) {
                return;
            }
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.marker_car);
            MarkerOptions options = new MarkerOptions().position(carMarkerPosition).icon(bitmapDescriptor);

            // The earlier car marker is removed first, so only one car marker stays on the map.
            removeCarMarker();
            // mBaiduMap is used without a check here, so a non-empty position needs createMap to
            // have run.
            carOverlay = mBaiduMap.addOverlay(options);

            // Reverse geocoding runs only while the nav card is visible; otherwise the address
            // text stays empty.
            if(llNavi.getVisibility() ==View.VISIBLE){
                BdSearchManager.get().reverseGeoCode(carMarkerPosition, new OnReverseGeoCodeResultListener() {
                    @Override
                    public void onFailure(Throwable e) {
                        L.d(TAG, "addCarMarker onFailure");
                    }

                    @Override
                    public void onSuccess(@Nullable ReverseGeoCodeResult reverseGeoCodeResult) {
                        // This reads the field when the result arrives, so if addCarMarker ran
                        // again meanwhile, the nearest POI is matched against the newer position.
                        PoiInfo poiInfo = ReverseGeoCodePoi(carMarkerPosition, reverseGeoCodeResult);
                        setCarPoiInfo(poiInfo);
                    }
                });
            }
        }
    }

    public void updateFindCarTime(String timeStr) {
        tvUpdateTime.setText(timeStr);
    }

    /**
     * Only the address is shown. A fallback POI from ReverseGeoCodePoi keeps the full address in
     * its name and an empty address, so the text stays blank then.
     */
    public void setCarPoiInfo(PoiInfo poiInfo) {
        this.mCarPoiInfo = poiInfo;
        if (this.mCarPoiInfo != null) {
            tvMotoAddress.setText(this.mCarPoiInfo.address);
        } else {
            tvMotoAddress.setText("");
        }
    }

    /**
     * 导航算路
     *
     * @param context 上下文
     * @param latitude 纬度
     * @param longitude 经度
     * @param name 名称
     * @param description 描述（详细地址）
     */
    public void planRoute(Context context, double latitude, double longitude, String name, String description, String uuid) {
        if (!EngineBaiduBridge.getImpl().isHomeStarted()) {
            DialogUtils.INSTANCE.showToast(context, context.getString(R.string.please_app_to_front));
            return;
        }
        L.ps(TAG, "planRoute() " + latitude + "," + longitude + " name:" + name + " description:"+description+" ,uid:"+uuid);
        DialogUtils.INSTANCE.showLoadingDialogByApp(context,null);
        BMapBridge.RoutePlanInfo routePlanInfo = new BMapBridge.RoutePlanInfo(null, new BMapBridge.RoutePlanNode(latitude, longitude, name,description,uuid));
        BMapBridge.get().planRoute(context, routePlanInfo);
    }

    /**===========================移动地图位置=======================*/
    @Override
    public void onReceiveLocation(MyLocationData locData, boolean isFirst) {
        mBaiduMap.setMyLocationData(locData);
    }

    /**
     * 移动到我的位置
     */
    private void toMineLocation() {
        setMapBound();
        setMapLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
    }

    /**
     * 设置移动到图区中心位置
     */
    public void setMapBound() {
        int x = getMeasuredWidth();
        int y = llNavi.getTop();
        int marginLef = x / 2;
        int marginTop = y / 2;
        L.d(TAG,"setTargetScreen: x="+marginLef+" y="+marginTop);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.targetScreen(new Point(marginLef, marginTop));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    public void onZoomTo(float zoom) {
        L.d(TAG, "onZoomTo");
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * 如果开启了定位图层,需要按照此函数设置不同的定位状态
     *
     * @param locationMode 定位状态
     */
    public void setMapLocationMode(MyLocationConfiguration.LocationMode locationMode) {
        if (mBaiduMap == null) {
            return;
        }
        L.ps(TAG, "onSetLocationMode:" + locationMode);
        mLocationMode = locationMode;
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, null));
    }
    /**
     * 移动到车的位置
     */
    public void toCarPosition() {
        L.d(TAG,"showMapAtLatLng()");
        moveMapPosition(null,carMarkerPosition);
        onZoomTo(17);
    }

    /**
     * 移动到绘图中心，并且两个点都显示
     */
    public void toCarAndMinePosition(){
        LatLng myLatLng = new LatLng(BdLocationManager.get().getLatitude(), BdLocationManager.get().getLongitude());
        L.d(TAG,"toCarAndMinePosition() P:"+myLatLng.toString()+"  carMarkerPosition:"+carMarkerPosition);
        moveMapPosition(myLatLng,carMarkerPosition);
    }

    /**
     * 根据输入的坐标调整地图显示位置
     *
     * @param myPt1
     * @param myPt2
     */
    public void moveMapPosition(LatLng myPt1, LatLng myPt2) {
        // Switching to NORMAL first keeps the following mode from pulling the camera back to my
        // position.
        setMapLocationMode(MyLocationConfiguration.LocationMode.NORMAL);

        LatLngBounds.Builder builderBound = new LatLngBounds.Builder();
        if (myPt1 != null) builderBound.include(myPt1);
        if (myPt2 != null) builderBound.include(myPt2);
        // 60dp; at density 3 this is 180 px. With a measured height of 1920 and a guide top of
        // 1500, paddingBottom is 420 + 180 = 600.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
        int paddingBottom = getMeasuredHeight() - guide.getTop() + padding;
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builderBound.build(), padding, padding, padding, paddingBottom));
    }


    /**
     * 根据传入的经纬点匹配距离最近的搜索结果。
     *
     * @param want 地址位置
     * @param result 百度地图默认搜索结果
     * @return PoiInfo
     */
    private synchronized PoiInfo ReverseGeoCodePoi(LatLng want, ReverseGeoCodeResult result) {
        if (result == null) return null;
        int minIndex = -1;
        PoiInfo poiInfo = null;
        List<PoiInfo> poiList = result.getPoiList();
        if (poiList != null && poiList.size() > 0) {
            int minDistance = 10000;
            for (int i = 0; i < poiList.size(); i++) {
                PoiInfo info = poiList.get(i);
                int distance = (int) DistanceUtil.getDistance(want, info.location);
                L.d(TAG, "ReverseGeoCodePoi info: " + info + " , 距离:" + distance);
                if (distance < minDistance) {
                    minIndex = i;
                    minDistance = distance;
                }
            }
            if (minIndex >= 0) {
                poiInfo = poiList.get(minIndex);
            }
            L.d(TAG, "ReverseGeoCodePoi 距离最近 minIndex: " + minIndex+" , poiInfo="+poiInfo);
        }
        if (poiInfo == null) {
            poiInfo = new PoiInfo();
            poiInfo.setName(result.getAddress());
            poiInfo.setAddress("");
            poiInfo.setLocation(want);
        }
        return poiInfo;
    }

    /**
     * No start or stop work; the map lifecycle is forwarded only through onResume, onPause and
     * onDestroy.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
