// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

/** The car-screen guide panel asks its host to resize the mirrored map. */
public interface OnGuidePanelUpdateListener {
    default void fullView(boolean isFull) {
    }

    default void setTargetScreen(long x, long y) {
    }

    default void onSetMapBounds(int left, int top, int right, int bottom, int width, int height) {
    }
}
