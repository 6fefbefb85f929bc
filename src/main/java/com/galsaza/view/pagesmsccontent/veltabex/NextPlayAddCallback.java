/*
 * Ends play next when the track was not yet in the device queue and NextPlayCallback asked for it
 * to be added. Both outcomes close the song option popup and the loading dialog, then toast either
 * the added-failed message or the next-to-play message followed by the track title.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import com.galsaza.app.ZentaliaApplication;

import java.util.Map;

import app.util.DrawableTextUtils;
import upnp.callback.ResultCallback;

class NextPlayAddCallback implements ResultCallback {
    final NextPlayCallback callback;

    NextPlayAddCallback(NextPlayCallback nextPlayCallback) {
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
        callback.base.dismiss();
        ZentaliaApplication.instance.toggleLoadingDialog(callback.base.getActivity(), false, null);
        ZentaliaApplication.instance.showToast(callback.base.getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Next_To_Play") + " " + callback.info.title);

    }
}
