/*
 * Draws one calendar month as a seven-column grid of day numbers and turns a tap on a cell into a
 * CalendarDay handed to the registered listener. setMonthParams must run before measuring and
 * drawing, since it fills the year, month, day count, first-day column and selection lists that
 * onMeasure, drawMonthNums and onTouchEvent all read. init builds the paints and rasterizes two
 * marker drawables once, so onDraw only reuses them. Whether past, present or future days react to
 * taps depends on isSelectOldYear, compared against mToday through compareToday and isToday. An
 * optional title row is drawn only when showTitle() is true, and it shifts both drawing and hit
 * testing down by one ROW_HEIGHT.
 */
package com.cmcc.iot.lvju.dialog.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.util.JMSizeUtils;
import com.cmcc.iot.lvju.widgets.JMBaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MonthView extends JMBaseView {
    public int isSelectOldYear = 0;//0：不可选择今天之前的日期，1：只可选择今天及之前的日期，其他：不限制
    public Calendar mCalendar;
    public Paint mMonthNumPaint;
    public Paint mMonthTitlePaint;
    public Paint mSelectedCirclePaint;
    public Paint mIntervalCirclePaint;
    public Paint mDayTopTextPaint;
    public Paint mPaintBitmap;
    public Bitmap defaultBitmap,selectedBitmap;
    /**
     * Column count of the grid, also used to wrap the column index while drawing and to map touch
     * x to a column.
     */
    public int mNumDays = 7;
    /**
     * Captured once in init, with a zero-based month like Calendar.MONTH, so it compares directly
     * with mMonth.
     */
    public CalendarDay mToday;


    public int DAY_TEXT_SIZE;
    public int MONTH_TITLE_SIZE;
    public int ROW_HEIGHT;
    public int DAY_HEADER_SIZE;
    public int TEXT_WIDTH_PADDING;

    public int mYear;
    public int mMonth;
    /**
     * Zero-based column of the 1st of the month, 0 being Sunday because Calendar.DAY_OF_WEEK is 1
     * for Sunday.
     */
    public int mDayOfWeekStart;
    public int mDayCells;
    public int mHeight;
    public int viewWidthBg;
    /**
     * Highlighted days; in select mode 2 the first and last entries are the interval ends and
     * entries in between are interior days.
     */
    public ArrayList<CalendarDay> mFirstSelectDay;
    /**
     * Days that get a small marker bitmap near the bottom of their cell.
     */
    public ArrayList<CalendarDay> selectNumCalendarDay;
    /**
     * Corner radius of the rounded background behind a selected day.
     */
    public int radius = 0;

    /**
     * 选择模式
     */
    public int mModel;
    public int mDayModel;
    public int mIntervalModel;
    /**
     * 标题
     */
    public boolean isShowTitle;
    /**
     * Page index of this month; 0 suppresses the title, and it is copied into every clicked
     * CalendarDay.
     */
    public int position = 0;

    public void setPosition(int position) {
        this.position = position;
    }

    public interface OnDayClickListener {
        void OnDayClick(CalendarDay calendarDay);
    }

    public OnDayClickListener mListener;

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        mCalendar = Calendar.getInstance();
        DAY_TEXT_SIZE = JMSizeUtils.sp2px(14);
        MONTH_TITLE_SIZE = JMSizeUtils.sp2px(16);
        ROW_HEIGHT = JMSizeUtils.dp2px(56);
        DAY_HEADER_SIZE = JMSizeUtils.dp2px(48);
        TEXT_WIDTH_PADDING = JMSizeUtils.dp2px(4);
        radius = JMSizeUtils.dp2px(8);
        // Width of the rounded selection background, centred inside each cell by the inset
        // computed in drawMonthNums.
        viewWidthBg = JMSizeUtils.dp2px(42);

        Calendar today = Calendar.getInstance();
        mToday = new CalendarDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        mMonthNumPaint = new Paint();
        mMonthNumPaint.setAntiAlias(true);
        mMonthNumPaint.setTextSize(DAY_TEXT_SIZE);
        mMonthNumPaint.setStyle(Paint.Style.FILL);
        mMonthNumPaint.setTextAlign(Paint.Align.CENTER);
        mMonthNumPaint.setFakeBoldText(false);

        mDayTopTextPaint = new Paint();
        mDayTopTextPaint.setAntiAlias(true);
        mDayTopTextPaint.setTextSize(JMSizeUtils.sp2px(10));
        mDayTopTextPaint.setStyle(Paint.Style.FILL);
        mDayTopTextPaint.setTextAlign(Paint.Align.CENTER);
        mDayTopTextPaint.setFakeBoldText(false);
        mDayTopTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));

        mSelectedCirclePaint = new Paint();
        mSelectedCirclePaint.setFakeBoldText(true);
        mSelectedCirclePaint.setAntiAlias(true);
        mSelectedCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_3F425A_356CF6));
        mSelectedCirclePaint.setStyle(Paint.Style.FILL);

        mIntervalCirclePaint = new Paint();
        mIntervalCirclePaint.setFakeBoldText(true);
        mIntervalCirclePaint.setAntiAlias(true);
        mIntervalCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_3F425A_356CF6));
        // Alpha 30 of 255 makes the interval band a pale tint of the same colour as the solid
        // selection background.
        mIntervalCirclePaint.setAlpha(30);//0%—100%（0-255）
        mIntervalCirclePaint.setStyle(Paint.Style.FILL);

        mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_3f425a_356cf6_w4_h4);
        if (drawable != null) {
            // The drawable is rendered once into a bitmap of its intrinsic size so drawMonthNums
            // can call drawBitmap per day; if the drawable is missing the bitmap field stays null.
            defaultBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(defaultBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        Drawable drawableSelected = ContextCompat.getDrawable(getContext(), R.drawable.shape_white_w4_h4);
        if (drawableSelected != null) {
            selectedBitmap = Bitmap.createBitmap(drawableSelected.getIntrinsicWidth(), drawableSelected.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(selectedBitmap);
            drawableSelected.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawableSelected.draw(canvas);
        }
    }


    /**
     * Every key must be present, because the casts unbox to int or boolean; month is zero-based. A
     * null map leaves all previous values untouched.
     */
    public void setMonthParams(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }

        mMonth = (int) params.get("month");
        mYear = (int) params.get("year");
        mModel = (int) params.get("select_mode");
        isSelectOldYear = (int) params.get("select_old_year_mode");
        mFirstSelectDay = (ArrayList<CalendarDay>) params.get("select_day");
        selectNumCalendarDay = (ArrayList<CalendarDay>) params.get("select_num_day");
        mDayModel = (int) params.get("day_model");
        mIntervalModel = (int) params.get("interval_model");
        isShowTitle = (boolean) params.get("show_title");
        mDayCells = CalendarUtils.getDaysInMonth(mMonth, mYear);
        // clear() resets the time and other fields so that only year, month and day 1 decide
        // DAY_OF_WEEK. For example, if the 1st is a Wednesday, DAY_OF_WEEK is 4 and
        // mDayOfWeekStart becomes 3.
        mCalendar.clear();
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mDayOfWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int os = showTitle() ? 1 : 0;
        // Rows needed = ceil((days + leading blank cells) / 7), plus one if the title shows. For
        // 31 days starting in column 5: 36 / 7 = 5.14, so 6 rows, or 7 with the title, each
        // ROW_HEIGHT tall.
        mHeight = ROW_HEIGHT * (((int) Math.ceil((mDayCells + mDayOfWeekStart) / (mNumDays * 1.0f))) + os);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeight);
    }

    public int getCurrentPosition() {
        return position;
    }

    @Override
    public void initView() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTitle()) {
            drawMonthTitle(canvas);
        }
        drawMonthNums(canvas);
    }

    /**
     * 月份 标题
     *
     * @param canvas
     */
    public final void drawMonthTitle(Canvas canvas) {
        // The title paint is rebuilt on every draw rather than in init.
        mMonthTitlePaint = new Paint();
        mMonthTitlePaint.setFakeBoldText(true);
        mMonthTitlePaint.setAntiAlias(true);
        mMonthTitlePaint.setTextSize(MONTH_TITLE_SIZE);
        mMonthTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mMonthTitlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_181E28));
        mMonthTitlePaint.setTextAlign(Paint.Align.CENTER);
        mMonthTitlePaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fontMetrics = mMonthTitlePaint.getFontMetrics();
        // Baseline is half the font height below the middle of the first row.
        float baseLineY = (fontMetrics.bottom - fontMetrics.top) / 2 + ROW_HEIGHT / 2f;
        float x = getMeasuredWidth() / 2f;
        // mMonth + 1 turns the zero-based month into the displayed number, placed between the
        // localized year and month strings.
        canvas.drawText(mYear + getResources().getString(R.string.year) + (mMonth + 1) + getResources().getString(R.string.month)
                , x, baseLineY, mMonthTitlePaint);
    }

    /**
     * 月份的天数
     *
     * @param canvas
     */
    public final void drawMonthNums(Canvas canvas) {
        float textHeight = mMonthNumPaint.getFontMetrics().bottom - mMonthNumPaint.getFontMetrics().top;
        // Half the text height, used below to offset the label above the number and the number's
        // baseline.
        float y = (textHeight / 2f);
        float top = 0;
        if (showTitle()) {
            top = ROW_HEIGHT;
        }
        // j is the current column; it starts at the first day's column and wraps to 0 after column
        // 6, moving top down one row.
        int j = mDayOfWeekStart;
        float dayWidth = getMeasuredWidth() * 1.0f / mNumDays;
        // Horizontal inset that centres the viewWidthBg-wide selection background in a
        // dayWidth-wide cell.
        float is = (dayWidth - viewWidthBg) / 2f;
        /**
         * 中心点
         */
        float monthX = 0;
        int offset_start = 0;
        int offset_finish = 0;
        for (int i = 1; i <= mDayCells; i++) {
            // Horizontal centre of column j, where day text is centred via Align.CENTER.
            monthX = dayWidth * j + dayWidth / 2f;

            // The default number colour is chosen per isSelectOldYear mode; today's number stays
            // dark when mDayModel is 1 (a label is drawn above it) and is white otherwise. Later
            // selection drawing can override it.
            if (isSelectOldYear == 0) {
                if (!compareToday(i) && isToday(i)) {
                    if (mDayModel == 1) {
                        mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_181E28));
                    } else {
                        mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    mDayTopTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_181E28));
                }
            } else if (isSelectOldYear == 1) {
                if (isToday(i)) {
                    if (mDayModel == 1) {
                        mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_181E28));
                    } else {
                        mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    mDayTopTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                } else if (!compareToday(i)) {
                    mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_181E28));
                } else {
                    mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_181E28));
                }
            } else {
                if (isToday(i)) {
                    if (mDayModel == 1) {
                        mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_181E28));
                    } else {
                        mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    mDayTopTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_181E28));
                }
            }
            // Offsets are reset for each day and record whether this day is an interval start
            // (offset_start) or end (offset_finish), or a highlighted single day (both).
            if (mFirstSelectDay != null && mFirstSelectDay.size() > 0) {
                offset_start = 0;
                offset_finish = 0;
                for (int index = 0; index < mFirstSelectDay.size(); index++) {
                    if (mYear == mFirstSelectDay.get(index).getYear() &&
                            mMonth == mFirstSelectDay.get(index).getMonth() &&
                            i == mFirstSelectDay.get(index).getDay()) {
                        float top_b = top + TEXT_WIDTH_PADDING;
                        float bottom = top + ROW_HEIGHT - TEXT_WIDTH_PADDING;
                        // Mode 2 draws an interval: with entries 5, 6 and 7, day 5 gets a band
                        // from its centre to the right edge and offset_start, day 6 fills its
                        // whole cell with the band, and day 7 gets a band from its left edge to
                        // its centre and offset_finish. A single entry is both first and last, so
                        // it draws no band and only sets offset_start.
                        if (mModel == 2) {
                            if (index == 0 || index == mFirstSelectDay.size() - 1) {
                                if (index == 0 && mFirstSelectDay.size() > 1) {
                                    canvas.drawRoundRect(new RectF((monthX), top_b, (j + 1) * dayWidth, bottom), 0f, 0f, mIntervalCirclePaint);
                                }

                                if (index == mFirstSelectDay.size() - 1 && mFirstSelectDay.size() > 1) {
                                    canvas.drawRoundRect(new RectF((j) * dayWidth, top_b, (monthX), bottom), 0f, 0f, mIntervalCirclePaint);
                                    offset_start = 0;
                                    offset_finish = 1;
                                } else {
                                    offset_start = 1;
                                }

                                mDayTopTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                                mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                                // Both interval ends get the solid rounded background with white
                                // text on top of the half band.
                                canvas.drawRoundRect(new RectF((j) * dayWidth + is, top_b, (j) * dayWidth + is + viewWidthBg, bottom), radius, radius, mSelectedCirclePaint);
                            } else {
                                canvas.drawRoundRect(new RectF((j) * dayWidth, top_b, (j + 1) * dayWidth, bottom), 0f, 0f, mIntervalCirclePaint);
                            }

                        } else {
                            // In any other mode every matching day is shown as a standalone
                            // selection, so both offsets are set and the marker switches to the
                            // white bitmap.
                            offset_start = 1;
                            offset_finish = 1;
                            mDayTopTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                            mMonthNumPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                            canvas.drawRoundRect(new RectF((j) * dayWidth + is, top_b, (j) * dayWidth + is + viewWidthBg, bottom), radius, radius, mSelectedCirclePaint);
                        }
                    }
                }
            }
            String timeText = "" + (i);
            // For today, mDayModel 1 keeps the number and writes a small label above it ("finish"
            // if today closes an interval), while other day models replace the number with the
            // today string. For other days, interval labels appear only in mode 2 with
            // mIntervalModel 1.
            if (isToday(i)) {
                if (mDayModel == 1) {
                    if (mModel == 2 && mIntervalModel == 1 && offset_finish == 1) {
                        // Label y sits in the upper half of the cell header, above the number's
                        // baseline; DAY_HEADER_SIZE / 2 and TEXT_WIDTH_PADDING / 2 are integer
                        // divisions.
                        canvas.drawText(getContext().getString(R.string.finish), monthX, DAY_HEADER_SIZE / 2 + top - y / 2 - TEXT_WIDTH_PADDING / 2, mDayTopTextPaint);
                    } else {
                        canvas.drawText(getContext().getString(R.string.today), monthX, DAY_HEADER_SIZE / 2 + top - y / 2 - TEXT_WIDTH_PADDING / 2, mDayTopTextPaint);
                    }
                } else {
                    timeText = getContext().getString(R.string.today_without_day);
                }
            } else if (mModel == 2 && mIntervalModel == 1) {
                if (offset_start == 1) {
                    canvas.drawText(getContext().getString(R.string.start), monthX, DAY_HEADER_SIZE / 2 + top - y / 2 - TEXT_WIDTH_PADDING / 2, mDayTopTextPaint);
                } else if (offset_finish == 1) {
                    canvas.drawText(getContext().getString(R.string.finish), monthX, DAY_HEADER_SIZE / 2 + top - y / 2 - TEXT_WIDTH_PADDING / 2, mDayTopTextPaint);
                }
            }

            // Number baseline: header centre plus half the text height and the padding, offset by
            // top for the current row.
            canvas.drawText(timeText, monthX, TEXT_WIDTH_PADDING + top + DAY_HEADER_SIZE / 2 + (y / 2f), mMonthNumPaint);
            if (selectNumCalendarDay != null && selectNumCalendarDay.size() > 0) {
                for (int index = 0; index < selectNumCalendarDay.size(); index++) {
                    if (mYear == selectNumCalendarDay.get(index).getYear() &&
                            mMonth == selectNumCalendarDay.get(index).getMonth() &&
                            i == selectNumCalendarDay.get(index).getDay()) {
                        Bitmap bitmap;
                        // The dark marker is used on plain cells and the white one on any cell
                        // with a filled selection background, so it stays visible.
                        if (offset_start == 0 && offset_finish == 0) {
                            bitmap = defaultBitmap;
                        } else {
                            bitmap = selectedBitmap;
                        }
                        // Marker sits 10dp above the cell's bottom padding, shifted left of centre
                        // by its own height.
                        canvas.drawBitmap(bitmap, monthX - bitmap.getHeight(), top + ROW_HEIGHT - TEXT_WIDTH_PADDING - JMSizeUtils.dp2px(10) - bitmap.getHeight(), mPaintBitmap);
                    }
                }
            }
            j++;
            if (j == mNumDays) {
                j = 0;
                top += ROW_HEIGHT;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Column = x * 7 / width, truncated; a tap at 30% of the width lands in column 2.
            int xTouch = (int) (event.getX() * mNumDays / getMeasuredWidth());
            int os = showTitle() ? ROW_HEIGHT : 0;
            // Row is counted from below the title row when one is shown.
            int yTouch = (int) Math.floor((event.getY() - os) / ROW_HEIGHT);

            // Day number from grid position. With mDayOfWeekStart 3, column 1 of row 1 gives 1 - 3
            // + 7 + 1 = 6; column 0 of row 0 gives -2 and is ignored by the range check.
            int day = xTouch - mDayOfWeekStart + yTouch * mNumDays + 1;
            if (day > 0 && day <= mDayCells) {
                CalendarDay date = new CalendarDay(mYear, mMonth, day);
                date.setPosition(position);
                // Mode 0 accepts only today and later days, because compareToday is true only for
                // days strictly before today.
                if (isSelectOldYear == 0) {
                    if (!compareToday(day)) {
                        if (mListener != null) {
                            mListener.OnDayClick(date);
                        }
                    }
                } else if (isSelectOldYear == 1) {
                    // Mode 1 accepts past days and today; the early return stops the today check
                    // from firing a second dispatch.
                    if (compareToday(day)) {
                        if (mListener != null) {
                            mListener.OnDayClick(date);
                            return true;
                        }
                    }
                    if (isToday(day)) {
                        if (mListener != null) {
                            mListener.OnDayClick(date);
                        }

                    }
                } else {
                    if (mListener != null) {
                        mListener.OnDayClick(date);
                    }
                }
            }
        }
        // Always returning true also consumes ACTION_DOWN, which the view needs in order to
        // receive the following ACTION_UP.
        return true;
    }

    public final boolean showTitle() {
        // The page at position 0 never shows a title, whatever isShowTitle says.
        return position != 0 && isShowTitle;
    }

    public final boolean compareToday(int day) {
        // True only when year, month and the given day fall strictly before mToday; if today is
        // the 15th of this month, day 14 is true and day 15 is false.
        return mToday.getYear() > mYear ||
                (mToday.getYear() == mYear && mToday.getMonth() > mMonth) ||
                (mToday.getYear() == mYear && mToday.getMonth() == mMonth && mToday.getDay() > day);
    }

    public final boolean isToday(int day) {
        return mToday.getYear() == mYear && mToday.getMonth() == mMonth && mToday.getDay() == day;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        // Only one listener is kept; a new call replaces it, and null stops click dispatch.
        mListener = listener;
    }
}
