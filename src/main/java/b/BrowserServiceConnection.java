package b;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import app.locale2.BrowserLauncher;

/**
 * The connection to the browser's Custom Tabs service: once bound, the browser is warmed up and a
 * session is kept for the pages that BrowserLauncher opens; the session is dropped when the service
 * goes away.
 */
public class BrowserServiceConnection extends CustomTabsServiceConnection {

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        client.warmup(0L);
        BrowserLauncher.customTabsSession = client.newSession(null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BrowserLauncher.customTabsSession = null;
    }
}
