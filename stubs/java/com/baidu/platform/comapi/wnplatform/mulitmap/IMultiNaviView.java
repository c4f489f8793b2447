// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.platform.comapi.wnplatform.mulitmap;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.platform.comapi.map.MapTextureView;

/** The bike engine's second (car screen) view: a map surface it puts into a host container. */
public interface IMultiNaviView {
    void setNaviType(int type);

    int getNaviType();

    MapTextureView getMapTextureView();

    static IMultiNaviView create(Context context) {
        MapTextureView surface = new MapTextureView(context);
        return new IMultiNaviView() {
            private int type;

            @Override public void setNaviType(int t) { type = t; }
            @Override public int getNaviType() { return type; }
            @Override public MapTextureView getMapTextureView() { return surface; }
        };
    }
}
