// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.struct;

import android.graphics.drawable.Drawable;

public class BNavLineItem {
    String resName; Drawable drawable;

    public String getResName() { return resName; }
    public Drawable getDrawable() { return drawable; }
}
