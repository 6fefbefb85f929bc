/*
 * Shows a wheel of one-based month numbers for the year set through setYear. For the current year
 * the list runs from mMonthStart to mMonthEnd, and the constructor sets that end to the current
 * month. Every other year runs to 12. Lists are cached in a static map keyed by year and rebuilt
 * when the cached first or last entry no longer matches. The selection maps to position month -
 * mMonthStart, and setData throws so only updateMonths feeds the wheel.
 */
package com.quavorio.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wheel Month Picker
 */

public class HMWheelMonthPicker extends WheelPicker {

    // Month lists cached per year
    private static final Map<Integer, List<Integer>> MONTHS = new HashMap<>();

    private int mMonthStart;
    private int mMonthEnd;
    private Calendar mCalendar;
    private int mYear;
    private int mSelectedMonth;
    private int mCurrentMonth;
    private int mCurrentYear;

    public HMWheelMonthPicker(Context context) {
        this(context, null);
    }

    public HMWheelMonthPicker(Context context, AttributeSet atts) {
        super(context, atts);

        mMonthStart = 1;
        mMonthEnd = 12;
        // This runs before mYear and mCurrentYear are assigned, so both are still 0 and a 1..12
        // list is cached under year 0. The wheel's data is not rebuilt when mMonthEnd is narrowed
        // a few lines below.
        updateMonths();

        mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to store one-based months: index 0 becomes
        // 1.
        mSelectedMonth = mCalendar.get(Calendar.MONTH) + 1;
        mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
        mMonthEnd = mCalendar.get(Calendar.MONTH) + 1;
        updateSelectedMonth();
    }

    private void updateMonths() {
        List<Integer> monthList = MONTHS.get(mYear);
        // Any year other than the current one shows all 12 months; mMonthEnd is kept for the
        // current year.
        int end = mCurrentYear != mYear ? 12 : mMonthEnd;
        // get returns an Integer that unboxes against the int fields, so these tests compare
        // values; an empty cached list is caught before get(0) could throw.
        if (monthList == null || monthList.isEmpty() || monthList.get(0) != mMonthStart
                || monthList.get(monthList.size() - 1) != end) {
            monthList = new ArrayList<Integer>();

            // The list starts at mMonthStart, so position = month - mMonthStart.
            for (int i = mMonthStart; i <= end; i++) {
                monthList.add(i);
            }
            MONTHS.put(mYear, monthList);
        }
        AppLogger.d("UI", "WheelPicker HMWheelMonthPicker updateMonths"
                + " currentYear:" + mCurrentYear + ", selectedYear:" + mYear);
        AppLogger.d("UI", "WheelPicker HMWheelMonthPicker updateMonths"
                + " currentMonth:" + mCurrentMonth + ", selectedMonth:" + mSelectedMonth);
        super.setData(monthList);
    }

    private void updateSelectedMonth() {
        // With start 3, month 5 sits at position 2.
        setSelectedItemPosition(mSelectedMonth - mMonthStart);
    }

    public int getCurrentMonth() {
        // The value under the wheel's current position is turned into a string and parsed back to
        // an int.
        return Integer.valueOf(String.valueOf(getData().get(getCurrentItemPosition())));
    }

    public int getMonthEnd() {
        return mMonthEnd;
    }

    public int getMonthStart() {
        return mMonthStart;
    }

    public int getSelectedMonth() {
        return mSelectedMonth;
    }

    public int getYear() {
        return mYear;
    }

    @Override
    public void setData(List data) {
        throw new UnsupportedOperationException(
                "You can not invoke setData in WheelMonthPicker");
    }

    public void setMonthEnd(int end) {
        mMonthEnd = end;
        updateMonths();
    }

    public void setMonthFrame(int start, int end) {
        // Only 1..12 is accepted for either bound, and out-of-range calls are ignored; a start
        // later than the end gives an empty list.
        if (start <= 0 || start > 12 || end <= 0 || end > 12)
            return;
        mMonthStart = start;
        mMonthEnd = end;
        updateMonths();
        updateSelectedMonth();
    }

    public void setMonthStart(int start) {
        mMonthStart = start;
        mSelectedMonth = getSelectedMonth();
        updateMonths();
        updateSelectedMonth();
    }

    public void setSelectedMonth(int selectedMonth) {
        mSelectedMonth = selectedMonth;
        updateSelectedMonth();
    }

    public void setYear(int year) {
        mYear = year;
        // The list for the new year is loaded, but the selection is not re-applied here.
        updateMonths();
    }
}
