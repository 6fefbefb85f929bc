/*
 * Receives the queue browsed from the current device, pads it to twenty slots, and writes the
 * current album's id and art into one slot chosen by the preset name. It then sends the whole list
 * back with setSpotifyPreset. It also holds the request's fragment, activity, device, reload flag
 * and list position for PresetFetchCallback and PresetApplyTask.
 */
package com.galsaza.view.alarm;

import android.app.Activity;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;

import java.util.List;

import preset.PresetItem;

import app.upnp.QueueActions;
import app.util.DrawableTextUtils;

class PresetLoadCallback implements QueueActions.BrowseCallback {

    final FragAlarmLists lists;
    final Activity activity;
    final String presetName;
    final DeviceItem device;
    final boolean reload;
    final int position;

    PresetLoadCallback(FragAlarmLists lists, Activity activity, String presetName,
                       DeviceItem device, boolean reload, int position) {
        this.lists = lists;
        this.activity = activity;
        this.presetName = presetName;
        this.device = device;
        this.reload = reload;
        this.position = position;
    }

    @Override
    public void onError(Throwable ex) {
        ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
        ZentaliaApplication.instance.showToast(lists.getActivity(), true, DrawableTextUtils.getDisplayString("fail"));
    }

    @Override
    public void onSuccess(List<PresetItem> queueItems) {
        // A null or empty queue ends the chain: it shows a toast and closes the dialog.
        if (queueItems == null || queueItems.size() < 1) {
            ZentaliaApplication.instance.showToast(lists.getActivity(), true, DrawableTextUtils.getDisplayString("fail"));
            ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
            return;
        }

        // Padding to 21 leaves 20 entries once the first is dropped, at indices 0 to 19, so slots
        // 16 to 19 below always exist.
        List<PresetItem> presetItems = FragAlarmLists.padPresetList(queueItems, 21);

        // update preset of the queue with the info
        int presetId = 0;
        // A name outside presetNames leaves presetId at 0.
        if (presetName.equals(FragAlarmLists.presetNames[0])) {
            presetId = 16;

        } else if (presetName.equals(FragAlarmLists.presetNames[1])) {
            presetId = 17;

        } else if (presetName.equals(FragAlarmLists.presetNames[2])) {
            presetId = 18;

        } else if (presetName.equals(FragAlarmLists.presetNames[3])) {
            presetId = 19;
        }

        PresetItem presetItem = presetItems.get(presetId);
        presetItem.name = device.devInfoExt.albumInfo.subid;
        presetItem.source = "SPOTIFY";
        presetItem.artUri = device.devInfoExt.albumInfo.albumArtURI;
        // The slot is written disabled; for example, clock_3 fills slot 18 of the list.
        presetItem.enabled = false;

        // The slot number is sent one-based, so clock_3 goes out as 19, while the callback keeps
        // the zero-based index for PresetApplyTask.
        QueueActions.setSpotifyPreset(presetItems, presetId + 1, new PresetFetchCallback(this, presetItems, presetId));
    }
}
