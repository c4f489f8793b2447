// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
