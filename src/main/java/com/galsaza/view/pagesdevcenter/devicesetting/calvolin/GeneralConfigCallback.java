/*
 * Handles the reply to a per-zone LED switch command from the light show dialog: success content
 * is only logged under the Device-Setting tag, and failure is ignored.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin;

import android.util.Log;

import com.galsaza.action.ActionCallback;

class GeneralConfigCallback implements ActionCallback {
    final LightShowControllerDialogFragment fragment;

    GeneralConfigCallback(LightShowControllerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void onSuccess(String content) {
        Log.d("Device-Setting", "LightShowController setGeneralConfig:content: " + content);
    }
}
