// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.presenter;

import android.view.ViewGroup;

import net.sytaren.baidumap.base.BaseFloatChildView;

/** The container the float views are stacked in (the phone's FloatRootView or the navi layout). */
public interface ViewHost {
    ViewGroup getContainer();

    void onViewAdd(BaseFloatChildView view);

    void onViewRemove(BaseFloatChildView view);
}
