// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiChildrenInfo implements android.os.Parcelable {
    public PoiChildrenInfo() {
    }

    /**
     * Only uid and name are parcelled, so showName, tag, address and location read back as null
     * after a parcel round trip.
     */
    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeString(uid); out.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiChildrenInfo> CREATOR = new Creator<PoiChildrenInfo>() {
        @Override public PoiChildrenInfo createFromParcel(android.os.Parcel in) {
            PoiChildrenInfo c = new PoiChildrenInfo(); c.uid = in.readString(); c.name = in.readString(); return c;
        }
        @Override public PoiChildrenInfo[] newArray(int n) { return new PoiChildrenInfo[n]; }
    };

    String uid, name, showName, tag, address;
    LatLng location;

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getShowName() { return showName; }
    public String getTag() { return tag; }
    public String getAddress() { return address; }
    public LatLng getLocation() { return location; }
}
