/*
 * Centered countdown popup showing room name, member text, a talking volume meter and the
 * remaining seconds. The countdown base drives the time label through onTimeVisibility, and volume
 * updates are forwarded to the meter.
 */
package net.fennora.sytaren.im.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;

public class CenterCountdownView extends CountdownView {
    public TalkingVolumeView volumeView;
    public TextView roomNameText;
    public TextView roomMemberText;
    public TextView timeText;

    /**
     * The two text views are filled only here, so roomName and member stay fixed for as long as
     * the popup exists.
     */
    public CenterCountdownView(@NonNull BaseActivity activity, String roomName, String member, int countdownTime, OnActionListener actionListener) {
        super(activity, countdownTime, actionListener);
        View.inflate(activity, R.layout.im_popup_view_countdown, this);
        roomNameText = findViewById(R.id.tv_room_name);
        roomMemberText = findViewById(R.id.tv_room_member);
        volumeView = findViewById(R.id.volume_view);
        timeText = findViewById(R.id.tv_time);
        roomNameText.setText(roomName);
        roomMemberText.setText(member);
    }

    @Override
    public void onTimeVisibility(boolean visibility, int countdownTime) {
        if (visibility) {
            // Unlike the bottom popup, this adds no unit suffix, so 5 shows as "5".
            timeText.setText(String.format("%s", countdownTime));
        }
        timeText.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void refreshVolume(float volume) {
        volumeView.refreshVolume(volume);
    }
}
