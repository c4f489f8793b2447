// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.model;

import android.graphics.drawable.Drawable;

public interface IBRouteIconInfo {
    Drawable getIconDrawable();

    String getIconName();
}
