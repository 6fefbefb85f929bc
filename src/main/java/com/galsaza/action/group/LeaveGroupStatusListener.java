/*
 * Handles each status fetch made by a LeaveGroupPoller. Every successful fetch replaces the
 * device's stored status. A status with group 0 means the device has left, so the poller's
 * callback gets success and polling stops. Any other group value leaves running set, and the
 * poller asks again.
 */
package com.galsaza.action.group;

import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;

import devicestatus.DeviceStatusFetcher;

import app.upnp.DeviceManager;

import logging.AppLogger;

class LeaveGroupStatusListener implements DeviceStatusFetcher.StatusCallback {
    final LeaveGroupPoller poller;
    public LeaveGroupStatusListener(LeaveGroupPoller poller){
        this.poller = poller;
    }
    @Override
    public void onSuccess(DeviceProperty prop) {
        // Stored even while group is still above 0, so the device carries the latest fetched
        // status.
        poller.sourceDevice.devStatus = prop;

        if (prop != null && prop.group == 0) {

            // The DeviceManager entry with the same uuid, if present, gets the new status too.
            DeviceItem upnpDevice = DeviceManager.getInstance().getDevice(poller.sourceDevice.uuid);
            if (upnpDevice != null)
            {
                upnpDevice.devStatus = prop;
            }
            // Checking running keeps a result that arrives after a timeout or an earlier report
            // from reaching the callback again.
            if (poller.callback != null && poller.running) {
                AppLogger.d("MUZO-UI", "LPMultiroomManager leave group success device: "+ poller.sourceDevice.ssidName);
                poller.callback.onSuccess("leave group success");
                poller.running = false;
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // A failed fetch is reported only once, and clearing running ends the poller's loop.
        if (poller.callback != null && poller.running) {
            poller.callback.onError(new Exception(t.getLocalizedMessage()));
            poller.running = false;
        }
    }
}
