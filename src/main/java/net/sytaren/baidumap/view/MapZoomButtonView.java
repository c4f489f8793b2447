/*
 * Shows a vertical zoom-in/zoom-out control that forwards button taps to an optional OnClickButton
 * and exposes each button's enabled state. Every constructor inflates the same layout into this
 * view and sets a vertical orientation. onFinishInflate wires the taps, caches the children for
 * onThemeChange, and shows the control only when its context is not an Activity.
 */
package net.sytaren.baidumap.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.sytaren.baidumap.customview.PressEffectImageView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;

public class MapZoomButtonView extends LinearLayout {

    private OnClickButton mOnClickButton;
    private PressEffectImageView button_zoom_out;
    private PressEffectImageView button_zoom_in;
    private View divider_vertical;

    public MapZoomButtonView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_map_zoom_button, this);
        setOrientation(VERTICAL);
    }

    public MapZoomButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_map_zoom_button, this);
        setOrientation(VERTICAL);
    }

    public MapZoomButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_map_zoom_button, this);
        setOrientation(VERTICAL);
    }

    public MapZoomButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.view_map_zoom_button, this);
        setOrientation(VERTICAL);
    }

    /**
     * The button is looked up by id on each call, so this works even before onFinishInflate has
     * cached the fields.
     */
    public void setZoomInEnable(boolean enable){
        findViewById(R.id.button_zoom_in).setEnabled(enable);
    }

    public boolean isZoomInEnable() {
        return findViewById(R.id.button_zoom_in).isEnabled();
    }

    public void setZoomOutEnable(boolean enable){
        findViewById(R.id.button_zoom_out).setEnabled(enable);
    }

    public boolean isZoomOutEnable(){
        return findViewById(R.id.button_zoom_out).isEnabled();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.drawable.baidu_c_card_r1_bg);
        findViewById(R.id.button_zoom_in).setOnClickListener(view -> {
            // With no listener set, taps are ignored rather than failing.
            if(mOnClickButton != null){
                mOnClickButton.clickZoomInButton();
            }
        });
        findViewById(R.id.button_zoom_out).setOnClickListener(view -> {
            if(mOnClickButton != null){
                mOnClickButton.clickZoomOutButton();
            }
        });
        divider_vertical = findViewById(R.id.divider_vertical);
        button_zoom_out = findViewById(R.id.button_zoom_out);
        button_zoom_in = findViewById(R.id.button_zoom_in);
        // The control stays gone when the context is an Activity and appears only in any other
        // context.
        setVisibility(isMirror() ? VISIBLE : GONE);
    }

    public void setOnClickButton(OnClickButton mOnClickButton) {
        this.mOnClickButton = mOnClickButton;
    }

    public interface OnClickButton {
        void clickZoomInButton();

        void clickZoomOutButton();
    }

    /**
     * Uses the children cached in onFinishInflate, so it must be called after inflation has
     * finished.
     */
    public void onThemeChange(Theme theme) {
        setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        divider_vertical.setBackgroundColor(theme.color(R.color.b_c_l));
        button_zoom_in.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_ic_baidu_zoom_in));
        button_zoom_out.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_ic_baidu_zoom_out));
    }

    /**
     * True when the context is not an Activity; onFinishInflate uses this to decide whether the
     * control is shown.
     */
    public boolean isMirror(){
        return !(getContext() instanceof Activity);
    }
}
