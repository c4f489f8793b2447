package net.fennora.sytaren.mirror.presenter

import android.content.Context
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviCameraInfo
import net.fennora.sytaren.bridge.NaviBridge
import net.fennora.sytaren.mirror.ISplitScreenMain
import net.fennora.sytaren.navi.presenter.NavigationInfo

/**
 * Example of the host's part (named in docs/mirror-example.md): the navigation panel beside the split
 * mirror. The host turns navigation on, the panel keeps what the presenter tells it (a real panel draws it).
 */
class SplitScreenPanelExample(context: Context) : ISplitScreenMain {
    var navigating = false
    var lane: AMapLaneInfo? = null
    var laneCalls = 0
    var speed = 0f

    val presenter: SplitScreenMainPresenter

    init {
        NaviBridge.setImpl { true }
        presenter = SplitScreenMainPresenter(context, this)
    }

    override fun onNavigationFinish() {
        navigating = false
    }

    override fun onHideLaneInfo() {
        lane = null
    }

    override fun onNaviInfoUpdate(info: NavigationInfo) {}

    override fun onNavigationStart() {
        navigating = true
    }

    override fun onShowLaneInfo(info: AMapLaneInfo) {
        laneCalls++
        lane = info
    }

    override fun onUpdateSpeedCamera(cameraInfos: Array<AMapNaviCameraInfo>?) {}

    override fun onUpdateIntervalCameraInfo(start: AMapNaviCameraInfo?, end: AMapNaviCameraInfo?, distance: Int) {}

    override fun onUpdateSatellites(satellites: Int) {}

    override fun onUpdateSpeed(speed: Float) {
        this.speed = speed
    }
}
