/*
 * Pads a FrameLayout by the safe-area insets from the engine bridge's config, so children are laid
 * out inside that area. Padding is applied in the constructor, replacing any padding from XML, and
 * again each time the enable flag changes. A null config or a disabled flag sets all four paddings
 * to zero.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.SafeAreaConfig;
import net.fennora.sytaren.utils.L;

/**
 * 安全区域设置
 */
public class SafeAreaView extends FrameLayout {
    private static final String TAG = "SafeAreaView";

    private boolean mEnable = true;

    public SafeAreaView(@NonNull Context context) {
        this(context, null);
    }

    public SafeAreaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeAreaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySafeAreaPadding();
    }

    private void applySafeAreaPadding() {
        // The config is fetched anew on every call, so toggling the flag picks up the current
        // values.
        SafeAreaConfig safeAreaConfig = EngineBaiduBridge.getImpl().getSafeAreaConfig();
        L.d(TAG, "SafeAreaConfig=" + safeAreaConfig + " , mEnable=" + mEnable);
        if (safeAreaConfig != null && mEnable) {
            setPadding(safeAreaConfig.getPaddingLeft(),
                    safeAreaConfig.getPaddingTop(),
                    safeAreaConfig.getPaddingRight(),
                    safeAreaConfig.getPaddingBottom());
        } else {
            // 清除安全区域内边距
            setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 是否使能安全区域
     *
     * @param enable 安全区域生效，安全区域失效
     */
    public void setSafeAreaEnable(boolean enable) {
        // Setting the same value again skips the re-fetch and the padding update.
        if (mEnable != enable) {
            mEnable = enable;
            applySafeAreaPadding();
        }
    }

    public boolean isSafeAreaEnable() {
        return mEnable;
    }
}
