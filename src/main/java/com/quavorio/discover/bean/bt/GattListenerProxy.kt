/*
 * Bundles three function values, one returning the current listener list and two that register or
 * unregister a listener, so a holder can reach a listener set it does not own. Two proxies are
 * equal only when each of the three paired functions compares equal.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.connect.listener.IGattListener

class GattListenerProxy(val getter: () -> List<IGattListener>,
                        val register: (IGattListener) -> Unit,
                        val unregister: (IGattListener) -> Unit) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is GattListenerProxy) return false

        if (getter != other.getter) return false
        if (register != other.register) return false
        if (unregister != other.unregister) return false

        return true
    }

    override fun hashCode(): Int {
        var result = getter.hashCode()
        result = 31 * result + register.hashCode()
        result = 31 * result + unregister.hashCode()
        return result
    }

    override fun toString(): String {
        return "GattListenerProxy(getter=$getter, register=$register, unregister=$unregister)"
    }
}
