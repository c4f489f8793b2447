// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

public interface OnMapSettingViewStatusListener {
    default void onClose() {
    }
}
