/*
 * Runs a GATT client session over the BR/EDR transport for one device, moving connectionStatus
 * from DISCONNECTED through CONNECTING to CONNECTED and back. connect3 opens the link with this
 * object as the callback. A STATE_CONNECTED event starts service discovery after connectDelay, and
 * a successful discovery finds the Rx and Tx characteristics, enables Rx notifications, waits
 * servicesDelay and calls updateMtu, which is what marks the session CONNECTED. Status changes are
 * made under statusLock but announced to listenerProxy's listeners outside it. write2 sends bytes
 * on Tx only while CONNECTED, and disconnect closes the gatt handle and resets the negotiated
 * state.
 */
package com.quavorio.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.device.listener.SessionListener
import app.thread.AppDispatchers
import ble.bytes.HexUtils
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import device.control.writeCharacteristicCompat
import device.control.writeDescriptorCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.math.min

/**
 * Subclasses must supply rxCharacteristicUuid and may override the two delays, the discovery step
 * and handleCharacteristicChanged2. Stack callbacks that have to wait are moved onto coroutines
 * launched in this object's own scope.
 */
abstract class BaseBrEdrSession<DeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole>(
    val device: DeviceType,
    val listenerProxy: GattListenerProxy,
) :
    BluetoothGattCallback(), CoroutineScope {
    /**
     * Handle returned by connectGatt in connect3; disconnect closes it and sets it back to null.
     */
    private var gatt: BluetoothGatt? = null
    /**
     * Set only after discovery finds the Tx characteristic, and cleared by disconnect. updateMtu
     * promotes the session to CONNECTED only while this is non-null.
     */
    var txCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * True from a successful discoverServices call until discovery is handled or disconnect runs.
     * It lets onServicesDiscoverSuccess2 proceed even when the status is no longer CONNECTING.
     */
    var servicesDiscovering: Boolean = false
    /**
     * Guards every check-then-set of connectionStatus, so concurrent connect and disconnect calls
     * cannot both pass their checks.
     */
    private val statusLock = Any()
    private val scope = CoroutineScope(Dispatchers.Default)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Milliseconds to wait after STATE_CONNECTED before service discovery starts.
     */
    open val connectDelay: Long = 500L

    /**
     * Milliseconds to wait after notifications are set up before the session is reported
     * CONNECTED.
     */
    open val servicesDelay = 500L

    /**
     * Volatile so the isX checks, which read it without the lock, see the latest state.
     */
    @Volatile
    var connectionStatus: EnumConnectionStatus = EnumConnectionStatus.DISCONNECTED
        private set

    protected val txUuid: UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0002")

    private val rxUuid: UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0000")

    private val gattServiceUuid: UUID = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb")

    /**
     * Searched in this order, and the first service the device exposes wins. Both the Rx and Tx
     * characteristics must be in that service.
     */
    private val serviceUuids = arrayListOf(rxUuid, gattServiceUuid)

    protected abstract val rxCharacteristicUuid: UUID

    private val clientConfigDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")

    /**
     * Starts at 23, the default ATT MTU, and disconnect sets it back to 23.
     */
    var mtu: Int = 23
        private set

    /**
     * Listeners are fetched from the proxy and called on the caller's thread, never while
     * statusLock is held.
     */
    private fun dispatchMtuChanged(listeners: List<SessionListener>, mtu: Int) {
        listeners.forEach {
            it.onBrEdrSizeChanged(mtu, this)
        }
    }

    private fun dispatchStatusChanged(listeners: List<SessionListener>, status: EnumConnectionStatus) {
        listeners.forEach {
            it.onBrEdrStatusChanged(status, this)
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun onConnectSuccessImpl(gatt: BluetoothGatt?) {
        if (!isConnecting()) {
            DebugLog2.warn(TAG) {
                "[$deviceAddress] onConnectSuccess() >>> not connecting"
            }
            return
        }
        delay(connectDelay)
        if (gatt != null && gatt.discoverServices()) {
            servicesDiscovering = true
            DebugLog2.info(TAG) {
                "[$deviceAddress] onConnectSuccess() >>> start gatt services discover success"
            }
        } else {
            DebugLog2.error(TAG) {
                "[$deviceAddress] onConnectSuccess() >>> start gatt services discover fail"
            }
            disconnect()
        }
    }

    /**
     * Caps the size at 500, so 517 becomes 500 while 185 stays 185. Every call with a non-null Tx
     * characteristic on a live session sets CONNECTED and dispatches both the status and the size
     * again.
     */
    fun updateMtu(newMtu: Int) {
        this.mtu = min(newMtu, 500)
        DebugLog2.info(TAG) {
            "[$deviceAddress] onGattConnected() >>> size[$mtu] bytes"
        }
        if (this.txCharacteristic != null) {
            val newConnectionStatus = synchronized(statusLock) {
                // A disconnect that lands during servicesDelay stops the promotion here, because
                // it has also cleared txCharacteristic.
                if (isDisconnected()) return
                connectionStatus = EnumConnectionStatus.CONNECTED
                connectionStatus
            }
            dispatchStatusChanged(listenerProxy.getter(), newConnectionStatus)
            dispatchMtuChanged(listenerProxy.getter(), mtu)
        }
    }

    /**
     * Fails the session if the service list is empty, if none of serviceUuids is present, or if
     * either characteristic is missing. A failure to enable notifications is only logged, and the
     * session still goes on to CONNECTED.
     */
    protected open suspend fun onServicesDiscoverSuccess2(gatt: BluetoothGatt?) {
        if (!isConnecting() && !servicesDiscovering) {
            DebugLog2.warn(TAG) {
                "[$deviceAddress] onServicesDiscoverSuccess() >>> not connecting"
            }
            return
        }
        // Cleared before the checks so a repeated callback for the same discovery cannot pass the
        // guard above through this flag.
        servicesDiscovering = false
        val services = gatt?.services
        if (gatt == null || services == null || services.isEmpty()) {
            DebugLog2.error(TAG) {
                "[$deviceAddress] onServicesDiscoverSuccess() >>> empty gatt services"
            }
            this.disconnect()
            return
        }

        val tempGattService = serviceUuids.firstNotNullOfOrNull { serviceUuid ->
            gatt.getService(serviceUuid)
        }

        if (tempGattService == null) {
            DebugLog2.error(TAG) {
                "[$deviceAddress] onServicesDiscoverSuccess() >>> cant get Rx/Tx services services = ${gatt.services?.map { it.uuid }}"
            }
            this.disconnect()
            return
        }

        val rxCharacteristic: BluetoothGattCharacteristic? =
            tempGattService.getCharacteristic(rxCharacteristicUuid)
        if (rxCharacteristic == null) {
            DebugLog2.error(TAG) {
                "[$deviceAddress] onServicesDiscoverSuccess() >>> cant not get Rx service on $rxCharacteristicUuid"
            }
            this.disconnect()
            return
        }
        val txCharacteristic: BluetoothGattCharacteristic? =
            tempGattService.getCharacteristic(txUuid)
        if (txCharacteristic == null) {
            DebugLog2.error(TAG) {
                "[$deviceAddress] onServicesDiscoverSuccess() >>> cant not get Tx service on $txUuid"
            }
            this.disconnect()
            return
        }
        this.txCharacteristic = txCharacteristic
        if (!enableNotify(true, gatt, rxCharacteristic)) {
            DebugLog2.warn(TAG) {
                "[$deviceAddress] onServicesDiscoverSuccess() >>> fail to set notify"
            }
        }
        DebugLog2.info(TAG) {
            "[$deviceAddress] onServicesDiscoverSuccess() >>> establish BrEdr session with [$deviceAddress] success"
        }
        delay(servicesDelay)
        DebugLog2.info(TAG) {
            "[$deviceAddress] onServicesDiscoverSuccess() >>> device[${device.getUuid()}] BR_EDR regard as connect success"
        }
        updateMtu(500)
    }

    /**
     * Does nothing when already DISCONNECTED, so repeated calls (for example our own call followed
     * by the stack's STATE_DISCONNECTED) dispatch only once. Listeners hear DISCONNECTED before
     * the handle is closed and the fields are reset.
     */
    fun disconnect() {
        val newConnectionStatus = synchronized(statusLock) {
            if (!isDisconnected()) {
                connectionStatus = EnumConnectionStatus.DISCONNECTED
                servicesDiscovering = false
                connectionStatus
            } else {
                return
            }
        }
        dispatchStatusChanged(listenerProxy.getter(), newConnectionStatus)
        gatt?.let { Tools.closeGatt(it) }
        this.mtu = 23
        this.txCharacteristic = null
        this.gatt = null
    }

    @SuppressLint("MissingPermission")
    fun connect3(context: Context): Boolean {
        DebugLog2.debug(TAG) {
            "[$deviceAddress] connect() >>> $deviceAddress"
        }
        val newConnectionStatus = synchronized(statusLock) {
            if (!isDisconnected()) {
                DebugLog2.debug(TAG) {
                    "[$deviceAddress] connect() >>> already in connecting or connected state[$connectionStatus]"
                }
                return true
            }
            connectionStatus = EnumConnectionStatus.CONNECTING
            connectionStatus
        }
        dispatchStatusChanged(listenerProxy.getter(), newConnectionStatus)
        val remoteDevice = findRemoteDevice(context)
        if (remoteDevice == null) {
            DebugLog2.error(TAG) {
                "[$deviceAddress] connect() >>> fail to get remote device"
            }
            disconnect()
            return false
        }
        DebugLog2.info(TAG) {
            "mac[$deviceAddress] connect() >>> start connect BrEdr. isBluetoothConnected: ${device.isSppOrCrcReady()}"
        }
        // autoConnect is false, so this makes a single direct attempt; the result arrives later in
        // onConnectionStateChange.
        gatt = remoteDevice.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_BREDR)
        return true
    }

    /**
     * Returns null for a null or blank address, or when no adapter is available.
     */
    private fun findRemoteDevice(context: Context): BluetoothDevice? {
        val address = deviceAddress
        if (address.isNullOrBlank()) {
            return null
        }
        val bluetoothAdapter: BluetoothAdapter = Tools.getBluetoothAdapter(context) ?: return null
        return bluetoothAdapter.getRemoteDevice(deviceAddress)
    }


    /**
     * Works in three steps: the local notification flag, the client configuration descriptor, then
     * the descriptor write. It stops with false at the first failing step, and a SecurityException
     * also yields false.
     */
    @SuppressLint("MissingPermission")
    fun enableNotify(
        enable: Boolean,
        gatt: BluetoothGatt,
        rxCharacteristic: BluetoothGattCharacteristic
    ): Boolean {
        try {
            if (!gatt.setCharacteristicNotification(rxCharacteristic, enable)) {
                DebugLog2.error(TAG) {
                    "[$deviceAddress] setNotify() >>> fail to set characteristic notification"
                }
                return false
            }
            val descriptor = rxCharacteristic.getDescriptor(clientConfigDescriptorUuid)
            if (descriptor == null) {
                DebugLog2.error(TAG) {
                    "[$deviceAddress] setNotify() >>> fail to get descriptor from Rx characteristic"
                }
                return false
            }
            val success =
                gatt.writeDescriptorCompat(descriptor, enable.toDescriptorValue())
            if (!success) {
                DebugLog2.error(TAG) {
                    "[$deviceAddress] setNotify() >>> fail to write descriptor"
                }
                return false
            }
            return true
        } catch (e: SecurityException) {
            DebugLog2.error(TAG) {
                "[$deviceAddress] setNotify() >>> fail to set characteristic notification e:${e}"
            }
            return false
        }
    }

    private fun Boolean.toDescriptorValue(): ByteArray {
        return if (this) {
            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        } else {
            BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        }
    }

    @SuppressLint("MissingPermission")
    fun close() {
        disconnect()
    }

    /**
     * Checks the state under the lock, then copies gatt and txCharacteristic into locals so a
     * concurrent disconnect that nulls the fields cannot break the write halfway through.
     */
    @SuppressLint("MissingPermission")
    protected fun write2(value: ByteArray): Boolean {
        synchronized(statusLock) {
            if (!isConnected()) {
                DebugLog2.debug(TAG) {
                    "[$deviceAddress] write() >>> not in connected state"
                }
                return false
            }
        }
        val tempGatt = gatt
        if (tempGatt == null) {
            DebugLog2.warn(TAG) {
                "[$deviceAddress] write() >>> fail to write: bluetoothGatt is null"
            }
            return false
        }
        val tempTxCharacteristic = txCharacteristic
        if (tempTxCharacteristic == null) {
            DebugLog2.warn(TAG) {
                "[$deviceAddress] write() >>> fail to write: txCharacteristic is null"
            }
            return false
        }

        val writeSuccess =
            tempGatt.writeCharacteristicCompat(
                characteristic = tempTxCharacteristic,
                bytes = value,
                address = deviceAddress,
                tag = TAG
            )

        if (!writeSuccess) {
            DebugLog2.warn(TAG) {
                "[$deviceAddress] writeCharacteristic() >>> gatt.writeCharacteristic fail"
            }
        }
        return writeSuccess
    }

    /**
     * Reads the value from the characteristic object and forwards it to
     * handleCharacteristicChanged2.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        handleCharacteristicChanged2(gatt, characteristic, characteristic?.value)
    }

    /**
     * Only newState decides what happens here; status is just logged, and states other than
     * connected and disconnected are ignored.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        DebugLog2.info(TAG) {
            "mac[$deviceAddress] onConnectionStateChange() >>> status[$status] newState[$newState]"
        }
        when (newState) {
            BluetoothProfile.STATE_DISCONNECTED -> {
                disconnect()
            }

            BluetoothProfile.STATE_CONNECTED -> {
                // Runs on a coroutine so that the connectDelay wait does not block the Bluetooth
                // callback thread.
                launch(AppDispatchers.defaultDispatcher) {
                    onConnectSuccessImpl(gatt)
                }
            }

            else -> {

            }
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        DebugLog2.info(TAG) {
            "[$deviceAddress] onServicesDiscovered() >>> gatt services discovered. status[$status]"
        }
        // Any status other than GATT_SUCCESS ends the session. On success the handling is launched
        // because it waits for servicesDelay.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            launch(AppDispatchers.defaultDispatcher) {
                onServicesDiscoverSuccess2(gatt)
            }
        } else {
            disconnect()
        }
    }

    /**
     * Default handling only logs the bytes as hex; subclasses override it to process incoming Rx
     * data.
     */
    open fun handleCharacteristicChanged2(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?
    ) {
        DebugLog2.info(TAG) {
            "[$deviceAddress] handleCharacteristicChanged ${HexUtils.toHexString(value)}"
        }
    }

    /**
     * These read the volatile field without the lock, so the answer can already be stale when it
     * is used.
     */
    fun isConnected() = EnumConnectionStatus.CONNECTED == connectionStatus

    fun isConnecting() = EnumConnectionStatus.CONNECTING == connectionStatus

    fun isDisconnected() = EnumConnectionStatus.DISCONNECTED == connectionStatus

    val deviceAddress: String?
        get() = device.getMacAddress()

    companion object {
        private const val TAG = "BaseBrEdrSession"
    }
}
