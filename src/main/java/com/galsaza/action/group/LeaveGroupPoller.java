/*
 * Polls a device's status about once a second on its own thread, waiting for it to leave its
 * group. A LeaveGroupStatusListener handles each fetch. The loop stops when the listener sees
 * group 0 or a fetch error, or when GROUP_TIMEOUT has passed since startTime. The listener and
 * this loop share the volatile running flag: whichever reports a result clears it.
 */
package com.galsaza.action.group;

import com.galsaza.model.DeviceInfoParam;
import com.galsaza.model.DeviceItem;

import devicestatus.DeviceStatusFetcher;

class LeaveGroupPoller implements Runnable {

    final DeviceItem sourceDevice;
    final LPMultiroomManager manager;
    final long startTime;
    final GroupResultCallback callback;
    volatile boolean running ;


    public LeaveGroupPoller(LPMultiroomManager manager,final DeviceItem source, long startTime, final GroupResultCallback callback){
        this.manager = manager;
        this.sourceDevice = source;
        this.startTime = startTime;
        this.callback = callback;
        running = true;
    }

    @Override
    public void run() {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = sourceDevice.IP;
        param.security = sourceDevice.devStatus.security;

        while (running){
            long current = System.currentTimeMillis();
            // Checked before each fetch, so with a 10000 ms timeout and 1000 ms pauses, the device
            // is asked roughly ten times.
            if ((current - startTime) > manager.GROUP_TIMEOUT)
            {
                running = false;
                if (callback != null)
                    callback.onError(new Exception("time out"));
                break;
            }
            DeviceStatusFetcher.getInstance().fetchStatus(sourceDevice, new LeaveGroupStatusListener(this));

            try {
                // An interrupt only shortens this pause; only clearing running ends the loop.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }
}
