/*
 * Runnable posted on the fragment's uihd after a failed setSpotifyPreset; it redraws the slot that
 * was emptied, at the same index in the popup.
 */
package com.galsaza.view.pagesmsccontent;

import preset.PresetItem;

class PresetFailureTask implements Runnable {

    final PresetResultCallback callback;

    PresetFailureTask(PresetResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handler.fragment.dlgPreset.replacePreset((PresetItem) callback.items.get(callback.index), callback.index);
    }
}
