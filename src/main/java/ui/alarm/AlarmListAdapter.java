/*
 * Swipeable list adapter for the selected device's alarms. Each row shows a local time, content
 * text, repeat days and an enable toggle, and swiping reveals a delete button. Delete and toggle
 * send requests to AlarmService behind a loading dialog. Each result calls refresh, which redraws
 * the list, closes open rows on the handler's thread and hides the dialog 500 ms later. A toggle
 * first goes through AlarmToggleListener and AlarmSendCallback, which fetch the device time before
 * calling setAlarmEnabled.
 */
package ui.alarm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.views.view.swipelayout.SimpleSwipeListener;
import com.views.view.swipelayout.SwipeAdapter;
import com.views.view.swipelayout.SwipeLayout;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.alarm.AlarmSettingMainActivity;
import com.galsaza.view.alarm.FragAlarmSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.config2.ThemeColors;
import app.util.DrawableTextUtils;

import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;

import playstatus.PlayStatusNotifier;
import si.AlarmRepeatDays;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.upnp.AlarmService;
import logging.AppLogger;
import upnp.callback.ResultCallback;

public class AlarmListAdapter extends SwipeAdapter {
    /**
     * Replaced wholesale by setAlarms; getAlarms hands out this same list, so outside edits show
     * at the next redraw.
     */
    List<AlarmInfo> alarms = new ArrayList();

    private Context context;
    private Handler handler;
    private boolean use24Hour = true;

