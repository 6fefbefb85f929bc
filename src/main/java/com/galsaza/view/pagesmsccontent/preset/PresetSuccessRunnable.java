/*
 * Runs on the preset handler after a successful save: the dialog first checks the slot's previous
 * name and image, then shows the slot's new contents.
 */
package com.galsaza.view.pagesmsccontent.preset;

import preset.PresetItem;

class PresetSuccessRunnable implements Runnable {

    final PresetResultCallback resultCallback;

    PresetSuccessRunnable(PresetResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void run() {
        resultCallback.listener.presetFuc.presetDialog.checkSource(
                resultCallback.oldQueueName,
                resultCallback.oldImageUrl
        );
        resultCallback.listener.presetFuc.presetDialog.updatePreset((PresetItem)
                resultCallback.items.get(resultCallback.position)
        );
    }
}
