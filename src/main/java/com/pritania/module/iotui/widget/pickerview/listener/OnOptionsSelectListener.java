package com.pritania.module.iotui.widget.pickerview.listener;

import android.view.View;

/** Told the indexes of the three option wheels when the submit button is pressed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
