/*
 * Stands in for a device of unrecognised vendor: it reports the unknown vendor ID, takes its UUID
 * from the lowercased BLE address and hands connections to the UUID-based BR/EDR and GATT
 * sessions.
 */
package com.quavorio.discover.bean.bt

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.UuidBrEdrSession
import com.quavorio.connect.UuidGattSession
import com.quavorio.discover.info.DefaultRole
import com.quavorio.discover.info.InternalVendorID

/**
 * Only this class or a subclass can construct it, and every other base field is null or zero.
 */
class UnknownBTDevice protected constructor() :
    BaseBTDevice<DefaultRole, DefaultRole>(null, null, InternalVendorID.UNKNOWN.vendorID, null, null, null, null, null, null, null, null, null, null, null, null, 0L, 0L, null, null) {

    /**
     * These back the four capability queries below, and each starts false.
     */
    private var firstFlag: Boolean = false
    private var secondFlag: Boolean = false
    private var thirdFlag: Boolean = false
    private var fourthFlag: Boolean = false

    /**
     * This is null when no BLE address is set.
     */
    override fun getUuid(): String? = getBleAddress()?.lowercase()

    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, DefaultRole, DefaultRole> {

        return UuidBrEdrSession(UnknownBTDevice@ this, GattListenerProxy(::_gattListeners, ::registerGattListener, ::unregisterGattListener))
    }

    override fun createGattSession(bleAddress: String?, listenerProxy: GattListenerProxy): BaseGattSession<*, DefaultRole, DefaultRole> {
        // Unlike the BR/EDR session, the GATT session also receives the requested BLE address.
        return UuidGattSession(bleAddress,UnknownBTDevice@ this, GattListenerProxy(::_gattListeners, ::registerGattListener, ::unregisterGattListener))
    }

    override fun isBrEdrCapable() = firstFlag
    override fun isBleCapable() = secondFlag
    override fun isBravoNixCapable() = thirdFlag
    override fun isSppCapable() = fourthFlag

    /**
     * GATT is never reported ready.
     */
    override fun isGattReady(): Boolean = false

    override fun copyFrom(device: BaseBTDevice<*, *>) {
        super.copyFrom(device)
    }

    /**
     * Returns false for any input, including null, so no address ever matches this device.
     */
    override fun isSameMacAddress(btDeviceMacAddress: String?): Boolean {
        return false
    }

}
