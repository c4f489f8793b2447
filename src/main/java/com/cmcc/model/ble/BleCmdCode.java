package com.cmcc.model.ble;

/**
 * 操作蓝牙的 命令码
 */
public class BleCmdCode {

    /**
     * Codes 0x00 to 0x07 are written in hex and 8 to 47 in decimal; together they run 0 to 47
     * without gaps. BluetoothDeviceD22Controller sends its own literal bytes, e.g. 8 for find car
     * rather than CMD_FIND_CAR, and uses these codes only for the results it reports.
     */
    public static final int CMD_AUTH = 0x00; // 鉴权
    public static final int CMD_POWER = 0x01; // 电源
    public static final int CMD_FORTIFY = 0x02; // 设防
    public static final int CMD_FIND_CAR = 0x03; // 寻车
    public static final int CMD_BUCKET_LOCK = 0x04; // 座桶锁

    /**
     * 震动传感器开关
     */
    public static final int CMD_SENSOR_SWITCH = 0x05;

    /**
     * 震动传感器距离
     */
    public static final int CMD_SENSOR_DISTANCE = 0x06;

    /**
     * 震动传感器灵敏度
     */
    public static final int CMD_SHOCK_SENSOR_LEVEL = 0x07;

    /**
     * 自动设防
     */
    public static final int CMD_AUTO_FORTIFY = 8;
    /**
     * 自动关机
     */
    public static final int CMD_AUTO_POWER_OFF = 9;
    /**
     * 自动关机时间
     */
    public static final int CMD_AUTO_OFF_TIME = 10;
    /**
     * 报警音
     */
    public static final int CMD_ALARM_SOUND = 11;
    /**
     * 自动设防时间
     */
    public static final int CMD_AUTO_FORTIFY_TIME = 12;
    /**
     * 仪表设置NFC
     */
    public static final int CMD_METER_NFC = 13;
    /**
     * 仪表设置面部
     */
    public static final int CMD_METER_FACE = 14;
    /**
     * 仪表设置密码
     */
    public static final int CMD_METER_PWD = 15;
    /**
     * 仪表设置掌静脉
     */
    public static final int CMD_METER_PALM = 16;
    /**
     * 车控接口
     */
    public static final int CMD_VEHICLE_CONTROLLER = 17;
    /**
     * 控制音效
     */
    public static final int CMD_VEHICLE_SOUND_EFFECT = 18;
    /**
     * 车窗控制
     */
    public static final int CMD_WINDOW_CONTROL = 19;
    /**
     * 车辆移动控制
     */
    public static final int CMD_CAR_MOVE_CONTROL = 20;
    /**
     * 车辆空调控制
     */
    public static final int CMD_CAR_AIR_CONTROL = 21;

    public static final int CMD_PRE_ALARM = 22;//预警

    public static final int CMD_LOCK_VEHICLE_MOVE_ALARM = 23;//上锁移车

    public static final int CMD_DELAY_CLOSE_LIGHT = 24;//延迟熄灯

    public static final int CMD_BACKLIGHT = 25;//背光调节

    public static final int CMD_SOUND_EFFECT_VOLUME = 26;//音效调节

    public static final int CMD_ALARM_LIGHT = 27;//声光灯控制

    public static final int CMD_DEVICE_HID = 28;//设备hid

    public static final int CMD_DEVICE_WIFI = 29;//获取设备wifi,mac地址

    public static final int CMD_DEVICE_FIRMWARE_VERSION = 30;//固件版本

    public static final int CMD_NAVI_TYPE = 31; // 设置导航类型指令码
    /**
     * 媒体蓝牙
     */

    public static final int CMD_MEDIA_BT = 32;

    public static final int CMD_PLAY_DEVICE = 33; //设置播放设备

    public static final int CMD_CLOUD_SOUND = 34;

    public static final int CMD_WEATHER_ENV = 35; // 发送天气环境

    /**
     * 查询设备支持的功能配置
     */
    public static final int CMD_FEATURE_CONFIG_QUERY = 36;

    /**
     * 与设备开始进行OTA升级
     */
    public static final int CMD_CONSOLE_OTA_UPGRADE = 37;

    /**
     * 向设备传输升级包数据
     */
    public static final int CMD_CONSOLE_OTA_DATA = 38;

    /**
     * 校验设备升级包数据是否正确
     */
    public static final int CMD_CONSOLE_OTA_VERIFY = 39;

    /**
     * 查询设备OTA升级包的当前版本号
     */
    public static final int CMD_CONSOLE_OTA_VERSION_QUERY = 40;

    /**
     * 擦除设备上的OTA升级包
     */
    public static final int CMD_CONSOLE_OTA_ERASE = 41;

    public static final int CMD_METER_SETTING = 42;

    /**
     * 壁纸变更
     */
    public static final int CMD_WALLPAPER = 43;

    /**
     * WiFi传输
     */
    public static final int CMD_TRANSFER_WIFI = 44;

    /**
     * 修改tbox密钥
     */
    public static final int CMD_MODIFY_TBOX_KEY = 45;

    /**
     * 边撑解锁
     */
    public static final int CMD_SIDE_STAND_UNLOCK = 46;

    /**
     * 座椅感应解锁
     */
    public static final int CMD_SEAT_SENSE_UNLOCK = 47;

    /**
     * 导航信息
     */
    public static final int CMD_NAVI_INFO = 0xFD;

    /**
     * 解绑蓝牙
     */
    public static final int CMD_UNBIND_BLE = 0xFE;

    /**
     * 0x63 is 99, outside the 0..47 run. Cast to byte, 0xFD and 0xFE become -3 and -2, while 0x63
     * stays 99.
     */
    public static final int CMD_OTHER = 0x63;

}
