// Stand-in for Cling's DeviceDetails (org.teleal.cling.model.meta): a device's descriptive fields.
package org.teleal.cling.model.meta;

public class DeviceDetails {

    private final org.jupnp.model.meta.DeviceDetails details;

    public DeviceDetails(org.jupnp.model.meta.DeviceDetails details) {
        this.details = details;
    }

    public String getFriendlyName() {
        return details.getFriendlyName();
    }
}
