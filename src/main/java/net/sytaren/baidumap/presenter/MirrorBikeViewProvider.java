// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.presenter;

import android.content.Context;

import com.baidu.platform.comapi.wnplatform.mulitmap.IMultiNaviView;

/** Holds the bike engine's multi-navi (car screen) view while a bike route or navigation shows it. */
public class MirrorBikeViewProvider {
    public interface IMultiNaviViewProxy extends IMultiNaviView {
    }

    private static final MirrorBikeViewProvider INSTANCE = new MirrorBikeViewProvider();
    private IMultiNaviViewProxy view;

    public static MirrorBikeViewProvider get() {
        return INSTANCE;
    }

    public IMultiNaviViewProxy createMultiNaviView(Context context) {
        IMultiNaviView sdkView = IMultiNaviView.create(context);
        view = new IMultiNaviViewProxy() {
            @Override
            public void setNaviType(int type) {
                sdkView.setNaviType(type);
            }

            @Override
            public int getNaviType() {
                return sdkView.getNaviType();
            }
        };
        return view;
    }

    public IMultiNaviViewProxy getMultiNaviView() {
        return view;
    }

    public void destroyMultiNaviView() {
        view = null;
    }
}
