// Stand-in for Cling's Device (org.teleal.cling.model.meta): a UPnP device as jUPnP describes it.
// Two stand-ins of the same jUPnP device are equal.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;

public abstract class Device {

    protected final org.jupnp.model.meta.Device<?, ?, ?> device;

    protected Device(org.jupnp.model.meta.Device<?, ?, ?> device) {
        this.device = device;
    }

    public DeviceIdentity getIdentity() {
        return device.getIdentity() != null ? new DeviceIdentity(device.getIdentity()) : null;
    }

    public DeviceType getType() {
        return device.getType() != null ? new DeviceType(device.getType()) : null;
    }

    public DeviceDetails getDetails() {
        return device.getDetails() != null ? new DeviceDetails(device.getDetails()) : null;
    }

    public boolean isRoot() {
        return device.isRoot();
    }

    /**
     * Unlike Cling's getServices, which gives only this device's own services, jUPnP's
     * findServices also gathers embedded devices' services, and each call wraps them anew.
     */
    public Service[] getServices() {
        org.jupnp.model.meta.Service<?, ?>[] services = device.findServices();
        Service[] result = new Service[services.length];
        for (int i = 0; i < services.length; i++) {
            result[i] = new Service(services[i]);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && device.equals(((Device) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        return device.toString();
    }
}
