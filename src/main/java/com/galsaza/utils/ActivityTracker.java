/*
 * One shared instance from getInstance receives the lifecycle callbacks once init has registered
 * it. onActivityCreated appends, onActivityDestroyed removes, and finishAll empties the list and
 * finishes a snapshot of it. Every access to the list is synchronized on the list itself.
 * Activities created before init are never added.
 */
package com.galsaza.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created, so that they can all be
 * finished at once. init registers it with the application.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker instance = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Finishes every tracked activity, the newest first.
     */
    public void finishAll(Context context) {
        // The list is copied and cleared under the lock, and the activities are finished outside
        // it. The onActivityDestroyed calls that finish() leads to then find nothing left to
        // remove.
        List<Activity> copy;
        synchronized (activities) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        // Walking backwards finishes the newest first. For example, a list of A, B, C finishes C,
        // then B, then A.
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            // An activity that is already finishing is skipped rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            // Removing an activity that is not in the list, for example after finishAll cleared
            // it, does nothing.
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
