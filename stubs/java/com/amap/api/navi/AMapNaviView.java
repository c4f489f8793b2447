// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): the guidance view. It draws no map (that is AMap's native
// engine); once created it reports itself loaded, and keeps the options it is given.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    private AMapNaviViewListener listener;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();

    public AMapNaviView(Context context) { super(context); }

    public AMapNaviView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void onCreate(Bundle savedInstanceState) {
        post(() -> { if (listener != null) listener.onNaviViewLoaded(); });
    }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() { listener = null; }

    public void onSaveInstanceState(Bundle outState) {}

    public void setAMapNaviViewListener(AMapNaviViewListener listener) { this.listener = listener; }

    public AMapNaviViewOptions getViewOptions() { return options; }

    public void setViewOptions(AMapNaviViewOptions options) { this.options = options; }
}
