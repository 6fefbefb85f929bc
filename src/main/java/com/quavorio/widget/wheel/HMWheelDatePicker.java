/*
 * Keeps three wheels and the cached mYear, mMonth and mDay in step. A choice on any wheel goes to
 * onItemSelected. It updates the matching cached field, passes the year and month down so the
 * month and day wheels can rebuild their items, and then reports getCurrentDate to the listener.
 * The public setters make the same downward passes directly. The getters return the cached fields,
 * while getCurrentDate reads the wheels themselves.
 */
package com.quavorio.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A date picker of three wheels side by side: year, month (1 to 12) and day. Choosing a year or a
 * month updates the months and days offered; each choice is passed to the listener as a date.
 */
public class HMWheelDatePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {

    public interface OnDateSelectedListener {
        void onDateSelected(HMWheelDatePicker picker, Date date);
    }

    private final WheelPicker mPickerYear;
    private final HMWheelMonthPicker mPickerMonth;
    private final HMWheelDayPicker mPickerDay;

    private OnDateSelectedListener mListener;

    private int mYearStart;
    private int mYearEnd;
    private int mYear;
    private int mMonth;
    private int mDay;

    public HMWheelDatePicker(Context context) {
        this(context, null);
    }

    public HMWheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        mPickerYear = new WheelPicker(context);
        mPickerMonth = new HMWheelMonthPicker(context);
        mPickerDay = new HMWheelDayPicker(context);
        for (WheelPicker picker : new WheelPicker[]{mPickerYear, mPickerMonth, mPickerDay}) {
            // Zero width with weight 1 splits the row into three equal columns.
            addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            // All three wheels share this one listener, and onItemSelected tells them apart by
            // reference.
            picker.setOnItemSelectedListener(this);
        }

        Calendar calendar = Calendar.getInstance();
        mYearEnd = calendar.get(Calendar.YEAR);
        // The default year range is the current year and the 100 years before it, which is 101
        // entries; all three cached values start at today.
        mYearStart = mYearEnd - 100;
        mYear = mYearEnd;
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        updateYears();
    }

    private void updateYears() {
        List<Integer> years = new ArrayList<>();
        for (int year = mYearStart; year <= mYearEnd; year++) {
            years.add(year);
        }
        mPickerYear.setData(years);
        // The position is the offset from mYearStart: the end year sits at position 100 of the
        // default range, and a year before the start clamps to position 0.
        mPickerYear.setSelectedItemPosition(Math.max(0, mYear - mYearStart));
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker == mPickerYear) {
            // The data is one of the Integer years that updateYears stored.
            mYear = (Integer) data;
            mPickerMonth.setYear(mYear);
            // The day wheel gets the new year with the cached month, because the month wheel
            // itself did not change.
            mPickerDay.setYearAndMonth(mYear, mMonth);
        } else if (picker == mPickerMonth) {
            mMonth = (Integer) data;
            mPickerDay.setYearAndMonth(mYear, mMonth);
        } else if (picker == mPickerDay) {
            mDay = (Integer) data;
        }
        if (mListener != null) {
            // The listener is called after every wheel choice, with the date read back from the
            // wheels rather than from the cached fields.
            mListener.onDateSelected(this, getCurrentDate());
        }
    }

    /**
     * The date under the three wheels now.
     */
    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time that getInstance filled in, so the result is midnight
        // in the default time zone.
        calendar.clear();
        int year = (Integer) mPickerYear.getData().get(mPickerYear.getCurrentItemPosition());
        // Calendar months are zero-based, so wheel month 1 is passed as 0.
        calendar.set(year, mPickerMonth.getCurrentMonth() - 1, mPickerDay.getCurrentDay());
        return calendar.getTime();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    public int getSelectedYear() {
        return mYear;
    }

    public void setSelectedYear(int year) {
        mYear = year;
        // Uses the same offset-from-start position as updateYears; the day wheel keeps the cached
        // month.
        mPickerYear.setSelectedItemPosition(Math.max(0, year - mYearStart));
        mPickerMonth.setYear(year);
        mPickerDay.setYearAndMonth(year, mMonth);
    }

    public int getSelectedMonth() {
        return mMonth;
    }

    public void setSelectedMonth(int month) {
        mMonth = month;
        mPickerMonth.setSelectedMonth(month);
        mPickerDay.setYearAndMonth(mYear, month);
    }

    public int getSelectedDay() {
        return mDay;
    }

    public void setSelectedDay(int day) {
        mDay = day;
        mPickerDay.setSelectedDay(day);
    }

    /**
     * Rebuilds the year list, and the selected position is recomputed from the cached mYear
     * against the new start.
     */
    public void setYearFrame(int start, int end) {
        mYearStart = start;
        mYearEnd = end;
        updateYears();
    }

    public void setMonthFrame(int start, int end) {
        mPickerMonth.setMonthFrame(start, end);
    }

    public void setDayFrame(int start, int end) {
        mPickerDay.setDayFrame(start, end);
    }

    public void setAtmospheric(boolean hasAtmospheric) {
        mPickerYear.setAtmospheric(hasAtmospheric);
        mPickerMonth.setAtmospheric(hasAtmospheric);
        mPickerDay.setAtmospheric(hasAtmospheric);
    }

    public boolean isCyclic() {
        // Only the year wheel is read; after setCyclic all three wheels hold the same value. The
        // same holds for the two text color getters below.
        return mPickerYear.isCyclic();
    }

    public void setCyclic(boolean isCyclic) {
        mPickerYear.setCyclic(isCyclic);
        mPickerMonth.setCyclic(isCyclic);
        mPickerDay.setCyclic(isCyclic);
    }

    public int getSelectedItemTextColor() {
        return mPickerYear.getSelectedItemTextColor();
    }

    public void setSelectedItemTextColor(int color) {
        mPickerYear.setSelectedItemTextColor(color);
        mPickerMonth.setSelectedItemTextColor(color);
        mPickerDay.setSelectedItemTextColor(color);
    }

    public int getItemTextColor() {
        return mPickerYear.getItemTextColor();
    }

    public void setItemTextColor(int color) {
        mPickerYear.setItemTextColor(color);
        mPickerMonth.setItemTextColor(color);
        mPickerDay.setItemTextColor(color);
    }
}
