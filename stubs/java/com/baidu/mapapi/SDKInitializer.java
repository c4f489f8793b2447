// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

/** Holds the SDK's start-up state; the map engine itself is not present. */
public class SDKInitializer {
    private static boolean agreed;
    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;
    private static CommonInfo commonInfo;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreed = agree;
    }

    public static void initialize(Context context) throws BaiduMapSDKException {
        if (!agreed) {
            throw new BaiduMapSDKException("privacy not agreed");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static void setCommonInfo(CommonInfo info) {
        commonInfo = info;
    }

    public static void onForeground() {
    }

    public static void onBackground() {
    }
}
