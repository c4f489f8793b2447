// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import net.sytaren.baidumap.base.BaseFloatChildView;

public interface BaiduViewChangeListener {
    void onTopViewChanged(BaseFloatChildView topView);
}
