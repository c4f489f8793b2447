package net.fennora.sytaren.common.httpapi.response;

/** The licence server's answer for a car: the AMap licence id, its device id and the licence type bits. */
public class AmapKeyDeviceInfo {
    private String license_id;
    private String device_id;
    private int gaode_license_type;

    public String getLicense_id() {
        return license_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getGaode_license_type() {
        return gaode_license_type;
    }

    @Override
    public String toString() {
        return "AmapKeyDeviceInfo{license_id=" + license_id + ", device_id=" + device_id + ", gaode_license_type=" + gaode_license_type + "}";
    }
}
