/*
 * Centered request error popup that inflates its layout into itself and keeps the same listener
 * both in the RequestErrorView base and in its own public field.
 */
package net.fennora.sytaren.im.view;

import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;

public class CenterRequestErrorView extends RequestErrorView {
    public OnActionListener actionListener;

    public CenterRequestErrorView(@NonNull BaseActivity activity, OnActionListener actionListener) {
        super(activity, actionListener);
        this.actionListener = actionListener;
        View.inflate(activity, R.layout.im_popup_view_request_error, this);
    }
}
