// Stand-in for Cling's DeviceIdentity (org.teleal.cling.model.meta). Its text names the device's UDN
// and, for a remote device, "Descriptor: <description URL>" (jUPnP's wording, which the code reads).
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDN;

public class DeviceIdentity {

    private final org.jupnp.model.meta.DeviceIdentity identity;

    public DeviceIdentity(org.jupnp.model.meta.DeviceIdentity identity) {
        this.identity = identity;
    }

    public UDN getUdn() {
        return identity.getUdn() != null ? new UDN(identity.getUdn()) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceIdentity && identity.equals(((DeviceIdentity) o).identity);
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }

    @Override
    public String toString() {
        return identity.toString();
    }
}
