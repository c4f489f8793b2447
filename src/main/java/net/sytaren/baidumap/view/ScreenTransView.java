/*
 * Navigation overlay combining a bottom bar, a look-all button and an exit-confirm bar. init
 * inflates the layout and wires clicks from its own buttons and from the bottom bar's callback to
 * one external listener set by setOnClickListener. Two runnables add timing. One fires the
 * look-all callback 5000 ms after setLookAll receives the "退出全览" text with autoRemove set. The
 * other hides the confirm bar 5000 ms after the last right tap. setDayMode swaps day and night
 * resources here and forwards to the bottom bar.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

@Deprecated
public class ScreenTransView extends FrameLayout implements View.OnClickListener, BottomBarTransView.ClickCallBack {
    private static final String TAG = "ScreenTransView";
    private BottomBarTransView bottomBarTransView;
    private ExpendTransView expendTransView;
    private View vLookAll;
    private ImageView imgLookAll;
    private TextView tvLookAll;
    private View llExitConfirm;
    /**
     * Null until setOnClickListener is called; every forwarding path checks it, so clicks before
     * then are ignored.
     */
    private OnClickListener onClickListener;

    private final Runnable autoFullviewRunnable = new Runnable() {
        @Override
        public void run() {
            if (onClickListener != null) {
                onClickListener.onLookAllClick();
            }
            // Also drops any other pending post of this runnable from the queue.
            tvLookAll.removeCallbacks(this);
        }
    };

    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != llExitConfirm) {
                llExitConfirm.setVisibility(GONE);
            }
        }
    };

    public ScreenTransView(@NonNull Context context) {
        this(context, null);
    }

    public ScreenTransView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenTransView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_screen_trans, this);
        bottomBarTransView = findViewById(R.id.v_bottom_bar);
        expendTransView = findViewById(R.id.v_expend_trans);
        vLookAll = findViewById(R.id.v_look_all);
        vLookAll.setOnClickListener(this);
        imgLookAll = findViewById(R.id.img_look_all);
        tvLookAll = findViewById(R.id.tv_look_all);
        llExitConfirm = findViewById(R.id.ll_exit_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        bottomBarTransView.setCallBack(this);
        setBottomBarX();
    }

    public void setBottomBarX() {
        L.d(TAG, "setBottomBarX ");
    }

    public void setNaviDestInfo(String time, String destInfo) {
        bottomBarTransView.setNaviDestInfo(time, destInfo);
    }

    public void setLookAll(String text, boolean autoRemove) {
        tvLookAll.setText(text);
        if (autoRemove) {
            // Only this exact text starts the 5000 ms countdown, restarting it if one is pending;
            // any other text cancels it. With autoRemove false, a pending countdown is left
            // untouched.
            if (TextUtils.equals(text, "退出全览")) {
                L.d(TAG, "setLookAll");
                tvLookAll.removeCallbacks(autoFullviewRunnable);
                tvLookAll.postDelayed(autoFullviewRunnable, 5000);
            } else {
                tvLookAll.removeCallbacks(autoFullviewRunnable);
            }
        }
    }

    public void showNaviStatus() {
        bottomBarTransView.showNaviStatus();
    }

    public void showContinueStatus() {
        bottomBarTransView.showContinueStatus();
    }

    public void setDayMode(boolean isNight) {
        // A true isNight selects the night drawables and colour for every element.
        llExitConfirm.setBackground(ContextCompat.getDrawable(getContext(), isNight ? R.drawable.trans_bottom_bg_night : R.drawable.trans_bottom_bg));
        vLookAll.setBackground(ContextCompat.getDrawable(getContext(), isNight ? R.drawable.selector_common_control_btn_bg_night : R.drawable.selector_common_control_btn_bg));
        imgLookAll.setImageDrawable(ContextCompat.getDrawable(getContext(), isNight ? R.drawable.ic_fullview_mode_night : R.drawable.ic_fullview_mode));
        tvLookAll.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.trans_text_night : R.color.trans_text));
        bottomBarTransView.setDayMode(isNight);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            llExitConfirm.setVisibility(GONE);
            // Cancelling also drops the pending auto-hide.
            llExitConfirm.removeCallbacks(autoHideRunnable);
        } else if (id == R.id.tv_confirm) {
            // Confirm only forwards the exit request; the bar stays visible until the auto-hide
            // runs or cancel is tapped.
            if (onClickListener != null) {
                onClickListener.onExitNaviClick();
            }
        } else if (id == R.id.v_look_all) {
            if (onClickListener != null) {
                onClickListener.onLookAllClick();
            }
        }
    }

    @Override
    public void onLeftClick() {
        if (onClickListener != null) {
            onClickListener.onMoreClick();
        }
    }

    /**
     * Left and middle taps both map to onMoreClick.
     */
    @Override
    public void onMiddleClick() {
        if (onClickListener != null) {
            onClickListener.onMoreClick();
        }
    }

    @Override
    public void onRightClick() {
        // The confirm bar hides itself 5000 ms after the latest tap. Each tap removes the earlier
        // pending hide before posting a new one.
        llExitConfirm.setVisibility(VISIBLE);
        llExitConfirm.removeCallbacks(autoHideRunnable);
        llExitConfirm.postDelayed(autoHideRunnable, 5000);
    }

    @Override
    public void onContinueClick() {
        if (onClickListener != null) {
            onClickListener.onContinueClick();
        }
    }

    /**
     * This overloads rather than overrides View.setOnClickListener, since it takes the nested
     * listener type; it does not make the view itself clickable.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives the user actions this overlay forwards. The nested name shadows
     * View.OnClickListener inside this class, which is why the implemented interface is written
     * out in full.
     */
    public interface OnClickListener {
        void onContinueClick();

        void onMoreClick();

        void onLookAllClick();

        void onExitNaviClick();
    }
}
