/*
 * Shows a wheel of two-digit minute strings from mMinuteStart to mMinuteEnd for the hour set
 * through setHourForMinute. Lists are cached in a static map keyed by hour and shared by every
 * instance. updateMinute reuses a cached list only if its length and first entry match the current
 * frame, and otherwise rebuilds and stores it. The selection maps to position minute -
 * mMinuteStart, and setData throws so only updateMinute feeds the wheel.
 */
package com.quavorio.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import com.quavorio.log.DebugLog;
import picker.MinuteSelectable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * WheelMinutePicker
 */

public class HMWheelMinutePicker extends WheelPicker implements MinuteSelectable {

    // Minute lists cached per hour
    private static final Map<Integer, List<String>> MINUTES = new HashMap<>();

    private int mMinuteStart;
    private int mMinuteEnd;
    private Calendar mCalendar;
    /**
     * mHour stays 0 until setHourForMinute is called, so the constructor's list is cached under
     * hour 0.
     */
    private int mHour;
    private int mSelectedMinute;
    private int mCurrentHour;
    private int mCurrentMinute;

    public HMWheelMinutePicker(Context context) {
        this(context, null);
    }

    public HMWheelMinutePicker(Context context, AttributeSet atts) {
        super(context, atts);

        mMinuteStart = 0;
        mMinuteEnd = 59;
        updateMinute();

        DebugLog.debug("UI", String.format(Locale.CHINA,
                "WheelPicker HMWheelMinutePicker Construct mCurrentHour: %1$s, mCurrentMinute: %2$s",
                mCurrentHour, mCurrentMinute));
    }

    private void updateMinute() {
        // Lists are cached per hour in a static map and rebuilt when the cached list no longer
        // matches the current frame.
        List<String> minuteList = MINUTES.get(mHour);
        // With a frame of 15..59, a cached 00..59 list has 60 entries instead of 45 and is
        // rebuilt; the isEmpty test keeps get(0) from throwing on an empty cached list.
        if (minuteList == null || minuteList.size() != mMinuteEnd - mMinuteStart + 1
                || (!minuteList.isEmpty() && Integer.parseInt(minuteList.get(0)) != mMinuteStart)) {
            minuteList = new ArrayList<>();
            // For any hour other than mCurrentHour, the end is widened to 59 and written back to
            // mMinuteEnd, so a narrower end set earlier is lost for that hour.
            if (mCurrentHour != mHour) {
                mMinuteEnd = 59;
            }
            for (int i = mMinuteStart; i <= mMinuteEnd; i++) {
                minuteList.add(String.format("%02d", i));
            }
            MINUTES.put(mHour, minuteList);
        }
        // super.setData is called directly because this class's own setData override throws.
        super.setData(minuteList);
    }

    private void updateSelectedMinute() {
        // mSelectedMinute is offset by mMinuteStart to get the list position.
        setSelectedItemPosition(mSelectedMinute - mMinuteStart);
    }

    public int getCurrentMinute() {
        return Integer.parseInt(String.valueOf(getData().get(getCurrentItemPosition())));
    }

    public int getHourForMinute() {
        return mHour;
    }

    public int getMinuteEnd() {
        return mMinuteEnd;
    }

    public int getMinuteStart() {
        return mMinuteStart;
    }

    public int getSelectedMinute() {
        return mSelectedMinute;
    }

    @Override
    public void setData(List data) {
        throw new UnsupportedOperationException(
                "You can not invoke setData in HMWheelMinutePicker");
    }

    public void setHourForMinute(int hour) {
        mHour = hour;
        // This can replace the wheel's list, but the selection is not re-applied here.
        updateMinute();
    }

    public void setMinuteEnd(int endMinute) {
        // An out-of-range end is ignored and the frame is left unchanged.
        if (endMinute < 0 || endMinute > 59)
            return;
        mMinuteEnd = endMinute;
        updateMinute();
    }

    public void setMinuteFrame(int startMinute, int endMinute) {
        if (startMinute < 0 || startMinute > 59 || endMinute < 0 ||
                endMinute > 59)
            return;
        mMinuteStart = startMinute;
        mMinuteEnd = endMinute;
        updateMinute();
        // The position depends on mMinuteStart, so the selection is re-applied: with start 30,
        // minute 45 becomes position 15.
        updateSelectedMinute();
    }

    public void setMinuteStart(int startMinute) {
        if (startMinute < 0 || startMinute > 59)
            return;
        mMinuteStart = startMinute;
        mSelectedMinute = getSelectedMinute();
        updateMinute();
        updateSelectedMinute();
    }

    public void setSelectedMinute(int selectedMinute) {
        mSelectedMinute = selectedMinute;
        updateSelectedMinute();
    }
}
