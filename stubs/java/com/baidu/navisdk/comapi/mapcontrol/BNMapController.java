// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.comapi.mapcontrol;

/** The route layer switch the module reaches by reflection. */
public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();
    private boolean carResultLayer = true;

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public void showCarResultLayer(boolean show) {
        carResultLayer = show;
    }

    public boolean isCarResultLayerShown() {
        return carResultLayer;
    }
}
