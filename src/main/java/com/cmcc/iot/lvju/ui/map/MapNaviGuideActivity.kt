/*
 * Hosts an AMap navigation view and forwards turn-by-turn guidance to a connected Bluetooth
 * device. On create it reads the current vehicle from global storage to choose the device
 * protocol, then starts real or simulated navigation once the view has loaded. The activity
 * receives navigation callbacks only between onResume and onPause, when it is registered as a
 * listener. Each guidance update is turned into a turn code and a speech code for the device
 * protocol and sent through sendNaviData. Start, reroute, weak GPS, arrival and destroy send fixed
 * codes, reusing the last cached NaviInfo where distances are needed.
 */
package com.cmcc.iot.lvju.ui.map

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.AMapNaviViewOptions
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.enums.MapStyle
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.cmcc.iot.lvju.base.AppBaseActivity
import com.cmcc.iot.lvju.databinding.ActivityMapNaviGuideBinding
import com.cmcc.iot.lvju.entity.VehicleInfo
import com.cmcc.iot.lvju.log.Logs
import com.cmcc.iot.lvju.util.getGlobal
import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.model.ble.BluetoothDeviceManager

class MapNaviGuideActivity: AppBaseActivity(), AMapNaviListener {
    /**
     * Set in onCreate; every lifecycle method below dereferences it, so none of them may run
     * before onCreate.
     */
    private lateinit var binding: ActivityMapNaviGuideBinding
    /**
     * Holds the last non-null guidance update; until the first one arrives, reroute and weak-GPS
     * messages send zero distances and an empty road name.
     */
    private var naviInfo: NaviInfo? = null
    /**
     * Time in milliseconds of the last speech code sent for the current turn; used to repeat the
     * same turn code at most once per 5000 ms.
     */
    private var waitTime: Long = 0
    /**
     * Passed unchanged to startNavi; also enables the settings menu only when it is 2.
     */
    private var navType = 1
    /**
     * Last turn code sent. It starts at -99, which no mapping produces, so the first update always
     * counts as a new turn.
     */
    private var preStep = -99
    /**
     * Exactly "D22" selects one set of turn and end codes; any other protocol string selects the
     * alternative set.
     */
    private var deviceType: String = "D22"

