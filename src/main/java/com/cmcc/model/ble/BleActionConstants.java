/*
 * Holds the integer parameter values sent with BLE commands, grouped into nested classes by
 * command. Values repeat across groups and sometimes within one group, so a number means something
 * only together with the command or field it is sent in. The class holds no state or behaviour;
 * every member is a compile-time constant that callers inline.
 */
package com.cmcc.model.ble;

/**
 * 蓝牙操作参数常量
 */
public class BleActionConstants {


    /**
     * A shared on/off pair for switch-type parameters that have no group of their own.
     */
    public static final int SWITCH_OFF = 0; // 开关关，值=0
    public static final int SWITCH_ON = 1; // 开关开，值=1

    /**
     * 仪表配置参数
     */
    public static class MeterSettingParam {
        /**
         * THEME, CLOCK_FORMAT, MILEAGE_UNIT, SENSOR_REMIND and SKIN run 0 to 4 and name which
         * setting is changed. The THEME_*, CLOCK_* and UNIT_* constants are the values for those
         * settings and reuse the same small numbers, so 1 can be CLOCK_FORMAT, THEME_CLASSIC,
         * CLOCK_24H or UNIT_KM depending on position.
         */
        public static final int THEME = 0;
        public static final int THEME_CLASSIC = 1;
        public static final int THEME_SPORT = 2;
        public static final int THEME_MINIMAL = 3;
        public static final int THEME_TECH = 4;
        public static final int CLOCK_FORMAT = 1;
        public static final int CLOCK_24H = 1;
        public static final int CLOCK_12H = 2;
        public static final int MILEAGE_UNIT = 2;
        public static final int UNIT_KM = 1;
        public static final int UNIT_MILE = 2;
        public static final int SENSOR_REMIND = 3;
        public static final int SKIN = 4;

    }

    /**
     * 灯光类型
     */
    public static class AlarmLightType {
        /**
         * Consecutive indices 0 to 5, one per light scenario.
         */
        public static final int LIGHT_LOCK = 0; //上锁灯
        public static final int LIGHT_UNLOCK = 1; //解锁灯
        public static final int LIGHT_SEARCH_VEHICLE = 2; //寻车灯
        public static final int LIGHT_PRE_ALARM = 3; //预警灯
        public static final int LIGHT_ALARM = 4; //报警灯
        public static final int LIGHT_EMERGENCY_BROKEN = 5; //应急破窗灯


    }

    /**
     * Sensitivity levels run 1 to 4 from least to most sensitive. Zero is not one of the levels.
     */
    public static class PreAlarmParams {
        public static final int LOW_DISTURBANCE = 1; // 低干扰
        public static final int STANDARD = 2; // 标准
        public static final int SENSITIVITY = 3;// 灵敏
        public static final int HIGH_SENSITIVITY = 4; //高灵敏


    }

    //播放设备类型
    public static class PlayDeviceType {
        /**
         * The two audio output targets: 0 for the vehicle's own speaker, 1 for a Bluetooth
         * speaker.
         */
        public static final int VEHICLE_SPEAKER = 0;
        public static final int BLUETOOTH_SPEAKER = 1;

    }
    /**
     * 导航指令类型值
     */
    public static class NavType {
        /**
         * Two numbering schemes share this class. SIMPLE and MAP use 0 and 1, while the SCREEN_
         * values use 1 and 2, so MAP and SCREEN_SIMPLE both equal 1. KEY_SCREEN is 4 and does not
         * follow either sequence.
         */
        public static final int SIMPLE = 0; // 简约
        public static final int SCREEN_SIMPLE = 1; // 1：简约
        public static final int SCREEN_MAP = 2; // 2：地图
        public static final int MAP = 1; // 地图
        public static final int KEY_SCREEN = 4; // 导航钥匙屏
    }

    /**
     * 车控模块设置ID
     */
    public static class ControllerActionId {

