/*
 * Presents a bottom-anchored month calendar picker built on a DayPickerView. Chained setters store
 * options in fields before show, and initView copies them into the picker each time the view is
 * built. Showing the same instance again therefore restores the saved selection and position.
 * Scrolling refreshes the month title. Sure saves the picked days and hands the picker's day list
 * to the listener, and both Sure and close dismiss.
 */
package com.cmcc.iot.lvju.dialog.calendar;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CalendarDialog extends BaseDialogFragment {
    public DayPickerView mDayPickerView;
    public TextView mClose;
    public TextView mMonthTitle;
    public TextView mSure;
    public int mModel = 0;
    public int mDayModel = 0;
    /**
     * scrollToLast sets this; Sure clears it so that a reshow goes to the saved position instead.
     */
    public boolean isScrollToLast = false;
    public OnDayClickListener mListener;
    public int isSelectOldYear = 0;
    public boolean isCountBack = false;//月份是否逆向
    /**
     * -1 means there is no saved scroll position.
     */
    public int currentPosition = -1;
    public int startYear;
    public int startMonth;
    public int showNum;
    /**
     * Seeded by setDayList and replaced on Sure with a copy of the picker's list, then handed back
     * to the picker on the next initView.
     */
    public ArrayList<CalendarDay> mDayList = new ArrayList<>();
    public ArrayList<CalendarDay> selectNumCalendarDay;

    public CalendarDialog(FragmentActivity activity) {
        super(activity);
    }


    @Override
    public int bindLayout() {
        return R.layout.view_dialog_calendar;
    }

    @Override
    public int bindTheme() {
        return R.style.ChooseDialogStyle;
    }

    @Override
    public void initView(BaseDialogFragment dialog, View view) {
        mDayPickerView = view.findViewById(R.id.day_picker);
        mClose = view.findViewById(R.id.close);
        mMonthTitle = view.findViewById(R.id.month_title);
        mSure = view.findViewById(R.id.sure);

        mDayPickerView.setModel(mModel);
        mDayPickerView.setDayModel(mDayModel);
        mDayPickerView.setIntervalModel(1);
        mDayPickerView.setStartYear(startYear);
        mDayPickerView.setStartMonth(startMonth);
        mDayPickerView.setShowNum(showNum);
        mDayPickerView.setIsSelectOldYear(isSelectOldYear);
        mDayPickerView.setCountBack(isCountBack);
        mDayPickerView.setCalendarDayList(this.mDayList);
        mDayPickerView.setSelectNumCalendarDay(selectNumCalendarDay);
        mDayPickerView.setMonthTitle(mMonthTitle);
        // At most one of these scrolls applies after the public calls, because scrollToLast clears
        // currentPosition and Sure clears isScrollToLast. If both fields are written directly, the
        // position scroll runs last and wins.
        if (isScrollToLast) {
            mDayPickerView.scrollToLast();
        }
        if (currentPosition != -1) {
            mDayPickerView.scrollToPosition(currentPosition);
        }
        // Never attached to the list, so it does not make scrolling snap; it only locates the
        // child the layout manager holds nearest the centre.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        mDayPickerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped while the list is empty; any exception from the lookup leaves the old
                // title in place.
                if (recyclerView.getChildCount() > 0) {
                    try {
                        View findSnapView = pagerSnapHelper.findSnapView(recyclerView.getLayoutManager());
                        if (findSnapView != null) {
                            int p = recyclerView.getChildLayoutPosition(findSnapView);
                            mMonthTitle.setText(mDayPickerView.getCurrentDay(p));
                        }
                    } catch (Exception ignore) {

                    }

                }
            }
        });

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the first picked day's position so the next show opens there; an empty
                // list keeps the old position.
                isScrollToLast = false;
                mDayList = mDayPickerView.getCalendarDayList();
                if (mDayList != null && mDayList.size() != 0) {
                    currentPosition = mDayList.get(0).getPosition();
                }


                if (mListener != null && mDayPickerView != null) {
                    mListener.OnDayClick(mDayPickerView.getDayList());
                }
                dismiss();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Appends without checking for duplicates; call it before show, since initView reads the list.
     */
    public CalendarDialog setDayList(CalendarDay day) {
        this.mDayList.add(day);
        return this;
    }

    @Override
    public void setWindowStyle(Window window) {
        // Pins the dialog window to the bottom edge; this is set in onCreateDialog, before the
        // content is shown.
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void setLayout(Window window) {

    }

    @Override
    public void onCancel(BaseDialogFragment dialog) {

    }

    @Override
    public void onDismiss(BaseDialogFragment dialog) {

    }


    public CalendarDialog setSelectModel(int model) {
        this.mModel = model;
        return this;
    }

    public CalendarDialog setDayModel(int dayModel) {
        this.mDayModel = dayModel;
        return this;
    }

    public CalendarDialog setCountBack(boolean countBack) {
        isCountBack = countBack;
        return this;
    }

    /**
     * Clears the saved position so it cannot override the scroll to the last item.
     */
    public CalendarDialog scrollToLast() {
        this.isScrollToLast = true;
        currentPosition = -1;
        return this;
    }

    public CalendarDialog setStartYear(int year) {
        this.startYear = year;
        return this;
    }

    public CalendarDialog setShowNum(int num) {
        this.showNum = num;
        return this;
    }

    public CalendarDialog setStartMonth(int month) {
        this.startMonth = month;
        return this;
    }

    public CalendarDialog setIsSelectOldYear(int isSelectOldYear) {
        this.isSelectOldYear = isSelectOldYear;
        return this;
    }

    public CalendarDialog setOnDayClickListener(OnDayClickListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public interface OnDayClickListener {
        void OnDayClick(List<CalendarDay> dayList);
    }
}
