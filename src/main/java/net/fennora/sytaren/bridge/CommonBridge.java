// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.bridge;

import android.view.View;

/** Host-wide helpers the map module uses; the plain implementation serves when the host sets none. */
public final class CommonBridge {
    public interface Impl {
        /** The host may wrap clicks (e.g. to drop repeats); by default the listener is used as it is. */
        View.OnClickListener wrapSingleClickListener(View.OnClickListener listener);
    }

    private static Impl impl = l -> l;

    private CommonBridge() {
    }

    public static void setImpl(Impl i) {
        impl = i == null ? (l -> l) : i;
    }

    public static Impl getImpl() {
        return impl;
    }
}
