// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

/** What the host's keyboard and plate pages report back (DataInputManager passes it on). */
public interface AppInfoCallback {
    default void onCarNumCallBack(String carNum, int motorcycleCC) {
    }

    default void onKeyboardCallBack(String text) {
    }

    default void onKeyboardSearchClick() {
    }
}
