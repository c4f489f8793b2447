// Stand-in for the AMap navigation SDK's build config (com.autonavi.config, not served): names no native library the app knows, so neither moto package variant is selected.
package com.autonavi.config;

public class AMapBuildConfig {
    public static String SO_FILENAME = "AMapSDK_NAVI_standin";
}
