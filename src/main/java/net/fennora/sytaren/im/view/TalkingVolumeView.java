// Written from its callers (im/view/CenterCountdownView and layout im_popup_view_countdown; the class is not in the tree).
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** Shows the speaker's microphone volume; inflated from im_popup_view_countdown. */
public class TalkingVolumeView extends View {
    float volume;

    public TalkingVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshVolume(float volume) {
        this.volume = volume;
        invalidate();
    }
}
