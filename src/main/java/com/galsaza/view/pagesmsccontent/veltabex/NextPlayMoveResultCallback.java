/*
 * Final step of play next along the already-queued path, reaching the page through
 * NextPlayMoveCallback.callback. Either outcome closes the song option popup and the loading
 * dialog opened by optionNextPlay. It then shows a toast: the added-failed message, or the
 * next-to-play message followed by the track title.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import com.galsaza.app.ZentaliaApplication;

import java.util.Map;

import app.util.DrawableTextUtils;
import upnp.callback.ResultCallback;

class NextPlayMoveResultCallback implements ResultCallback {
    final NextPlayMoveCallback moveCallback;

    NextPlayMoveResultCallback(NextPlayMoveCallback nextPlayMoveCallback) {
        moveCallback = nextPlayMoveCallback;
    }

    @Override
    public void onError(Throwable throwable) {
        moveCallback.callback.base.dismiss();
        ZentaliaApplication.instance.toggleLoadingDialog(moveCallback.callback.base.getActivity(), false, null);
        ZentaliaApplication.instance.showToast(moveCallback.callback.base.getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Added_failed"));
    }

    @Override
    public void onSuccess(Map map) {
        moveCallback.callback.base.dismiss();
        ZentaliaApplication.instance.toggleLoadingDialog(moveCallback.callback.base.getActivity(), false, null);
        ZentaliaApplication.instance.showToast(moveCallback.callback.base.getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Next_To_Play") + " " + moveCallback.callback.info.title);
    }
}
