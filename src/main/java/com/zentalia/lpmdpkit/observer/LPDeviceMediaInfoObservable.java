/*
 * An observer that receives notifications when media information changes.
 */
package com.zentalia.lpmdpkit.observer;

public interface LPDeviceMediaInfoObservable extends LPDeviceBaseObservable {
    void updateMediaInfo(LPNotification notification);
}
