/*
 * Polls a device's status about once a second on its own thread, waiting for it to join the
 * target's group. A JoinGroupStatusListener handles each fetch. The loop stops when the listener
 * reports success or a fetch error, or when GROUP_TIMEOUT has passed since startTime. The running
 * flag is the state they share: whichever side reports a result clears it, and the loop checks it
 * before every round.
 */
package com.galsaza.action.group;

import com.galsaza.model.DeviceInfoParam;
import com.galsaza.model.DeviceItem;

import devicestatus.DeviceStatusFetcher;

import logging.AppLogger;

class JoinGroupPoller implements Runnable {

    final DeviceItem sourceDevice;
    final LPMultiroomManager manager;
    final long startTime;
    final GroupResultCallback callback;
    final DeviceItem targetDevice;
    /**
     * Volatile because the listener writes it and this loop reads it, and the two may run on
     * different threads.
     */
    volatile boolean running ;


    public JoinGroupPoller(LPMultiroomManager manager,final DeviceItem source, long startTime, final GroupResultCallback callback, DeviceItem target){
        this.manager = manager;
        this.sourceDevice = source;
        this.startTime = startTime;
        this.callback = callback;
        this.targetDevice = target;
        running = true;
    }

    @Override
    public void run() {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = sourceDevice.IP;
        param.security = sourceDevice.devStatus.security;

        while (running){
            long current = System.currentTimeMillis();
            // Checked before each fetch, so with GROUP_TIMEOUT at 10000 ms and a 1000 ms pause,
            // the device is asked roughly ten times before "time out" is reported.
            if ((current - startTime) > manager.GROUP_TIMEOUT){
                running = false;
                AppLogger.d("MUZO-UI", "LPMultiroomManager join group time out");
                if (callback != null)
                    callback.onError(new Exception("time out"));
                break;
            }
            DeviceStatusFetcher.getInstance().fetchStatus(sourceDevice,
                    new JoinGroupStatusListener(this));

            try {
                // An interrupt only shortens this pause; the loop ends only when running is
                // cleared.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
