/*
 * Represents a device whose capability checks return four private flags that start false and are
 * not changed anywhere in this class. Both session factories ignore their listenerProxy argument
 * and build a new proxy from this device's listener list and register and unregister methods. GATT
 * readiness and MAC matching always answer false.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.UuidBrEdrSession
import com.quavorio.connect.UuidGattSession
import com.quavorio.discover.info.DefaultRole
import java.util.Locale

class ViMicroBTDevice protected constructor(vendorID: String) : BaseBTDevice<DefaultRole, DefaultRole>(vendorID = vendorID) {



    private var brEdrCapable: Boolean = false
    private var gattCapable: Boolean = false

    private var connectable: Boolean = false

    private var pairable: Boolean = false

    override fun getUuid(): String? {
        // Locale.ROOT keeps the lower-casing independent of the phone's language; a null address
        // gives a null id.
        return bleAddress?.lowercase(Locale.ROOT)
    }

    override fun createGattSession(
        bleAddress: String?,
        listenerProxy: GattListenerProxy
    ): BaseGattSession<*, DefaultRole, DefaultRole> {
        // The session gets a proxy over this device's own listeners, not the one passed in.
        return UuidGattSession(
            bleAddress,
            this,
            GattListenerProxy(
                ::_gattListeners,
                ::registerGattListener,
                ::unregisterGattListener
            )
        )
    }

    override fun isBleCapable(): Boolean {
        return  gattCapable
    }

    override fun isBrEdrCapable(): Boolean {
        return  brEdrCapable
    }

    /**
     * BravoNix capability comes from the connectable flag, and SPP capability below from pairable.
     */
    override fun isBravoNixCapable(): Boolean {
        return connectable
    }

    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, DefaultRole, DefaultRole> {
        return UuidBrEdrSession(
            this,
            GattListenerProxy(
                ::_gattListeners,
                ::registerGattListener,
                ::unregisterGattListener
            )
        )
    }

    override fun isGattReady(): Boolean {
        return false
    }

    override fun copyFrom(device: BaseBTDevice<*, *>) {
        super.copyFrom(device)
    }

    override fun isSppCapable(): Boolean {
        return pairable
    }

    override fun isSameMacAddress(btDeviceMacAddress: String?): Boolean {
        return false
    }
}
