// Written from its callers (im/view/*; the class is not in the tree).
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** The push-to-talk popups' base: a container the views inflate their layouts into; the host tells it when it is added and removed. */
public class TalkingBaseView extends FrameLayout {

    public TalkingBaseView(@NonNull Context context) {
        super(context);
    }

    public void onAdd() {
    }

    public void onRemove() {
    }
}
