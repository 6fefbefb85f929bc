/*
 * Counts failed favorite loads and reports an error to the callback once the count reaches a
 * limit.
 */
package com.galsaza.action.lpmusiclibrary;

import playlist.PlaylistCallback;

public class FavoriteFailureCounter {


    private PlaylistCallback callback;
    private int failureCount;
    private int maxFailures;

    public FavoriteFailureCounter(int maxFailures, PlaylistCallback callback) {
        this.maxFailures = maxFailures;
        this.callback = callback;
    }

    /**
     * Synchronized so failures from several threads are each counted; the count never resets, so
     * with maxFailures 3 the third and every later failure call onError again.
     */
    public synchronized void onFailure() {
        failureCount++;
        if (failureCount >= maxFailures) {
            if (callback != null) {
                callback.onError(new Exception("get favorite error"));
            }
        }
    }
}
