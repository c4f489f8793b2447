// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapsdkplatform.comapi.util;

/** Obfuscated internal holder of the map's density dpi (field r, reached by reflection). */
public class i {
    private static int r = 0;
}
