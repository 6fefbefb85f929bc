// Stand-in for Cling's UDN (org.teleal.cling.model.types): a device's unique name, "uuid:...".
package org.teleal.cling.model.types;

/**
 * Unlike Cling's UDN, this has no identifier-string getter.
 */
public class UDN {

    private final org.jupnp.model.types.UDN udn;

    public UDN(org.jupnp.model.types.UDN udn) {
        this.udn = udn;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && udn.equals(((UDN) o).udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }

    @Override
    public String toString() {
        return udn.toString();
    }
}