        /**
         * Setting IDs run 0 to 26 without gaps, so a new ID would take 27.
         */
        public static final int VOLT_SET_ENABLE = 0;
        public static final int VOLT_SET = 1;
        public static final int CURR_REG = 2;
        public static final int ENE_RECY = 3;
        public static final int START_STR = 4;
        public static final int ARB_SET = 5;
        public static final int HDC_SET = 6;
        public static final int TCS_SET = 7;
        public static final int SEAT_SENSE = 8;
        public static final int CRUISE = 9;
        public static final int ELECTRIC_BREAK = 10;
        public static final int LOW_POWER_CRUISE = 11;
        public static final int INTELLIGENT_POWER_REPLENISHMENT = 12;
        public static final int LIMPING_MODE = 13;

        //最高速度档位
        public static final int N20_SPEED = 14;

        //发动机档位
        public static final int START_ENGINE_GEAR = 15;

        //停缸模式
        public static final int STAND_PWR_OFF = 16;

        //倒车状态
        public static final int REVERSE_VEH = 17;

        //推行状态
        public static final int PUSH_VEH = 18;

        //竞技模式
        public static final int RACE_MODE = 19;

        //动力模式能耗回收等级
        public static final int POWER_MODE_RECYCLE = 20;

        //动力模式定速巡航速度
        public static final int POWER_MODE_HOLD_SPEED = 21;

        //动力模式最高速度
        public static final int POWER_MODE_MAX_SPEED = 22;

        //运动模式能耗回收等级
        public static final int SPORT_MODE_RECYCLE = 23;

        //运动模式定速巡航速度
        public static final int SPORT_MODE_HOLD_SPEED = 24;

        //运动模式最高速度
        public static final int SPORT_MODE_MAX_SPEED = 25;
        //续航状态
        public static final int BATTERY_CAPACITY = 26;

    }

    /**
     * Selects the operation carried by a sound-effect request.
     */
    public static class SoundEffectOp {
        public static final int QUERY = 0;
        public static final int SET = 1;
        public static final int DELETE = 2;
    }

    public static class SoundEffectValue {
        /**
         * Value bands: 0 turns the sound off, 1 is the default, 0x02 to 0x0D give 12 presets, and
         * 0x0E to 0x17 give 10 custom slots. For example, 0x10 is the third custom slot.
         */
        public static final int OFF = 0x00;
        public static final int DEFAULT = 0x01;
        public static final int PRESET_MIN = 0x02;
        public static final int PRESET_MAX = 0x0D;
        public static final int CUSTOM_MIN = 0x0E;
        public static final int CUSTOM_MAX = 0x17;
    }

    public static class SoundEffectActionID {
        /**
         * Sound IDs run 0x00 to 0x1B without gaps, 28 in all.
         */
        public static final int POWER_ON_SOUND = 0x00;
        public static final int POWER_OFF_SOUND = 0x01;
        public static final int ARM_SOUND = 0x02;
        public static final int DISARM_SOUND = 0x03;
        public static final int ALARM_SOUND = 0x04;
        public static final int FIND_CAR_SOUND = 0x05;
        public static final int OVER_SOUND = 0x06;
        public static final int REVERSE_SOUND = 0x07;
        public static final int TURN_SIGNAL_SOUND = 0x08;
        public static final int L_TURN_SOUND = 0x09;
        public static final int R_TURN_SOUND = 0x0A;
        public static final int LOCK_OPEN_SOUND = 0x0B;
        public static final int LOCK_CLOSE_SOUND = 0x0C;
        public static final int OP_SUCCESS_SOUND = 0x0D;
        public static final int OP_FAIL_SOUND = 0x0E;
        public static final int BT_DIST_SOUND = 0x0F;
        public static final int CALL_REMINDER_SOUND = 0x10;
        public static final int SLIP_SOUND = 0x11;  // 路滑提示音
        public static final int H_OPEN_SOUND = 0x12;
        public static final int H_CLOSE_SOUND = 0x13;
        public static final int ROTATION_ALARM_SOUND = 0x14;    // 抬转报警音
        public static final int WRONG_OP_TIME_EXIT_SOUND = 0x15;    // 误操作超时退出提示音
        public static final int PRE_ALARM_SOUND = 0x16;    // 预警提示音
        public static final int HORN = 0x17;    // 喇叭
        public static final int EMERGENCY_BRAKE_SOUND = 0x18;    // 紧急制动提示音
        public static final int LOW_BATTERY_SOUND = 0x19;    // 电量不足提示音
        public static final int KEY_TONE_SOUND = 0x1a;    // 按键提示音
        public static final int MODE_ENTER_EXIT_SOUND = 0x1b;    // 模式进入、退出提示音

