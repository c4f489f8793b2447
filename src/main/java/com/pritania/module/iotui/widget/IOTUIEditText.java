package com.pritania.module.iotui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The module's text field (the search box of the navigation screen): an AppCompat EditText. */
public class IOTUIEditText extends AppCompatEditText {
    public IOTUIEditText(Context context) {
        super(context);
    }

    public IOTUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IOTUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
