/*
 * NotificationCenter is a process-wide singleton, created lazily, that sends each LPMSNotification
 * to its registered observers. Observers are stored as BelreNoSearch, but dispatch delivers only
 * to those that also implement NotificationObserver; the rest are kept and skipped.
 * CopyOnWriteArrayList iterates over a snapshot, so an observer can add or remove itself during
 * dispatch without a ConcurrentModificationException.
 */
package com.zentalia.observer;

import android.annotation.SuppressLint;

import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationCenter {
    @SuppressLint("StaticFieldLeak")
    private static volatile NotificationCenter instance = null;

    CopyOnWriteArrayList<BelreNoSearch> observers = new CopyOnWriteArrayList<>();

    private NotificationCenter() {
    }

    /**
     * Double-checked locking. The volatile field makes sure other threads see a fully built
     * instance.
     */
    public static NotificationCenter getInstance() {
        if (instance == null) {
            synchronized (NotificationCenter.class) {
                if (instance == null) {
                    instance = new NotificationCenter();
                }
            }
        }
        return instance;
    }

    public void dispatch(LPMSNotification notification) {
        if (null != observers) {
            for (BelreNoSearch observer : observers) {
                if (observer instanceof NotificationObserver) {
                    ((NotificationObserver) observer).onNotification(notification);
                }
            }
        }
    }

    /**
     * The contains check uses equals, so registering the same observer twice keeps one entry and
     * it is notified once.
     */
    public void addObserver(BelreNoSearch observer) {
        if (observers == null) {
            observers = new CopyOnWriteArrayList<>();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Removing an observer that was never added, or removing from an empty list, does nothing.
     */
    public void removeObserver(BelreNoSearch cls) {
        if (observers != null && !observers.isEmpty())
            observers.remove(cls);
    }
}
