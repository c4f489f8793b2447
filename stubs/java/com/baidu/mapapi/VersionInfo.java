// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi;

public class VersionInfo {
    public static String getApiVersion() {
        return "stand-in";
    }
}
