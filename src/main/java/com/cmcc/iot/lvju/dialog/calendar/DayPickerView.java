/*
 * A vertical RecyclerView listing months from a MonthAdapter it creates itself; almost every
 * setter forwards straight to that adapter. The mode setters and setSelectNumCalendarDay also
 * refresh the whole list. The range and day-list setters do not, and rely on being called before
 * the first layout, as CalendarDialog does. getCurrentDay builds the title text that
 * CalendarDialog shows for the centred month.
 */
package com.cmcc.iot.lvju.dialog.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.iot.lvju.R;

import java.util.ArrayList;
import java.util.List;

public class DayPickerView extends RecyclerView {
    public MonthAdapter mAdapter;
    public TextView mMonthTitle;

    public DayPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new MonthAdapter(context);
        mAdapter.notifyDataSetChanged();
        setAdapter(mAdapter);
        if (mMonthTitle != null) {
            mMonthTitle.setText(getCurrentDay(0));
        }
    }

    /**
     * Joins the year, the year string, the month plus one and the month string, so a stored month
     * of 0 appears as 1. The adapter's date for the position must not be null.
     */
    public String getCurrentDay(int position) {
        CalendarDay date = getDatebyPosition(position);
        return date.getYear()
                + getResources().getString(R.string.year)
                + (date.getMonth() + 1)
                + getResources().getString(R.string.month);
    }


    public void setMonthTitle(TextView monthTitle) {
        this.mMonthTitle = monthTitle;
    }


    /**
     * Refreshes every row so the new mode shows at once.
     */
    public void setModel(int model) {
        mAdapter.setModel(model);
        mAdapter.notifyDataSetChanged();
    }

    public void setDayModel(int model) {
        mAdapter.setDayModel(model);
        mAdapter.notifyDataSetChanged();
    }

    public void setIntervalModel(int model) {
        mAdapter.setIntervalModel(model);
        mAdapter.notifyDataSetChanged();
    }

    public void showTitle(boolean bool) {
        mAdapter.setShowTitle(bool);
        mAdapter.notifyDataSetChanged();
    }


    public void setListener(MonthAdapter.OnClickDayListener listener) {
        mAdapter.setOnClickDayListener(listener);
    }

    /** The form TrackSegmentActivity passes: a picked day. */
    public interface OnDaySelectedListener {
        void onDaySelectedListener(CalendarDay day);
    }

    public void setListener(OnDaySelectedListener listener) {
        // The method reference adapts the single-method listener to the adapter's
        // OnClickDayListener and forwards each clicked day unchanged.
        mAdapter.setOnClickDayListener(listener::onDaySelectedListener);
    }

    /**
     * Like the other range setters, this does not refresh the list by itself.
     */
    public void setStartYear(int year) {
        mAdapter.setStartYear(year);
    }

    public void setStartMonth(int month) {
        mAdapter.setStartMonth(month);
    }

    public void setShowNum(int num) {
        mAdapter.setShowNum(num);
    }

    public void setCountBack(boolean countBack) {
        mAdapter.setCountBack(countBack);
    }

    /**
     * Jumps to the adapter's last item without animation.
     */
    public void scrollToLast() {
        scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void setIsSelectOldYear(int num) {
        mAdapter.setIsSelectOldYear(num);
    }

    public List<CalendarDay> getDayList() {
        return mAdapter.getDayList();
    }

    public void setSelectNumCalendarDay(ArrayList<CalendarDay> selectNumCalendarDay) {
        // A null list is ignored, keeping whatever the adapter already holds.
        if (selectNumCalendarDay == null) return;
        mAdapter.setSelectNumCalendarDay(selectNumCalendarDay);
        mAdapter.notifyDataSetChanged();
    }

    public void setCalendarDayList(ArrayList<CalendarDay> dayList) {
        if (dayList == null) return;
        mAdapter.setDayList(dayList);
    }

    /**
     * Returns a new list, so callers can change it without altering the adapter's own; the
     * CalendarDay objects are shared.
     */
    public ArrayList<CalendarDay> getCalendarDayList() {
        return new ArrayList<>(mAdapter.getCalendarDayList());
    }

    public CalendarDay getDatebyPosition(int currentPosition) {
        return mAdapter.getDatebyPosition(currentPosition);
    }

}
