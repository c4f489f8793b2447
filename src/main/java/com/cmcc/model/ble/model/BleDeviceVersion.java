/*
 * Version and manufacturer strings for the device, its anti-theft unit, meter and center console,
 * each module also carrying an int Num field; strings start null and ints 0.
 */
package com.cmcc.model.ble.model;

public class BleDeviceVersion {
    public String manufacturerCode;//硬件厂家编码
    public String softwareCode;//软件来源编码
    public String softwareRevision;//软件迭代号
    public String softwareVersion;//软件版本

    public String antiTheftVersion;//防盗版本
    public String antiTheftManufacturer;//防盗制造商
    public int antiTheftNum;

    public String meterVersion;//仪表版本
    public String meterManufacturer;//仪表制造商
    public int meterNum;

    public String centerConsoleVersion;//中控版本
    public String centerConsoleManufacturer;//中控制造商
    public int centerConsoleNum;

}
