// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements android.os.Parcelable {
    public PoiDetailInfo poiDetailInfo;

    public PoiInfo() {
    }

    protected PoiInfo(android.os.Parcel in) {
        name = in.readString(); uid = in.readString(); address = in.readString(); city = in.readString(); tag = in.readString();
        if (in.readInt() == 1) location = new LatLng(in.readDouble(), in.readDouble());
    }

    /**
     * Only name, uid, address, city, tag and location are parcelled, with a 0/1 flag before the
     * two coordinates, so province, area, phoneNum, distance and poiDetailInfo come back null or
     * 0.
     */
    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeString(name); out.writeString(uid); out.writeString(address); out.writeString(city); out.writeString(tag);
        out.writeInt(location == null ? 0 : 1);
        if (location != null) { out.writeDouble(location.latitude); out.writeDouble(location.longitude); }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override public PoiInfo createFromParcel(android.os.Parcel in) { return new PoiInfo(in); }
        @Override public PoiInfo[] newArray(int n) { return new PoiInfo[n]; }
    };

    public String name;
    public String uid;
    public String address;
    public String province;
    public String city;
    public String area;
    public String phoneNum;
    /** category words the place is found by in a nearby search (e.g. "加油站;gas") */
    public String tag;
    public LatLng location;
    public int distance;

    public String getName() { return name; }
    public String getUid() { return uid; }
    public String getAddress() { return address; }
    public String getCity() { return city; }
    public String getArea() { return area; }
    public LatLng getLocation() { return location; }
    public int getDistance() { return distance; }
    public void setName(String v) { name = v; }
    public void setUid(String v) { uid = v; }
    public void setAddress(String v) { address = v; }
    public void setCity(String v) { city = v; }
    public void setLocation(LatLng v) { location = v; }
}
