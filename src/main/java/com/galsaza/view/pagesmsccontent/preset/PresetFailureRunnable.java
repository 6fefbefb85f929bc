/*
 * Runs on the preset handler after a failed save and tells the dialog to redraw the now-blank slot
 * at the stored position.
 */
package com.galsaza.view.pagesmsccontent.preset;

import preset.PresetItem;

class PresetFailureRunnable implements Runnable {

    final PresetResultCallback resultCallback;

    PresetFailureRunnable(PresetResultCallback callback) {
        resultCallback = callback;

    }

    @Override
    public void run() {
        resultCallback.listener.presetFuc.presetDialog.replacePreset((PresetItem)
                resultCallback.items.get(resultCallback.position),
                resultCallback.position
        );
    }
}
