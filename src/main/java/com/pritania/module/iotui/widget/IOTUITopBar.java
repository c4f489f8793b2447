package com.pritania.module.iotui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * The screens' title bar: QMUI's top bar (back button, title, text and image buttons) under the
 * module's name.
 */
public class IOTUITopBar extends QMUITopBar {
    public IOTUITopBar(Context context) {
        super(context);
    }

    public IOTUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IOTUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
