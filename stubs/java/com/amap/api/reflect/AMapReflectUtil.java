// Stand-in for the AMap motorbike-navigation SDK's private reflection settings (com.amap.api.reflect, not public, not served): the settings are kept and not used.
package com.amap.api.reflect;

public class AMapReflectUtil {
    static String packagePrefix;
    static String resourcesUtilClassName;
    static int modelCrossRes;

    public static void setPackagePrefix(String prefix) {
        packagePrefix = prefix;
    }

    public static void setResourcesUtilClassName(String name) {
        resourcesUtilClassName = name;
    }

    public static void setModelCrossRes(int res) {
        modelCrossRes = res;
    }
}
