// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.platform.comapi.wnplatform.mulitmap;

import android.content.Context;

/** The bike engine's second (car screen) view; the stand-in keeps its navigation type only. */
public interface IMultiNaviView {
    void setNaviType(int type);

    int getNaviType();

    static IMultiNaviView create(Context context) {
        return new IMultiNaviView() {
            private int type;

            @Override
            public void setNaviType(int t) {
                type = t;
            }

            @Override
            public int getNaviType() {
                return type;
            }
        };
    }
}
