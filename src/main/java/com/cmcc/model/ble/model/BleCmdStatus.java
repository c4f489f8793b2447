/*
 * A mutable snapshot of vehicle switches, levels, sound maps and nested device info, kept in
 * public fields that callers assign directly, with toString rendering the whole object as JSON.
 */
package com.cmcc.model.ble.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Map;

public class BleCmdStatus {
    /**
     * Boolean wrappers start as null, so a switch that was never assigned stays distinct from one
     * set to false.
     */
    public Boolean search;

    public Boolean fortify;
    public Boolean engine;
    public Boolean fortifyAlarmSound;//防盗报警声音开关
    public Boolean autoPower;//自动断电开关
    /**
     * These int settings start at -1, below every range their comments give (sensitivity 1-3,
     * wallpaper 4-7), so an unset value stands apart from a real one.
     */
    public int autoPowerOffTime = -1;//自动断电断电时间
    public int vibrationSensitivityLevel = -1;//振动报警灵敏度
    public int electricLevel = -1;
    public int effectiveDistance = -1;
    public int battery = -1;
    public Boolean airCondition;//空调
    public Boolean direct;
    public int autoArmTime = -1;//自动布防时间

    public int airConditioningGear = 0;
    public Boolean airConditionTempStatus;//空调温度状态

    public Boolean preAlarmEnable;//预警报警
    public int preAlarmSensitivity = -1;//预警报警灵敏度 1低2中3高
    public Boolean meterSensorRemind;//车把接触报警
    public int lightOffDelay = -1;//点亮关闭延迟
    public int backlightBrightness = -1;//屏幕亮度
    public Boolean mediaBtSwitch;//媒体蓝牙开关
    public Boolean seatLock;//座桶锁开关

    /**
     * These default to 0 instead of -1, so an unset playDevice reads the same as 0, which its
     * comment gives as the meter.
     */
    public int naviType = 0;//导航
    public int playDevice = 0;//APP播放设备 1:手机 0:仪表
    public int meterTheme = -1;//仪表盘主题皮肤
    public int meterClockFormat = -1;//仪表盘时间格式
    public int meterMileageUnit = -1;//仪表盘里程单位：千米/英里
    public int meterWallpaper = -1;//仪表盘自定义壁纸编号（4-7）

    public Boolean deviceWIFISwitch;//设备WIFI开关
    public Boolean cloudSoundSwitch;//设备云端音效开关
    public Boolean deviceHidSwitch;//设备HID开关
    /**
     * Integer-keyed maps that stay null until assigned.
     */
    public Map<Integer, Integer> soundEffectParam;
    public Map<Integer, Integer> soundEffectVolume;
    public Boolean autoFortify;//车锁自动布防

    public Boolean windowLF;//车窗按钮自定义-左前
    public Boolean windowLB;//车窗按钮自定义-左后
    public Boolean windowRF;//车窗按钮自定义-右前
    public Boolean windowRB;//车窗按钮自定义-右后

    public Map<Integer, Integer> controllerParam;

    public Boolean lockVehicleMoveAlarm;//锁车车辆移动报警
    public Boolean sideStandUnlock;//侧撑感知解锁
    public Boolean seatSenseUnlock;//座桶感知解锁
    public BleAlarmLight bleAlarmLight;
    public BleMeter bleMeter;
    public BleDeviceVersion bleDeviceVersion;
    public BleFeatureConfig featureConfig;

    @NonNull
    @Override
    public String toString() {
        // Builds a new Gson on each call; by default Gson omits null fields, so unassigned
        // Booleans, maps and nested objects are left out of the JSON.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
