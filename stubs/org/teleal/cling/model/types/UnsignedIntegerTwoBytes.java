// Stand-in for Cling's UnsignedIntegerTwoBytes (org.teleal.cling.model.types): a UPnP ui2 value.
package org.teleal.cling.model.types;

/**
 * Unlike Cling's class, this has only the long constructor, with no String constructor and no
 * increment.
 */
public final class UnsignedIntegerTwoBytes {

    private final org.jupnp.model.types.UnsignedIntegerTwoBytes value;

    /** Throws NumberFormatException outside 0..65535. */
    public UnsignedIntegerTwoBytes(long value) {
        this.value = new org.jupnp.model.types.UnsignedIntegerTwoBytes(value);
    }

    public Long getValue() {
        return value.getValue();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnsignedIntegerTwoBytes && value.equals(((UnsignedIntegerTwoBytes) o).value);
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
