/*
 * Six public on/off warning-light flags, all false until a caller sets them directly.
 */
package com.cmcc.model.ble.model;

/**
 * 警示灯信息
 */
public class BleAlarmLight {
    public boolean lockLight;
    public boolean unlockLight;
    public boolean searchVehicleLight;
    public boolean preAlarmLight;
    public boolean alarmLight;
    public boolean emergencyLight;
}
