// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

public interface BdGetLocationCallBack {
    void onLocationChange(double latitude, double longitude, String adCode);
}
