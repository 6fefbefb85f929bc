// Stand-in for Cling's DeviceType (org.teleal.cling.model.types): "urn:...:device:Type:version".
package org.teleal.cling.model.types;

/**
 * Unlike Cling's DeviceType, this has no namespace, type or version getters.
 */
public class DeviceType {

    private final org.jupnp.model.types.DeviceType type;

    public DeviceType(org.jupnp.model.types.DeviceType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceType && type.equals(((DeviceType) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
