// Stand-in for AndroidX Browser's Custom Tabs (androidx.browser.customtabs, not served by any registry):
// the connection to a browser's Custom Tabs service.
package androidx.browser.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class CustomTabsClient {

    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    private final IBinder service;
    private final ComponentName componentName;

    CustomTabsClient(IBinder service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }

    /** Binds to the Custom Tabs service of the browser package; false if it has none. */
    public static boolean bindCustomTabsService(Context context, String packageName, CustomTabsServiceConnection connection) {
        Intent intent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    /**
     * Asks the browser to get ready for a page. The stand-in sends no request to the service (the
     * browser starts when it is bound): true while the service is alive.
     */
    public boolean warmup(long flags) {
        return service.pingBinder();
    }

    /** A session for the pages opened from here, known to the browser by a binder of its own. */
    public CustomTabsSession newSession(CustomTabsCallback callback) {
        return service.pingBinder() ? new CustomTabsSession(new Binder()) : null;
    }

    public ComponentName getComponentName() {
        return componentName;
    }
}
