// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.view.navi;

import android.graphics.Rect;

/** What a navigation panel asks of the mirrored map under it. */
public interface IBMapNaviController {
    void offset(long x, long y);

    void fullView(Rect rect, boolean isFull);
}
