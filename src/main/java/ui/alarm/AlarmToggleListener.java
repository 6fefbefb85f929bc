/*
 * Click handler for a row's enable toggle. It reads the new checked state, prepares an
 * AlarmTimeBuilder with the row's 24-hour hour and minute, and requests the selected device's
 * properties. AlarmSendCallback then sets the alarm time and calls the owning adapter's
 * setAlarmEnabled.
 */
package ui.alarm;

import android.view.View;
import android.widget.ToggleButton;

import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;

import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;

import si.AlarmTimeBuilder;

class AlarmToggleListener implements android.view.View.OnClickListener {
    final AlarmInfo alarm;
    final int hour;
    final int minute;
    final AlarmListAdapter owner;
    final ToggleButton toggle;

    AlarmToggleListener(AlarmListAdapter adapter, ToggleButton toggleButton, int hour, int minute, AlarmInfo alarmInfo) {
        owner = adapter;
        toggle = toggleButton;
        this.hour = hour;
        this.minute = minute;
        alarm = alarmInfo;
    }

    @Override
    public void onClick(View view) {
        // A ToggleButton flips its checked state before click listeners run, so this is the state
        // the user just chose.
        boolean checked = toggle.isChecked();
        AlarmTimeBuilder timeBuilder = new AlarmTimeBuilder();
        // Hour and minute are passed as unpadded decimal strings, so 7 becomes "7".
        timeBuilder.setHour(String.valueOf(hour));
        timeBuilder.setMinute(String.valueOf(minute));
        DeviceRequests.refreshDeviceProperty(ZentaliaApplication.instance.selectedDevice, new AlarmSendCallback(this, timeBuilder, checked));
    }
}
