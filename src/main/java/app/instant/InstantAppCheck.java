/*
 * Decides whether the app runs as an instant app and caches the answer in static fields for one
 * application context, guarded by the class lock. On O and later PackageManager answers the
 * question. On earlier versions the answer is whether the instant apps runtime class can be
 * loaded.
 */
package app.instant;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppCheck {
    private static Context cachedContext;
    private static Boolean cachedResult;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The cached result is reused only for the identical application context object, and a
        // different context triggers a new check.
        if (cachedContext != null && cachedResult != null && cachedContext == applicationContext) {
            return cachedResult;
        } else {
            cachedResult = null;
            if (PlatformVersion.isAtLeastO()) {
                cachedResult = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedResult = true;
                } catch (ClassNotFoundException e) {
                    cachedResult = false;
                }
            }

            cachedContext = applicationContext;
            return cachedResult;
        }
    }
}
