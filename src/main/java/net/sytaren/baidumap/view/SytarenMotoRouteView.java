/*
 * Shows a finished motorcycle trip: a back button, start and end dates, distance, duration and
 * speed figures, and a Baidu map of the route. The caller must call createMap first, which builds
 * a TextureMapView, scales its DPI when shown on a mirror display and adds it to the container.
 * When the map finishes loading, the load callback computes a padding rectangle from the header
 * and bottom bar, and only then tells the caller. drawMotorRoute adds start and end markers and a
 * path polyline, or centers on the current location when data is missing. moveMapToShowAllPoint
 * fits the camera to the points and uses the padding rectangle, so it belongs after the load
 * callback.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnMapLoadedSuccessCallback;
import net.sytaren.baidumap.model.BaiduLatLng;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.MapLogoUtils;
import net.sytaren.baidumap.utils.reflect.BMapReflectUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SytarenMotoRouteView extends BaseMapView {

    private static final String TAG = "SytarenMotoRouteView";

    private FrameLayout flMapContainer;
    private View vMapShadow;
    private LinearLayout llBack;
    private ImageView icBack;
    private ConstraintLayout clBar;
    private View viewBar;
    private ImageView ivHomeTo;
    private TextView tvStartDate;
    private TextView tvStartTime;
    private TextView tvEndDate;
    private TextView tvEndTime;
    private LinearLayout llLeft;
    private TextView tvDistance;
    private TextView tvAverageSpeed;
    private LinearLayout llRight;
    private TextView tvTime;
    private TextView tvMaxSpeed;

    /**
     * Created in createMap and set back to null by onDestroy.
     */
    private TextureMapView mapview;

    private View.OnClickListener mBackClickListener;
    private BaiduMap mBaiduMap;
    /**
     * Padding in pixels used to fit the route bounds; filled in only when the map has loaded.
     */
    private Rect rect;

    public SytarenMotoRouteView(Context context) {
        this(context, null);
    }

    public SytarenMotoRouteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SytarenMotoRouteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        flMapContainer = findViewById(R.id.fl_map_container);
        vMapShadow = findViewById(R.id.v_map_shadow);
        llBack = findViewById(R.id.ll_back);
        icBack = findViewById(R.id.ic_back);
        clBar = findViewById(R.id.cl_bar);
        viewBar = findViewById(R.id.view_bar);
        ivHomeTo = findViewById(R.id.iv_home_to);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvEndTime = findViewById(R.id.tv_end_time);
        llLeft = findViewById(R.id.ll_left);
        tvDistance = findViewById(R.id.tv_distance);
        tvAverageSpeed = findViewById(R.id.tv_average_speed);
        llRight = findViewById(R.id.ll_right);
        tvTime = findViewById(R.id.tv_time);
        tvMaxSpeed = findViewById(R.id.tv_max_speed);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_moto_route;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void createMap(OnMapLoadedSuccessCallback onMapLoadedSuccessCallback) {
        // Start time for the load-duration log in the map-loaded callback.
        final long l = SystemClock.elapsedRealtime();

        mapview = new TextureMapView(context);
        L.d(TAG, "createMap  001 context =" + context + ", mapview:" + mapview + " , type=");
        MapLogoUtils.setMapLogoGone(mapview);
        mapview.showZoomControls(false);

        mBaiduMap = mapview.getMap();

        // DPI scaling is applied to the base map before the view is added to the container.
        setMapDpiScale(mBaiduMap);

        flMapContainer.addView(mapview);

        initMap();

        mBaiduMap.setOnMapLoadedCallback(() -> {
            final long use = SystemClock.elapsedRealtime() - l;
            L.d(TAG, "onMapLoaded 地图加载耗时：" + use + " ,size: " + mapview.getWidth() + " : " + mapview.getHeight());

            //告诉上层，地图已经加载成功
            initShowArea();
            onMapLoadedSuccessCallback.onMapLoaded();
        });

        // Forwards clicks to the listener set through setOnBackPressListener, which must be set
        // before the first click.
        findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBackClickListener.onClick(v);
            }
        });

        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.ll_back), 0);
    }

    private void initMap() {
    }

    private void initShowArea() {
        rect = new Rect();
        rect.top = llBack.getBottom();
        // Left and right padding are each 30dp in pixels; at density 2.0 each is 60px.
        rect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
        rect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
        // Bottom padding is the bar's height plus 60dp; a 200px bar at density 2.0 gives 200 + 120
        // = 320px.
        rect.bottom = clBar.getBottom() - clBar.getTop() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 根据Dpi缩放地图
     *
     */
    public void setMapDpiScale(BaiduMap baiduMap) {
        // Gets the native base map by reflection; if that returns null, scaling is skipped and the
        // map keeps its default DPI.
        AppBaseMap appBaseMap = BMapReflectUtil.getBaseMap(baiduMap);

        if (appBaseMap != null) {
            float baseMapDpi = appBaseMap.getDpiScale();

            L.d(TAG, "scale=" + baseMapDpi);
            float scale;

            // A context that isn't an Activity is treated as a mirror display, and its scale comes
            // from the engine bridge. For example, a base scale of 2.0 with a bridge scale of 1.5
            // becomes 3.0; in an Activity it stays 2.0.
            if (isMirror()) {

                scale = EngineBaiduBridge.getImpl().getMapScale(getContext());
            } else {
                scale = 1;
            }
            baseMapDpi = baseMapDpi * scale;
            appBaseMap.setDpiScale(baseMapDpi);

            L.d(TAG, "scale=" + appBaseMap.getDpiScale());
        }
    }

    public boolean isMirror() {
        return !(getContext() instanceof Activity);
    }

    public void drawMotorRoute(List<BaiduLatLng> motorPositions, BaiduLatLng startPoint, BaiduLatLng endPoint) {
        // If the path or either endpoint is null, the map shows the current location instead of a
        // route.
        if(motorPositions == null || startPoint == null || endPoint == null) {
            onMapDefaultStatus();
            return;
        }

        LatLng start = new LatLng(startPoint.getLat(), startPoint.getLng());
        //设置起点
        BitmapDescriptor mStartDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_start);
        MarkerOptions mStartMarkerOptions = new MarkerOptions()
                .position(start).icon(mStartDescriptor);
        // Each call adds new overlays to the map without removing those from earlier calls.
        mBaiduMap.addOverlay(mStartMarkerOptions);

        LatLng end = new LatLng(endPoint.getLat(), endPoint.getLng());
        //设置终点
        BitmapDescriptor mEndDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_end);
        MarkerOptions mEndMarkerOptions = new MarkerOptions().position(end).icon(mEndDescriptor);
        mBaiduMap.addOverlay(mEndMarkerOptions);

        List<LatLng> pathPoint = new ArrayList<>();
        for (BaiduLatLng latLng : motorPositions) {
            pathPoint.add(new LatLng(latLng.getLat(), latLng.getLng()));
        }

        // A polyline needs at least two points, so a path of zero or one point shows only the two
        // markers. The line is 7px wide, in semi-transparent red.
        if (pathPoint.size() >= 2) {
            PolylineOptions polyline = new PolylineOptions().width(7).color(0xAAFF0000).points(pathPoint).color(0xAAFF0000);
            mBaiduMap.addOverlay(polyline);
        }
    }

    /**
     * 地图默认状态，当前车辆的位置
     */

    private void onMapDefaultStatus() {
        MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
        // Without a known location the map is left as it is.
        if (myLocationData != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            //设置缩放中心点；缩放比例；
            builder.target(new LatLng(myLocationData.latitude, myLocationData.longitude)).rotate(0).overlook(0).zoom(17);

            //给地图设置状态
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 0);
            //开启定位图层
            mBaiduMap.setMyLocationConfiguration(
                    new MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.NORMAL,
                            true,
                            null));
        }
    }

    public void setTime(String startTime, String endTime) {
        // Only the two date views are filled; the start and end time views are not set here.
        tvStartDate.setText(startTime);
        tvEndDate.setText(endTime);
    }

    public void setStatistics(String total, String trip, String aveDriSpeed, String maxSpeed) {
        tvDistance.setText(total);
        tvTime.setText(trip);
        tvAverageSpeed.setText(aveDriSpeed);
        tvMaxSpeed.setText(maxSpeed);
    }

    public void moveMapToShowAllPoint(List<BaiduLatLng> motorPositions) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (BaiduLatLng motorPosition : motorPositions) {
            builder.include(new LatLng(motorPosition.getLat(), motorPosition.getLng()));
        }
        L.d(TAG, "moveMapToShowAllPoint rect=" + rect);

        LatLngBounds bounds = builder.build();
        // The four rect values are used as left, top, right and bottom padding, so the route stays
        // clear of the header and bottom bar.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, rect.left, rect.top, rect.right, rect.bottom);

        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * This view keeps no lifecycle work of its own except releasing the map view at destroy; the
     * host must forward onDestroy to it.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Releases the native map view and clears the field, so a second call does nothing.
        if (mapview != null) {
            mapview.onDestroy();
            mapview = null;
        }
    }

    public void setOnBackPressListener(View.OnClickListener onSingleClickListener) {
        this.mBackClickListener = onSingleClickListener;
    }
}
