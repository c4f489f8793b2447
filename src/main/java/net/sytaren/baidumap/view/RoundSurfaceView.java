/*
 * Hosts a single external view, the enlarge map taken from BMapBridge's navigation info, and clips
 * everything it draws to a rounded rectangle. setEnlargeMap moves the given view out of its old
 * parent and into this frame at full size. A layout listener empties the frame again when the
 * bridge's map reports zero width or height. setEnlargeMaxHeight can fix the frame's height,
 * capped at 240dp, and onMeasure enforces it.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class RoundSurfaceView extends FrameLayout {

    private final static String TAG = "RoundSurfaceView";
    /**
     * Corner radii in Path.addRoundRect order, an x and a y for each corner clockwise from
     * top-left: the top corners are square and the bottom corners are 8dp. getContext() works here
     * because field initialisers run after the superclass constructor has set the context.
     */
    private float[] radio = new float[]{
            0,0,0,0,
            DisplayUtil.dp2Px(getContext(), 8),
            DisplayUtil.dp2Px(getContext(), 8),
            DisplayUtil.dp2Px(getContext(), 8),
            DisplayUtil.dp2Px(getContext(), 8)
    };

    private View mSurfaceView = null;
    /**
     * 0 means measure normally; any positive value forces exactly that height.
     */
    private int mDynamicHeight = 0;//动态高度
    public RoundSurfaceView(@NonNull Context context) {
        this(context, null);
    }

    public RoundSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public RoundSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setClipChildren(true);
    }

    public void setEnlargeMaxHeight(int maxH) {
        L.d(TAG, "setMaxH: " + maxH);
        // For example, 300dp becomes 240dp and 200dp is kept; a value of 0 or less turns the fixed
        // height off.
        if (maxH > DisplayUtil.dp2Px(getContext(), 240))
            this.mDynamicHeight = DisplayUtil.dp2Px(getContext(), 240);
        else
            this.mDynamicHeight = maxH;
    }

    private final ViewUtils.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
        BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        // Checks the map the bridge holds now, not mSurfaceView.
        if (navigationInfo == null || navigationInfo.getEnlargeMapInfo() == null || navigationInfo.getEnlargeMapInfo().getEnlargeMap() == null)
            return;
        View enlargeMap = navigationInfo.getEnlargeMapInfo().getEnlargeMap();
        L.d(TAG, "onGlobalLayout w=" + enlargeMap.getWidth() + " h=" + enlargeMap.getHeight());
        // A zero-sized map empties the frame; otherwise a new layout pass is requested.
        if (enlargeMap.getWidth() == 0 || enlargeMap.getHeight() == 0) {
            setEnlargeMap(null);
        } else {
            requestLayout();
        }
    };

    public void setEnlargeMap(@Nullable View enlargeMap) {
        if (enlargeMap == null) {
            L.d(TAG, "setEnlargeMap: null");
            removeAllViews();
            mSurfaceView = null;
            return;
        }

        // Passing the view that is already hosted does nothing.
        if (mSurfaceView != enlargeMap) {
            mSurfaceView = enlargeMap;
            ViewUtils.ensureViewLayoutComplete(enlargeMap, onGlobalLayoutListener);
            L.d(TAG, "setEnlargeMap: " + enlargeMap);
            // A view can have only one parent, so it is detached first; addView would throw
            // otherwise.
            ViewParent vParent = enlargeMap.getParent();
            if (vParent instanceof ViewGroup) {
                ((ViewGroup)vParent).removeView(enlargeMap);
            }
            removeAllViews();
            addView(mSurfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSurfaceView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDynamicHeight > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mDynamicHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The child is placed at the frame's local origin at full size; for example, bounds from
        // 100 to 500 give it a width of 400.
        if (changed && mSurfaceView != null) {
            mSurfaceView.layout(0, 0, right - left, bottom - top);
        }
    }

    /**
     * The array needs at least eight values, as Path.addRoundRect requires.
     */
    public void setRadius(float[] radius) {
        radio = radius;
        invalidate();
    }

    @NonNull
    private Path getClipPath() {
        Path path = new Path();

        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, radio, Path.Direction.CW);

        return path;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clipping before super.dispatchDraw keeps all children inside the rounded shape. The path
        // is rebuilt on every draw from the measured size.
        canvas.clipPath(getClipPath());
        super.dispatchDraw(canvas);
    }
}
