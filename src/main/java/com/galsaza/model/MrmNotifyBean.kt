/*
 * Pairs a master uuid with a slave uuid and compares by both.
 */
package com.galsaza.model

class MrmNotifyBean(var masterUuid: String, var slaveUuid: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MrmNotifyBean) {
            return false
        }
        if (masterUuid != other.masterUuid) return false;
        if (slaveUuid != other.slaveUuid) return false;
        return true
    }

    /**
     * Both uuids are mutable and hashed, so changing one after the bean is stored in a hash-based
     * collection hides it from lookups.
     */
    override fun hashCode(): Int {
        var result = masterUuid.hashCode()
        result = 31 * result + slaveUuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "MRMNotifyBean(masterUuid=$masterUuid, slaveUuid=$slaveUuid)"
    }


}
