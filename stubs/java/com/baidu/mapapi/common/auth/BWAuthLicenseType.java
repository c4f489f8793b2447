// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.common.auth;

public class BWAuthLicenseType {
    public static final int AUTH_TYPE_ALL = 0;
}
