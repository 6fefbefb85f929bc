/*
 * A bottom popup listing sleep timer choices: Off, six preset durations from 5 to 60 minutes, and
 * Custom. SleepTimerAdapter shows the list built by createTimerItems and reports a tapped item,
 * which bindListeners routes by type either to a device request or to SleepTimerChooser2. Each
 * request goes through startSleepTimer, which shows the application loading dialog and closes this
 * popup when the device answers. The constructor finds views in initViews before bindListeners
 * uses the adapter, and sets the window options and theme colors last.
 */
package com.galsaza.view.dlg;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.playviewmore.PlayMoreSleepTimerItem;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;
import res.Colors;
import res.Ids;
import res.Layouts;
import res.Styles;
import app.util.DrawableTextUtils;

public class SleepTimerDialog extends PopupWindow {

    private final String tag = "DlgSleepTimer";

    private Context context;

    private View rootView = null;

    private TextView cancelButton;
    private RecyclerView timerList;
    private SleepTimerAdapter adapter;
    private LinearLayout contentLayout;
    private RelativeLayout containerLayout;

    private TextView titleView;
    private TextView hintView;

    private View topDivider;
    private View bottomDivider;

    /**
     * This view is passed to showAtLocation when the custom chooser opens, so it must be attached
     * to a window by then.
     */
    private View anchorView;

    public SleepTimerDialog(Context context, View anchorView) {
        super();

        this.context = context;
        this.anchorView = anchorView;

        rootView = LayoutInflater.from(context).inflate(Layouts.dlgSleepTimer, null);
        setContentView(rootView);

        initViews();
        bindListeners();

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setAnimationStyle(Styles.popupAnimation);

        applyTheme();
    }

