/*
 * A bottom popup for a custom sleep timer: two scrolling pickers choose hours from 0 to 23 and
 * minutes from 0 to 59, and Done turns the choice into seconds and sends it to the application's
 * current device. The selected hour and minute are shared state, seeded to 0 and 1 in initViews
 * and replaced by the pickers' select listeners. The constructor must build the hour and minute
 * lists before initViews hands them to the pickers. initViews must also run before bindListeners
 * and applyTheme, which use the views it finds. When the device request ends, this popup and the
 * dialog that opened it both close.
 */
package com.galsaza.view.dlg;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.view.alarm.PickerScrollView;
import com.galsaza.view.alarm.bean.ItemPicker;

import java.util.ArrayList;
import java.util.List;

import res.Dimens;
import res.Ids;
import res.Layouts;
import res.Styles;
import app.config2.ThemeColors;
import app.util.DrawableTextUtils;

//时分选择器
public class SleepTimerChooser2 extends PopupWindow {

    private final String tag = "DlgSleepTimerChooser";

    private Context context;
    /**
     * This is the list dialog that opened this popup; it is dismissed together with this one once
     * the request finishes, and it may be null.
     */
    private SleepTimerDialog parentDialog;

    private View contentView;
    private PickerScrollView hourPicker;
    private PickerScrollView minutePicker;
    private TextView cancelButton;
    private TextView doneButton;
    private RelativeLayout containerLayout;

    private List<ItemPicker> hours;
    private List<ItemPicker> minutes;

    /**
     * Only getShowContent is read from these, so they need to hold the number shown in the picker;
     * they don't have to be the picker's own list entries.
     */
    private ItemPicker selectedHour;
    private ItemPicker selectedMinute;

    private TextView hourLabel;
    private TextView minuteLabel;

