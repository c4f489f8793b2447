// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import android.content.Context;

import net.sytaren.baidumap.view.MapZoomButtonView;

/** Greys out zoom-in at the maximum level and zoom-out at the minimum. */
public class OnMapZoomCallBackImpl implements OnMapZoomCallBack {
    private final MapZoomButtonView buttons;

    public OnMapZoomCallBackImpl(MapZoomButtonView buttons, Context context) {
        this.buttons = buttons;
    }

    @Override
    public void onMapZoomChanged(float zoom, float minZoom, float maxZoom) {
        if (buttons == null) return;
        buttons.setZoomInEnable(zoom < maxZoom);
        buttons.setZoomOutEnable(zoom > minZoom);
    }
}
