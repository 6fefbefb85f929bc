/*
 * Second step of play next when the chosen track is already in the device queue. Once the range
 * browse of its position succeeds, it asks playAlbumInQueue to play the track with the page's
 * baseItem and hands the outcome to NextPlayMoveResultCallback. A failure ends the flow with the
 * added-failed toast.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import com.galsaza.app.ZentaliaApplication;

import java.util.Map;

import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import upnp.callback.ResultCallback;

class NextPlayMoveCallback implements ResultCallback {
    final NextPlayCallback callback;

    NextPlayMoveCallback(NextPlayCallback nextPlayCallback) {
        callback = nextPlayCallback;
    }

    @Override
    public void onError(Throwable throwable) {
        callback.base.dismiss();
        ZentaliaApplication.instance.toggleLoadingDialog(callback.base.getActivity(), false, null);
        ZentaliaApplication.instance.showToast(callback.base.getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Added_failed"));
    }

    @Override
    public void onSuccess(Map map) {

        QueueActions.playAlbumInQueue(callback.base.baseItem, callback.info, 1, new NextPlayMoveResultCallback(this));

    }
}
