// Stands in for the car-home host's card base view (net.fennora.custom.home.base.BaseWidgetView), not in the tree: inflates the card's layout in initView (from the constructor); the host calls the lifecycle methods.
package net.fennora.custom.home.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseWidgetView extends FrameLayout {
    public BaseWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public abstract int getLayoutRes();

    public void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
    }

    public void onCreate() {
    }

    public void onDisplay() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
