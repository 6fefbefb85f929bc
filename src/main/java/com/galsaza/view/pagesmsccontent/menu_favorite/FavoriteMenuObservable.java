/*
 * Single shared observable that tells registered observers, such as the favorites page, to reload;
 * notifyRefresh hands setChanged and notifyObservers("refresh") to UiUtils.runOnMainThread, so
 * each observer's update runs on that thread, not on the caller's.
 */
package com.galsaza.view.pagesmsccontent.menu_favorite;

import com.zentalia.utils.UiUtils;

import java.util.Observable;
import java.util.concurrent.locks.ReentrantLock;

public class FavoriteMenuObservable extends Observable {


    /**
     * The holder class builds INSTANCE on the first getInstance call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    public static FavoriteMenuObservable getInstance(){
        return FavoriteMenuObservable.InstanceHolder.INSTANCE;
    }
    private final String tag = "MenuFavoriteObserVable";
    private ReentrantLock lock;
    public void notifyRefresh(){
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Observable.notifyObservers does nothing unless the changed flag is set, and
                    // it clears the flag afterwards, so every refresh must set it again.
                    setChanged();
                    notifyObservers("refresh");
                }
            });
    }

    private static class InstanceHolder {
        public static FavoriteMenuObservable INSTANCE = new FavoriteMenuObservable();
    }

    private FavoriteMenuObservable(){
        lock = new ReentrantLock();

    }
}
