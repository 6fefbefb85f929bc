/*
 * Handles each status fetch made by a JoinGroupPoller. A successful fetch replaces the source
 * device's stored status. Once that status shows the source grouped under the target's uuid, the
 * poller's callback gets success and running is cleared to stop the polling. A status that does
 * not match yet leaves running set, so the poller fetches again on its next round.
 */
package com.galsaza.action.group;

import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;

import devicestatus.DeviceStatusFetcher;

import app.upnp.DeviceManager;

import logging.AppLogger;

class JoinGroupStatusListener implements DeviceStatusFetcher.StatusCallback {

    final JoinGroupPoller  poller;
    public JoinGroupStatusListener(JoinGroupPoller poller){
        this.poller = poller;
    }
    @Override
    public void onSuccess(DeviceProperty prop) {
        poller.sourceDevice.devStatus = prop;
        AppLogger.d("MUZO-UI", "LPMultiroomManager checkoutJoinResult:" +prop.toString()+" group: "+poller.sourceDevice.devStatus.group+"  source uuid: "+poller.sourceDevice.devStatus.uuid+" source Name: "+poller.sourceDevice.devStatus.ssid+
                "  target uuid: "+poller.targetDevice.devStatus.uuid+" target Name: "+poller.targetDevice.devStatus.ssid);
        // Joined means group above 0 and a master_uuid equal to the target's uuid. For example, a
        // fetch with group 0, or with group 1 but another master's uuid, changes nothing further
        // and polling continues.
        if (poller.sourceDevice != null && poller.sourceDevice.devStatus.group > 0 && poller.targetDevice.devStatus.uuid.equals(poller.sourceDevice.devStatus.master_uuid)){

            // The DeviceManager entry with the same uuid, if present, gets the fresh status too.
            DeviceItem upnpDevice = DeviceManager.getInstance().getDevice(poller.sourceDevice.uuid);
            if (upnpDevice != null){
                upnpDevice.devStatus = prop;
            }
            // Checking running keeps a result that arrives after a timeout or an earlier report
            // from reaching the callback again.
            if (poller.callback != null && poller.running) {
                AppLogger.d("MUZO-UI", "LPMultiroomManager 加组成功");
                poller.callback.onSuccess("join group success");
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
