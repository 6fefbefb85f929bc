package com.galsaza.app;

/**
 * Whether media data is switched on for a device, and the UDN of the device it is active for.
 */
public class MediaDataSwitch {
    private boolean active = false;
    private String activeUdn = null;

    public boolean isActive() {
        return active;
    }

    public String getActiveUdn() {
        return activeUdn;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
