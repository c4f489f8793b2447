/*
 * Relays the AMap navigation SDK's aimless-mode callbacks to an INaviDataManager. Each callback
 * logs its payload as JSON at verbose level through helpers on AMapNaviListenerImpl, then hands
 * the same argument, unchanged, to the manager method with the matching name. The only state is
 * the manager reference.
 */
package net.fennora.sytaren.navi.presenter;

import androidx.annotation.NonNull;

import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;

import net.fennora.sytaren.navi.presenter.inter.INaviDataManager;
import net.fennora.sytaren.utils.L;

class AMapAimlessModeListenerImpl implements AimlessModeListener {
    /**
     * Set once in the constructor and never reassigned; all four callbacks depend on it being
     * present.
     */
    @NonNull
    public final INaviDataManager naviDataManager;

    public AMapAimlessModeListenerImpl(@NonNull INaviDataManager naviDataManager) {
        this.naviDataManager = naviDataManager;
    }

    @Override
    public void onUpdateAimlessModeElecCameraInfo(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        // The JSON string is built before L.v is called, so the array is serialized on every
        // update even when verbose output is not shown.
        L.v("AMapAimlessModeListenerImpl", "onUpdateAimlessModeElecCameraInfo() aMapNaviTrafficFacilityInfos: " + AMapNaviListenerImpl.getJsonArray(aMapNaviTrafficFacilityInfos));
        naviDataManager.onUpdateAimlessModeElecCameraInfo(aMapNaviTrafficFacilityInfos);
    }

    @Override
    public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        L.v("AMapAimlessModeListenerImpl", "onUpdateTrafficFacility() aMapNaviTrafficFacilityInfos: " + AMapNaviListenerImpl.getJsonArray(aMapNaviTrafficFacilityInfos));
        naviDataManager.onUpdateTrafficFacility(aMapNaviTrafficFacilityInfos);
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        // Single payloads go through getJsonObject, while the two array callbacks use
        // getJsonArray.
        L.v("AMapAimlessModeListenerImpl", "updateAimlessModeCongestionInfo() aimLessModeCongestionInfo: " + AMapNaviListenerImpl.getJsonObject(aimLessModeCongestionInfo));
        naviDataManager.updateAimlessModeCongestionInfo(aimLessModeCongestionInfo);
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        L.v("AMapAimlessModeListenerImpl", "updateAimlessModeStatistics() aimLessModeStat: " + AMapNaviListenerImpl.getJsonObject(aimLessModeStat));
        naviDataManager.updateAimlessModeStatistics(aimLessModeStat);
    }
}
