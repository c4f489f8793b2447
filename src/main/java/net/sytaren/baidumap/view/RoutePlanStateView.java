/*
 * Shows the state of a route-planning request by switching which child of a ViewAnimator is
 * displayed: the content, a loading spinner or a failure panel. The layout is inflated in the
 * constructor and children are looked up in onFinishInflate. That lookup must run before any load
 * method or onThemeChanged, as none of them check for null. A failure shows its detail text and
 * code and makes the panel call the given retry listener on tap.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;

public class RoutePlanStateView extends ConstraintLayout implements OnThemeChangedListener {

    /**
     * These are child indices within the ViewAnimator, so the children in the layout must stay in
     * this order.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;

    private ViewAnimator viewAnimator;

    private LinearLayout vStateFailedLayout;
    private TextView vStateFailedView;
    private TextView vStateFailedCode;
    private TextView tvPrePlanHint;
    private ProgressBar pb_preplan;
    private ImageView iv_failure_icon;

    public RoutePlanStateView(@NonNull Context context) {
        this(context, null);
    }

    public RoutePlanStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoutePlanStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoutePlanStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.view_route_plan_state, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        viewAnimator = findViewById(R.id.view_animator_container);

        vStateFailedLayout = findViewById(R.id.route_plan_failed);
        vStateFailedView = findViewById(R.id.tv_failure_hint);
        vStateFailedCode = findViewById(R.id.tv_failure_code);
        tvPrePlanHint = findViewById(R.id.tv_preplan_hint);
        pb_preplan = findViewById(R.id.pb_preplan);
        iv_failure_icon = findViewById(R.id.iv_failure_icon);
    }

    public void loadRoutePlanLoading() {
        viewAnimator.setDisplayedChild(STATE_LOADING);
    }

    public void loadRoutePlanSuccess() {
        viewAnimator.setDisplayedChild(STATE_NONE);
    }

    public void loadRoutePlanFailed(int errorCode, String errorDetail, @Nullable OnClickListener retryCall) {
        viewAnimator.setDisplayedChild(STATE_FAILED);
        vStateFailedView.setText(errorDetail);
        vStateFailedCode.setText(getContext().getString(R.string.ec_route_error_code, errorCode));
        // The code line is hidden for codes below -4; for example -5 hides it while -4 or 3 shows
        // it.
        vStateFailedCode.setVisibility(errorCode < -4 ? GONE : VISIBLE);
        // Each call replaces the previous retry listener; passing null removes it.
        vStateFailedLayout.setOnClickListener(retryCall);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        pb_preplan.setIndeterminateDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon));
        // With an open network the error_img_pay drawable is used, otherwise error_img_wifi. The
        // choice is made only at the moment a theme is applied.
        iv_failure_icon.setImageResource(NetUtils.isOpenNetWork(getContext()) ? R.drawable.theme_ivi_error_img_pay : R.drawable.theme_ivi_error_img_wifi);
        vStateFailedView.setTextColor(theme.color(R.color.b_c_t2));
        tvPrePlanHint.setTextColor(theme.color(R.color.b_c_t2));

    }
}
