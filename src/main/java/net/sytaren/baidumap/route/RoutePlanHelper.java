/*
 * Checks a route's end point and fills in start and end nodes before planning, reporting through
 * ResultListener. Online, a missing start comes from a one-shot location listener; the end is then
 * completed by reverse geocoding unless it already has both uid and description. Offline, the last
 * cached location becomes the start. startNode, endNode and mListener are shared between
 * isCheckRoutePlanNode and the asynchronous callbacks, and release resets them and the busy flag.
 * Only one check runs at a time.
 */
package net.sytaren.baidumap.route;

import android.text.TextUtils;

import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.helper.result.OnLocationOneResultListener;
import net.sytaren.baidumap.helper.result.OnReverseGeoCodeResultListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 校验算路起终点，补齐算路起点与终点信息
 */
public class RoutePlanHelper {

    /**
     * Marks a check in progress; release clears it. A second call during a check gets onStart and,
     * unless its end is null, nothing else.
     */
    private final AtomicBoolean isStartLocationTimeoutRunnable = new AtomicBoolean(false);
    /**
     * Set only on the online path. The location callbacks read it because they get no listener
     * argument.
     */
    private ResultListener mListener;
    private BMapBridge.RoutePlanNode startNode;
    private BMapBridge.RoutePlanNode endNode;

    /**
     * Registered only when no start node is given. Each outcome either continues into
     * reverseGeoCode or fails and releases.
     */
    public final OnLocationOneResultListener locationOneResultListener = new OnLocationOneResultListener() {
        @Override
        public void onSuccess(MyLocationData myLocationData) {
            final String address = BdLocationManager.get().getAddress();
            // With an empty address, the listener stays registered and waits for a later fix.
            if (!TextUtils.isEmpty(address)) {
                // The null guard stops a repeated fix from starting a second geocode once a start
                // exists.
                if (startNode == null) {
                    startNode = new BMapBridge.RoutePlanNode(myLocationData.latitude, myLocationData.longitude, "", address, "");
                    reverseGeoCode(startNode, endNode, mListener);
                }
                BdLocationManager.get().unRegisterListener(locationOneResultListener);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            final MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
            // Falls back to the cached location. It counts as unusable if it is null or if
            // latitude or longitude is not above 0, which includes 0 and NaN.
            if (myLocationData == null || !(myLocationData.latitude > 0) || !(myLocationData.longitude > 0)) {
                if (mListener != null) {
                    mListener.onFailed(error.toString());
                }
                release();
                return;
            }
            final String address = BdLocationManager.get().getAddress();
            if (startNode == null) {
                // A null cached address becomes an empty string.
                startNode = new BMapBridge.RoutePlanNode(myLocationData.latitude, myLocationData.longitude, "", (address == null ? "" : address), "");
                reverseGeoCode(startNode, endNode, mListener);
            }
            BdLocationManager.get().unRegisterListener(locationOneResultListener);
        }
    };

    /**
     * Every outcome ends in release, except while an earlier check is busy. Offline, the cached last
     * location replaces any given start and the end is passed on without a lookup.
     */
    public void isCheckRoutePlanNode(final BMapBridge.RoutePlanNode start, final BMapBridge.RoutePlanNode end, final ResultListener listener) {

        if (listener != null) {
            listener.onStart();
        }
        // The end is checked before the busy flag. release runs only when no check is busy, so a
        // rejected call does not wipe the state of a check still running.
        if (end == null) {
            if (listener != null) {
                listener.onFailed("参数错误");
            }
            if (!isStartLocationTimeoutRunnable.get()) {
                release();
            }
            return;
        }
        if (isStartLocationTimeoutRunnable.get()) {
            return;
        }
        // Cleared only by release.
        isStartLocationTimeoutRunnable.set(true);
        //判断网络连接情况，有网络链接可以联网查询，无网络连接，使用定位缓存的最后一次定位信息
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            final MyLocationData lastLocation = BdLocationManager.get().getMyLocationData();
            if (lastLocation == null) {
                if (listener != null) {
                    listener.onFailed("缓存位置为NULL");
                }
                release();
                return;
            }
            String address = BdLocationManager.get().getAddress();
            // Offline, any given start is replaced by the cached location, with the current cached
            // address.
            startNode = new BMapBridge.RoutePlanNode(lastLocation.latitude, lastLocation.longitude, "", address, "");
            endNode = end;
            if (listener != null) {
                listener.onSucceed(startNode, endNode);
            }
            release();
            return;
        }
        mListener = listener;
        startNode = start;
        endNode = end;

        if (start == null) {
            // With no start, control continues in locationOneResultListener, which builds the
            // start and calls reverseGeoCode.
            BdLocationManager.get().registerListener(locationOneResultListener);
            locationOneResultListener.onSubscriberStart();
            return;
        }
        // With a start given, the end goes straight to the completeness check and lookup.
        reverseGeoCode(startNode, endNode, listener);
    }


    /**
     * Called at each terminal outcome. Unregistering here also ends the location path if it is
     * still waiting.
     */
    private void release() {
        startNode = null;
        endNode = null;
        isStartLocationTimeoutRunnable.set(false);
        BdLocationManager.get().unRegisterListener(locationOneResultListener);
    }

    private void reverseGeoCode(final BMapBridge.RoutePlanNode start, final BMapBridge.RoutePlanNode end, ResultListener listener) {
        if (end == null) {
            if (listener != null) {
                listener.onFailed("参数错误");
            }
            release();
            return;
        }
        startNode = start;
        endNode = end;
        // Both uid and description must be non-empty to skip the lookup; if either is empty, the
        // end is reverse geocoded.
        if (!TextUtils.isEmpty(endNode.uid) && !TextUtils.isEmpty(endNode.description)) {
            //地址完整~
            if (listener != null) {
                listener.onSucceed(startNode, endNode);
            }
            release();
        } else {
            //反查地址,取出来PoiId
            final LatLng mapCenter = new LatLng(endNode.latitude, endNode.longitude);
            BdSearchManager.get().reverseGeoCode(mapCenter, new OnReverseGeoCodeResultListener() {
                @Override
                public void onSuccess(ReverseGeoCodeResult result) throws Exception {
                    // Without a uid, the nearest POI supplies coordinates, name, address and uid.
                    // With a uid but no description, the original coordinates, name and uid are
                    // kept and only the address comes from the geocode.
                    if (TextUtils.isEmpty(end.uid)) {
                        final PoiInfo info = BdSearchManager.get().reverseGeoCodePoi(mapCenter, result);
                        endNode = new BMapBridge.RoutePlanNode(info.location.latitude, info.location.longitude,
                                info.getName(), info.getAddress(), info.uid);
                    } else {
                        endNode = new BMapBridge.RoutePlanNode(mapCenter.latitude, mapCenter.longitude,
                                end.name, result.getAddress(), end.uid);
                    }
                    if (listener != null) {
                        listener.onSucceed(startNode, endNode);
                    }
                    release();
                }

                @Override
                public void onFailure(Throwable error) {
                    // The base handler runs first, then the listener gets the error text and the
                    // state is released.
                    super.onFailure(error);
                    if (listener != null) {
                        listener.onFailed(error.toString());
                    }
                    release();
                }
            });
        }
    }

    public interface ResultListener {
        /**
         * 开始校验，可做UI，loading 显示工作
         */
        void onStart();

        /**
         * 成功
         *
         * @param start 起点
         * @param end   经过校验后的有效终点
         */
        void onSucceed(BMapBridge.RoutePlanNode start, BMapBridge.RoutePlanNode end);

        /**
         * @param msg 验证失败原因
         */
        void onFailed(String msg);
    }
}
