/*
 * Serializable record of one alarm and its vehicle and device, with a helper that builds an owner
 * label from the vehicle name and number.
 */
package com.cmcc.iot.lvju.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AlarmInfo implements Serializable {

    public String carNo;
    public String addr;
    public String carName;
    public String typeName;
    public String lat;
    public String lng;
    public String alarmType;
    public String alarmId;
    public String mcType;
    public String devName;
    public String statusName = "";
    public String status;
    public String pushTime;
    public String imei = "";  // 警报所属设备的imei
    public String account;
    public boolean isSelect;

    /**
     * Joins carName and carNo with no separator and skips any null or empty part. carName "A" with
     * carNo "12" gives "A12", and both empty give an empty string.
     */
    public String getCarOwner() {
        String name = TextUtils.isEmpty(carName) ? "" : carName;
        if (!TextUtils.isEmpty(carNo)) {
            name += carNo;
        }
        return name;
    }
}
