/*
 * Receives the navigation state that SplitScreenMainPresenter pushes to the panel: start and
 * finish, lane info shown or hidden, the route summary, cameras, the satellite count and the
 * speed.
 */
package net.fennora.sytaren.mirror;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;

import net.fennora.sytaren.navi.presenter.NavigationInfo;

/** The navigation panel beside the split mirror, written from SplitScreenMainPresenter's calls. */
public interface ISplitScreenMain {
    void onNavigationFinish();

    void onHideLaneInfo();

    void onNaviInfoUpdate(NavigationInfo info);

    void onNavigationStart();

    void onShowLaneInfo(AMapLaneInfo info);

    void onUpdateSpeedCamera(AMapNaviCameraInfo[] cameraInfos);

    void onUpdateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int distance);

    void onUpdateSatellites(int satellites);

    void onUpdateSpeed(float speed);
}
