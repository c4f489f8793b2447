/*
 * A frame layout that, on bike trips, hands each touch event to every child as well as through
 * normal dispatch. The vehicle type is read from BMapBridge on every event, so a change of vehicle
 * takes effect on the next touch.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.BMapBridge;

//骑行时把触摸事件分发给所有子View，做点击穿透。
public class FloatNaviViewGroup extends FrameLayout {

    public FloatNaviViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public FloatNaviViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatNaviViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FloatNaviViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 导航类型
        BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
        // 1.骑行触摸穿透
        if (vehicle != BMapBridge.Vehicle.BIKE) {
            return super.dispatchTouchEvent(ev);
        }

        // Each child gets its own copy from MotionEvent.obtain, in this group's coordinates and in
        // child order. The children's return values are ignored.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.dispatchTouchEvent(MotionEvent.obtain(ev));
        }

        // The result reported to the parent comes only from this normal dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
