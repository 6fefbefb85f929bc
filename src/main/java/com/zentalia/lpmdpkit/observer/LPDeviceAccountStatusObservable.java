/*
 * An observer told about changes of a music service account.
 */
package com.zentalia.lpmdpkit.observer;

public interface LPDeviceAccountStatusObservable extends LPDeviceBaseObservable {
    void updateAccountStatus(LPNotification notification);
}
