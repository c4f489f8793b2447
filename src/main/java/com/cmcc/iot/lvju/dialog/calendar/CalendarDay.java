package com.cmcc.iot.lvju.dialog.calendar;

import java.util.Calendar;
import java.util.Locale;

/** One day of the calendar dialog: year, month from 0 to 11 (as Calendar.MONTH), day of month. */
public class CalendarDay {
    private final int year, month, day;
    private int position;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() { return year; }

    public int getMonth() { return month; }

    public int getDay() { return day; }

    /** The page of the month list the day was picked on. */
    public void setPosition(int position) { this.position = position; }

    public int getPosition() { return position; }

    /** "yyyy-MM-dd", the form the track queries take. */
    public String getDate() {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
    }

    /** The day's first millisecond, local time. */
    public long getStartTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    @Override
    public String toString() { return getDate(); }
}
