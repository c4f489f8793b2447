package com.pritania.module.iotui.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * The module's three-argument time listener: the chosen date and the half-day marker of the
 * picker's am/pm wheel (the seventh flag of setType), written as the default locale writes it,
 * so that "yyyy-MM-dd a" parses the two together.
 */
public interface OnTimeAmPmSelectListener {
    void onTimeSelect(Date date, String amPm, View v);
}
