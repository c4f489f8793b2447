/*
 * Simpler base class for map views: it inflates the subclass layout and runs an init hook, then
 * registers for theme changes unless the subclass handles theming itself. Start, resume, pause and
 * stop are abstract, and nothing here calls them, so the owner must call them in order. onDestroy
 * removes the theme listener.
 */
package net.sytaren.baidumap.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public abstract class BaseMapView extends FrameLayout implements OnThemeChangedListener {

    protected Context context;

    public BaseMapView(Context context) {
        this(context, null);
    }

    public BaseMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId and init are virtual calls made from the constructor, so a subclass's own field
     * initializers have not run yet when they execute.
     */
    public BaseMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initLayout(context);
        init();

        if (!initThemeBySelf()) {
            ThemeManager.get().addMapThemeChangeListener(this);
        }
    }

    /**
     * 初始化布局，inflate布局文件
     */
    private void initLayout(Context context) {
        View.inflate(context, getLayoutId(), this);
    }

    /**
     * 初始化完成后的回调，子类可重写以执行额外的初始化操作
     */
    public void init() {
    }

    /**
     * 获取布局资源ID
     *
     * @return 布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * resume map
     */
    public abstract void onResume();

    /**
     * pause map
     */
    public abstract void onPause();

    /**
     * stop map
     */
    public abstract void onStop();

    /**
     * start map
     */
    public abstract void onStart();

    /**
     * 销毁View，移除主题变化监听器
     */
    public void onDestroy() {
        // Subclasses overriding onDestroy must still reach this line, or the view stays registered
        // for theme changes.
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    /**
     * 是否为镜像视图
     * @return true表示不是由Activity创建的
     */
    public boolean isMirrorView() {
        // A context that is not an Activity is treated as a mirror display.
        return !(context instanceof Activity);
    }

    /**
     * 是否是横屏
     *
     */
    public boolean isLand() {
        // Landscape applies only to the mirror display, as reported by the engine bridge.
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    /**
     * 分屏模式设置
     * @param isStart 是否开启分屏
     */
    public void setSplitMirror(boolean isStart) {
        L.d("BaseMapView", "setSplitMirror isStart = " + isStart);
    }

    /**
     * 是否由子类自行处理主题
     * @return true表示不注册主题变化监听器，false表示注册
     */
    public boolean initThemeBySelf() {
        return false;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {

    }
}
