// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo extends PoiInfo {
    public static PoiDetailInfo of(PoiInfo p) {
        PoiDetailInfo d = new PoiDetailInfo();
        d.name = p.name; d.uid = p.uid; d.address = p.address; d.city = p.city; d.area = p.area;
        d.tag = p.tag; d.location = p.location; d.phoneNum = p.phoneNum;
        return d;
    }

    java.util.List<PoiChildrenInfo> children = new java.util.ArrayList<>();

    public java.util.List<PoiChildrenInfo> getPoiChildrenInfoList() { return children; }
    public String getTag() { return tag; }
    public String getTelephone() { return phoneNum; }
}
