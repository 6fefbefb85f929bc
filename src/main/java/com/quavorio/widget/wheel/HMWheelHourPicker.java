/*
 * Shows a wheel of two-digit hour strings from mHourStart to mHourEnd, 00 to 23 by default. Each
 * frame setter ignores values outside 0..23, rebuilds the list through updateHours, and the start
 * and frame setters re-apply the selection as position hour - mHourStart. setData throws, so only
 * updateHours supplies the wheel's data.
 */
package com.quavorio.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import com.quavorio.log.DebugLog;
import picker.HourSelectable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * WheelHourPicker
 */

public class HMWheelHourPicker extends WheelPicker implements HourSelectable {

    private int mHourStart;
    private int mHourEnd;
    private int mSelectedHour;
    private int mCurrentHour;

    public HMWheelHourPicker(Context context) {
        this(context, null);
    }

    public HMWheelHourPicker(Context context, AttributeSet atts) {
        super(context, atts);

        mHourStart = 0;
        mHourEnd = 23;
        updateHours();

        DebugLog.debug("UI", String.format(Locale.CHINA,
                "WheelPicker HMWheelHourPicker Construct mCurrentHour: %1$s", mCurrentHour));

    }

    private void updateHours() {
        List<String> hourList = new ArrayList<>();
        // The list is built fresh on every call, with no caching; a start later than the end
        // leaves it empty.
        for (int i = mHourStart; i <= mHourEnd; i++) {
            hourList.add(String.format("%02d", i));
        }
        super.setData(hourList);
    }

    private void updateSelectedHour() {
        // mSelectedHour is offset by mHourStart to get the list position.
        setSelectedItemPosition(mSelectedHour - mHourStart);
    }

    public int getCurrentHour() {
        // The shown string is parsed back to a number, so "07" gives 7.
        return Integer.parseInt(String.valueOf(getData().get(getCurrentItemPosition())));
    }

    public int getHourEnd() {
        return mHourEnd;
    }

    public int getHourStart() {
        return mHourStart;
    }

    public int getSelectedHour() {
        return mSelectedHour;
    }

    @Override
    public void setData(List data) {
        throw new UnsupportedOperationException(
                "You can not invoke setData in HMWheelHourPicker");
    }

    public void setHourEnd(int endHour) {
        // An out-of-range end is dropped silently and the current frame stays in place.
        if (endHour < 0 || endHour > 23)
            return;
        mHourEnd = endHour;
        updateHours();
    }

    public void setHourFrame(int startHour, int endHour) {
        if (startHour < 0 || startHour > 23 || endHour < 0 ||
                endHour > 23)
            return;
        mHourStart = startHour;
        mHourEnd = endHour;
        updateHours();
        // The selection is re-applied because its position depends on mHourStart: with start 8,
        // hour 10 moves to position 2.
        updateSelectedHour();
    }

    public void setHourStart(int startHour) {
        if (startHour < 0 || startHour > 23)
            return;
        mHourStart = startHour;
        mSelectedHour = getSelectedHour();
        updateHours();
        updateSelectedHour();
    }

    public void setSelectedHour(int selectedHour) {
        mSelectedHour = selectedHour;
        // The resulting position is valid only while selectedHour lies inside the current frame.
        updateSelectedHour();
    }
}
