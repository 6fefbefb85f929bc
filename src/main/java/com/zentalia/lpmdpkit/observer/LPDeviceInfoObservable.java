/*
 * An observer that receives notifications when device information changes.
 */
package com.zentalia.lpmdpkit.observer;

public interface LPDeviceInfoObservable extends LPDeviceBaseObservable {
    void updateDeviceInfo(LPNotification notification);
}
