// Stand-in for Cling's Service (org.teleal.cling.model.meta): one service of a device, as jUPnP read it
// from the device's description.
package org.teleal.cling.model.meta;

public class Service {

    private final org.jupnp.model.meta.Service<?, ?> service;

    public Service(org.jupnp.model.meta.Service<?, ?> service) {
        this.service = service;
    }

    /** The named action of this service, or null when the service has none of that name. */
    public Action getAction(String name) {
        org.jupnp.model.meta.Action<?> action = service.getAction(name);
        return action != null ? new Action(action) : null;
    }

    /** The device that offers this service. */
    public Device getDevice() {
        Object device = service.getDevice();
        if (device instanceof org.jupnp.model.meta.RemoteDevice) {
            return new RemoteDevice((org.jupnp.model.meta.RemoteDevice) device);
        }
        if (device instanceof org.jupnp.model.meta.LocalDevice) {
            return new LocalDevice((org.jupnp.model.meta.LocalDevice) device);
        }
        return null;
    }

    public String getServiceType() {
        return service.getServiceType() != null ? service.getServiceType().toString() : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Service && service.equals(((Service) o).service);
    }

    @Override
    public int hashCode() {
        return service.hashCode();
    }

    @Override
    public String toString() {
        return service.toString();
    }
}
