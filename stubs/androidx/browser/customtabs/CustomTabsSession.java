// Stand-in for AndroidX Browser's Custom Tabs (androidx.browser.customtabs, not served by any registry):
// a session with the browser's Custom Tabs service, known to the browser by its binder.
package androidx.browser.customtabs;

import android.os.IBinder;

public final class CustomTabsSession {

    private final IBinder binder;

    CustomTabsSession(IBinder binder) {
        this.binder = binder;
    }

    IBinder getBinder() {
        return binder;
    }
}
