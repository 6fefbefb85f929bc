/*
 * Runnable posted on uihd after a successful setSpotifyPreset. It passes the slot's old name and
 * image to checkSource, then redraws the updated slot with updatePreset.
 */
package com.galsaza.view.pagesmsccontent;

import preset.PresetItem;

class PresetSuccessTask implements Runnable {

    final PresetResultCallback callback;

    PresetSuccessTask(PresetResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handler.fragment.dlgPreset.checkSource(callback.name, callback.imageUrl);
        callback.handler.fragment.dlgPreset.updatePreset((PresetItem) callback.items.get(callback.index));
    }
}
