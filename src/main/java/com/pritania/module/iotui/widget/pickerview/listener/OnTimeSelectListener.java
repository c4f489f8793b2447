package com.pritania.module.iotui.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date chosen when the time picker's submit button is pressed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
