// Stand-in for Cling's LocalDevice (org.teleal.cling.model.meta): a device that this stack publishes.
package org.teleal.cling.model.meta;

public class LocalDevice extends Device {

    public LocalDevice(org.jupnp.model.meta.LocalDevice device) {
        super(device);
    }

    public org.jupnp.model.meta.LocalDevice getJupnpDevice() {
        return (org.jupnp.model.meta.LocalDevice) device;
    }
}
