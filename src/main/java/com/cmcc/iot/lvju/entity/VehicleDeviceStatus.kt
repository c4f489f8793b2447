package com.cmcc.iot.lvju.entity

import com.cmcc.iot.lvju.util.parseJson
import com.cmcc.iot.lvju.util.toJson

class VehicleDeviceStatus : VehicleInfo() {

    /**
     * 复制对象
     */
    fun copy(): VehicleDeviceStatus? =
        this.toJson().parseJson(VehicleDeviceStatus::class.java)

    /**
     * 是否开启电门 1开启,0关闭电门
     */
    var engineStatus: Int? = null

    /**
     * A missing soc reads as 0 percent here, with no voltage fallback.
     */
    fun getBatteryPercent(): Int {
        return this.soc ?: 0
    }

    //1表示0-25% 2表示25-50% 3表示50-75% 4表示75-100%，其余情况取电压百分比
    fun getBatteryLevel(): Int {
        // soc maps to levels with inclusive upper bounds: 25 gives 1, 26 gives 2, 100 gives 4.
        // Negative values also give 1, since they pass the first bound. Level values are mixed
        // with raw voltagePercentage values in the same result.
        return if (this.soc != null) {
            // A soc of exactly 0 uses voltagePercentage instead of level 1.
            if (this.soc == 0) {
                this.voltagePercentage ?: 0
            } else if (this.soc!! <= 25) {
                1
            } else if (this.soc!! <= 50) {
                2
            } else if (this.soc!! <= 75) {
                3
            } else if (this.soc!! <= 100) {
                4
            } else {
                // A soc above 100 is handled like a missing soc.
                this.voltagePercentage ?: 0
            }
        } else {
            // With no soc and no voltagePercentage, the result is 0.
            this.voltagePercentage ?: 0
        }
    }


    var guardStatus: Int? = null //安防状态 0布防状态 1撤防状态



    //找车音默认序号
    var findCarSoundCode : Int? = null


    var guardMode: Int? = null

    var seatStorageLockStatus: Int? = null

    //打开车座桶锁音默认序号
    var openSeatBucketLockSoundCode : Int? = null


    //打开车座桶锁音开关
    var openSeatBucketLockSoundSwitch: Int? = null


    //关闭车座桶锁音默认序号
    var closeSeatBucketLockSoundCode : Int? = null

    //关闭车座桶锁音开关
    var closeSeatBucketLockSoundSwitch: Int? = null

    //开启布防默认音默认序号
    var openGuardSoundCode : Int? = null

    //开启布防默认音开关
    var openGuardSoundSwitch: Int? = null


    //关闭布防默认音默认序号
    var closeGuardSoundCode : Int? = null

    //关闭布防默认音开关
    var closeGuardSoundSwitch: Int? = null


    //驶入哨兵监控音默认序号
    var turningSoundCode : Int? = null

    //驶入哨兵监控音开关
    var turningSoundSwitch: Int? = null

    //翻车声音触发灵敏度 0低 1中 2高
    var alarmTriggerSensitivity: Int? = null

    //驶出哨兵监控音默认序号
    var rotatingAlertSoundCode : Int? = null

    //驶出哨兵监控音开关
    var rotatingAlertSoundSwitch: Int? = null


    //找车音开关
    var findCarSoundSwitch: Int? = null

    //开机音开关
    var startupSoundSwitch: Int? = null


    //关机音开关
    var powerOffSoundSwitch: Int? = null


    //倒车提示音开关
    var backingSoundSwitch: Int? = null

    //关机音默认序号
    var powerOffSoundCode : Int? = null

    //开机音默认序号
    var startupSoundCode : Int? = null

    //操作成功提示音开关 0：关闭 1：开启
    var operationSuccessSoundSwitch: Int? = null

    //按钮音开关 0：关闭 1：开启
    var buttonSwitch: Int? = null

    //无效操作提示音开关 0：关闭 1：开启
    var invalidOperationSoundSwitch: Int? = null

    //维修or误操作音开关 0：关闭 1：开启
    var repairOrWrongOperationVoiceSwitch: Int? = null

    //低音调语音开关 0：关闭 1：开启
    var lowFrequencyVoiceSwitch: Int? = null

    //高音调语音开关 0：关闭 1：开启
    var highFrequencyVoiceSwitch: Int? = null

    //电话提示音开关 0：关闭 1：开启
    var callAlertSoundSwitch: Int? = null

    //密码功开关 0：关闭 1：开启
    var passwordSwitch: Int? = null

    //NFC数量
    var nFCNum: Int? = null


    //倒车提示音默认序号
    var backingSoundCode : Int? = null


    //蓝牙模式
    var blueToothMode: Int? = null

    //电话提示音默认序号
    var callAlertSoundCode : Int? = null

    // 点火开关状态 0-off;1-ACC;2-ON;3-START
    var ignitionSwitchStatus: Int? = null

    // 是否倒放
    var isDownward: Boolean? = null

    // 蓝牙有效范围
    var bluetoothEffectiveRange: Int? = null

    // 按钮状态
    var funcKey: String? = null
}
