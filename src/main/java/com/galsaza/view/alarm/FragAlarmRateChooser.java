/*
 * Lets the user choose which days an alarm repeats on, editing a working AlarmRepeatDays copy
 * until the page is left. onCreateView inflates the layout once and reuses it, then calls
 * initView, bindSlots and initUtils in that order, because the listeners and theming need the
 * views that initView looks up. initView builds one list row per localized week name and marks
 * rows from the working model, or shows the once checkmark when the model is set to once. Row taps
 * toggle days in the model. The confirm button, the done button and onLeave each copy the model's
 * repeat value into the activity's settings, notify listeners and pop the page.
 */
package com.galsaza.view.alarm;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import app.config2.ThemeColors;
import app.util.DrawableTextUtils;
import playstatus.PlayStatusNotifier;
import ui.alarm.SourceListAdapter;
import si.AlarmRepeatDays;
import si.SourceItem;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

/*
 * 闹钟重复周期选择页面
 */
public class FragAlarmRateChooser extends FragTabAlarmBase {
    /**
     * Inflated on the first onCreateView and kept after that, so later view recreations reuse the
     * same tree and its listeners.
     */
    private View rootView;
    LinearLayout extraLayout;
    TextView onceText;
    private ListView listView;
    SourceListAdapter rateAdapter;
    /**
     * One row per week name. List position 0 holds day 6, and each position p from 1 upward holds
     * day p-1. A selectState of 1 marks a repeated day.
     */
    private List<SourceItem> rateItems = new ArrayList<SourceItem>();

    private RelativeLayout footerLayout;
    private RelativeLayout clearAllLayout;
    private ImageView checkmarkIcon;
    private Button confirmButton;

    private String[] weekNames = null;

    // 标题
    TextView titleText;
    private Button doneButton = null;

    /**
     * Working copy edited by this page. It is written back to the activity's settings only in
     * saveAndReturn, so taps alone do not change the alarm.
     */
    AlarmRepeatDays rateModel = new AlarmRepeatDays();

    /**
     * Copies only the repeat value, so edits made here do not touch the caller's model. Call it
     * before the view is created, because initView reads rateModel to mark the rows.
     */
    public void applySettings(AlarmRepeatDays model) {
        rateModel.setRepeatValue(model.getRepeatValue());
    }

