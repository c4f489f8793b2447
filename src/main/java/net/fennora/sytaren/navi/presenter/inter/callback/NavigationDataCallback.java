/*
 * Listens to NaviDataManager, which keeps these listeners in a CopyOnWriteArrayList;
 * refreshNavigationData calls noNavigation on each of them. The other methods carry
 * guided-navigation state: start with its path, progress with the path, location and info, lane
 * and camera updates, interval cameras with a distance, the satellite count, the speed, and finish
 * with data for resuming.
 */
package net.fennora.sytaren.navi.presenter.inter.callback;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviLocation;

import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;

/** What NaviDataManager tells its listeners; written from SplitScreenMainPresenter's overrides. */
public interface NavigationDataCallback {
    void noNavigation();

    void onHideLaneInfo();

    void onNaviInfoUpdate(NavigationPathData naviPath, AMapNaviLocation naviLatLng, NavigationInfo info);

    void onNavigationFinish(AgainNavigationData data);

    void onNavigationStart(NavigationPathData pathData);

    void onShowLaneInfo(AMapLaneInfo info);

    void onUpdateCamera(AMapNaviCameraInfo[] cameraInfos);

    void onUpdateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int distance);

    void onUpdateSatellites(int satellites);

    void onUpdateSpeed(float speed);
}
