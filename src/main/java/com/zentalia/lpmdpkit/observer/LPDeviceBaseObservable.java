package com.zentalia.lpmdpkit.observer;

/**
 * The common type of the observers that LPDeviceObserverManager holds; each kind of notification
 * reaches the observers that implement its sub-interface.
 */
public interface LPDeviceBaseObservable {
}
