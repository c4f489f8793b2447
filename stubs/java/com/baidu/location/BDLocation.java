// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.location;

/** A fix as the Baidu location SDK reports it (fields set by the stand-in LocationClient). */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    double latitude, longitude, altitude;
    float radius, speed;
    int satelliteNumber, locType = TypeGpsLocation;
    String province, city, district, town, address, adCode;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    public float getRadius() { return radius; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public int getLocType() { return locType; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getTown() { return town; }
    public String getAddrStr() { return address; }
    public Address getAddress() { return address == null ? null : new Address(address); }
    /**
     * This stub derives the status from the radius, so 8 m gives 1, 30 m gives 2 and 80 m gives 3,
     * and it is never 0; the Baidu SDK does not compute it from the radius.
     */
    public int getGpsAccuracyStatus() { return radius <= 10 ? 1 : radius <= 50 ? 2 : 3; }
    public int getGnssAccuracyStatus() { return getGpsAccuracyStatus(); }
    public String getAdCode() { return adCode; }
    public void setLocType(int t) { locType = t; }
    public void setRadius(float r) { radius = r; }
    public void setSpeed(float s) { speed = s; }
    public void setAltitude(double a) { altitude = a; }
    public void setCity(String c) { city = c; }
    public void setAddrStr(String a) { address = a; }
}
