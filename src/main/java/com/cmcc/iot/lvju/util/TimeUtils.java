/*
 * Date helpers built on a SimpleDateFormat and a Calendar that live in static fields and are
 * shared by every caller. getCurYearMon sets the shared calendar to now and returns it as yyyy-MM.
 * getAroundCurYearMon then moves that same calendar by whole months, so repeated calls step on
 * from wherever the previous call left it. Call getCurYearMon first to start from the current
 * month. The remaining two methods parse with formatters created per call.
 */
package com.cmcc.iot.lvju.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description: 时间工具类
 */

public class TimeUtils {
    public static SimpleDateFormat mYearMonFormat = new SimpleDateFormat("yyyy-MM");
    public static SimpleDateFormat mHourMinFormat = new SimpleDateFormat("HH:mm");
    public static Calendar calendar = Calendar.getInstance();
    /**
     * 获取年、月
     */
    public static String getCurYearMon() {
        Date curDate = new Date();
        calendar.setTime(curDate);
        return mYearMonFormat.format(curDate);
    }

    public static String getAroundCurYearMon(String yearMon, boolean isLeft, int span) {
        try {
            mYearMonFormat.parse(yearMon);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (isLeft) {
            // Calendar carries across years, so going back 1 month from January gives December of
            // the previous year. The shift persists in the shared calendar, so two calls with span
            // 1 move two months in total.
            calendar.add(Calendar.MONTH, -span);
        } else {
            calendar.add(Calendar.MONTH, span);
        }

        return mYearMonFormat.format(calendar.getTime());
    }

    public static Date formateDateTime(String beginTime) {
        Date parse = null;
        // Uses the pattern yyyy-MM-dd HH:mm:ss in the default locale. Any failure, including null
        // input, which makes parse throw, returns the current time instead of null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            parse = sdf.parse(beginTime);
        } catch (Exception e) {
            parse = new Date();
            e.printStackTrace();
        }
        return parse;
    }

    /**
     * 日期是否在12小时之前 小于
     */
    public static Boolean isBeforeNow(String str) {
        Boolean beforeTime = false;
        try {
            // Only the date and an AM/PM marker are parsed, and the marker must be in the default
            // locale's form. A morning value resolves to midnight and an afternoon value to noon
            // of that day. Adding 12 hours gives noon or the next midnight, and the method returns
            // true only once that moment has passed. Any parse failure returns false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a",Locale.getDefault());
            Date date = sdf.parse(str);
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            ca.add(Calendar.HOUR,12);
            beforeTime = ca.getTime().before(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beforeTime;
    }
}
