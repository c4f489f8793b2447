/*
 * Bottom-anchored countdown popup that inflates its own layout into this view and shows the
 * seconds left, with an "s" suffix, whenever the countdown base class reports that the time should
 * be visible.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;

public class BottomCountdownView extends CountdownView {

    public TextView timeText;

    public BottomCountdownView(@NonNull Context context, int countdownTime, OnActionListener actionListener) {
        super(context, countdownTime, actionListener);
        View.inflate(context, R.layout.im_popup_view_bottom_countdown, this);
        timeText = findViewById(R.id.tv_time);
    }

    @Override
    public void onTimeVisibility(boolean visibility, int countdownTime) {
        if (visibility) {
            // With countdownTime 5 this shows "5s".
            timeText.setText(String.format("%ss", countdownTime));
        }
        timeText.setVisibility(visibility ? VISIBLE : GONE);
    }
}
