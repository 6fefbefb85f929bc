/*
 * One shared slot, reached through getInstance, in which setUpnpService stores the
 * AndroidUpnpService.
 */
package upnpservice;

import org.teleal.cling.android.AndroidUpnpService;

/**
 * Keeps the bound UPnP service while it is connected.
 */
public final class UpnpServiceHolder {

    private static final UpnpServiceHolder INSTANCE = new UpnpServiceHolder();

    /**
     * Volatile, so a value stored on one thread is seen by reads on others; it is null until first
     * set.
     */
    private volatile AndroidUpnpService upnpService;

    private UpnpServiceHolder() {
    }

    public static UpnpServiceHolder getInstance() {
        return INSTANCE;
    }

    public void setUpnpService(AndroidUpnpService upnpService) {
        this.upnpService = upnpService;
    }
}
