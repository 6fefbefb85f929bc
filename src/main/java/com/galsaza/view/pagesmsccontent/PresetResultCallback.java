/*
 * Result handler for the setSpotifyPreset call made by PresetSelectionHandler. It carries the
 * slot's old name and image, the preset list and the index. Either outcome hides the loading
 * dialog and shows a toast on mItem.activity immediately. It then posts a PresetSuccessTask or
 * PresetFailureTask on the fragment's uihd to update the popup.
 */
package com.galsaza.view.pagesmsccontent;

import android.os.Handler;

import com.galsaza.app.ZentaliaApplication;

import upnp.callback.ResultCallback;
import preset.PresetItem;
import app.util.DrawableTextUtils;

import java.util.List;
import java.util.Map;

class PresetResultCallback implements ResultCallback {

    final PresetSelectionHandler handler;
    final String name;
    final String imageUrl;
    final List items;
    final int index;

    PresetResultCallback(PresetSelectionHandler handler, String name, String imageUrl, List items, int index) {
        this.handler = handler;
        this.name = name;
        this.imageUrl = imageUrl;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onSuccess(Map result) {
        // The dialog and toast calls are made directly here; only the popup changes go through
        // uihd.
        ZentaliaApplication.instance.toggleLoadingDialog(handler.fragment.mItem.activity, false, null);
        ZentaliaApplication.instance.showToast(handler.fragment.mItem.activity, true, DrawableTextUtils.getDisplayString("preset_Preset_OK"));

        Handler handler1 = handler.fragment.uihd;
        if (handler1 == null) {
            return;
        }
        handler1.post(new PresetSuccessTask(this));
    }

    @Override
    public void onError(Throwable t) {
        ZentaliaApplication.instance.toggleLoadingDialog(handler.fragment.mItem.activity, false, null);
        ZentaliaApplication.instance.showToast(handler.fragment.mItem.activity, true, DrawableTextUtils.getDisplayString("preset_Fail"));

        Handler handler1 = handler.fragment.uihd;
        if (handler1 == null) {
            // With no uihd the slot keeps its rewritten values; it is blanked only when a handler
            // exists to redraw it.
            return;
        }
        ((PresetItem) items.get(index)).name = "";
        ((PresetItem) items.get(index)).imageUrl = "";
        ((PresetItem) items.get(index)).sourceType = "";
        ((PresetItem) items.get(index)).isRadio = false;
        handler1.post(new PresetFailureTask(this));
    }
}
