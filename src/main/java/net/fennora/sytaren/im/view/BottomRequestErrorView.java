/*
 * Bottom-anchored request error popup that only inflates its layout into itself and hands the
 * listener unchanged to the RequestErrorView base.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;

public class BottomRequestErrorView extends RequestErrorView {

    public BottomRequestErrorView(@NonNull Context context, OnActionListener actionListener) {
        super(context, actionListener);
        View.inflate(context, R.layout.im_popup_view_bottom_request_error, this);
    }
}
