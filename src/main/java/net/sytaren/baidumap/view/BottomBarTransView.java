/*
 * Shows a bottom bar with two info texts and left, middle, right and continue buttons, inflated
 * from a layout into this ConstraintLayout. init wires one shared click listener to all four
 * buttons and forwards each click by view id to the ClickCallBack given through setCallBack.
 * Callers switch the middle slot between its two states and swap day and night colors and icons at
 * run time.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

public class BottomBarTransView extends ConstraintLayout {
    private static final String TAG = "BottomBarTransView";
    private TextView tv_time_dist;
    private TextView tv_arrive_ime;
    private TextView tv_left;
    private TextView tv_right;
    private TextView vMiddleContinue;
    private View clBottomBar;
    private View vMiddle;

    /**
     * Set by setCallBack and may stay null; each click checks it first, so clicks before a
     * callback is set are dropped.
     */
    private ClickCallBack callBack;

    public BottomBarTransView(@NonNull Context context) {
        this(context, null);
    }

    public BottomBarTransView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarTransView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view, so the findViewById calls below search the inflated children
        // and must run after it.
        inflate(getContext(), R.layout.view_bottom_bar_trans, this);
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Branches on view id; an id outside the four wired buttons does nothing.
                final int id = view.getId();
                if (id == R.id.v_left) {
                    if (callBack != null) {
                        callBack.onLeftClick();
                    }
                } else if (id == R.id.v_middle) {
                    if (callBack != null) {
                        callBack.onMiddleClick();
                    }
                } else if (id == R.id.v_right) {
                    if (callBack != null) {
                        callBack.onRightClick();
                    }
                } else if (id == R.id.v_middle_continue) {
                    if (callBack != null) {
                        callBack.onContinueClick();
                    }
                }
            }
        };

        clBottomBar = findViewById(R.id.cl_bottom_bar);
        findViewById(R.id.v_left).setOnClickListener(clickListener);
        vMiddle = findViewById(R.id.v_middle);
        vMiddle.setOnClickListener(clickListener);
        findViewById(R.id.v_right).setOnClickListener(clickListener);
        vMiddleContinue = findViewById(R.id.v_middle_continue);
        vMiddleContinue.setOnClickListener(clickListener);

        tv_time_dist = findViewById(R.id.tv_time_dist);
        tv_arrive_ime = findViewById(R.id.tv_arrive_ime);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
    }

    /**
     * A null argument leaves that text unchanged, so either line can be updated alone.
     */
    public void setNaviDestInfo(String sxTimeDist, String sxArrTime) {
        if (sxTimeDist != null) {
            tv_time_dist.setText(sxTimeDist);
        }
        if (sxArrTime != null) {
            tv_arrive_ime.setText(sxArrTime);
        }
    }

    /**
     * INVISIBLE keeps the hidden view's space in the layout, so the two middle views swap in place
     * without shifting views constrained to them.
     */
    public void showContinueStatus() {
        vMiddleContinue.setVisibility(VISIBLE);
        vMiddle.setVisibility(INVISIBLE);
    }

    public void showNaviStatus() {
        vMiddleContinue.setVisibility(INVISIBLE);
        vMiddle.setVisibility(VISIBLE);
    }

    /**
     * A true value selects the night background, text colors and icons; false selects the day
     * ones.
     */
    public void setDayMode(boolean nightMode) {
        L.d(TAG, "setDayMode isNight = " + nightMode);
        clBottomBar.setBackground(ContextCompat.getDrawable(getContext(), nightMode ? R.drawable.trans_bottom_bg_night : R.drawable.trans_bottom_bg));
        tv_time_dist.setTextColor(ContextCompat.getColor(getContext(), nightMode ? R.color.trans_text_night : R.color.trans_text));
        tv_arrive_ime.setTextColor(ContextCompat.getColor(getContext(), nightMode ? R.color.trans_text_night : R.color.trans_text));

        tv_left.setTextColor(ContextCompat.getColor(getContext(), nightMode ? R.color.trans_text_night : R.color.trans_text));
        // Icons go in the top drawable slot, above the text, sized to their intrinsic bounds.
        tv_left.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(getContext(), nightMode ? R.drawable.ic_left_more_night : R.drawable.ic_left_more),
                null, null
        );

        tv_right.setTextColor(ContextCompat.getColor(getContext(), nightMode ? R.color.trans_text_night : R.color.trans_text));
        tv_right.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(getContext(), nightMode ? R.drawable.ic_right_exit_night : R.drawable.ic_right_exit),
                null, null
        );

    }

    /**
     * Replaces any earlier callback; passing null stops click forwarding.
     */
    public void setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each method matches one of the four buttons wired in init.
     */
    public interface ClickCallBack {
        void onLeftClick();

        void onMiddleClick();

        void onRightClick();

        void onContinueClick();
    }
}