        /**
         * 0xFF sits outside the per-sound range and addresses the volume of every sound together.
         */
        public static final int ALL_SOUND_VOLUME = 0xFF;
    }

    public static class SoundEffectResult {
        /**
         * Result codes 0x00 to 0x07. Only 0x00 means success; every other value is a distinct
         * failure reason.
         */
        public static final int SUCCESS = 0x00;
        public static final int GENERAL_FAIL = 0x01;
        public static final int PARAM_ERROR = 0x02;
        public static final int NOT_SUPPORTED = 0x03;
        public static final int STATE_UNSUPPORTED = 0x04;
        public static final int NO_RESPONSE = 0x05;
        public static final int RESOURCE_MISSING = 0x06;
        public static final int RESOURCE_BUSY = 0x07;
    }

    public static class MeterActionType {
        /**
         * Identification methods numbered 1 to 3.
         */
        public static final int NFC = 1;
        public static final int FACE = 2;
        public static final int PALM = 3;
    }

    public static class DeviceFirmwareType {
        /**
         * Firmware targets start at 0x01, so 0x00 names no device.
         */
        public static final int ANTI_THEFT_DEVICE = 0x01;
        public static final int CENTER_CONSOLE = 0x02;
        public static final int METER = 0x03;
    }

    public static class MoveVehicleType {
        /**
         * Movement direction: 0 forward, 1 backward.
         */
        public static final int FORWARD = 0x00;
        public static final int BACKWARD = 0x01;
    }

    public static class WindowControlPosType {
        /**
         * The direction values (0 up, 1 down) and the window positions (0 all, 1 to 4 single
         * windows) overlap. A 0 means "up" or "all windows" depending on which field it fills.
         */
        public static final int WINDOW_UP = 0x00;//上升
        public static final int WINDOW_DOWN = 0x01;//下降
        public static final int ALL_WINDOW = 0x00;
        public static final int LEFT_FRONT_WINDOW = 0x01;
        public static final int LEFT_BACK_WINDOW = 0x02;
        public static final int RIGHT_FRONT_WINDOW = 0x03;
        public static final int RIGHT_BACK_WINDOW = 0x04;
    }

    public static class AirConditioningType {
        /**
         * Three kinds of value share this class: the mode (0 cooling, 1 heating), the item being
         * switched (1 power, 2 hot/cold, 3 gear), and the power state (0 off, 1 on).
         */
        public static final int REFRIGERATION = 0x00; // 制冷
        public static final int HEATING = 0x01; // 制热
        public static final int SWITCH_DEVICE_ON_OFF = 0x01;
        public static final int SWITCH_HOT_COLD = 0x02;
        public static final int GEAR = 0x03; // 档位
        public static final int DEVICE_OFF = 0x00; // 设备关，值=0
        public static final int DEVICE_ON = 0x01; // 设备开，值=1

    }

    public static class TransferWifi {
        /**
         * QUERY and SET pick the operation, while WALLPAPER and SOUND pick the content type.
         */
        public static final int QUERY = 0; // 查询
        public static final int SET = 1; // 设置
        public static final int WALLPAPER = 2; // 壁纸
        public static final int SOUND = 3; // 声音
        /**
         * 0xFF marks a field that carries no value.
         */
        public static final int VALUE_NONE = 0xFF; // 空值
    }

}
