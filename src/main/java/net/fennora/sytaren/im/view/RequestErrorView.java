// Written from its callers (im/view/CenterRequestErrorView, BottomRequestErrorView; the class is not in the tree).
package net.fennora.sytaren.im.view;

import android.content.Context;

import androidx.annotation.NonNull;

/** The "floor request failed" popup. */
public class RequestErrorView extends TalkingBaseView {

    /** The callers name no method of it. */
    public interface OnActionListener {
    }

    protected OnActionListener mActionListener;

    public RequestErrorView(@NonNull Context context, OnActionListener actionListener) {
        super(context);
        this.mActionListener = actionListener;
    }
}
