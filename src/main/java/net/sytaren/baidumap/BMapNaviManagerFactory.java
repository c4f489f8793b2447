// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.common.base.MainApplication;

/** The car screen's orientation for the navigation panels: landscape, and wide landscape (2:1 or more). */
public final class BMapNaviManagerFactory {
    private static final BMapNaviManagerFactory INSTANCE = new BMapNaviManagerFactory();

    public static BMapNaviManagerFactory get() {
        return INSTANCE;
    }

    public boolean isLand() {
        return EngineBaiduBridge.getImpl().isMirrorLand();
    }

    public boolean isLand2() {
        android.util.DisplayMetrics dm = EngineBaiduBridge.getImpl().getCarDisplayMetrics();
        if (dm == null) dm = MainApplication.getInstance().getResources().getDisplayMetrics();
        return dm.heightPixels > 0 && dm.widthPixels >= 2 * dm.heightPixels;
    }
}
