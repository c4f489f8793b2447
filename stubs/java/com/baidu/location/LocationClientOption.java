// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    String coorType = "gcj02";
    int scanSpan;
    boolean openGps, needAddress, needAltitude, once;
    LocationMode mode = LocationMode.Hight_Accuracy;

    public void setLocationMode(LocationMode m) { mode = m; }
    public void setCoorType(String t) { coorType = t; }
    public void setScanSpan(int ms) { scanSpan = ms; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setIsNeedAddress(boolean b) { needAddress = b; }
    public void setIsNeedAltitude(boolean b) { needAltitude = b; }
    public void setOnceLocation(boolean b) { once = b; }
}
