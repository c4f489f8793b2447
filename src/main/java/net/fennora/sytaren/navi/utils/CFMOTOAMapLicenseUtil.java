/*
 * Configures the AMap reflection helper for one specific navigation SDK build in a static
 * initializer, and reports through isCFAMap whether that build was found. The initializer runs
 * once, on first use of the class. init only logs, so calling it simply triggers that setup.
 */
package net.fennora.sytaren.navi.utils;

import com.amap.api.reflect.AMapReflectUtil;
import com.autonavi.config.AMapBuildConfig;

import net.fennora.sytaren.utils.L;

/**
 * cfmoto navi adapter
 */
public class CFMOTOAMapLicenseUtil {
    private static final String TAG = "CFMOTOAMapLicenseUtil";

    /**
     * Stays false when LicenseManager is missing or the build name differs.
     */
    public static boolean cfAMapSupported;

    static {
        try {
            Class.forName("com.amap.apis.utils.core.license.LicenseManager");
            if ("AMapSDK_NAVI_v10_0_923".equals(AMapBuildConfig.SO_FILENAME)) {
                //设置moto private api so的统一前缀
                AMapReflectUtil.setPackagePrefix("com.amap.api.col.3nsl.");
                AMapReflectUtil.setResourcesUtilClassName("hk");
                AMapReflectUtil.setModelCrossRes(2131231064);
                cfAMapSupported = true;
                L.d(TAG, "support amap cfmoto package");
            }
        } catch (ClassNotFoundException e) {
            L.e(TAG, "not support new cfmoto moto navi");
        }
    }

    public static void init() {
        L.e(TAG, "init");

    }

    public static boolean isCFAMap() {
        return cfAMapSupported;
    }

}
