/*
 * Defines the contract a Bluetooth LE vehicle controller fulfils: key and authentication data,
 * GATT service discovery and characteristic lookup, incoming-message handling, and a long set of
 * vehicle, meter and settings commands. Each implementation must supply the abstract methods, but
 * most command methods have default bodies. These defaults send nothing to the device; instead
 * they notify every listener returned by BluetoothDeviceManager.getInstance().getMsgListener().
 * Set-style defaults call downwardResult(false, code) with the command's BleCmdCode, while
 * query-style defaults push the current getBleStatus() through onUIMsgListener. An implementation
 * overrides only the commands its hardware handles, and OTA hooks default to having no channel.
 */
package com.cmcc.model.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.cmcc.model.ble.model.BleCmdStatus;

import java.util.List;
import java.util.UUID;

/**
 * Device Controller
 */
public interface IBleDeviceController {



    

    /**
     * 下发密钥信息
     */
    byte[] getAuthPkg();


    /**
     * OPEN SAFETY
     */
    void openOrCloseSafety(boolean openOrClose);

    /**
     * OPEN SIT
     */
    void openSit();


    /**
     * Fire vehicle
     */
    void fireVehicle(boolean isStart);

    /**
     * Find vehicle
     */
    void lookupVehicle();

    /**
     * Clean
     */
    void clean();

    /**
     * Accessor paired with setAesKey; the interface itself stores nothing, so where the key lives
     * and what an unset key returns are decided by the implementation.
     */
    String getAesKey();

    /**
     * Stores the key string later returned by getAesKey; any format or length check is left to the
     * implementation.
     */
    void setAesKey(String key);

    /**
     * Receives the BluetoothGatt after service discovery; it is the only method in this interface
     * where a GATT object is handed to the controller.
     */
    void servicesDiscovered(BluetoothGatt gatt);

    /**
     * Abstract with no default, so every implementation must decide which characteristic, if any,
     * to return here.
     */
    BluetoothGattCharacteristic getMsgCharacteristic();

    /**
     * Paired with getMsgCharacteristic; both are abstract, unlike getOtaCharacteristic, which has
     * a null default.
     */
    BluetoothGattCharacteristic getNotifyCharacteristic();

    /**
     * OTA写入特征值，由子类覆写。
     * 默认返回null。
     */
    default BluetoothGattCharacteristic getOtaCharacteristic() {
        // Null means there is no OTA characteristic, so callers must null-check the result before
        // writing to it.
        return null;
    }

    /**
     * 判断给定UUID是否为OTA特征值UUID。
     * 默认实现返回false，由支持OTA的子类覆写。
     */
    default boolean isOtaCharacteristic(UUID uuid) {
        // Returning false for every UUID means a controller without an override never treats any
        // characteristic as an OTA channel, which is consistent with the null getOtaCharacteristic
        // default.
        return false;
    }

    /**
     * 收到OTA通道的数据。
     * 默认不处理，由支持OTA的子类覆写。
     */
    default void onOtaReceive(byte[] value) {
    }

    /**
     * Abstract; the interface ties it to no other call, so when it runs is up to the callers.
     */
    void resetCmd();

    /**
     * Supplies the status object that every query-style default below hands to onUIMsgListener, so
     * its return value is what listeners see for those queries; it is called once per listener,
     * not once per query.
     */
    BleCmdStatus getBleStatus();

    /**
     * Entry point for raw received bytes; parsing them and notifying listeners of replies are left
     * entirely to the implementation.
     */
    void onReceiveMsg(byte[] bytes);

