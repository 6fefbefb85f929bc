/*
 * Receives the outcome of a preset save started by PresetItemListener. Both paths hide the loading
 * dialog and show a toast. They then hand the dialog work to the shared handler of PubPresetFuc as
 * a runnable that reads this object's fields. If that handler is null, nothing further happens.
 */
package com.galsaza.view.pagesmsccontent.preset;

import com.galsaza.app.ZentaliaApplication;

import java.util.List;
import java.util.Map;

import upnp.callback.ResultCallback;

import app.util.DrawableTextUtils;

import preset.PresetItem;

class PresetResultCallback implements ResultCallback {

    final PresetItemListener listener;
    final String oldQueueName;
    final String oldImageUrl;
    /**
     * Raw list of PresetItem rows shared with the dialog; the entry at position was already
     * overwritten before the save began.
     */
    final List items;
    final int position;

    PresetResultCallback(
            PresetItemListener listener,
            String oldQueueName,
            String oldImageUrl,
            List items,
            int position
    ) {
        this.listener = listener;
        this.oldQueueName = oldQueueName;
        this.oldImageUrl = oldImageUrl;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onSuccess(final Map result) {
        ZentaliaApplication.instance.toggleLoadingDialog(listener.presetFuc.presetItem.activity, false, null);
        ZentaliaApplication.instance.showToast(listener.presetFuc.presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_Preset_OK"));
        if (listener.presetFuc.handler == null) return;
        listener.presetFuc.handler.post(new PresetSuccessRunnable(this));
    }

    @Override
    public void onError(Throwable e) {
        ZentaliaApplication.instance.toggleLoadingDialog(listener.presetFuc.presetItem.activity, false, null);
        ZentaliaApplication.instance.showToast(listener.presetFuc.presetItem.activity, true, DrawableTextUtils.getDisplayString("preset_Fail"));
        // This return comes before the reset, so with no handler the slot keeps the values written
        // for the failed save.
        if (listener.presetFuc.handler == null) return;
        ((PresetItem) items.get(position)).queueName = "";
        ((PresetItem) items.get(position)).imageUrl = "";
        ((PresetItem) items.get(position)).sourceType = "";
        ((PresetItem) items.get(position)).isRadio = false;
        listener.presetFuc.handler.post(new PresetFailureRunnable(this));
    }
}