    /**
     * Uses the views and rateItems prepared by initView, so it must run after it.
     */
    @Override
    public void bindSlots() {
        // Consumes every touch on the root, so touches do not fall through to views beneath this
        // page.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SourceItem item = rateItems.get(position);
                // Example: tapping position 0 toggles day 6, and tapping position 3 toggles day 2.
                if (position == 0) {
                    // 列表第0项对应第6天
                    if (item.selectState == 0) {
                        item.selectState = 1;
                        rateModel.addRepeatDay(6);
                    } else {
                        item.selectState = 0;
                        rateModel.removeRepeatDay(6);
                    }

                } else {
                    if (item.selectState == 0) {
                        item.selectState = 1;
                        rateModel.addRepeatDay(position - 1);
                    } else {
                        item.selectState = 0;
                        rateModel.removeRepeatDay(position - 1);
                    }
                }
                rateAdapter.notifyDataSetChanged();
                // Once is the opposite of having any repeat day. Unselecting the last day shows
                // the checkmark again and sets once, and selecting any day hides it.
                if (rateModel.hasRepeatDays()) {
                    // 选了重复日期时取消once
                    checkmarkIcon.setVisibility(View.GONE);
                    rateModel.setOnce(false);
                } else {
                    checkmarkIcon.setVisibility(View.VISIBLE);
                    rateModel.setOnce(true);
                }
            }
        });

        // Tapping the once row unmarks every row and removes repeat days by index, once for each
        // row in the list. When no day repeats it returns early and changes nothing.
        clearAllLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!rateModel.hasRepeatDays()) {
                    return;
                }
                checkmarkIcon.setVisibility(View.VISIBLE);
                for (int i = 0; i < rateItems.size(); i++) {
                    rateItems.get(i).selectState = 0;
                    rateModel.removeRepeatDay(i);
                }
                rateAdapter.notifyDataSetChanged();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveAndReturn();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveAndReturn();
            }
        });

    }

    /**
     * The hosting activity must be an AlarmSettingMainActivity, or the cast throws. The working
     * repeat value is written into the activity's settings object, that object is broadcast
     * through PlayStatusNotifier, and then the back stack is popped.
     */
    private void saveAndReturn() {
        AlarmSettingMainActivity activity = (AlarmSettingMainActivity) getActivity();
        AlarmRepeatDays alarmRepeatDays = activity.getAlarmSettings();
        alarmRepeatDays.setRepeatValue(rateModel.getRepeatValue());
        PlayStatusNotifier.getInstance().notifyChanged(alarmRepeatDays);
        // 返回修改之后的值
        PageNavigator.popBackStack(activity);
    }

    @Override
    public void initUtils() {
        updateTheme();
    }

    /**
     * Tints the checkmark drawable with a pressed-state colour list whose two colours are both
     * checkmarkColor, so pressing does not change its look.
     */
    private void updateTheme() {
        Drawable icon = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.checkmarkIcon);
        icon = DrawableTextUtils.mutateCopy(icon);
        icon = DrawableTextUtils.tintWithColorList(icon,
                DrawableTextUtils.createPressedColorList(ThemeColors.checkmarkColor, ThemeColors.checkmarkColor));
        // The tinted drawable is applied only when both the drawable and the checkmark view exist.
        if (checkmarkIcon != null && icon != null) {
            checkmarkIcon.setImageDrawable(icon);
        }
        // Runs after initView, so onceTextColor replaces the textColor that initView gave the once
        // label.
        if (onceText != null) {
            onceText.setTextColor(ThemeColors.onceTextColor);
        }

    }

    // 初始化View,适配颜色和多语言
    @Override
    public void initView() {
        // 上面的listView
        listView = (ListView) rootView.findViewById(ResourceIds.rateList);
        // once 选项
        clearAllLayout = (RelativeLayout) rootView.findViewById(ResourceIds.onceLayout);
        // once 的对钩
        checkmarkIcon = (ImageView) rootView.findViewById(ResourceIds.onceCheckmark);
        // The view with the backButton id acts as the confirm action here. Both it and doneButton
        // save and return.
        confirmButton = (Button) rootView.findViewById(ResourceIds.backButton);
        doneButton = (Button) rootView.findViewById(ResourceIds.doneButton);
        // 标题
        titleText = (TextView) rootView.findViewById(ResourceIds.title);
        weekNames = DrawableTextUtils.getStringArray("alarm_Rate_Weeks");
        titleText.setText(DrawableTextUtils.getDisplayString("alarm_Rate"));

        // The done button stays hidden but still gets a click listener in bindSlots.
        doneButton.setVisibility(View.INVISIBLE);

        doneButton.setText(DrawableTextUtils.getDisplayString("alarm_Done"));
        // initPageView themes the page background and the footer's buttons and title, looking each
        // one up by id.
        initPageView(rootView);

        // Set after initPageView, so the tinted background it gave the done button is removed
        // again.
        doneButton.setBackground(null);

        // listview item设置
        rateItems.clear();
        // rateItems was cleared just above because initView runs on every onCreateView while the
        // list is a field. Each array entry is a key that is resolved to display text.
        for (int i = 0; i < weekNames.length; i++) {
            SourceItem item = new SourceItem();
            item.title = DrawableTextUtils.getDisplayString(weekNames[i]);
            rateItems.add(item);
        }
        rateAdapter = new SourceListAdapter(getActivity());
        listView.setAdapter(rateAdapter);
        rateAdapter.setItems(rateItems);
        // Rows start unselected, so only repeated days need marking. When once is set, no row is
        // marked.
        if (rateModel.isOnce()) {
            checkmarkIcon.setVisibility(View.VISIBLE);
        } else {
            checkmarkIcon.setVisibility(View.GONE);

            // Example: a repeated day 2 marks row 3, and a repeated day 6 marks row 0.
            for (int i = 0; i < weekNames.length; i++) {
                // 第0~5天对应列表第1~6项，第6天对应列表第0项
                if (i < 6) {

                    if (rateModel.isDayRepeated(i)) {
                        rateItems.get(i + 1).selectState = 1;
                    }
                } else {
                    if (rateModel.isDayRepeated(i)) {
                        rateItems.get(0).selectState = 1;
                    }
                }
            }
        }
        rateAdapter.notifyDataSetChanged();

        footerLayout = (RelativeLayout) rootView.findViewById(ResourceIds.footerLayout);
        extraLayout = (LinearLayout) rootView.findViewById(ResourceIds.extraLayout);

        String strOnce = "alarm_Once";
        onceText = (TextView) rootView.findViewById(ResourceIds.onceText);
        onceText.setText(DrawableTextUtils.getDisplayString(strOnce));
        onceText.setTextColor(ThemeColors.textColor);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the inflated view is reused. It is first detached from any old parent,
        // because adding a view that still has a parent throws.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIdsMain.fragAlarmRateChooser, null);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Lookups come first because bindSlots and initUtils use the fields that initView fills.
        initView();
        bindSlots();
        initUtils();
        return rootView;
    }

    // 退出的保存操作
    @Override
    public void onLeave() {
        super.onLeave();
        // Leaving the page also saves, so the choice is kept even when neither confirm nor done is
        // pressed.
        saveAndReturn();
    }

}
