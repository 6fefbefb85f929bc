/*
 * A bottom popup with two scroll pickers, hours 0–23 and minutes 0–59, for choosing a sleep timer
 * length. The pickers store each selection in selectedHour and selectedMinute. Done turns the
 * selection into seconds, passes the total to the listener and closes the popup, while Cancel just
 * closes it. Both pickers start at 0 hours 45 minutes, and the stored selections are seeded to
 * match, because the select listeners are attached only after initViews sets those starting
 * positions.
 */
package com.galsaza.view.dlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.alarm.PickerScrollView;
import com.galsaza.view.alarm.bean.ItemPicker;

import java.util.ArrayList;
import java.util.List;

import app.config2.ThemeColors;
import res.Dimens;
import res.Ids;
import res.Layouts;
import res.Styles;
import app.util.DrawableTextUtils;

public class SleepTimerChooser extends PopupWindow {
    private final String logTag="DlgSleepTimerChooser";
    private Context context;
    private View contentView;
    private List<ItemPicker> hours;
    private List<ItemPicker> minutes;
    private PickerScrollView hourPicker;
    private PickerScrollView minutePicker;
    private TextView cancelButton;
    private TextView doneButton;
    private TextView unitLabel;
    private ItemPicker selectedHour;
    private ItemPicker selectedMinute;
    /**
     * Optional. When it is null, Done just closes the popup.
     */
    OnTimeSelectListener timeListener;

    public SleepTimerChooser(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(Layouts.dlg_sleep_timer_chooser, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(Styles.popup_animation);
        // The lists are built before initViews because the pickers receive them through setData.
        hours = buildHours();
        minutes = buildMinutes();
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        hourPicker.setOnSelectListener(new PickerScrollView.SelectListener() {
            @Override
            public void onSelect(ItemPicker item,int position) {
                selectedHour = item;
                String hourStr=item.getShowContent();
                // The unit turns plural above 1, so "2" shows "hours" and "0" or "1" shows "hour".
                if(Integer.parseInt(hourStr)>1){
                    unitLabel.setText("hours");
                }else{
                    unitLabel.setText("hour");
                }
            }
        });
        minutePicker.setOnSelectListener(new PickerScrollView.SelectListener() {
            @Override
            public void onSelect(ItemPicker item,int position) {
                selectedMinute = item;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String hour = selectedHour.getShowContent();
                    String minute = selectedMinute.getShowContent();
                    // For example, 1 hour and 30 minutes gives 3600 + 1800 = 5400 seconds. The
                    // largest choice, 23:59, gives 86340.
                    int time = Integer.parseInt(hour) * 60 * 60 + Integer.parseInt(minute) * 60;
                    if (null != timeListener) {
                        timeListener.onTimeSelect(time);
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private List<ItemPicker> buildHours() {
        List<ItemPicker> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Each item's text is the plain number, which Done later reads back with
            // Integer.parseInt.
            list.add(new ItemPicker("" + i));
        }
        return list;
    }

    private List<ItemPicker> buildMinutes() {
        List<ItemPicker> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(new ItemPicker("" + i));
        }
        return list;
    }

    private void initViews() {
        hourPicker = (PickerScrollView) contentView.findViewById(Ids.hour_picker);
        minutePicker = (PickerScrollView) contentView.findViewById(Ids.minute_picker);
        cancelButton = (TextView) contentView.findViewById(Ids.picker_cancel);
        doneButton = (TextView) contentView.findViewById(Ids.picker_done);
        unitLabel = (TextView) contentView.findViewById(Ids.hour_unit);
        hourPicker.setData(hours);
        minutePicker.setData(minutes);
        hourPicker.setSelected(0);
        // Index 45 holds "45" because item i carries the text of i.
        minutePicker.setSelected(45);

        selectedHour = new ItemPicker("0");
        selectedMinute = new ItemPicker("45");

        // Both pickers take their text sizes from the application's resources, not the popup's
        // context.
        hourPicker.setmMaxTextSize(ZentaliaApplication.instance.getResources().getDimension(Dimens.picker_max_text_size));
        hourPicker.setmMinTextSize(ZentaliaApplication.instance.getResources().getDimension(Dimens.picker_min_text_size));

        minutePicker.setmMaxTextSize(ZentaliaApplication.instance.getResources().getDimension(Dimens.picker_max_text_size));
        minutePicker.setmMinTextSize(ZentaliaApplication.instance.getResources().getDimension(Dimens.picker_min_text_size));

        hourPicker.setTextColor(ThemeColors.textColor);
        minutePicker.setTextColor(ThemeColors.textColor);

        if (null != cancelButton) {
            String cancelText = DrawableTextUtils.getDisplayString("alarm_Cancel");
            cancelButton.setText(cancelText);
            cancelButton.setTextColor(ThemeColors.textColor);
        }
        if (null != doneButton) {
            String doneText = DrawableTextUtils.getDisplayString("alarm_Done");
            doneButton.setText(doneText);
            // Done is drawn in the highlight colour and Cancel in the normal text colour.
            doneButton.setTextColor(ThemeColors.highlightColor);
        }

    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(int time);
    }

}
