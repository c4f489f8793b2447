// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.util.jar;

import android.content.res.Resources;

public class JarUtils {
    public static Resources getResources() {
        return Resources.getSystem();
    }
}
