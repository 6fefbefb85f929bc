/*
 * Opens web pages in a Custom Tab and routes the returning URI back into the app. openWebPage
 * records the calling activity's class and picks a browser package. It prefers stable Chrome among
 * Custom Tabs providers, then any installed Chrome channel, then the first provider. If the tab
 * cannot launch, it falls back to a plain VIEW intent. When the app later receives a URI,
 * handleCallback passes it to every registered UriCallback and brings the recorded activity back
 * to the front. The callback list, the recorded activity class and the session are static state
 * shared by all callers.
 */
package app.locale2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import b.BrowserServiceConnection;
import app.music2.UriCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrowserLauncher {
    /**
     * addCallback skips duplicates by equals, and this class never removes a listener, so each one
     * receives every later URI.
     */
    public static final ArrayList<UriCallback> callbacks = new ArrayList();
    /**
     * Set by openWebPage and read by handleCallback, so the return goes to the activity that last
     * opened a page.
     */
    public static Class sourceActivityClass = null;
    /**
     * Passed as is to the CustomTabsIntent builder; this class only reads it.
     */
    public static androidx.browser.customtabs.CustomTabsSession customTabsSession = null;

    public static String findBrowserPackage(Activity context) {
        PackageManager pm = context.getPackageManager();
        // The sample http URL only serves to find activities that can view web pages.
        List activities = pm.queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com")), 0);
        ArrayList packagesSupportingCustomTabs = new ArrayList();
        Iterator iterator = activities.iterator();

        while (iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo) iterator.next();
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            // Keeps only browsers that also expose the Custom Tabs service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }

        if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            return "com.android.chrome";
        } else {
            // An installed Chrome channel is chosen here even though it was not among the Custom
            // Tabs providers found above.
            String packageName = findChromePackage(context);
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            } else {
                return !packagesSupportingCustomTabs.isEmpty() ? (String) packagesSupportingCustomTabs.get(0) : null;
            }
        }
    }

    public static void addCallback(UriCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

    }

    public static String findChromePackage(Context context) {
        // Checked in this order, so stable Chrome wins over beta, dev and canary when several are
        // installed.
        String[] packageName = new String[]{"com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary"};
        PackageManager pm = context.getPackageManager();
        String[] candidates = packageName;
        int count = packageName.length;

        for (int index = 0; index < count; ++index) {
            String s = candidates[index];
            try {
                // Throws NameNotFoundException when the package is absent, which moves the loop on
                // to the next candidate.
                pm.getApplicationInfo(s, 0);
                return s;
            } catch (PackageManager.NameNotFoundException notInstalled) {
            }
        }

        return null;
    }

    public static void handleCallback(Activity activity, Uri uri) {
        // A null URI skips the listeners but still returns to the recorded activity.
        if (uri != null) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                UriCallback callback = (UriCallback) iterator.next();
                DebugLog.logDebug("LPMDPKit", "handlerCallback protocol = " + callback);
                callback.onUri(uri);
            }
        }

        DebugLog.logDebug("LPMDPKit", "handlerCallback mSrcActivityClass = " + sourceActivityClass + " activity=" + activity);
        if (sourceActivityClass != null && activity != null) {
            Intent intent = new Intent(activity, sourceActivityClass);
            // CLEAR_TOP with SINGLE_TOP reuses the existing instance and finishes the activities
            // above it, instead of starting a new one. The zero transition below suppresses the
            // animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            try {
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            } catch (Exception ex) {
                // DebugLog discards its messages, so a failed return leaves no output.
                DebugLog.logDebug("LPMDPKit", "handlerCallback error = " + ex.getMessage());
            }

        }
    }

    public static void warmUpBrowser(Context context) {
        String connectedPackage = "com.android.chrome";
        // Always binds to stable Chrome, regardless of which package openWebPage would pick.
        androidx.browser.customtabs.CustomTabsClient.bindCustomTabsService(context, connectedPackage, new BrowserServiceConnection());
    }

    public static boolean isAvailable(Context context) {
        return true;
    }

    public static void openWebPage(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            // Recorded before parsing, so it changes even if the launch later fails.
            sourceActivityClass = activity.getClass();

            Uri uri;
            try {
                uri = Uri.parse(url);
            } catch (Exception parseError) {
                DebugLog.logDebug("LPMDPKit", "openWebPage error = " + parseError.getMessage());
                return;
            }

            try {
                androidx.browser.customtabs.CustomTabsIntent customTabsIntent = (new androidx.browser.customtabs.CustomTabsIntent.Builder(customTabsSession)).setShowTitle(true).setUrlBarHidingEnabled(true).build();

                try {
                    String browserPackage = findBrowserPackage(activity);
                    if (!TextUtils.isEmpty(browserPackage)) {
                        customTabsIntent.intent.setPackage(browserPackage);
                    }

                    // Returns on success. If this throws, the retry below clears the package and
                    // lets the system choose a handler; if that retry also throws, control passes
                    // to the outer catch.
                    customTabsIntent.launchUrl(activity, uri);
                    return;
                } catch (Exception packageError) {
                    DebugLog.logDebug("LPMDPKit", "openWebPage setPackage error = " + packageError.getLocalizedMessage());
                    customTabsIntent.intent.setPackage((String) null);
                    customTabsIntent.launchUrl(activity, uri);
                }
            } catch (Exception launchError) {
                DebugLog.logDebug("LPMDPKit", "openWebPage error = " + launchError.getLocalizedMessage());

                // Last resort: a plain VIEW intent, started only if some activity resolves it;
                // otherwise nothing happens.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                } catch (Exception browserError) {
                    DebugLog.logDebug("LPMDPKit", "openWithSystemBrowser error = " + browserError.getMessage());
                }
            }

        }
    }
}
