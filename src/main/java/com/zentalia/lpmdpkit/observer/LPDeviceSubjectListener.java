package com.zentalia.lpmdpkit.observer;

/**
 * The subject side of the device observers: registers them and hands each kind of notification to
 * the observers of that kind.
 */
public interface LPDeviceSubjectListener {
    void register(LPDeviceBaseObservable observable);

    void unregister(LPDeviceBaseObservable observable);

    void notifyPassthroughObserver(LPNotification notification);

    void notifyDataObserver(LPNotification notification);

    void notifyAccountStatusObserver(LPNotification notification);

    void notifyInternetStatusObserver(LPNotification notification);

    void notifyMediaInfoObserver(LPNotification notification);

    void notifyDeviceInfoObserver(LPNotification notification);
}
