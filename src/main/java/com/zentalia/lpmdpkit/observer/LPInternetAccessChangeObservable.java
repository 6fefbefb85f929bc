/*
 * An observer that receives notifications when internet access changes.
 */
package com.zentalia.lpmdpkit.observer;

public interface LPInternetAccessChangeObservable extends LPDeviceBaseObservable {
    void updateInternetStatus(LPNotification notification);
}
