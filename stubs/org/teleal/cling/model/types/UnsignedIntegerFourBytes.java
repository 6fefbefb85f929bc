// Stand-in for Cling's UnsignedIntegerFourBytes (org.teleal.cling.model.types): a UPnP ui4 value.
package org.teleal.cling.model.types;

/**
 * Unlike Cling's class, this has only the long constructor, with no String constructor and no
 * increment.
 */
public final class UnsignedIntegerFourBytes {

    private final org.jupnp.model.types.UnsignedIntegerFourBytes value;

    /** Throws NumberFormatException outside 0..4294967295. */
    public UnsignedIntegerFourBytes(long value) {
        this.value = new org.jupnp.model.types.UnsignedIntegerFourBytes(value);
    }

    public Long getValue() {
        return value.getValue();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnsignedIntegerFourBytes && value.equals(((UnsignedIntegerFourBytes) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
