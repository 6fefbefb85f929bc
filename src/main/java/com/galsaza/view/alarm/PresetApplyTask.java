/*
 * Runs on the list fragment's handler after the device has accepted the updated preset queue, and
 * opens the alarm editor for that preset. It stores an AlarmContextItem named after the chosen
 * queue slot as the activity's pending context, together with a new AlarmInfo carrying that name
 * and the current volume. The reload flag in loadCallback chooses between a new entry, named by
 * nextPresetName, and editing the entry at the recorded list position.
 */
package com.galsaza.view.alarm;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.alarm.AlarmContextItem;

import preset.PresetItem;

import org.teleal.cling.support.renderingcontrol.callback.alarm.AlarmInfo;

import si.AlarmRepeatDays;

import app.res.ResourceIds;

import app.ui.nav.FragmentNavigator;

class PresetApplyTask implements Runnable {

    final PresetFetchCallback fetchCallback;

    PresetApplyTask(PresetFetchCallback callback) {
        this.fetchCallback = callback;
    }

    @Override
    public void run() {
        // The name comes from the padded list at presetIndex, and the stored preset index is one
        // higher. For example, slot 17 gives 18, the same number passed to setSpotifyPreset.
        AlarmContextItem alarmContext = new AlarmContextItem("PresetSongs", "");
        alarmContext.setName(((PresetItem) fetchCallback.presetItems.get(fetchCallback.presetIndex)).name);
        alarmContext.setPresetIndex(fetchCallback.presetIndex + 1);

        AlarmSettingMainActivity mainAcy = (AlarmSettingMainActivity) fetchCallback.loadCallback.lists.getActivity();
        // A null activity means the fragment is no longer attached, so no editor is opened.
        if (mainAcy != null) {
            mainAcy.setPendingContext(alarmContext);

            // alarm info for the selected preset
            AlarmInfo info = new AlarmInfo();
            // Concatenating with "" turns a null name into the text "null" rather than passing
            // null on.
            info.setContext("" + alarmContext.getName());
            info.setName("" + alarmContext.getName());

            // Falls back to 50 when no device is selected, the same default as the non-preset add
            // path.
            int volume = 50;
            DeviceItem device = ZentaliaApplication.instance.selectedDevice;
            if (device != null) {
                volume = device.devInfoExt.getDlnaCurrentVolume();
            }
            info.setVolume(volume);

            mainAcy.setEditedInfo(info);

            if (!fetchCallback.loadCallback.reload) {
                // clicked add button - create new preset alarm
                FragAlarmSetting setting = new FragAlarmSetting();
                setting.setEditMode(false);
                setting.setUse24Hour(fetchCallback.loadCallback.lists.is24Hour);
                setting.setSlotType(fetchCallback.loadCallback.lists.mode);

                mainAcy.setContextName(fetchCallback.loadCallback.lists.nextPresetName(fetchCallback.loadCallback.lists.alarmAdapter.getAlarms()));
                FragmentNavigator.showFragmentInActivity(mainAcy, setting, ResourceIds.fragmentContainer, true, true);

            } else {
                // position is the index that was tapped. The adapter's list is read again here,
                // after the round trip to the device.
                AlarmInfo selectedAlarm = fetchCallback.loadCallback.lists.alarmAdapter.getAlarms().get(fetchCallback.loadCallback.position);
                AlarmInfo copyInfo = selectedAlarm.deepCopy();
                mainAcy.setAlarmInfo(copyInfo);

                AlarmRepeatDays settings = new AlarmRepeatDays();
                settings.setDays(selectedAlarm.getDaysSpecial());
                mainAcy.setAlarmSettings(settings);
                mainAcy.setContextName(copyInfo.getName());
                mainAcy.setContextTitle(copyInfo.getPlayTime());

                FragAlarmSetting setting = new FragAlarmSetting();
                setting.setEditMode(true);
                setting.setUse24Hour(fetchCallback.loadCallback.lists.is24Hour);
                setting.setSlotType(fetchCallback.loadCallback.lists.mode);
                FragmentNavigator.showFragmentInActivity(fetchCallback.loadCallback.lists.getActivity(), setting, ResourceIds.fragmentContainer, true, true);
            }
        }
    }
}
