/*
 * The callback that NotificationCenter.dispatch calls for each notification.
 */
package com.zentalia.observer;

public interface NotificationObserver extends BelreNoSearch{
    public void onNotification(LPMSNotification notification);
}
