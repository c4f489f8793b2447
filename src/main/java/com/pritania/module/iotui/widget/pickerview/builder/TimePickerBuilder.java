/*
 * Collects the time picker's options through chained setters and passes them all to the
 * TimePickerView constructor in build(). An unset date or range goes over as null, and the view
 * chooses the defaults.
 */
package com.pritania.module.iotui.widget.pickerview.builder;

import android.content.Context;

import com.pritania.module.iotui.widget.pickerview.listener.OnTimeAmPmSelectListener;
import com.pritania.module.iotui.widget.pickerview.listener.OnTimeSelectListener;
import com.pritania.module.iotui.widget.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Builds a TimePickerView: which wheels show, the start date and the allowed range. */
public class TimePickerBuilder {
    final Context context;
    /**
     * Each constructor sets one of the two listeners and leaves the other null, so build passes
     * just one of them.
     */
    OnTimeSelectListener timeSelectListener;
    OnTimeAmPmSelectListener amPmSelectListener;
    /** year, month, day, hour, minute, second, am/pm. */
    boolean[] type = {true, true, true, false, false, false, false};
    Calendar date;
    Calendar startDate;
    Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder(Context context, OnTimeAmPmSelectListener listener) {
        this.context = context;
        this.amPmSelectListener = listener;
    }

    /**
     * The array is kept as given, not copied; a shorter array hides the wheels past its end.
     */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Either bound may be null; that side then falls back to the view's default bound.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, timeSelectListener, amPmSelectListener, type, date,
                startDate, endDate);
    }
}