    public SleepTimerChooser2(SleepTimerDialog sleepTimerDialog, Context context) {
        this.context = context;
        this.parentDialog = sleepTimerDialog;
        contentView = LayoutInflater.from(context).inflate(Layouts.dlgSleepTimerChooser, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(Styles.popupAnimation);

        hours = createHours();
        minutes = createMinutes();

        initViews();
        bindListeners();

        applyTheme();
    }

    private void bindListeners() {
        hourPicker.setOnSelectListener(new PickerScrollView.SelectListener() {
            @Override
            public void onSelect(ItemPicker item, int position) {
                selectedHour = item;
                // The label becomes plural only above 1: picking 2 shows the plural text, while 0
                // or 1 shows the singular. parseInt succeeds because every entry is a plain
                // decimal number.
                if (Integer.parseInt(item.getShowContent()) > 1) {
                    hourLabel.setText(DrawableTextUtils.getDisplayString("NewPlayView_hours"));
                } else {
                    hourLabel.setText(DrawableTextUtils.getDisplayString("NewPlayView_hour"));
                }
            }
        });
        minutePicker.setOnSelectListener(new PickerScrollView.SelectListener() {
            @Override
            public void onSelect(ItemPicker item, int position) {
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
                // Example: 1 hour and 30 minutes gives 1 * 3600 + 30 * 60 = 5400 seconds, and the
                // default 0 hours and 1 minute gives 60. Any exception, such as a parse failure,
                // is printed, and the popup stays open with no request sent.
                try {
                    String shour = selectedHour.getShowContent();
                    String smin = selectedMinute.getShowContent();

                    int sh = Integer.parseInt(shour);
                    int smi = Integer.parseInt(smin);

                    int seconds = sh * 3600 + smi * 60;
                    startSleepTimer(seconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private List<ItemPicker> createHours() {
        List<ItemPicker> items = new ArrayList<>();
        // Entries are the unpadded strings "0" to "23", which the Done handler parses back into
        // numbers.
        for (int i = 0; i < 24; i++) {
            items.add(new ItemPicker("" + i));
        }

        return items;
    }

    private List<ItemPicker> createMinutes() {
        List<ItemPicker> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            items.add(new ItemPicker("" + i));
        }
        return items;
    }

    private void initViews() {
        hourPicker = (PickerScrollView) contentView.findViewById(Ids.hourPicker);
        minutePicker = (PickerScrollView) contentView.findViewById(Ids.minutePicker);
        cancelButton = (TextView) contentView.findViewById(Ids.btnCancel);
        doneButton = (TextView) contentView.findViewById(Ids.btnDone);
        containerLayout = (RelativeLayout) contentView.findViewById(Ids.containerLayout);

        hourLabel = (TextView) contentView.findViewById(Ids.hourLabel);
        minuteLabel = (TextView) contentView.findViewById(Ids.minuteLabel);

        hourPicker.setData(hours);
        minutePicker.setData(minutes);

        // Picker positions and the seeded selections must agree: position 0 holds "0" hours and
        // position 1 holds "1" minute. Pressing Done without scrolling therefore sends 60 seconds.
        hourPicker.setSelected(0);
        minutePicker.setSelected(1);

        selectedHour = new ItemPicker("0");
        selectedMinute = new ItemPicker("1");

        // Both pickers get the same maximum and minimum text sizes from the application resources.
        hourPicker.setmMaxTextSize(ZentaliaApplication.instance.getResources().getDimension(Dimens.pickerMaxTextSize));
        hourPicker.setmMinTextSize(ZentaliaApplication.instance.getResources().getDimension(Dimens.pickerMinTextSize));

        minutePicker.setmMaxTextSize(ZentaliaApplication.instance.getResources().getDimension(Dimens.pickerMaxTextSize));
        minutePicker.setmMinTextSize(ZentaliaApplication.instance.getResources().getDimension(Dimens.pickerMinTextSize));

        if (cancelButton != null) {
            cancelButton.setText(DrawableTextUtils.getDisplayString("setting_Cancel"));
        }
        if (doneButton != null) {
            doneButton.setText(DrawableTextUtils.getDisplayString("setting_Done"));
        }

        hourLabel.setText(DrawableTextUtils.getDisplayString("NewPlayView_hour"));
        minuteLabel.setText(DrawableTextUtils.getDisplayString("NewPlayView_min"));
    }

    private void startSleepTimer(int seconds) {
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        // context must be an Activity, or these casts throw. The loading dialog is shown with
        // 15000L before the request and closed in both callbacks.
        ZentaliaApplication.instance.showLoadingDialog((Activity) context, 15000L, "");
        // Success and failure are handled the same way: the loading dialog closes, then this popup
        // and the parent list dialog are dismissed. The whole sleep timer flow ends either way,
        // without showing the outcome.
        DeviceRequests.setSleepTimer(device, seconds, new DeviceRequests.SleepTimerCallback() {
            @Override
            public void onSuccess(String status) {
                ZentaliaApplication.instance.toggleLoadingDialog((Activity) context, false, "");
                SleepTimerChooser2.this.dismiss();

                if (parentDialog != null) {
                    parentDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ZentaliaApplication.instance.toggleLoadingDialog((Activity) context, false, "");
                SleepTimerChooser2.this.dismiss();

                if (parentDialog != null) {
                    parentDialog.dismiss();
                }
            }
        });
    }

    private void applyTheme() {
        // The container's background must be a GradientDrawable, or this cast throws. When it is
        // null, the method returns before any text color is set, so the buttons and labels keep
        // their layout colors.
        GradientDrawable gradientDrawable = (GradientDrawable) containerLayout.getBackground();
        if (gradientDrawable == null) {
            return;
        }
        gradientDrawable.setColors(new int[]{
                ThemeColors.gradientStart,
                ThemeColors.gradientMiddle,
                ThemeColors.gradientEnd,
        });
        containerLayout.setBackground(gradientDrawable);
        cancelButton.setTextColor(ThemeColors.textColor);
        doneButton.setTextColor(ThemeColors.highlightTextColor);
        hourLabel.setTextColor(ThemeColors.textColor);
        minuteLabel.setTextColor(ThemeColors.textColor);
    }
}
