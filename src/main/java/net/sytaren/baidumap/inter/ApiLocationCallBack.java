// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import com.baidu.mapapi.map.MyLocationData;

public interface ApiLocationCallBack {
    void onReceiveLocation(MyLocationData data, boolean isFromCache);
}
