/*
 * Backs a RecyclerView calendar in which each item is one month, and keeps the days the user has
 * selected. onBindViewHolder works out each position's year and month, either counting back from
 * the current month or forward from a set start year and month. It hands them, with the selection
 * lists and display settings, to a MonthView in a map. Each MonthView reports taps back through
 * OnDayClick, which updates mDayList by the selection mode, tells the outside listener and redraws
 * every month.
 */
package com.cmcc.iot.lvju.dialog.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.iot.lvju.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @Classname MonthAdapter
 * @Description 显示日期
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> implements MonthView.OnDayClickListener {
    public Context mContext;
    /**
     * Set on each bind and read again by getDatebyPosition when not counting back, so that method
     * needs at least one bind to have run first.
     */
    public Calendar calendar;
    /**
     * Scratch values overwritten by every bind and by getDatebyPosition; they hold whichever month
     * was computed last.
     */
    public int year;
    public int month;
    public int startYear;
    public int startMonth;
    public int firstMonth;
    public OnClickDayListener onClickDayListener;
    /**
     * Item count, so 120 months (ten years) are shown unless setShowNum changes it.
     */
    public int MONTH_NUMS = 120;
    public boolean isCountBack = true;
    public int model = 2;//选择模式
    public int dayModel = 1;//日期类型
    public int intervalModel = 0;//间隔模式返回数据格式
    public boolean isShowTitle = true;
    public int isSelectOldYear = 0;

    /**
     * 多选时保存
     */
    public ArrayList<CalendarDay> mDayList = new ArrayList<>();
    /**
     * 选中的天数数组
     */
    public ArrayList<CalendarDay> selectNumCalendarDay = new ArrayList<>();

    public MonthAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnClickDayListener(OnClickDayListener onClickDayListener) {
        this.onClickDayListener = onClickDayListener;
    }

    /***
     * 设置显示的月数月量
     * @param num
     */
    public void setShowNum(int num) {
        this.MONTH_NUMS = num;
    }

    /***
     * 设置已经选择的天数
     * @param list
     */
    public void setDayList(ArrayList<CalendarDay> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        this.mDayList = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_month, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        MonthView monthView = holder.monthView;
        calendar = Calendar.getInstance();
        // Any start year below 2000, including the default 0, falls back to the current year.
        if (startYear < 2000) {
            startYear = calendar.get(Calendar.YEAR);
        }
        monthView.setPosition(position); //给MonthView的Position
        if (isCountBack) {
            // Position 0 is the current month and each later position goes one month further back;
            // Calendar carries the year, so position 2 in February gives December of last year.
            calendar.add(Calendar.MONTH, -position); //依据当前月份来算之前的年月
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        } else {
            calendar.set(Calendar.YEAR, startYear); //设置为起始年份
            calendar.set(Calendar.MONTH, startMonth); //设置为起始月份
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            firstMonth = calendar.get(Calendar.MONTH); //起始月份
            // Counts forward from the start month, for example start month 10 and position 3 gives
            // (10 + 3) % 12 = 1.
            month = (firstMonth + position % 12) % 12; //设置后面的月份
            // The same example gives start year + 0 + 13 / 12, so February of the following year.
            year = calendar.get(Calendar.YEAR) + position / 12 + (firstMonth + position % 12) / 12;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("month", month);
        map.put("year", year);
        map.put("select_mode", model);
        map.put("select_old_year_mode", isSelectOldYear);
        map.put("select_day", mDayList);
        // The lists go in by reference, so the MonthView sees the adapter's current selection
        // objects.
        map.put("select_num_day", selectNumCalendarDay);
        map.put("day_model", dayModel);
        map.put("interval_model", intervalModel);
        map.put("show_title", isShowTitle);
        monthView.setMonthParams(map);
    }

    /***
     * 设置选中的天数数组
     * @param list
     */
    public void setSelectNumCalendarDay(ArrayList<CalendarDay> list) {
        // A null list leaves the previous selection as it was.
        if (list == null) return;
        this.selectNumCalendarDay = new ArrayList<>(list);
    }

    @Override
    public int getItemCount() {
        return MONTH_NUMS;
    }

    @Override
    public void OnDayClick(CalendarDay calendarDay) {
        // Mode 0 keeps a single selected day, replacing any earlier one.
        if (model == 0) {
            mDayList.clear();
            mDayList.add(calendarDay);
        } else if (model == 1) {
            int index = -1;
            // Mode 1 toggles: days are matched by their date strings, ignoring case, and a match
            // is removed, otherwise the day is added.
            for (int i = 0; i < mDayList.size(); i++) {
                if (mDayList.get(i).getDate().equalsIgnoreCase(calendarDay.getDate())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mDayList.remove(index);
            } else {
                mDayList.add(calendarDay);
            }
        } else if (model == 2) {
            // Mode 2 picks a range: the first tap sets the start and a later second tap fills in
            // every day between.
            if (mDayList.size() == 0) {
                mDayList.add(calendarDay);
            } else if (mDayList.size() == 1) {
                if (mDayList.get(0).getStartTime() < calendarDay.getStartTime()) {// 点击日期晚于已选日期，计算区间
                    mDayList = calculateIntervalDate(mDayList.get(0), calendarDay);
                } else { // 点击日期不晚于已选日期，替换起始日期
                    // A second tap on the same or an earlier day moves the start instead of making
                    // a range.
                    mDayList.set(0, calendarDay);
                }
            } else {
                // A tap after a range is complete starts a new selection from that day.
                mDayList.clear();
                mDayList.add(calendarDay);
            }
        }
        if (null != onClickDayListener) {
            onClickDayListener.onClick(calendarDay);
        }
        // All months are redrawn, since a range or a cleared selection can span several of them.
        notifyDataSetChanged();
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {

        public final MonthView monthView;

        public MonthViewHolder(@NonNull View itemView, MonthView.OnDayClickListener changeListener) {
            super(itemView);
            // The root view of R.layout.view_month must be a MonthView, or this cast throws.
            monthView = (MonthView) itemView;
            monthView.setOnDayClickListener(changeListener);
        }
    }

    /**
     * 日期点击
     */
    public interface OnClickDayListener {
        void onClick(CalendarDay calendarDay);
    }

    /***
     * 日期选择模式
     * @param model
     */
    public void setModel(int model) {
        this.model = model;
    }

    /***
     * 日历显示日期单位
     * @param dayModel
     */
    public void setDayModel(int dayModel) {
        this.dayModel = dayModel;
    }

    /***
     * 设置间隔模式返回数据格式
     * @param intervalModel
     */
    public void setIntervalModel(int intervalModel) {
        this.intervalModel = intervalModel;
    }

    /***
     * 设置是否展示标题
     *
     * @param showTitle
     */
    public void setShowTitle(boolean showTitle) {
        this.isShowTitle = showTitle;
    }

    /***
     * 日历开始年份
     * @param year
     */
    public void setStartYear(int year) {
        this.startYear = year;
    }

    /***
     * 日历显示起始月份（0-11）
     * @param month
     */
    public void setStartMonth(int month) {
        this.startMonth = month;
    }

    /***
     * 设置选择旧年份的模式
     * @param mode
     */
    public void setIsSelectOldYear(int mode) {
        this.isSelectOldYear = mode;
    }

    /***
     * 根据位置获取对应的日期
     */
    public CalendarDay getDatebyPosition(int position) {
        if (isCountBack) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -position); //依据当前月份来算之前的年月
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        } else {
            month = (firstMonth + position % 12) % 12; //设置后面的月份
            // Reuses calendar and firstMonth from the last bind, so the year comes from the start
            // year set there.
            year = calendar.get(Calendar.YEAR) + position / 12 + (firstMonth + position % 12) / 12;
        }
        // Always the first day of the month at that position.
        return new CalendarDay(year, month, 1);
    }

    /***
     * 日历的开头日期是否是当前时间，
     * @param countBack
     */
    public void setCountBack(boolean countBack) {
        this.isCountBack = countBack;
    }

    /***
     * 计算时间间隔
     * @param calendarDay
     * @param endCalendarDay
     */
    public static ArrayList<CalendarDay> calculateIntervalDate(CalendarDay calendarDay, CalendarDay endCalendarDay) {
        // Returns the start day, every whole day strictly between, and the end day. For an end
        // three days after the start, the loop adds start+1 and start+2 days, stops because
        // start+3 days is not below the end, and gives four entries.
        ArrayList<CalendarDay> calendarDays = new ArrayList<>();
        // 时间间隔第一天
        calendarDays.add(calendarDay);
        long startTime = calendarDay.getStartTime();
        long endTime = endCalendarDay.getStartTime();
        // Steps in fixed 24-hour amounts of milliseconds from the start day's timestamp.
        long oneDay = 1000 * 60 * 60 * 24;// 一天时间戳
        while ((startTime + oneDay) < endTime) {
            startTime = startTime + oneDay;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String orderTime = formatter.format(new Date(startTime));
            String[] split = orderTime.split("-");
            // The formatted month is 1-based, so one is taken off to match the 0-based month that
            // CalendarDay is given elsewhere.
            CalendarDay calendarDay1 = new CalendarDay(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
            calendarDays.add(calendarDay1);
        }
        // 时间间隔最后一天
        calendarDays.add(endCalendarDay);
        return calendarDays;
    }

    /***
     * 获取选择的日期数组
     */
    public List<CalendarDay> getDayList() {
        // Returns a copy, so callers can change it without touching the selection.
        List<CalendarDay> calendarDayArrayList = new ArrayList<>();
        if (mDayList != null) {
            calendarDayArrayList.addAll(mDayList);
        }
        return calendarDayArrayList;
    }

    public ArrayList<CalendarDay> getCalendarDayList() {
        // Returns the live list, unlike getDayList; changes made through it alter the selection
        // directly.
        return mDayList;
    }
}
