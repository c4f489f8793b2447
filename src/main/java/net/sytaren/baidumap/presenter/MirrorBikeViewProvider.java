// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.presenter;

import android.content.Context;

import com.baidu.platform.comapi.wnplatform.mulitmap.IMultiNaviView;

/** Holds the bike engine's multi-navi (car screen) view while a bike route or navigation shows it. */
public class MirrorBikeViewProvider {
    /** The bike engine's car-screen view plus the host-side handling of it. */
    public interface IMultiNaviViewProxy extends IMultiNaviView {
        void injectMultiNaviView(android.view.ViewGroup parent, android.view.ViewGroup.LayoutParams params);

        void removeMultiNaviView(android.view.ViewGroup parent);

        void setDefaultLevel(float level);

        void setMapDpiScale(float scale, float offset);

        void onResume();

        void onPause();
    }

    /**
     * A single provider for the process, which holds at most one proxy at a time.
     */
    private static final MirrorBikeViewProvider INSTANCE = new MirrorBikeViewProvider();
    /**
     * Null until createMultiNaviView runs and again after destroyMultiNaviView, so
     * getMultiNaviView callers must handle null.
     */
    private IMultiNaviViewProxy view;

    public static MirrorBikeViewProvider get() {
        return INSTANCE;
    }

    /**
     * Each call builds a new SDK view and replaces the held proxy. A proxy from an earlier call is
     * not detached or released here.
     */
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

            @Override
            public com.baidu.platform.comapi.map.MapTextureView getMapTextureView() {
                return sdkView.getMapTextureView();
            }

            // The proxy forwards the IMultiNaviView calls to sdkView, and the host-side calls act
            // on its texture view.
            @Override
            public void injectMultiNaviView(android.view.ViewGroup parent, android.view.ViewGroup.LayoutParams params) {
                android.view.View v = sdkView.getMapTextureView();
                // ViewGroup.addView throws IllegalStateException for a child that already has a
                // parent, so the view is first taken out of any earlier container. This lets the
                // map move between parents.
                if (v.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) v.getParent()).removeView(v);
                parent.addView(v, params);
            }

            @Override
            public void removeMultiNaviView(android.view.ViewGroup parent) {
                // ViewGroup.removeView does nothing when parent does not hold the view, so calling
                // this twice is harmless.
                parent.removeView(sdkView.getMapTextureView());
            }

            @Override
            public void setDefaultLevel(float level) {
                // The default level is applied at once as the texture view's zoom, not stored for
                // later.
                sdkView.getMapTextureView().setZoomLevel(level);
            }

            @Override
            public void setMapDpiScale(float scale, float offset) {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }
        };
        return view;
    }

    public IMultiNaviViewProxy getMultiNaviView() {
        return view;
    }

    /**
     * Only clears the held reference; the texture view stays in whatever parent it was added to.
     */
    public void destroyMultiNaviView() {
        view = null;
    }
}
