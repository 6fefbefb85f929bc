/*
 * Models a Bar device found over Bluetooth as a BaseBTDevice with fixed DEFAULT roles, the BAR
 * vendor ID and the device's MAC address. Capability checks read private flags or constants. The
 * two factories build UUID-based BR/EDR and GATT sessions over this device's own listener
 * registry.
 */
package com.quavorio.discover.bean.bt

import android.bluetooth.BluetoothDevice
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.UuidBrEdrSession
import com.quavorio.connect.UuidGattSession
import com.quavorio.discover.info.DefaultRole
import com.quavorio.discover.info.InternalVendorID
import java.util.Locale

/**
 * Only the address is read from bluetoothDevice; pid reaches the base unchanged.
 */
class BarBTDevice(
    bluetoothDevice: BluetoothDevice,
    pid: String
) : BaseBTDevice<DefaultRole, DefaultRole>(
    macAddress = bluetoothDevice.address,
    vendorID = InternalVendorID.BAR.vendorID,
    pid = pid
) {
    /**
     * These flags start false; the BR/EDR, SPP and BravoNix checks each report one of them.
     */
    private var connected = false
    private var paired = false
    private var playing = false

    /**
     * Locale.ROOT makes the lowercasing the same under any device locale, so "AB:CD" becomes
     * "ab:cd"; this returns null when there is no BLE address.
     */
    override fun getUuid(): String? {
        return getBleAddress()?.lowercase(Locale.ROOT)
    }

    val currentRole: DefaultRole = DefaultRole.DEFAULT
    val defaultRole: DefaultRole = DefaultRole.DEFAULT
    override fun isBleCapable(): Boolean = initialized
    /**
     * Returns false for every input, even a matching address.
     */
    override fun isSameMacAddress(btDeviceMacAddress: String?): Boolean = false
    override fun isBrEdrCapable(): Boolean = connected
    override fun isSppCapable(): Boolean = playing
    override fun isBravoNixCapable(): Boolean = paired
    override fun isGattReady(): Boolean = false
    val initialized: Boolean = true

    /**
     * Ignores listenerProxy and builds a new proxy from this device's listener collection and its
     * register and unregister methods.
     */
    override fun createBrEdrSession(listenerProxy: GattListenerProxy): BaseBrEdrSession<*, DefaultRole, DefaultRole> {
        return UuidBrEdrSession(
            this,
            GattListenerProxy(
                this::_gattListeners,
                this::registerGattListener,
                this::unregisterGattListener
            )
        )
    }

    override fun createGattSession(
        bleAddress: String?,
        listenerProxy: GattListenerProxy
    ): BaseGattSession<*, DefaultRole, DefaultRole> {
        return UuidGattSession(
            bleAddress,
            this,
            GattListenerProxy(
                this::_gattListeners,
                this::registerGattListener,
                this::unregisterGattListener
            )
        )
    }
}
