/*
 * Receives cruise-mode data, meaning navigation without a route, from AMapAimlessModeListenerImpl:
 * electronic-camera and traffic-facility arrays, congestion info and statistics. CruiseModeExample
 * keeps the latest of each.
 */
package net.fennora.sytaren.navi.presenter.inter;

import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;

/** Where the AMap listeners deliver navigation data; written from AMapAimlessModeListenerImpl's calls. */
public interface INaviDataManager {
    void onUpdateAimlessModeElecCameraInfo(AMapNaviTrafficFacilityInfo[] infos);

    void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

    void updateAimlessModeStatistics(AimLessModeStat stat);
}
