// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import android.view.View;
import android.view.ViewGroup;

import net.sytaren.baidumap.view.mirror.MirrorNaviGuideView;

/** Builds the car screen's mirrored map and guide panel (car or bike). */
public interface IMirrorViewController {
    View showMirrorMap(ViewGroup viewParent);

    void removeMirrorMap(ViewGroup viewParent);

    MirrorNaviGuideView showNaviGuide(ViewGroup parentView, int from);

    void removeNaviGuide(ViewGroup parentView);

    void fullView(boolean isFull);

    void offset(long x, long y);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
