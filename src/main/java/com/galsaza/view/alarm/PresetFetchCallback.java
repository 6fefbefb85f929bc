/*
 * Receives the device's answer to the preset queue write, and both outcomes close the loading
 * dialog. On success it posts PresetApplyTask to the list fragment's handler; on failure it shows
 * a "fail" toast. It keeps the padded list and the slot index for that task.
 */
package com.galsaza.view.alarm;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;
import java.util.Map;

import app.util.DrawableTextUtils;
import upnp.callback.ResultCallback;

class PresetFetchCallback implements ResultCallback {

    final PresetLoadCallback loadCallback;
    final List presetItems;
    final int presetIndex;

    PresetFetchCallback(PresetLoadCallback loadCallback, List presetItems, int presetIndex) {
        this.loadCallback = loadCallback;
        this.presetItems = presetItems;
        this.presetIndex = presetIndex;
    }

    @Override
    public void onSuccess(Map result) {
        ZentaliaApplication.instance.toggleLoadingDialog(loadCallback.activity, false, null);
        loadCallback.lists.handler.post(new PresetApplyTask(this));
    }

    @Override
    public void onError(Throwable ex) {
        ZentaliaApplication.instance.toggleLoadingDialog(loadCallback.activity, false, null);
        ZentaliaApplication.instance.showToast(loadCallback.lists.getActivity(), true, DrawableTextUtils.getDisplayString("fail"));
    }
}
