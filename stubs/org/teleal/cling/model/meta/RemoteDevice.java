// Stand-in for Cling's RemoteDevice (org.teleal.cling.model.meta): a device found on the network.
package org.teleal.cling.model.meta;

public class RemoteDevice extends Device {

    public RemoteDevice(org.jupnp.model.meta.RemoteDevice device) {
        super(device);
    }

    public org.jupnp.model.meta.RemoteDevice getJupnpDevice() {
        return (org.jupnp.model.meta.RemoteDevice) device;
    }
}