    public AlarmListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Recursively enables or disables the view and all its descendants; used to block taps on a
     * row's content while it is swiped open.
     */
    private void setTreeEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int i = 0;
                while (i < group.getChildCount()) {
                    setTreeEnabled(group.getChildAt(i), enabled);
                    i++;
                }
            }
        }
    }

    /**
     * Hides the loading dialog after 500 ms; context must be an Activity or the cast throws
     * ClassCastException.
     */
    private void scheduleRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZentaliaApplication.instance.toggleLoadingDialog((Activity) context, false, null);
            }
        }, 500);
    }

    /**
     * Returns without a dialog or request when no device is selected. On success the alarm is
     * removed from the local list with List.remove, which compares by equals, and
     * PlayStatusNotifier is told. On failure the list is left as it was.
     */
    private void deleteAlarm(final AlarmInfo alarm) {
        AlarmService device = AlarmSettingMainActivity.currentDeviceAlarms();
        if (device != null) {
            String deletingText = DrawableTextUtils.getDisplayString("alarm_Deleting____");
            ZentaliaApplication.instance.toggleLoadingDialog((Activity) context, true, deletingText);
            device.deleteAlarm(alarm.getName(), new ResultCallback() {
                @Override
                public void onError(Throwable throwable) {
                    String error = DrawableTextUtils.getDisplayString("alarm_Delete_fail");
                    ZentaliaApplication.instance.showToast((Activity) AlarmListAdapter.this.context, true, error);
                    AlarmListAdapter.this.refresh();
                }

                @Override
                public void onSuccess(Map map) {
                    String success = DrawableTextUtils.getDisplayString("alarm_Delete_success");
                    ZentaliaApplication.instance.showToast((Activity) AlarmListAdapter.this.context, true, success);
                    AlarmListAdapter.this.alarms.remove(alarm);
                    AlarmListAdapter.this.refresh();
                    PlayStatusNotifier.getInstance().notifyChanged();
                }
            });
        }
    }

    /**
     * Sets the new enable state on the alarm before sending and keeps the old one so onError can
     * roll it back; on success the local alarm already matches the device.
     */
    final void setAlarmEnabled(final AlarmInfo alarm, boolean enable) {
        AlarmService device = AlarmSettingMainActivity.currentDeviceAlarms();
        if (device != null) {
            String successfullySet = DrawableTextUtils.getDisplayString("alarm_Successfully_Set");
            ZentaliaApplication.instance.toggleLoadingDialog((Activity) context, true, successfullySet);
            AlarmInfo.AlarmEnable newStatus = enable ? AlarmInfo.AlarmEnable.Enable : AlarmInfo.AlarmEnable.Disable;
            final AlarmInfo.AlarmEnable status = alarm.getEnable();
            alarm.setEnable(newStatus);

            AppLogger.d("APP-UI", "makeAlarmEnable: " + alarm.toString());

            device.updateAlarm(alarm, new ResultCallback() {
                @Override
                public void onError(Throwable throwable) {
                    String failed = DrawableTextUtils.getDisplayString("alarm_Set_fail");
                    ZentaliaApplication.instance.showToast((Activity) AlarmListAdapter.this.context, true, failed);
                    alarm.setEnable(status);
                    AlarmListAdapter.this.refresh();
                }

                @Override
                public void onSuccess(Map map) {
                    AlarmListAdapter.this.refresh();
                }
            });
        }
    }

    /**
     * Does nothing without a handler. Posting makes notifyDataSetChanged and closeAllItems run on
     * the handler's thread even when the device callback arrives on another thread.
     */
    private void refresh() {
        if (handler == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlarmListAdapter.this.notifyDataSetChanged();
                AlarmListAdapter.this.closeAllItems();
            }
        });
        scheduleRefresh();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return ResourceIds.alarmSwipeLayout;
    }

    @Override
    public void fillValues(int i, View view) {
        TextView top = (TextView) view.findViewById(ResourceIds.alarmTime);
        TextView center = (TextView) view.findViewById(ResourceIds.alarmContent);
        TextView repeatView = (TextView) view.findViewById(ResourceIds.alarmRepeatDays);
        ToggleButton toggleButton = (ToggleButton) view.findViewById(ResourceIds.alarmToggle);
        Button deleteButton = (Button) view.findViewById(ResourceIds.alarmDeleteButton);
        deleteButton.setText(DrawableTextUtils.getDisplayString("alarm_Delete"));
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(i));

        // The row views are looked up again on every bind; only the alarm at position i drives the
        // contents.
        AlarmInfo alarmInfo = alarms.get(i);
        // The parse below expects "yyyy-MM-dd HH:mm:ss". Any failure leaves the label empty and
        // hour and minutes at 0.
        String time = AlarmInfo.utc2Local(alarmInfo.getUTCTime().trim());

        String timeLabel = "";
        String formattedTime = "";
        String ampm = "";

        int hour = 0;
        int minutes = 0;

        if (time != null) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minutes = calendar.get(Calendar.MINUTE);
                // Pads to two digits with the "%2s" and replace steps: 5 becomes " 5" and then
                // "05".
                String minutesFormat = String.format("%2s", minutes).replace(" ", "0");

                if (use24Hour) {
                    formattedTime = String.format("%2s", hour).replace(" ", "0") + ":" + minutesFormat;

                } else {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    ampm = DrawableTextUtils.getDisplayString("alarm_AM");

                    // Maps 0 to 12 AM, 12 to 12 PM and 13–23 to 1–11 PM, so 13:07 shows as "01:07
                    // PM".
                    if (hour >= 12) {
                        ampm = DrawableTextUtils.getDisplayString("alarm_PM");
                        if (hour == 12) {
                            hour = 12;
                        } else {
                            hour -= 12;
                        }
                    } else if (hour == 0) {
                        hour = 12;
                    }
                    formattedTime = String.format("%2s", hour).replace(" ", "0") + ":" + minutesFormat + " " + ampm;
                }
            } catch (Exception localException) {
                // an unparsable time leaves the label empty
            }
        }

        timeLabel = formattedTime;
        top.setText(timeLabel);


        if (AlarmInfo.AlarmMethod.PlayKeyMap == alarmInfo.getMethod()) {
            // Preset alarms show a label plus the raw context. Others remove every "clock_"
            // followed by a digit and an optional underscore, so "clock_3_Morning" shows
            // "Morning"; an empty context shows "".
            center.setText(DrawableTextUtils.getDisplayString("alarm_Preset_Content") + ":" + alarmInfo.getContext());
        } else {
            center.setText(!TextUtils.isEmpty(alarmInfo.getContext()) ? alarmInfo.getContext().replaceAll("clock_\\d[_]?", "") : "");
        }


        AlarmRepeatDays repeatDays = new AlarmRepeatDays();
        repeatDays.setDaysSpecial(alarmInfo.getDaysSpecial());


        // Repeat text comes from FragAlarmSetting.describeRepeat, built from the alarm's
        // daysSpecial value.
        repeatView.setText(FragAlarmSetting.describeRepeat(repeatDays));

        toggleButton.setChecked(alarmInfo.getEnable() == AlarmInfo.AlarmEnable.Enable);


        top.setTextColor(ThemeColors.primaryTextColor);
        repeatView.setTextColor(ThemeColors.secondaryTextColor);
        center.setTextColor(ThemeColors.secondaryTextColor);

        // Convert the 12-hour display value back to a 24-hour hour
        if (!use24Hour && ampm.equals(DrawableTextUtils.getDisplayString("alarm_PM")))
            hour = hour == 12 ? 12 : hour + 12;
        else if (!use24Hour && hour == 12)
            hour = 0;

        // The listener always receives a 24-hour hour and the minutes. Example: "01:07 PM" gives
        // 13 and 7. After a parse failure both are 0.
        toggleButton.setOnClickListener(new AlarmToggleListener(this, toggleButton, hour, minutes, alarmInfo));
        deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlarm(alarmInfo);
            }
        });
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(ResourceIdsMain.alarmListItem, null);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(i));
        // Disabling the second child of the swipe layout as soon as opening starts, and
        // re-enabling it on close, keeps the toggle from being tapped while the delete button is
        // exposed.
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            private void setContentEnabled(SwipeLayout swipeLayout, boolean enabled) {
                setTreeEnabled(swipeLayout.getChildAt(1), enabled);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
                setContentEnabled(layout, true);
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
                super.onStartOpen(layout);
                setContentEnabled(layout, false);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the alarm; callers needing data use getAlarms.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<AlarmInfo> getAlarms() {
        return alarms;
    }

    public void setUse24Hour(boolean use24Hour) {
        this.use24Hour = use24Hour;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setAlarms(List<AlarmInfo> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }
}
