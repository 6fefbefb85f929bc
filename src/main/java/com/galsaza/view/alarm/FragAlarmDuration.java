/*
 * Inflates the sleep timer chooser layout, fills the hour picker with 0–23 and the minute picker
 * with 0–59, and places both at the starting length. Each selection rewrites the single seconds
 * field. Done passes that value to the listener and pops the page, while Cancel only pops it.
 */
package com.galsaza.view.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.view.alarm.bean.ItemPicker;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import app.config2.ThemeColors;
import app.util.DrawableTextUtils;
import res.Ids;
import res.Layouts;

/**
 * Alarm page for choosing how long the alarm plays, as hours and minutes on the same picker as the
 * sleep timer's. Done gives the listener the length in seconds (0 = no limit) and goes back.
 */
public class FragAlarmDuration extends FragTabAlarmBase {
    private View rootView;
    private PickerScrollView hourPicker;
    private PickerScrollView minutePicker;
    /**
     * Holds the whole length in seconds. The hour and minute pickers each rewrite their own part
     * of it.
     */
    private int seconds;
    private OnDurationChangedListener listener;

    public interface OnDurationChangedListener {
        void onDurationChanged(int seconds);
    }

    public void setOnDurationChangedListener(OnDurationChangedListener listener) {
        this.listener = listener;
    }

    /** The length the pickers start from, in seconds. Call before the view is built. */
    public void setDuration(int seconds) {
        this.seconds = seconds;
    }

    /**
     * Labels run "0" to count-1, so an item's position equals the number it shows, which the
     * select listeners rely on.
     */
    private static List<ItemPicker> buildItems(int count) {
        List<ItemPicker> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new ItemPicker("" + i));
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.dlg_sleep_timer_chooser, container, false);
        hourPicker = (PickerScrollView) rootView.findViewById(Ids.hour_picker);
        minutePicker = (PickerScrollView) rootView.findViewById(Ids.minute_picker);
        hourPicker.setData(buildItems(24));
        minutePicker.setData(buildItems(60));
        // For example, 5400 seconds selects hour 1 and minute 30. A length of 24 hours or more
        // wraps, so 90000 selects hour 1 and minute 0.
        hourPicker.setSelected(seconds / 3600 % 24);
        minutePicker.setSelected(seconds % 3600 / 60);
        // Replaces the whole hours and keeps everything below an hour. For example, 5400 with hour
        // 2 picked gives 7200 + 1800 = 9000.
        hourPicker.setOnSelectListener((item, position) -> seconds = position * 3600 + seconds % 3600);
        // Keeps the whole hours and replaces the rest, which drops any seconds under a minute. For
        // example, 3725 with minute 5 picked gives 3600 + 300 = 3900.
        minutePicker.setOnSelectListener((item, position) -> seconds = seconds / 3600 * 3600 + position * 60);
        hourPicker.setTextColor(ThemeColors.textColor);
        minutePicker.setTextColor(ThemeColors.textColor);

        TextView cancelButton = (TextView) rootView.findViewById(Ids.picker_cancel);
        cancelButton.setText(DrawableTextUtils.getDisplayString("alarm_Cancel"));
        cancelButton.setOnClickListener(v -> PageNavigator.popBackStack(getActivity()));
        TextView doneButton = (TextView) rootView.findViewById(Ids.picker_done);
        doneButton.setText(DrawableTextUtils.getDisplayString("alarm_Done"));
        // Without a listener, Done still closes the page and the chosen length is not passed on.
        doneButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDurationChanged(seconds);
            }
            PageNavigator.popBackStack(getActivity());
        });
        initPageView(rootView);
        return rootView;
    }
}
