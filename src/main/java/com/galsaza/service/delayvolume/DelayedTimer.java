package com.galsaza.service.delayvolume;

/**
 * Holds off state that the device reports after a change made in the app: for the given time after
 * updateStartTime, and while the user is still changing the value (setRefreshTime(true)),
 * isValidate is false and the reported value is ignored.
 */
public class DelayedTimer {

    private final long delayMillis;
    private volatile long startTime = 0;
    private volatile boolean refreshing = false;

    public DelayedTimer(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void updateStartTime() {
        startTime = System.currentTimeMillis();
    }

    /** true while the user is changing the value, for example dragging a seek bar. */
    public void setRefreshTime(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the hold at once. */
    public void resetDelayedTimer() {
        startTime = 0;
        refreshing = false;
    }

    public boolean isValidate() {
        return !refreshing && System.currentTimeMillis() - startTime >= delayMillis;
    }
}
