/*
 * Builds a date/time picker whose year, month and day wheels stay inside start..end. The
 * constructor chooses the bounds, clamps the initial date and fills the year wheel. It then calls
 * updateMonths, which rebuilds the month wheel and hands on to updateDays; the year and month
 * wheel listeners rerun that chain. Submit reads the six numeric wheels into a fresh Calendar for
 * whichever listeners are set, and also passes the am/pm text to the three-argument one.
 */
package com.pritania.module.iotui.widget.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pritania.module.iotui.R;
import com.pritania.module.iotui.widget.contrarywind.view.WheelView;
import com.pritania.module.iotui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.pritania.module.iotui.widget.pickerview.adapter.NumericWheelAdapter;
import com.pritania.module.iotui.widget.pickerview.listener.OnTimeAmPmSelectListener;
import com.pritania.module.iotui.widget.pickerview.listener.OnTimeSelectListener;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date/time picker: wheels for year, month, day, hour, minute, second and am/pm, shown as the
 * type flags say, kept inside the range (1900-01-01 to 2100-12-31 unless set). Months and days
 * follow the chosen year and month. Hidden wheels keep the start date's values.
 */
public class TimePickerView extends BasePickerView {
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHour;
    private final WheelView wvMin;
    private final WheelView wvSecond;
    private final WheelView wvAmPm;
    private final Calendar start;
    private final Calendar end;
    /**
     * Half-day names of the default locale; index 0 is AM and 1 is PM, matching Calendar.AM_PM,
     * which indexes this array directly.
     */
    private final String[] amPm = new DateFormatSymbols(Locale.getDefault()).getAmPmStrings();

    public TimePickerView(Context context, OnTimeSelectListener timeSelectListener,
                          OnTimeAmPmSelectListener amPmSelectListener, boolean[] type,
                          Calendar date, Calendar startDate, Calendar endDate) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        wvYear = view.findViewById(R.id.year);
        wvMonth = view.findViewById(R.id.month);
        wvDay = view.findViewById(R.id.day);
        wvHour = view.findViewById(R.id.hour);
        wvMin = view.findViewById(R.id.min);
        wvSecond = view.findViewById(R.id.second);
        wvAmPm = view.findViewById(R.id.ampm);
        WheelView[] wheels = {wvYear, wvMonth, wvDay, wvHour, wvMin, wvSecond, wvAmPm};
        int[] labels = {R.string.pickerview_year, R.string.pickerview_month, R.string.pickerview_day,
                R.string.pickerview_hours, R.string.pickerview_minutes, R.string.pickerview_seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setCyclic(false);
            // A wheel shows only when its flag exists and is true; a five-flag array hides the
            // second and am/pm wheels.
            wheels[i].setVisibility(i < type.length && type[i] ? View.VISIBLE : View.GONE);
            // There are six labels for seven wheels, so the am/pm wheel gets none.
            if (i < labels.length) {
                wheels[i].setLabel(context.getString(labels[i]));
            }
        }

        start = startDate != null ? startDate : dateOf(1900, 1, 1);
        end = endDate != null ? endDate : dateOf(2100, 12, 31);
        Calendar d = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        // Clamps into start..end by copying the nearer bound; hidden wheels still take their
        // values from this clamped date, and submit reads them.
        if (d.before(start)) {
            d = (Calendar) start.clone();
        } else if (d.after(end)) {
            d = (Calendar) end.clone();
        }
        wvYear.setAdapter(new NumericWheelAdapter(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        wvYear.setCurrentItem(d.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        // The listeners pass the wheel's current month or day as the wanted value, so it is kept
        // when still in range and clamped otherwise.
        wvYear.setOnItemSelectedListener(index -> updateMonths(value(wvMonth)));
        wvMonth.setOnItemSelectedListener(index -> updateDays(value(wvDay)));
        // Needs the year wheel already set, since updateMonths reads it; with no day adapter yet
        // it passes day 1 on, so the next line sets the real day.
        updateMonths(d.get(Calendar.MONTH) + 1);
        updateDays(d.get(Calendar.DAY_OF_MONTH));
        setNumbers(wvHour, 0, 23, d.get(Calendar.HOUR_OF_DAY));
        setNumbers(wvMin, 0, 59, d.get(Calendar.MINUTE));
        setNumbers(wvSecond, 0, 59, d.get(Calendar.SECOND));
        wvAmPm.setAdapter(new ArrayWheelAdapter<>(Arrays.asList(amPm)));
        wvAmPm.setCurrentItem(d.get(Calendar.AM_PM));

        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            // clear() zeroes milliseconds and the other fields; the six-argument set takes the
            // hour as hour of day and the month zero-based.
            chosen.clear();
            chosen.set(value(wvYear), value(wvMonth) - 1, value(wvDay), value(wvHour),
                    value(wvMin), value(wvSecond));
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(chosen.getTime(), v);
            }
            if (amPmSelectListener != null) {
                amPmSelectListener.onTimeSelect(chosen.getTime(), amPm[wvAmPm.getCurrentItem()], v);
            }
            dismiss();
        });
    }

    private static Calendar dateOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private static int value(WheelView wheel) {
        // The cast holds because every wheel passed here has a NumericWheelAdapter.
        return (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    private static void setNumbers(WheelView wheel, int min, int max, int wanted) {
        wheel.setAdapter(new NumericWheelAdapter(min, max));
        // Clamps wanted into min..max before turning it into an index: min 1, max 30 and wanted 31
        // give 30, at index 29.
        wheel.setCurrentItem(Math.max(min, Math.min(wanted, max)) - min);
    }

    private void updateMonths(int wanted) {
        int year = value(wvYear);
        // The bounds narrow only in the boundary years: with start 2020-03-15, year 2020 allows
        // months 3..12, and a later year other than end's allows 1..12.
        int min = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int max = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        // Read before the month wheel changes so that updateDays keeps the day; it is 1 while the
        // day wheel has no adapter.
        int day = wvDay.getAdapter() == null ? 1 : value(wvDay);
        setNumbers(wvMonth, min, max, wanted);
        updateDays(day);
    }

    private void updateDays(int wanted) {
        int year = value(wvYear);
        int month = value(wvMonth);
        Calendar c = dateOf(year, month, 1);
        int min = 1;
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In start's own month the first day rises, e.g. March 2020 with start 2020-03-15 gives
        // 15..31; in end's month the last day drops to end's day.
        if (year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            min = start.get(Calendar.DAY_OF_MONTH);
        }
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            max = Math.min(max, end.get(Calendar.DAY_OF_MONTH));
        }
        setNumbers(wvDay, min, max, wanted);
    }
}
