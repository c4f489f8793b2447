package net.fennora.sytaren.navi.presenter

import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import net.fennora.sytaren.navi.presenter.inter.INaviDataManager

/**
 * Example of the host's part (named in docs/mirror-example.md): the host's navigation data manager keeps
 * the latest cruise-mode (no route set) data; the AMap SDK delivers it through the listener made here.
 */
class CruiseModeExample : INaviDataManager {
    var cameras: Array<AMapNaviTrafficFacilityInfo>? = null
    var facilities: Array<AMapNaviTrafficFacilityInfo>? = null
    var congestion: AimLessModeCongestionInfo? = null
    var statistics: AimLessModeStat? = null

    /** The listener the host registers with the AMap navigation SDK. */
    val listener: AimlessModeListener = AMapAimlessModeListenerImpl(this)

    override fun onUpdateAimlessModeElecCameraInfo(infos: Array<AMapNaviTrafficFacilityInfo>?) {
        cameras = infos
    }

    override fun onUpdateTrafficFacility(infos: Array<AMapNaviTrafficFacilityInfo>?) {
        facilities = infos
    }

    override fun updateAimlessModeCongestionInfo(info: AimLessModeCongestionInfo?) {
        congestion = info
    }

    override fun updateAimlessModeStatistics(stat: AimLessModeStat?) {
        statistics = stat
    }
}
