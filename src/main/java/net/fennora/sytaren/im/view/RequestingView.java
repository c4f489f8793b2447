// Written from its callers (im/view/CenterRequestingView; the class is not in the tree).
package net.fennora.sytaren.im.view;

import android.content.Context;

import androidx.annotation.NonNull;

/** The "requesting the floor" popup: its animation runs while it is shown (as CountdownView does with its countdown). */
public abstract class RequestingView extends TalkingBaseView {

    public RequestingView(@NonNull Context context) {
        super(context);
    }

    public abstract void startRequestingAnimation();

    public abstract void stopRequestingAnimation();

    @Override
    public void onAdd() {
        startRequestingAnimation();
    }

    @Override
    public void onRemove() {
        stopRequestingAnimation();
    }
}