    /**
     * 设置测距档位
     * @param level level
     */
    default void setBleDistanceValue(int level) {
        // Default for controllers without ranging support: nothing is sent, level is ignored, and
        // each listener gets downwardResult(false, CMD_SENSOR_DISTANCE). The same fetch-and-notify
        // shape repeats through the defaults below, so with an empty listener list these calls do
        // nothing at all.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_SENSOR_DISTANCE);
        }
    }

    /**
     * 设置震动传感器灵敏度等级
     * @param level level value
     */
    default void setBleVibrationSensitivityLevel(int level) {
        // Reports CMD_SHOCK_SENSOR_LEVEL and ignores level; the related setBleDistanceSwitch
        // further down is abstract, unlike these setters.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_SHOCK_SENSOR_LEVEL);
        }
    }

    /**
     * 启用/禁用自动设防开关
     * @param autoFortifySwitch autoFortifySwitch 是否开启自动设防 0：开 1：关
     */
    default void setBleAutoFortifySwitch(int autoFortifySwitch) {
        // autoFortifySwitch is never checked, so 0, 1 and any other value all produce the same
        // false CMD_AUTO_FORTIFY report.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_AUTO_FORTIFY);
        }
    }
    /**
     * 启用/禁用自动断电开关
     * @param autoPowerOff autoPowerOff 是否开启自动断电 0：开 1：关
     */
    default void setBlAutoPowerOffSwitch(int autoPowerOff) {
        // Same pattern: reports CMD_AUTO_POWER_OFF regardless of autoPowerOff.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_AUTO_POWER_OFF);
        }
    }
    /**
     * 设置自动断电时间
     * @param sec sec value
     */
    default void setBleAutoPowerOffTime(int sec) {
        // sec is never range-checked or read, so a zero or negative time still just yields a false
        // CMD_AUTO_OFF_TIME report.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_AUTO_OFF_TIME);
        }
    }
    /**
     * 启用/禁用设防布防提示音开关
     * @param fortifySwitch fortifySwitch 是否开启设防提示音 0：开 1：关
     */
    default void setBleFortifyAlarmSoundSwitch(int fortifySwitch) {
        // Reports CMD_ALARM_SOUND; fortifySwitch is ignored.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_ALARM_SOUND);
        }
    }

    /**
     * 设置自动设防时间
     * @param minute minute value
     */
    default void setBleAutoFortifyTime(int minute) {
        // Reports CMD_AUTO_FORTIFY_TIME; minute is ignored.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_AUTO_FORTIFY_TIME);
        }
    }
    /**
     * 启用/禁用震动预警开关
     * @param shockSwitch shockSwitch 是否开启震动预警  0：开 1：关
     */
    void setBleDistanceSwitch(int shockSwitch);

    /**
     * 发送天气数据 上传天气及天气环境相关信息到硬件Device to precast weather info
     * @param icWeatherDay 当前时间天气预报
     * @param nMaxTemperature 当前环境最高温度 整型值
     * @param nMinTemperature 当前环境最低温度 整型值
     * @param nUVInfo 当前时间UV指数 最小值为0 最大值为255
     * @param nWeatherIndex 天气地点索引,从1开始
     * @param icWeatherNight 预留 传null
     * @param plusDay 当前时间距离时间戳增加天数
     */
    default void sendWeatherEnv(int icWeatherDay, int nMaxTemperature, int nMinTemperature, int nUVInfo,
                        int nWeatherIndex, byte[] icWeatherNight, int plusDay) {
        // No weather field is validated, so a UV index outside 0 to 255 or a null icWeatherNight
        // raises no error here; listeners simply get a false CMD_WEATHER_ENV.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_WEATHER_ENV);
        }
    }

    /**
     * 导航类型查询
     */
    default void queryNaviType() {
        // Query defaults differ from setters: instead of a downward result they pass
        // getBleStatus() to onUIMsgListener, so this query is answered from the controller's
        // current status object without contacting the device.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.onUIMsgListener(getBleStatus());
        }
    }

    /**
     * 设置导航类型
     */
    default void setNaviType(int naviType) {
        // Reports CMD_NAVI_TYPE; naviType is ignored.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_NAVI_TYPE);
        }
    }

    /**
     * 多媒体蓝牙查询
     */
    default void queryMediaBt() {
        // Answered from getBleStatus(), as in queryNaviType.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.onUIMsgListener(getBleStatus());
        }
    }

    /**
     * 多媒体蓝牙设置
     */
    default void setMediaBt(int mediaBt) {
        // Reports CMD_MEDIA_BT for any mediaBt value.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_MEDIA_BT);
        }
    }

    /**
     * 播放设备查询
     */
    default void queryPlayDevice() {
        // Answered from getBleStatus() without contacting the device.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.onUIMsgListener(getBleStatus());
        }
    }

    /**
     * 播放设备设置
     */
    default void setPlayDevice(int playDevice) {
        // Reports CMD_PLAY_DEVICE; playDevice is ignored.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_PLAY_DEVICE);
        }
    }

    /**
     * 云音效查询
     */
    default void queryCloudSound() {
        // Answered from getBleStatus() without contacting the device.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.onUIMsgListener(getBleStatus());
        }
    }

    /**
     * 云音效设置
     */
    default void setCloudSound(int s) {
        // Reports CMD_CLOUD_SOUND; s is ignored.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_CLOUD_SOUND);
        }
    }

    /**
     * 码表信息查询
     */
    default void queryMeterSetting(int type) {
        // type is ignored, so every meter-setting query returns the same whole status object,
        // leaving listeners to pick out the relevant part.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.onUIMsgListener(getBleStatus());
        }
    }

    /**
     * 码表信息设置
     */
    default void setMeterSetting(int type, int s) {
        // Reports CMD_METER_SETTING for every type and value.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_METER_SETTING);
        }
    }
    /**
     * 传输壁纸
     * @param type 操作类型
     * @param offset 偏移量
     * @param wallpaperData 待传输的壁纸数据
     */
    default void sendWallpaper(int type, int offset, byte[] wallpaperData) {
        // Wallpaper transfer replies through onWallpaperReply rather than downwardResult. The
        // reply echoes the caller's offset with a fixed type 3 and an empty payload; the incoming
        // type and wallpaperData are not read.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            // new byte[0] hands listeners a non-null empty array, so they can read its length
            // without a null check.
            listener.onWallpaperReply(3, offset, new byte[0]);
        }
    }

    /**
     * 设置控制器或音效参数
     * @param type 操作类型 0:设置控制器 1:半车设置音效 2:整车设置音效 3:后备箱设置音效 4:区域扬声器设置音效
     * @param mode 运行模式：0未定义 1静态 2敏感 3精神 4手动 5平稳 6尖锐 7饱满 8柔和（保留） 9钝感 10无感 11低 12中 13高
     * @param id 音效id
     */
    default void setControllerOrSoundEffectsParam(int type, int mode, int id) {
        // All five types and every mode and id produce the same CMD_VEHICLE_CONTROLLER report.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_VEHICLE_CONTROLLER);
        }
    }

    /**
     * 删除音效
     * @param type 音效类型 0:本地 1:云
     * @param id 音效id
     */
    default void deleteSoundEffect(int type, int id) {
        // Reports CMD_VEHICLE_SOUND_EFFECT for local and cloud deletes alike; id is ignored.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_VEHICLE_SOUND_EFFECT);
        }
    }

    /**
     * 行车控制
     * @param type 操作类型 0:速度 1:续航 2:回温 3:学习 4:无感启停 5:降速 6/10:超车 7:设防时长 8:球赛 9:飞行费 11:巡航
     */
    default void meterIntelligentCmd(int type, int action, int id) {
        // Unlike the other setters, the reply code here depends on type. It is recomputed inside
        // the loop for each listener, although it cannot change between iterations.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            int replyValue;
            // NFC is tested first, then FACE, and any type equal to neither constant falls through
            // to CMD_METER_PALM. For example, a type equal to FACE yields CMD_METER_FACE. action
            // and id are never read.
            if(type == BleActionConstants.MeterActionType.NFC) {
                replyValue = BleCmdCode.CMD_METER_NFC;
            } else if(type == BleActionConstants.MeterActionType.FACE){
                replyValue = BleCmdCode.CMD_METER_FACE;
            } else {
                replyValue = BleCmdCode.CMD_METER_PALM;
            }
            listener.downwardResult(false, replyValue);
        }
    }

    /**
     * 设置码表密码信息
     * @param password 设置密码信息，设置之前若已存在密码，则此接口内需要先验证原密码，密码policy：6位0－9数字组合，不包含本码。
     */
    default void setMeterNumberPassword(String password) {
        // The password is neither checked against the six-digit rule in the doc nor stored;
        // listeners only get a false CMD_METER_PWD.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_METER_PWD);
        }
        return;
    }

    /**
     * 码表密码管理
     *
     * @param type     操作：0：解锁  1：重置   2:申请验证码
     * @param password 密码 设置密码信息，设置之前若已存在密码，则此接口内需要先验证原密码，密码policy：6位0－9数字组合，不包含本码。
     */
    default void actionMeterNumberPassword(int type, int password) {
        // Unlock, reset and verification-code requests all report CMD_METER_PWD, the same code
        // setMeterNumberPassword uses, so listeners cannot tell these calls apart by code alone.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_METER_PWD);
        }
        return;
    }

    /**
     * 车窗控制
     *
     * @param type 操作类型  0/1:左前 2/3:左后 4/5:右前 6/7:右后
     */
    default void windowControl(int type, int controlValue) {
        // Reports CMD_WINDOW_CONTROL for every window type and controlValue.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_WINDOW_CONTROL);
        }
    }

    /**
     * 车辆控制
     *
     * @param type 操作类型 0:单开门 1:开后备箱 2:全车关门
     */
    default void carControl(int type) {
        // Reports CMD_CAR_MOVE_CONTROL for every type.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_CAR_MOVE_CONTROL);
        }
    }

    /**
     * 空调控制
     *
     * @param mode  操作类型 0:冷气开关 1:暖气开关 2:换气开关 3:自动 4:出风模式值 5:温度值 6:AC值 7:风量值 8:中和键
     * @param value 中和键只是和冷气按键状态一样
     */
    default void setAirControl(int mode, int value) {
        // Reports CMD_CAR_AIR_CONTROL whatever mode and value are.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_CAR_AIR_CONTROL);
        }
    }

    /**
     * 音效查询
     *
     * @param type 查询类型 0:本地 1:云
     */
    default void querySoundEffects(int type) {
        // Local and cloud queries both return getBleStatus(); type is ignored.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.onUIMsgListener(getBleStatus());
        }
    }

    /**
     * 控制器参数查询
     */
    default void queryControllerParam() {
        // Answered from getBleStatus() without contacting the device.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.onUIMsgListener(getBleStatus());
        }
    }

    /**
     * 设置预警灵敏度状态
     *  @param type   操作类型 0:查询 1:设置
     * @param switchStatus 预警灵敏度, 0:关, 1:开
     */
    default void setPreAlarmSensitivity(int type, int switchStatus) {
        // This is the query/set split used by many defaults below. Only type 0 is a query,
        // answered with getBleStatus(). Any nonzero type, not just 1, counts as a set and reports
        // CMD_PRE_ALARM, so setPreAlarmSensitivity(2, 1) takes the set branch. switchStatus is
        // unused in both branches.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_PRE_ALARM);
            }
        }

    }
    /**
     * 设置整车移动预警设置接口
     * @param type 操作类型 0:查询 1:设置
     * @param switchStatus 移动预警, 0:关, 1:开
     */
    default void setLockVehicleMoveAlarm(int type, int switchStatus) {
        // Same split: type 0 returns the status, and any other type reports
        // CMD_LOCK_VEHICLE_MOVE_ALARM.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_LOCK_VEHICLE_MOVE_ALARM);
            }
        }
    }
    /**
     * 边支解锁设置接口
     * @param type 操作类型 0:查询 1:设置
     * @param switchStatus 边支解锁, 0:关, 1:开
     */
    default void setSideStandUnlock(int type, int switchStatus) {
        // Type 0 returns the status; other types report CMD_SIDE_STAND_UNLOCK.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_SIDE_STAND_UNLOCK);
            }
        }
    }
    /**
     * 坐垫解锁设置接口
     *
     * @param type         操作类型 0:查询 1:设置
     * @param switchStatus 坐垫解锁, 0:关, 1:开
     */
    default void setSeatSenseUnlock(int type, int switchStatus) {
        // Type 0 returns the status; other types report CMD_SEAT_SENSE_UNLOCK.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_SEAT_SENSE_UNLOCK);
            }
        }
    }
    /**
     * 设置整车关灯延时接口
     *
     * @param type         延迟档位, 1:关, 2:档1, 3:档2
     * @param switchStatus 延迟档位, 0:关, 1:开
     */
    default void setVehicleLightOffDelay(int type, int switchStatus) {
        // There is no query branch here even though the method takes a type, so every call,
        // including type 1 for off, reports CMD_DELAY_CLOSE_LIGHT.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_DELAY_CLOSE_LIGHT);
        }
    }

    /**
     * 设置仪表背光亮度
     * @param type 操作类型 0:查询 1:设置
     * @param value 背光等级
     */
    default void setInstrumentBacklightBrightness(int type, int value) {
        // Type 0 returns the status; otherwise it reports CMD_BACKLIGHT, and the backlight level
        // is unused.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_BACKLIGHT);
            }
        }
    }

    /**
     * nfc 开关
     *
     * @param type 操作类型 0:查询 1:设置
     * @param status nfc 开关状态 0:开 1:关
     */
    default void setNfcEnable(int type, int status) {
        // Type 0 returns the status; otherwise it reports CMD_METER_NFC, the same code
        // meterIntelligentCmd gives for its NFC type, so listeners see the two paths identically.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            // The loop body is the single unbraced statement on the next line.
            for (BluetoothMsgListener listener : msgListener)
                listener.downwardResult(false, BleCmdCode.CMD_METER_NFC);
        }
    }

    /**
     * 预警设置接口
     *
     * @param type         操作类型 0:查询 1:设置
     * @param alarmStatus 预警开关, 0:关, 1:开
     */
    default void setPreAlarmEnable(int type, int alarmStatus) {
        // On set, reports CMD_PRE_ALARM, the code setPreAlarmSensitivity also uses, so listeners
        // cannot tell the two apart by code.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener)
                listener.downwardResult(false, BleCmdCode.CMD_PRE_ALARM);
        }
    }

    /**
     * 音效 音量设置
     *
     * @param type        操作类型 0:查询 1:设置
     * @param value       halfcar:0 half:1 二选一，子类使用时自行拆分上层输入的值
     * @param effectValue 抛给下层的指令 1:立体声 2:单声道 3:重低音 4:无
     */
    default void actionSoundEffectVolume(int type, int value, int effectValue) {
        // value and effectValue are not split or read here; the splitting the doc mentions happens
        // only in overriding implementations. Type 0 returns the status, and other types report
        // CMD_SOUND_EFFECT_VOLUME.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_SOUND_EFFECT_VOLUME);
            }
        }
    }

    /**
     * 报警灯事件设置接口
     *
     * @param type  操作类型 0:查询 1:设置
     * @param mode  事件类型 0:关, 1:开, 2:静止状态 3:行车状态
     * @param value 设置开
     */
    default void actionAlarmLight(int type, int mode, int value) {
        // Type 0 returns the status; other types report CMD_ALARM_LIGHT, ignoring mode and value.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_ALARM_LIGHT);
            }
        }
    }
    /**
     * 设备HID设置
     * @param type 操作类型 0:查询 1:设置
     * @param mode 查询:0未定义   1键盘 2媒体
     */
    default void actionDeviceHID(int type, int mode) {
        // Type 0 returns the status; other types report CMD_DEVICE_HID, and mode is unused.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_DEVICE_HID);
            }
        }
    }

    /**
     * 设备WIFI设置
     * @param type 操作类型 0:开关查询 1:开关设置 2:密码查询 3:密码设置
     * @param mode 查询时，0关  1开
     */
    default void actionDeviceWifi(int type, int mode) {
        // Only type 0 is treated as a query here. The documented password query (2) and password
        // set (3) therefore take the else branch along with the switch set (1), and all three
        // report CMD_DEVICE_WIFI.
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_DEVICE_WIFI);
            }
        }
    }

    /**
     * 传输卡wifi开关接口
     * @param type 操作类型 0:查询 其他:设置
     * @param value 0:关 1:开
     */
    default void actionTransferWifi(int type, int value) {
        // Type 0 returns the status, and any other value reports CMD_TRANSFER_WIFI, matching the
        // doc's "other: set".
        if (0 == type) {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.onUIMsgListener(getBleStatus());
            }
        } else {
            List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
            for (BluetoothMsgListener listener : msgListener) {
                listener.downwardResult(false, BleCmdCode.CMD_TRANSFER_WIFI);
            }
        }
    }

    /**
     * 查询设备固件版本
     * @param type 操作类型
     */
    default void queryDeviceFirmwareVersion(int type) {
        // type is ignored; the version query is answered from getBleStatus().
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.onUIMsgListener(getBleStatus());
        }
    }

    /**
     * 查询功能信息配置
     */
    default void queryFeatureConfig() {
        // Though named as a query, this default reports downwardResult(false,
        // CMD_FEATURE_CONFIG_QUERY) instead of pushing getBleStatus(), so a listener waiting on
        // onUIMsgListener receives nothing from it.
        List<BluetoothMsgListener> msgListener = BluetoothDeviceManager.getInstance().getMsgListener();
        for (BluetoothMsgListener listener : msgListener) {
            listener.downwardResult(false, BleCmdCode.CMD_FEATURE_CONFIG_QUERY);
        }
    }

    /**
     * 地图导航数据下发
     * @param transType  推图状态 0：成功 1：等待重传 2：停止
     * @param currentOrientation  当前段的导航方式
     * @param oriDirection 原始信息方向 0-255
     * @param disFormDirection 距方向距离 米
     * @param bitmapByteInfo 转向图标
     * @param buff 导航副标题 下一道路名
     */
    default void sendMapNaviData(int transType, int currentOrientation,
                         int oriDirection, int disFormDirection, int bitmapByteInfo, String buff) {
    }


    /**
     * Console OTA 数据下发，默认不处理
     */
    default void sendConsoleOtaData(int action, int packageType, int seq, int offset, byte[] data) {
    }

    /**
     * Console OTA 升级或校验指令，默认不处理
     */
    default void sendConsoleOtaUpgradeOrVerify(int firmwareType, long size, long crc32, byte[] version, int chunkSize, boolean isVerify) {
    }

    /**
     * Console OTA 擦除指令，默认不处理
     * @param action 0:查询目标基址 1:擦除扇区
     * @param flag flag
     * @param addr 扇区地址
     */
    default void sendConsoleOtaErase(int action, int flag, long addr) {
    }

    /**
     * Console OTA 版本查询指令，默认不处理
     */
    default void sendConsoleOtaVersionQuery(int firmwareType, byte[] version) {
    }
}
