/*
 * Wraps the location client in a process-wide singleton that merges its fixes with
 * orientation-sensor heading and fans them out to several listener groups. Adding a listener
 * through any register or add method starts continuous updates, except the one-shot path, which
 * runs a single fix. Removing the last counted listener stops the client. Each accepted fix in
 * MyLocationListener updates the shared position fields and myLocationData, then calls back
 * ApiLocationCallBack, BdLocationCallBack, signal, polled and one-shot listeners in that order.
 * The last fix and city are saved to preferences on stop and replayed, flagged as cache, on the
 * next continuous start.
 */
package net.sytaren.baidumap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.inter.ApiLocationCallBack;
import net.sytaren.baidumap.inter.BdGetLocationCallBack;
import net.sytaren.baidumap.inter.BdLocationCallBack;
import net.sytaren.baidumap.model.CommonLocationData;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class BdLocationManager implements SensorEventListener {
    private static final String TAG = "BdLocationManager";
    @SuppressLint("StaticFieldLeak")
    private static volatile BdLocationManager mInstance = null;
    private LocationClient mLocClient;
    /**
     * True while the client runs a single-fix request, so startLocation knows it may restart the
     * client in continuous mode.
     */
    private boolean mOnceMode = false;
    private final MyLocationListener myListener = new MyLocationListener();
    private MyLocationData myLocationData;
    private BNRoutePlanNode locationPlanNode;
    private SensorManager mSensorManager;
    /**
     * Heading of the previous sensor event, whole degrees; onSensorChanged compares each new
     * reading against it.
     */
    private int lastX = 0;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private double mAltitude = 0.0;
    private float mCurrentAccracy;
    private int mSatelliteNumber;
    private String mCurrentCity = "";
    private String mCurrentDistrict = "";
    private String mAddress;
    private String mCurrentTown = "";
    private String mCurrentAdCode;
    private String mProvince = "";
    private final List<ApiLocationCallBack> locationListeners = new CopyOnWriteArrayList<>();
    /**
     * Position of the last onLocationChange notification. It starts at 0,0, so the first throttled
     * fix is always far enough away to be reported.
     */
    private double mLastLatitude = 0;
    private double mLastLongitude = 0;
    private long lastLocationChangedTime = 0;
    private final ListenerImp<BdLocationCallBack> locationCallBack = new ListenerImp<>();
    private final ListenerImp<BdGetLocationCallBack> getLocationCallBackList = new ListenerImp<>();
    /**
     * One-shot callbacks from startLocationOnce; every fix notifies them and then clears the
     * container.
     */
    private final ListenerImp<BdGetLocationCallBack> mLbsListenerContainer = new ListenerImp<>();


    private static final String SP_KEY_BD_LOCATION = "sp_key_bd_location";
    private static final String SP_KEY_BD_CITY = "sp_key_bd_city";

    /**
     * Lazy, thread-safe creation: the unlocked check skips the lock once the instance exists, and
     * the locked check stops two threads from both constructing it.
     */
    public static BdLocationManager get() {
        if (mInstance == null) {
            synchronized (BdLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new BdLocationManager();
                }
            }
        }
        return mInstance;
    }

    private BdLocationManager() {
    }

    /**
     * Registers for orientation only once. mSensorManager stays non-null until stopLocation, so
     * later starts reuse the same registration.
     */
    private void initSensor(Context context) {
        L.d(TAG, "init: ");
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 释放自身
     */
    public void release() {
        stopLocation();
    }

    /**
     * 定位请求
     */
    public void startLocationOnce(Context context, BdGetLocationCallBack callBack) {
        // Queued before the permission check, so when permission is missing the callback waits for
        // whatever later fix reaches MyLocationListener.
        mLbsListenerContainer.addListener(callBack);
        // Returns only when both fine and background location are denied; either one granted is
        // enough to go on.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            L.e(TAG, "startLocationOnce  no ->  don't startLocationOnce");
            return;
        }
        L.e(TAG, "startLocationOnce  yes ->   startLocationOnce");
        try {
            if (mLocClient == null) {
                mLocClient = new LocationClient(context);
                mLocClient.registerLocationListener(myListener);
            }
            // An already running client, in any mode, keeps its options; the queued callback is
            // served by its next fix.
            if (mLocClient.isStarted()) {
                return;
            }
            initSensor(context);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType(SytarenBaiduMapSdk.get().getCoordType());
            // Single fix; mOnceMode lets a later startLocation restart the client in continuous
            // mode.
            option.setOnceLocation(true);
            mOnceMode = true;
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setIsNeedAltitude(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
            L.d(TAG, "LocationClient start getVersion : " + mLocClient.getVersion());
        } catch (Exception e) {
            L.e(TAG, "init: e " + e);
        }
    }

    /**
     * 定位请求
     */
    public void startLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            L.e(TAG, "getLocation  no ->  don't startLocation");
            return;
        }
        L.e(TAG, "getLocation  yes ->   startLocation");
        L.ps(TAG, "startLocation: mLocClient = " + mLocClient);
        // Replays the persisted fix before the client starts, so listeners get a position (isCache
        // true) straight away.
        loadCacheLocation(context);
        try {
            if (mLocClient == null) {
                mLocClient = new LocationClient(context);
                mLocClient.registerLocationListener(myListener);
            }
            // A continuous client is left alone. A one-shot client is stopped so the continuous
            // options below can take effect.
            if (mLocClient.isStarted()) {
                if (!mOnceMode) {
                    return;
                }
                mLocClient.stop();
            }
            initSensor(context);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType(SytarenBaiduMapSdk.get().getCoordType());
            // One fix requested every 1000 ms.
            option.setScanSpan(1000);
            mOnceMode = false;
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setIsNeedAltitude(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
            L.d(TAG, "LocationClient start getVersion : " + mLocClient.getVersion());
            // Reached only after start() did not throw; an exception skips the status callback.
            locationCallBack.notifyAll(locationCallBack -> locationCallBack.onLocationStatus(true));
        } catch (Exception e) {
            L.e(TAG, "init: e " + e);
        }
    }

    public void stopLocation() {
        L.d(TAG, "stopLocation");
        //缓存位置
        saveCacheLocation();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        if (mLocClient != null) {
            // The stopped status goes out only when a client existed, so repeated stops do not
            // repeat it.
            locationCallBack.notifyAll(locationCallBack -> locationCallBack.onLocationStatus(false));
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;
            // Clears the route-plan node; myLocationData and the coordinate fields keep their last
            // values.
            locationPlanNode = null;
            L.d(TAG, "set locationPlanNode null");
        }
    }

    /**
     * 判断当前是否有定位监听者
     *
     * @return true:无监听者存在
     */
    public boolean isListenersEmpty() {
        // Counts the three continuous listener groups only. One-shot callbacks and
        // LocationCallback entries do not keep the client running.
        return locationCallBack.size() == 0 && locationListeners.size() == 0 && getLocationCallBackList.size() == 0;
    }

    public void enableLocInForeground() {
        L.d(TAG, "enableLocInForeground");
    }

    public void disableLocInForeground() {
        L.d(TAG, "disableLocInForeground");
    }

    public double getCurrentLat() {
        // 0,0 means no live fix has arrived, since MyLocationListener rejects 0,0. In that case
        // the value comes from myLocationData, which may be the cached fix.
        if (mCurrentLat == 0 && mCurrentLon == 0) {
            if (myLocationData != null) {
                return myLocationData.latitude;
            }
        }
        return mCurrentLat;
    }

    public double getCurrentLon() {
        if (mCurrentLat == 0 && mCurrentLon == 0) {
            if (myLocationData != null) {
                return myLocationData.longitude;
            }
        }
        return mCurrentLon;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public int getCurrentDirection() {
        return mCurrentDirection;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * 获取当前城市
     * 城市为空时依次返回县区、乡镇
     *
     */
    @NonNull
    public String getCurrentCity() {
        // An empty in-memory city is refilled from the persisted value. Only then do district,
        // town and the fixed default come into play.
        if (TextUtils.isEmpty(mCurrentCity)) {
            mCurrentCity = SpUtil.getString(BMapAuthManager.get().getContext(), SP_KEY_BD_CITY, null);
        }
        if (!TextUtils.isEmpty(mCurrentCity)) {
            return mCurrentCity;
        }
        if (!TextUtils.isEmpty(mCurrentDistrict)) {
            return mCurrentDistrict;
        }
        if (!TextUtils.isEmpty(mCurrentTown)) {
            return mCurrentTown;
        }
        //都为空 则返回北京
        return "北京";
    }

    /**
     * 获取县区
     */
    public String getCurrentDistrict() {
        return mCurrentDistrict;
    }

    /**
     * 获取当前乡镇
     */
    public String getCurrentTown() {
        return mCurrentTown;
    }

    /**
     * 获取当前城市的编码
     */
    public String getCurrentAdCode() {
        return this.mCurrentAdCode;
    }

    public String getProvince() {
        return mProvince;
    }

    /**
     * 获取当前所在位置
     */
    public BNRoutePlanNode getLocationNode() {
        return locationPlanNode;
    }

    //获取定位
    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /**
     * Converts myLocationData to an Android Location with provider "BDL", or returns null when
     * there is no data. Altitude comes from the last live fix, since MyLocationData carries none.
     */
    public Location getCurrentLocation() {
        Location location = null;
        if (myLocationData != null) {
            location = new Location("BDL");
            location.setLatitude(myLocationData.latitude);
            location.setLongitude(myLocationData.longitude);
            location.setSpeed(myLocationData.speed);
            location.setBearing(myLocationData.direction);
            location.setAccuracy(myLocationData.accuracy);
            location.setAltitude(getAltitude());
        }
        return location;
    }

    public double getLatitude() {
        return myLocationData != null ? myLocationData.latitude : 0;
    }

    public double getLongitude() {
        return myLocationData != null ? myLocationData.longitude : 0;
    }

    /**
     * 判断当前的位置信息对象是否为空
     *
     */
    public boolean isEmptyLocationNode() {
        return myLocationData == null;
    }

    /**
     * 注册位置改变监听器
     */
    public void registerListener(ApiLocationCallBack listener) {
        L.d(TAG, "registerListener: listener = " + listener);
        if (listener == null)
            return;
        // Duplicate registrations are ignored. Every call still goes on to startLocation, which
        // returns early if a continuous client is already running.
        if (!locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
        L.d(TAG, "registerListener: l = " + locationListeners.size());
        if (locationListeners.size() > 0) {
            startLocation(MainApplication.getInstance());
        }
    }

    /**
     * 注销位置改变监听器
     */
    public void unRegisterListener(ApiLocationCallBack listener) {
        L.d(TAG, "unRegisterListener: listener = " + listener);
        if (listener == null)
            return;
        locationListeners.remove(listener);
        L.d(TAG, "unRegisterListener: l = " + locationListeners.size());
        // Stops only if a client exists and all three counted listener groups are empty.
        if (mLocClient != null && isListenersEmpty()) {
            L.d(TAG, "unRegisterListener mLocClient != null");
            stopLocation();
        }
    }

    /**
     * Throttled BdLocationCallBack handling runs first, then each ApiLocationCallBack receives the
     * data with the cache flag.
     */
    private void callBackLocation(MyLocationData myLocationData, boolean isCache) {
        onLocationChanged(myLocationData);
        for (ApiLocationCallBack listener : locationListeners) {
            listener.onReceiveLocation(myLocationData, isCache);
        }
    }

    /**
     * 定位
     *
     * @param myLocationData 定位数据
     */
    private void onLocationChanged(MyLocationData myLocationData) {
        // With no BdLocationCallBack listeners nothing is computed, and the throttle timestamp is
        // not advanced.
        if (locationCallBack.size() == 0) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // At most one evaluation per 800 ms of elapsed realtime. The timestamp advances even when
        // neither threshold below is met.
        if (currentTime - lastLocationChangedTime > 800) {
            lastLocationChangedTime = currentTime;
            // Distance is measured from the last position reported through onLocationChange, not
            // from the previous fix. Small steps therefore add up until the total passes 5.
            double distance = DistanceUtil.getDistance(new LatLng(mLastLatitude, mLastLongitude), new LatLng(myLocationData.latitude, myLocationData.longitude));
            L.d(TAG, "onLocationChanged distance=" + distance);
            // Example: 3 from the last reported point fires only onLocationChange2 and keeps the
            // old reference. A later fix 6 away fires both and moves the reference.
            if (distance > 5) {
                mLastLatitude = myLocationData.latitude;
                mLastLongitude = myLocationData.longitude;
                locationCallBack.notifyAll(listener -> listener.onLocationChange(myLocationData.latitude, myLocationData.longitude, mCurrentAdCode));
            }
            if (distance >= 2) {
                CommonLocationData commonLocationData = new CommonLocationData(myLocationData.latitude,
                        myLocationData.longitude,
                        myLocationData.speed,
                        myLocationData.direction,
                        myLocationData.accuracy,
                        myLocationData.satellitesNum);
                locationCallBack.notifyAll(listener -> listener.onLocationChange2(commonLocationData));
            }
        }
    }

    /**
     * Adding any listener starts continuous location; startLocation returns early if it is already
     * running.
     */
    public void addCallbackListener(BdLocationCallBack listener) {
        locationCallBack.addListener(listener);
        if (locationCallBack.size() > 0) {
            startLocation(MainApplication.getInstance());
        }
    }

    public void removeCallbackListener(BdLocationCallBack listener) {
        locationCallBack.removeListener(listener);
        if (mLocClient != null && isListenersEmpty()) {
            stopLocation();
        }
    }

    public void addLocationCallBack(BdGetLocationCallBack callBack) {
        getLocationCallBackList.addListener(callBack);
        if (getLocationCallBackList.size() > 0) {
            startLocation(MainApplication.getInstance());
        }
    }

    public void removeCallbackListener(BdGetLocationCallBack listener) {
        getLocationCallBackList.removeListener(listener);
        if (mLocClient != null && isListenersEmpty()) {
            stopLocation();
        }
    }

    /*********
     *
     * 定位监听
     * <p/>
     */
    public class MyLocationListener implements BDLocationListener {

        private MyLocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            L.d(TAG, "onReceiveLocation: location = " + GsonUtils.toJson(location));
            // A null client means stopLocation already ran, so late fixes are dropped.
            if (location == null || mLocClient == null) {
                L.e(TAG, "location==nul or mLocClient==null");
                return;
            }
            // Only GPS and network fixes are used; any other result type is logged and ignored.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation) {
                L.e(TAG, "location.getLocType() is " + location.getLocType());
                return;
            }
            // 0,0 is treated as an empty result. This keeps the getters' "no fix yet" meaning of
            // 0,0 valid.
            if (location.getLatitude() == 0.00 && location.getLongitude() == 0.00) {
                L.e(TAG, "getLatitude is 0 and getLongitude is 0");
                return;
            }
            mCurrentLat = location.getLatitude();
            mProvince = location.getProvince();
            mCurrentLon = location.getLongitude();
            mAltitude = location.getAltitude();
            // Altitudes within 1e-10 of zero are stored as exactly 0.0.
            if (Math.abs(mAltitude) < 0.0000000001) {
                mAltitude = 0.0;
            }
            if (location.getAddress() != null) {
                mAddress = location.getAddress().address;
            }
            mCurrentCity = location.getCity();
            mCurrentDistrict = location.getDistrict();
            mCurrentTown = location.getTown();
            mCurrentAdCode = location.getAdCode();
            mCurrentAccracy = location.getRadius();
            mSatelliteNumber = location.getSatelliteNumber();
            // Heading comes from the orientation sensor, not from the fix.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .speed(location.getSpeed())
                    .satellitesNum(location.getSatelliteNumber())
                    .build();

            callBackLocation(myLocationData, false);
            locationPlanNode = new BNRoutePlanNode.Builder().latitude(location.getLatitude())
                    .longitude((location.getLongitude())).build();
            L.d(TAG, "onReceiveLocation: mCurrentAccracy=" + mCurrentAccracy + " ,mSatelliteNumber=" + mSatelliteNumber
                    + " ,mCurrentDirection=" + mCurrentDirection + " ,mCurrentCity=" + mCurrentCity + " , mCurrentDistrict=" + mCurrentDistrict + " , mCurrentTown=" + mCurrentTown);
            if (mLocClient != null && mLocClient.getLastKnownLocation() != null) {
                L.d(TAG, "onReceiveLocation: gpsAccuracyStatus=" + mLocClient.getLastKnownLocation().getGpsAccuracyStatus() +
                        " gnssAccuracyStatus=" + mLocClient.getLastKnownLocation().getGnssAccuracyStatus());
            }
            // Each LocationCallback gets the satellite-count verdict on every fix, even if it has
            // not changed.
            for (LocationCallback locationCallback : mLocationCallbackList) {
                locationCallback.onSignalLevelChanged(ifSignalIsGood());
            }

            getLocationCallBackList.notifyAll(locationCallBack -> locationCallBack.onLocationChange(mCurrentLat, mCurrentLon, mCurrentAdCode));

            mLbsListenerContainer.notifyAll(locationCallBack -> locationCallBack.onLocationChange(mCurrentLat, mCurrentLon, mCurrentAdCode));
            // Cleared before the listener check below, so a pending one-shot request never keeps
            // the client alive.
            mLbsListenerContainer.removeAll();
            // With no continuous listeners, for example after a startLocationOnce call alone, the
            // client stops after this fix.
            if (mLocClient != null && isListenersEmpty()) {
                stopLocation();
            }
        }

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // DATA_X of the orientation sensor is the azimuth in degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Compared with the previous event only. For example, lastX 10 and x 13.5 gives a
        // difference of 3.5, so the direction becomes 13. A reading of 11.9 changes nothing and
        // lastX becomes 11.
        if (Math.abs(x - lastX) > 2.0) {
            mCurrentDirection = (int) x;
            // The heading is stored even without a fix, so the next MyLocationListener fix picks
            // it up.
            if (mCurrentLat == 0 && mCurrentLon == 0) {
                return;
            }
            L.d(TAG, "onSensorChanged() lastX=" + lastX + " , mCurrentDirection=" + mCurrentDirection);
            // Rebuilt from the stored fields with accuracy, direction and position only. Speed and
            // satellite count from the last fix are not carried over.
            myLocationData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection)
                    .latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            callBackLocation(myLocationData, false);
        }
        lastX = (int) x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int sensorAccuracy) {
        L.d(TAG, "onAccuracyChanged() sensorAccuracy=" + sensorAccuracy);
    }

    @NonNull
    private final List<LocationCallback> mLocationCallbackList = new ArrayList<>();

    public interface LocationCallback {
        /**
         * 信号强度发生变化
         */
        void onSignalLevelChanged(boolean isGood);
    }

    public boolean ifSignalIsGood() {
        // More than four satellites counts as good: 5 gives true, 4 gives false.
        return mSatelliteNumber > 4;
    }

    private void saveCacheLocation() {
        String json = convertJson(myLocationData);
        if (!TextUtils.isEmpty(json)) {
            SpUtil.put(MainApplication.getInstance(), SP_KEY_BD_LOCATION, json);
        }
        // Written even without a location. getCurrentCity may return the district, town or fixed
        // default, and that value is then stored as the city.
        SpUtil.put(MainApplication.getInstance(), SP_KEY_BD_CITY, getCurrentCity());
    }

    private void loadCacheLocation(Context context) {
        String location = SpUtil.getString(context, SP_KEY_BD_LOCATION, null);
        if (!TextUtils.isEmpty(location)) {
            // Assigned before the null check, so an unparsable cache entry leaves myLocationData
            // null.
            MyLocationData data = convertLocation(location);
            this.myLocationData = data;
            if (data != null) {
                callBackLocation(data, true);
            }
        }
        String city = SpUtil.getString(context, SP_KEY_BD_CITY, null);
        if (!TextUtils.isEmpty(city)) {
            mCurrentCity = city;
        }
    }

    @Nullable
    private String convertJson(@Nullable MyLocationData response) {
        try {
            if (response != null) {
                JSONObject json = new JSONObject();
                json.put("latitude", response.latitude);
                json.put("longitude", response.longitude);
                json.put("speed", response.speed);
                json.put("direction", response.direction);
                json.put("accuracy", response.accuracy);
                json.put("satellitesNum", response.satellitesNum);
                return json.toString();
            }
        } catch (JSONException e) {
            L.e(TAG, e.toString());
        }
        return null;
    }

    @Nullable
    private MyLocationData convertLocation(@Nullable String response) {
        MyLocationData data = null;
        try {
            if (response != null && response.length() > 0) {
                JSONObject json = new JSONObject(response);
                data = new MyLocationData.Builder()
                        .accuracy((float) json.optDouble("accuracy"))
                        .direction(json.getInt("direction"))
                        .latitude(json.optDouble("latitude"))
                        .longitude(json.optDouble("longitude"))
                        .build();
            }
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
        return data;
    }

    /**
     * No duplicate check; the same callback added twice is called twice per fix.
     */
    public void addLocationCallback(LocationCallback callback) {
        mLocationCallbackList.add(callback);
        L.d(TAG, "addLocationCallback: " + callback);
    }

    public void removeLocationCallback(LocationCallback callback) {
        mLocationCallbackList.remove(callback);
        L.d(TAG, "removeLocationCallback: " + callback);
    }
}
