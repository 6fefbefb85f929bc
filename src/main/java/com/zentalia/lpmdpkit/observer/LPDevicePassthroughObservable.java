/*
 * An observer that receives passthrough notifications from the device.
 */
package com.zentalia.lpmdpkit.observer;

public interface LPDevicePassthroughObservable extends LPDeviceBaseObservable {
    void updatePassthrough(LPNotification notification);
}
