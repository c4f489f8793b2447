/*
 * Shows the current speed and turns red against a speed limit. The constructor inflates the layout
 * and binds the background container, the number and the unit text; setSpeed restyles all three on
 * each call.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

public class GuideSpeedView extends RelativeLayout {
    private static final String TAG = "GuidePanelSpeed";
    private RelativeLayout vSpeedParent;
    private TextView viewSpeed;
    private TextView vSpeedUnit;

    public GuideSpeedView(@NonNull Context context) {
        this(context, null);
    }

    public GuideSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GuideSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.navi_guide_speed, this);
        vSpeedParent =  findViewById(R.id.rl_speed_parent);
        viewSpeed =  findViewById(R.id.tv_speed);
        vSpeedUnit =  findViewById(R.id.tv_speed_unit);

    }

    public synchronized void setSpeed(int speed, int limit) {
        L.d(TAG, "timeOut setSpeed:" + speed);
        // A negative speed means unknown and shows "--".
        if (speed >= 0) {
            viewSpeed.setText(String.valueOf(speed));
        } else {
            viewSpeed.setText("--");
        }
        // A limit of 0 or less counts as no limit and keeps the normal style. The check is
        // inclusive: speed 60 with limit 60 already uses the high background and red text, while
        // 59 stays normal. A negative speed never reaches a positive limit, so "--" is always
        // shown in the normal style.
        if (speed >= limit && limit > 0) {
            vSpeedParent.setBackgroundResource(R.drawable.guide_speed_bg_high);
            viewSpeed.setTextColor(getResources().getColor(R.color.c_navi_r));
            vSpeedUnit.setTextColor(getResources().getColor(R.color.c_navi_r));
        } else {
            vSpeedParent.setBackgroundResource(R.drawable.guide_speed_bg_normal);
            viewSpeed.setTextColor(getResources().getColor(R.color.c_t17));
            vSpeedUnit.setTextColor(getResources().getColor(R.color.c_t17));
        }
    }
}