    /**
     * Reads the stored "current_vehicle" value as a string and parses it as JSON; yields null when
     * nothing is stored, and a null vehicle makes onCreate fall back to "D22".
     */
    private fun getVehicle(): VehicleInfo? {
        return getGlobal("current_vehicle", "")?.toString()?.parseJson(VehicleInfo::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapNaviGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableEdgeToEdge()
        val vehicle = getVehicle()
        //判断连接的蓝牙型号
        deviceType = vehicle?.tbox?.bluetoothProtocol ?: "D22"
        navType = intent.getIntExtra("type", 1)//1为真实导航，2为模拟导航
        // The navigation view mirrors the activity lifecycle, so onCreate, onResume, onPause,
        // onDestroy and onSaveInstanceState are each forwarded to it.
        binding.navView.onCreate(savedInstanceState)
        binding.navView.setAMapNaviViewListener(object : AMapNaviViewListener {
            // Stops navigation before finishing, so onDestroy then sends the end message to the
            // device.
            override fun onNaviCancel() {
                AMapNavi.getInstance(this@MapNaviGuideActivity).stopNavi()
                finish()
            }

            override fun onNaviSetting() {
            }

            override fun onNaviMapMode(p0: Int) {
            }

            override fun onNaviTurnClick() {
            }

            override fun onNextRoadClick() {
            }

            override fun onScanViewButtonClick() {
            }

            override fun onLockMap(p0: Boolean) {
            }

            // Navigation is started only from here, after the view is ready, so the options below
            // are in place before guidance begins.
            override fun onNaviViewLoaded() {
                val options: AMapNaviViewOptions = binding.navView.viewOptions
                options.isEyrieCrossDisplay = false//关闭高速十字路口电子眼进入放大图功能
                options.isSettingMenuEnabled = navType == 2
                // Day or night style follows the "app_model_night" global flag, defaulting to day.
                val isNight = getGlobal("app_model_night", false) as Boolean
                options.setMapStyle(if (isNight) MapStyle.NIGHT else MapStyle.DAY, "")
                // Assigns the edited options back to the view so they take effect.
                binding.navView.viewOptions = options
                AMapNavi.getInstance(this@MapNaviGuideActivity).startNavi(navType)
            }

            override fun onNaviBackClick(): Boolean {
                return false
            }

            override fun onNaviViewShowMode(p0: Int) {
            }

            override fun onNaviRouteHighlightChange(p0: Long, p1: Int) {
            }

            override fun onEagleChanged(p0: Boolean) {
            }

            override fun onControlMusicVolumeModeChanged(p0: Int) {
            }

            override fun onDayAndNightModeChanged(p0: Int) {
            }

            override fun onBroadcastModeChanged(p0: Int) {
            }

            override fun onListenToVoiceDuringCallChanged(p0: Boolean) {
            }

            override fun onScaleAutoChanged(p0: Boolean) {
            }

            override fun onMapTypeChanged(p0: Int) {
            }

            override fun onStrategyChanged(p0: Int) {
            }

            override fun onViewTypeChanged(p0: AmapPageType?) {
            }

            override fun onAMapNaviViewExit() {
            }

            override fun onStopSpeaking() {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        binding.navView.onResume()
        // Registering here and removing in onPause means guidance updates, and therefore device
        // messages, stop while the screen is paused.
        AMapNavi.getInstance(this).addAMapNaviListener(this)
    }

    override fun onPause() {
        super.onPause()
        binding.navView.onPause()
        AMapNavi.getInstance(this).removeAMapNaviListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends the same end message as onArriveDestination (0 for D22, 5 otherwise, speech code
        // 0x71), so arriving and then leaving sends it twice. It is sent before AMapNavi.destroy
        // releases the navigation instance.
        sendNaviData(if (deviceType == "D22") 0 else 5, 0, 0, 0, 0x71)
        binding.navView.onDestroy()
        AMapNavi.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.navView.onSaveInstanceState(outState)
    }

    /**
     * Passes its arguments through to the Bluetooth manager unchanged; nextRoadName defaults to
     * empty for fixed messages that have no road.
     */
    private fun sendNaviData(
        type: Int,
        curStepRetainDistance: Int,
        pathRetainDistance: Int,
        pathRetainTime: Int,
        speckType: Int,
        nextRoadName: String = ""
    ) {
        BluetoothDeviceManager.getInstance().sendMapNaviData(
            type,
            curStepRetainDistance,
            pathRetainDistance,
            pathRetainTime,
            speckType,
            nextRoadName
        )
    }

    override fun onInitNaviFailure() {}

    override fun onInitNaviSuccess() {}
    override fun onStartNavi(type: Int) {
        // Turn code 255 with zero distances, sent when navigation starts.
        sendNaviData(255, 0, 0, 0, 0x67)
    }

    override fun onTrafficStatusUpdate() {}

    override fun onLocationChange(location: AMapNaviLocation?) {}
    override fun onGetNavigationText(type: Int, text: String?) {}

    override fun onGetNavigationText(text: String?) {}
    override fun onEndEmulatorNavi() {
        // In simulated mode, reaching the end of the route closes the screen, which also triggers
        // the end message in onDestroy.
        finish()
    }

    override fun onArriveDestination() {
        sendNaviData(if (deviceType == "D22") 0 else 5, 0, 0, 0, 0x71)
    }

    override fun onCalculateRouteFailure(errorCode: Int) {}

    override fun onReCalculateRouteForYaw() {
        // Reports a reroute after leaving the route, using the distances from the last cached
        // update.
        sendNaviData(
            255,
            naviInfo?.curStepRetainDistance ?: 0,
            naviInfo?.pathRetainDistance ?: 0,
            naviInfo?.pathRetainTime ?: 0,
            0x6D,
            naviInfo?.nextRoadName ?: ""
        )
    }

    override fun onReCalculateRouteForTrafficJam() {}

    override fun onArrivedWayPoint(wayPointIndex: Int) {}

    override fun onGpsOpenStatus(enabled: Boolean) {}

    /**
     * Derives three values from the same iconType: a turn code that depends on the protocol, a
     * speech code that does not, and a text used only for logging.
     */
    override fun onNaviInfoUpdate(info: NaviInfo?) {
        if (info == null) {
            return
        }
        naviInfo = info
        // For example, iconType 2 gives 1 for D22 and 2 otherwise, while iconType 8 gives 4 for
        // both. Any unlisted icon gives 0xFF, so switching between two unlisted icons is not seen
        // as a new turn.
        val newType: Int = when (info.iconType) {
            2 -> if (deviceType == "D22") 1 else 2//左转
            3 -> if (deviceType == "D22") 2 else 3 //右转
            8 -> 4//调头
            4 -> if (deviceType == "D22") 5 else 6//左前方
            5 -> if (deviceType == "D22") 0x6B else 7//右前方
            9 -> if (deviceType == "D22") 3 else 1//直行
            16 -> 0
            else -> 0xFF
        }
        // Same code for both protocols, e.g. iconType 3 gives 0x6B.
        val type: Int = when (info.iconType) {
            2 -> 0x6A//左转
            3 -> 0x6B//右转
            8 -> 0x6E//调头
            4 -> 0x68//左前方
            5 -> 0x69//右前方
            9 -> 0x6C//直行
            16 -> 0x6F
            else -> 0xFF
        }
        // Also names icon types 6, 7, 10 and 15, which both code maps send as 0xFF.
        val turnStr = when (info.iconType) {
            2 -> "左转"//左转
            3 -> "右转" //右转
            8 -> "掉头"//掉头
            4 -> "左前方"//左前方
            5 -> "右前方"//右前方
            6 -> "左后方"//左后方
            7 -> "右后方"//右后方
            15 -> "到达目的地"//到达目的地
            9 -> "直行"//直行
            10 -> "到达途经点"//到达途经点
            else -> ""
        }
        Logs.i("当前为${info.currentRoadName}，剩余${info.curStepRetainDistance}米到${info.nextRoadName}${turnStr},")
        // A new turn sends its turn code once and restarts the repeat timer. Example with D22: the
        // first iconType 3 update changes preStep from -99 to 2 and sends turn code 2 with speech
        // code 0x6B. Later updates for the same turn send turn code 255 with fresh distances.
        if (preStep != newType) {
            preStep = newType
            waitTime = System.currentTimeMillis()
            sendNaviData(
                newType,
                info.curStepRetainDistance,
                info.pathRetainDistance,
                info.pathRetainTime,
                type,
                info.nextRoadName
            )
        } else {
            val now = System.currentTimeMillis()
            var tp = type
            // On repeat updates, speech code 0x6B is resent only once more than 5000 ms have
            // passed since the last send, and that send restarts the timer. Updates within the
            // window send 0xFF instead, but their distances are still forwarded.
            if (now - waitTime > 5000L) {//预防重复发送同一个转向
                waitTime = now
            } else {
                tp = 0xFF
            }
            sendNaviData(
                255,
                info.curStepRetainDistance,
                info.pathRetainDistance,
                info.pathRetainTime,
                tp,
                info.nextRoadName
            )
        }
    }

    override fun onServiceAreaUpdate(serviceAreaInfos: Array<out AMapServiceAreaInfo>?) {}
    override fun showCross(cross: AMapNaviCross?) {}

    override fun hideCross() {}

    override fun showLaneInfo(laneInfos: Array<out AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {}

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}

    override fun hideLaneInfo() {}

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {}

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {}
    override fun onPlayRing(type: Int) {}

    override fun onCalculateRouteSuccess(routeId: IntArray?) {}

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {}

    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {}

    override fun notifyParallelRoad(parallelRoadType: Int) {}

    override fun OnUpdateTrafficFacility(facilityInfo: Array<out AMapNaviTrafficFacilityInfo>?) {}

    override fun OnUpdateTrafficFacility(trafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {}

    override fun updateCameraInfo(aMapNaviCameraInfos: Array<out AMapNaviCameraInfo>?) {}

    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo?, aMapNaviCameraInfo1: AMapNaviCameraInfo?, i: Int) {}
    override fun showModeCross(modelCross: AMapModelCross?) {}

    override fun hideModeCross() {}

    override fun onNaviRouteNotify(event: AMapNaviRouteNotifyData?) {}

    override fun onGpsSignalWeak(status: Boolean) {
        // Sends only when the signal turns weak; nothing is sent when it recovers.
        if (status) {
            sendNaviData(
                255,
                naviInfo?.curStepRetainDistance ?: 0,
                naviInfo?.pathRetainDistance ?: 0,
                naviInfo?.pathRetainTime ?: 0,
                0x70,
                naviInfo?.nextRoadName ?: ""
            )
        }
    }

}
