/*
 * Schedules and cancels a repeating broadcast alarm identified by an intent action. Both methods
 * build the PendingIntent the same way, with request code 0 and an intent that carries only the
 * action. Because of this, cancelAlarm called with the same action matches and cancels the alarm
 * that scheduleRepeatingAlarm set.
 */
package com.galsaza.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmUtils {

    public static void cancelAlarm(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);

        // Request code 0 and an action-only intent must mirror scheduleRepeatingAlarm, since the
        // system matches PendingIntents on these; Android 12 and later require a mutability flag,
        // so FLAG_IMMUTABLE is set there.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                intent,
                ApiLevelUtils.INSTANCE.isAndroid12OrLater() ? PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * type is an AlarmManager alarm type such as RTC_WAKEUP, which also decides whether
     * triggerAtMillis is wall-clock time or time since boot.
     */
    public static void scheduleRepeatingAlarm(Context context,
                                              long triggerAtMillis,
                                              long intervalMillis,
                                              String intentAction,
                                              int type) {
        Intent intent = new Intent();

        intent.setAction(intentAction);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                intent,
                ApiLevelUtils.INSTANCE.isAndroid12OrLater() ? PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Setting an alarm with an equal PendingIntent replaces the earlier alarm rather than
        // adding a second one.
        alarmManager.setRepeating(type, triggerAtMillis, intervalMillis, pendingIntent);
    }

}
