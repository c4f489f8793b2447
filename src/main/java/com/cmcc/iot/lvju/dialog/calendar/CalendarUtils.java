package com.cmcc.iot.lvju.dialog.calendar;

import java.util.Calendar;

public class CalendarUtils {
    /** The number of days of a month (0 to 11) in a year. */
    public static int getDaysInMonth(int month, int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
