/*
 * Shows a wheel of day numbers from 1 up to the selected month's length, or up to today's day when
 * the selected year and month are the current ones. Changes of year or month go through
 * updateDays, which reuses or rebuilds a list from a static map keyed by year and zero-based month
 * and passes it to the base wheel through super.setData. The public setData override throws, so
 * the day list can only come from updateDays. A selected day maps to list position day - 1.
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
 * Wheel Day Picker
 */

public class HMWheelDayPicker extends WheelPicker {

    // Day lists cached per "year_month" key
    private static final Map<String, List<Integer>> DAYS = new HashMap<>();

    private int mDayStart;
    private int mDayEnd;
    private Calendar mCalendar;
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mSelectedDay;

    public HMWheelDayPicker(Context context) {
        this(context, null);
    }

    public HMWheelDayPicker(Context context, AttributeSet atts) {
        super(context, atts);

        mDayStart = 1;
        mDayEnd = 31;
        // mCalendar is kept and reused by updateDays to work out the selected month's length; it
        // starts at the current instant.
        mCalendar = Calendar.getInstance();
        mSelectedYear = mCalendar.get(Calendar.YEAR);
        // Months are stored zero-based as Calendar gives them; setMonth and setYearAndMonth
        // subtract 1 from their one-based argument.
        mSelectedMonth = mCalendar.get(Calendar.MONTH);
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        mCurrentMonth = mCalendar.get(Calendar.MONTH);
        updateDays();
        // Read after updateDays because that call has set mDayEnd to today's day. The selection
        // is applied once the list exists.
        mSelectedDay = mDayEnd;
        updateSelectedDay();
    }

    private void updateDays() {
        Calendar today = Calendar.getInstance();
        mCurrentYear = today.get(Calendar.YEAR);
        mCurrentMonth = today.get(Calendar.MONTH);
        // DATE is reset to 1 before year and month change, so a calendar on the 31st moved to a
        // 30-day month does not roll into the next month before getActualMaximum is read.
        mCalendar.set(Calendar.DATE, 1);
        mCalendar.set(Calendar.YEAR, mSelectedYear);
        mCalendar.set(Calendar.MONTH, mSelectedMonth);
        mDayStart = 1;
        // For the current month this is today's day: on the 14th the list is 1..14.
        mDayEnd = today.get(Calendar.DATE);
        int days = mCalendar.getActualMaximum(Calendar.DATE);
        AppLogger.log("UI", "WheelPicker HMWheelDayPicker updateDays currentYear:" + mCurrentYear + ", selectedYear:" + mSelectedYear);
        AppLogger.log("UI", "WheelPicker HMWheelDayPicker updateDays currentMonth:" + mCurrentMonth + ", selectedMonth:" + mSelectedMonth);
        // In the current month only days up to today are offered
        int daysIndex = mDayEnd;
        String daysKey = mSelectedYear + "_" + mSelectedMonth;
        // Any other month offers its full length, so a selected 30-day month gives daysIndex 30
        // whatever today's date is.
        if (mCurrentMonth != mSelectedMonth || mCurrentYear != mSelectedYear) {
            daysIndex = days;
        }
        AppLogger.log("UI", "WheelPicker HMWheelDayPicker updateDays daysKey:" + daysKey);
        AppLogger.log("UI", "WheelPicker HMWheelDayPicker updateDays daysIndex:" + daysIndex);
        // The map is static, so a list built once for a key is shared by every day picker and is
        // rebuilt only when its length no longer matches.
        List<Integer> dayList = DAYS.get(daysKey);
        // The size check catches a stale list for the current month, which grows by one entry each
        // new day.
        if (dayList == null || dayList.size() != daysIndex) {
            dayList = new ArrayList<Integer>();
            AppLogger.log("UI", "WheelPicker HMWheelDayPicker updateDays days:" + days +
                    ", selectedMonth:" + mSelectedMonth);
            for (int i = 1; i <= daysIndex; i++) {
                dayList.add(i);
            }
            DAYS.put(daysKey, dayList);
        }
        // super.setData is called directly because this class's own setData override throws.
        super.setData(dayList);
    }

    private void updateSelectedDay() {
        // Lists always start at 1, so day 14 sits at position 13.
        setSelectedItemPosition(mSelectedDay - 1);
    }

    public int getCurrentDay() {
        // The value under the wheel's current position is turned into a string and parsed back to
        // an int.
        return Integer.valueOf(String.valueOf(getData().get(getCurrentItemPosition())));
    }

    public int getDayEnd() {
        return mDayEnd;
    }

    public int getDayStart() {
        return mDayStart;
    }

    public int getMonth() {
        return mSelectedMonth;
    }

    public int getSelectedDay() {
        return mSelectedDay;
    }

    public int getYear() {
        return mSelectedYear;
    }

    @Override
    public void setData(List data) {
        throw new UnsupportedOperationException(
                "You can not invoke setData in WheelDayPicker");
    }

    public void setDayEnd(int end) {
        mDayEnd = end;
        updateDays();
    }

    public void setDayFrame(int start, int end) {
        mDayStart = start;
        mDayEnd = end;
        updateDays();
        updateSelectedDay();
    }

    public void setDayStart(int start) {
        mDayStart = start;
        updateDays();
        updateSelectedDay();
    }

    public void setMonth(int month) {
        mSelectedMonth = month - 1;
        updateDays();
    }

    public void setSelectedDay(int selectedDay) {
        mSelectedDay = selectedDay;
        updateSelectedDay();
    }

    public void setYear(int year) {
        mSelectedYear = year;
        updateDays();
    }

    /**
     * Setting year and month together means updateDays runs once, building one list instead of
     * two.
     */
    public void setYearAndMonth(int year, int month) {
        mSelectedYear = year;
        mSelectedMonth = month - 1;
        AppLogger.log("UI", "WheelPicker HMWheelDayPicker setYearAndMonth selectedYear:" + mSelectedYear
                + ", selectedMonth:" + mSelectedMonth);
        updateDays();
    }
}
