/*
 * Finishes an alarm toggle once the device property request returns. On success it rebuilds the
 * alarm's UTC time from the device's date and time with the listener's hour and minute, then
 * applies the enable change. On failure it applies the same enable change with the alarm's
 * existing time.
 */
package ui.alarm;

import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceProperty;

import si.AlarmTimeBuilder;
import logging.AppLogger;
class AlarmSendCallback implements DeviceRequests.PropertyCallback {
    final boolean checked;
    final AlarmToggleListener toggleListener;
    final AlarmTimeBuilder timeBuilder;

    AlarmSendCallback(AlarmToggleListener listener, AlarmTimeBuilder timeBuilder, boolean checked) {
        toggleListener = listener;
        this.timeBuilder = timeBuilder;
        this.checked = checked;
    }

    @Override
    public void onFailure(Throwable throwable) {
        toggleListener.owner.setAlarmEnabled(toggleListener.alarm, checked);
    }

    @Override
    public void onSuccess(String s, DeviceProperty property) {
        // The device date and time are joined by one space; the hour and minute already set on
        // timeBuilder by AlarmToggleListener complete the value.
        String utcTime = timeBuilder.buildUtcTime(ZentaliaApplication.instance, property.date + " " + property.time);
        AppLogger.d("APP-UI", "ALARM sendTime: " + utcTime);
        toggleListener.alarm.setUTCTime(utcTime);
        toggleListener.owner.setAlarmEnabled(toggleListener.alarm, checked);
    }
}
