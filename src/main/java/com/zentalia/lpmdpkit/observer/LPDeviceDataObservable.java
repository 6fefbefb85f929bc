/*
 * An observer that receives data notifications from the device.
 */
package com.zentalia.lpmdpkit.observer;

public interface LPDeviceDataObservable extends LPDeviceBaseObservable {
    void updateData(LPNotification notification);
}