    private void bindListeners() {
        adapter.setOnTimerSelectListener(item -> {
            // Type 0 sends -1 rather than the item's 0 seconds. Type 2 opens the chooser over this
            // popup, which stays open and is passed to the chooser so that both close after its
            // request. Any other type, here 1, sends the item's own seconds, such as 900 for the
            // 15 minute row.
            if (item.getType() == 0) { //关闭睡眠定时器
                startSleepTimer(-1);
            } else if (item.getType() == 2) { //自定义睡眠定时器, 弹一个底部时分选择器让用户选,选完后再给设备设置
                new SleepTimerChooser2(this, context).showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                int seconds = item.getSeconds();
                startSleepTimer(seconds);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rows appear in the order they are added. The Off and Custom rows carry 0 seconds, which is
     * never sent, because bindListeners handles types 0 and 2 without reading seconds.
     */
    private List<PlayMoreSleepTimerItem> createTimerItems() {
        List<PlayMoreSleepTimerItem> items = new ArrayList<>();

        PlayMoreSleepTimerItem fitem = new PlayMoreSleepTimerItem();
        fitem.setTitle(DrawableTextUtils.getDisplayString("NewPlayView_Off"));
        fitem.setSeconds(0);
        fitem.setType(0);
        items.add(fitem);

        PlayMoreSleepTimerItem item5 = new PlayMoreSleepTimerItem();
        item5.setTitle("5 " + DrawableTextUtils.getDisplayString("NewPlayView_mins"));
        item5.setSeconds(5 * 60);
        item5.setType(1);
        items.add(item5);

        PlayMoreSleepTimerItem item10 = new PlayMoreSleepTimerItem();
        item10.setTitle("10 " + DrawableTextUtils.getDisplayString("NewPlayView_mins"));
        item10.setSeconds(10 * 60);
        item10.setType(1);
        items.add(item10);

        PlayMoreSleepTimerItem item15 = new PlayMoreSleepTimerItem();
        item15.setTitle("15 " + DrawableTextUtils.getDisplayString("NewPlayView_mins"));
        item15.setSeconds(15 * 60);
        item15.setType(1);
        items.add(item15);

        PlayMoreSleepTimerItem item30 = new PlayMoreSleepTimerItem();
        item30.setTitle("30 " + DrawableTextUtils.getDisplayString("NewPlayView_mins"));
        item30.setSeconds(30 * 60);
        item30.setType(1);
        items.add(item30);

        PlayMoreSleepTimerItem item45 = new PlayMoreSleepTimerItem();
        item45.setTitle("45 " + DrawableTextUtils.getDisplayString("NewPlayView_mins"));
        item45.setSeconds(45 * 60);
        item45.setType(1);
        items.add(item45);

        PlayMoreSleepTimerItem item60 = new PlayMoreSleepTimerItem();
        // The 60 minute row is titled as 1 hour and sends 3600 seconds.
        item60.setTitle("1 " + DrawableTextUtils.getDisplayString("NewPlayView_hour"));
        item60.setSeconds(60 * 60);
        item60.setType(1);
        items.add(item60);

        PlayMoreSleepTimerItem fitem2 = new PlayMoreSleepTimerItem();
        fitem2.setTitle(DrawableTextUtils.getDisplayString("NewPlayView_Custom"));
        fitem2.setSeconds(0);
        fitem2.setType(2);
        items.add(fitem2);

        return items;
    }

    private void initViews() {
        cancelButton = (TextView) rootView.findViewById(Ids.btnCancel);

        adapter = new SleepTimerAdapter(context);
        timerList = (RecyclerView) rootView.findViewById(Ids.sleepTimerList);
        contentLayout = (LinearLayout) rootView.findViewById(Ids.contentLayout);
        containerLayout = (RelativeLayout) rootView.findViewById(Ids.containerLayout);

        topDivider = rootView.findViewById(Ids.topDivider);
        bottomDivider = rootView.findViewById(Ids.bottomDivider);

        titleView = (TextView) rootView.findViewById(Ids.sleepTimerTitle);
        hintView = (TextView) rootView.findViewById(Ids.sleepTimerHint);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        timerList.setLayoutManager(layoutManager);

        // Items are set on the adapter before it is attached, so the first layout already has all
        // eight rows.
        adapter.setItems(createTimerItems());
        timerList.setAdapter(adapter);

        // These text views are null-checked here, but bindListeners and applyTheme use them
        // without checks, so the layout needs these ids.
        if (cancelButton != null) {
            cancelButton.setText(DrawableTextUtils.getDisplayString("setting_Cancel"));
        }
        if (titleView != null) {
            titleView.setText(DrawableTextUtils.getDisplayString("NewPlayView_Sleep_Timer"));
        }
        if (hintView != null) {
            hintView.setText(DrawableTextUtils.getDisplayString("NewPlayView_Stop_audio_in"));
        }
    }

    private void startSleepTimer(int seconds) {
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        // The same precondition as in the chooser applies: context must be an Activity. Both
        // callbacks close the loading dialog and dismiss only this popup, whatever the device
        // reports.
        ZentaliaApplication.instance.showLoadingDialog((Activity) context, 15000L, "");
        DeviceRequests.setSleepTimer(device, seconds, new DeviceRequests.SleepTimerCallback() {
            @Override
            public void onSuccess(String status) {
                ZentaliaApplication.instance.toggleLoadingDialog((Activity) context, false, "");
                SleepTimerDialog.this.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                ZentaliaApplication.instance.toggleLoadingDialog((Activity) context, false, "");
                SleepTimerDialog.this.dismiss();
            }
        });
    }

    private void applyTheme() {
        // The cast requires a GradientDrawable, and a null background returns early, skipping
        // every color set below. All three gradient stops use the same primary background color,
        // which gives one flat fill matching contentLayout.
        GradientDrawable gradientDrawable = (GradientDrawable) containerLayout.getBackground();

        if (gradientDrawable == null) {
            return;
        }

        gradientDrawable.setColors(new int[]{
                AppContext.context.getColor(Colors.primaryBackground),
                AppContext.context.getColor(Colors.primaryBackground),
                AppContext.context.getColor(Colors.primaryBackground),
        });
        containerLayout.setBackground(gradientDrawable);
        contentLayout.setBackgroundColor(AppContext.context.getColor(Colors.primaryBackground));
        titleView.setTextColor(AppContext.context.getColor(Colors.primaryText));
        hintView.setTextColor(AppContext.context.getColor(Colors.secondaryText));
        cancelButton.setTextColor(AppContext.context.getColor(Colors.secondaryText));
        // Both dividers use the primary text color passed through DrawableTextUtils.withAlpha with
        // 0.2f.
        bottomDivider.setBackgroundColor(DrawableTextUtils.withAlpha(0.2f, AppContext.context.getColor(Colors.primaryText)));
        topDivider.setBackgroundColor(DrawableTextUtils.withAlpha(0.2f, AppContext.context.getColor(Colors.primaryText)));
    }
}
