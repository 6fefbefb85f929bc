/*
 * Holds one shared list of observers and passes each incoming notification on to the observers
 * that accept that kind of event. register and unregister change the list. Each notify method
 * walks the list and calls its update method only on observers that implement the matching
 * sub-interface, skipping the rest. An observer that implements several sub-interfaces gets every
 * kind it implements. All callers share the one list through getInstance.
 */
package com.zentalia.lpmdpkit.observer;

import java.util.concurrent.CopyOnWriteArrayList;

public class LPDeviceObserverManager implements LPDeviceSubjectListener
{
    CopyOnWriteArrayList<LPDeviceBaseObservable> listenerList = new CopyOnWriteArrayList<>();
    /**
     * volatile makes sure a thread that reads a non-null instance outside the lock also sees it
     * fully built, which the double-checked locking below relies on.
     */
    private static volatile LPDeviceObserverManager instance;

    private LPDeviceObserverManager()
    {
    }

    public static LPDeviceObserverManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LPDeviceObserverManager.class)
            {
                // Checked again under the lock, so two threads that both saw null before the lock
                // still create only one manager.
                if (instance == null)
                {
                    instance = new LPDeviceObserverManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void notifyPassthroughObserver(LPNotification notification)
    {
        if (listenerList != null)
        {
            // The copy-on-write list iterates over a snapshot, so an observer that registers or
            // unregisters from inside its callback affects only later notifications and causes no
            // ConcurrentModificationException.
            for (LPDeviceBaseObservable observable : listenerList)
            {
                if (observable instanceof LPDevicePassthroughObservable)
                {
                    ((LPDevicePassthroughObservable) observable).updatePassthrough(notification);
                }
            }
        }
    }

    @Override
    public void register(LPDeviceBaseObservable observable)
    {
        // The field is not final and is visible in the package, so it is recreated if null; the
        // notify methods treat null as having no observers.
        if (listenerList == null)
        {
            listenerList = new CopyOnWriteArrayList<>();
        }
        // contains uses equals, so registering the same observer twice keeps one entry and it is
        // notified once per event.
        if (!listenerList.contains(observable))
        {
            listenerList.add(observable);
        }
    }

    @Override
    public void unregister(LPDeviceBaseObservable observable)
    {
        if (listenerList != null && listenerList.size() > 0)
        {
            if (listenerList.contains(observable))
            {
                // remove drops only the first equal entry, which is enough because register never
                // stores duplicates.
                listenerList.remove(observable);
            }
        }
    }

    @Override
    public void notifyDataObserver(LPNotification notification) {
        if (listenerList != null)
        {
            for (LPDeviceBaseObservable observable : listenerList)
            {
                if (observable instanceof LPDeviceDataObservable)
                {
                    ((LPDeviceDataObservable) observable).updateData(notification);
                }
            }
        }
    }

    @Override
    public void notifyAccountStatusObserver(LPNotification notification)
    {
        if (listenerList != null)
        {
            for (LPDeviceBaseObservable observable : listenerList)
            {
                if (observable instanceof LPDeviceAccountStatusObservable)
                {
                    ((LPDeviceAccountStatusObservable) observable).updateAccountStatus(notification);
                }
            }
        }
    }

    @Override
    public void notifyInternetStatusObserver(LPNotification notification)
    {
        if (listenerList != null)
        {
            for (LPDeviceBaseObservable observable : listenerList)
            {
                if (observable instanceof LPInternetAccessChangeObservable)
                {
                    ((LPInternetAccessChangeObservable) observable).updateInternetStatus(notification);
                }
            }
        }
    }

    @Override
    public void notifyMediaInfoObserver(LPNotification notification)
    {
        if (listenerList != null)
        {
            for (LPDeviceBaseObservable observable : listenerList)
            {
                if (observable instanceof LPDeviceMediaInfoObservable)
                {
                    ((LPDeviceMediaInfoObservable) observable).updateMediaInfo(notification);
                }
            }
        }
    }

    @Override
    public void notifyDeviceInfoObserver(LPNotification notification) {
        if (listenerList != null)
        {
            for (LPDeviceBaseObservable observable : listenerList)
            {
                if (observable instanceof LPDeviceInfoObservable)
                {
                    ((LPDeviceInfoObservable) observable).updateDeviceInfo(notification);
                }
            }
        }
    }
}
