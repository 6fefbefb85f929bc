/*
 * Runs one BLE GATT session for a device, from opening the link to the negotiated MTU, and then
 * carries data both ways. connect() sets the status to CONNECTING and opens GATT over LE
 * transport. The callbacks then drive a chain: link up, a delayed service discovery, lookup of the
 * service and its rx/tx characteristics, a CCCD write to enable notifications, a delayed MTU
 * request, and finally onMtuChanged, which makes the session CONNECTED. Any failed step calls
 * closeSession(), which returns everything to DISCONNECTED. Status changes are made under
 * statusLock and reported to the listeners returned by listenerProxy.getter.
 */
package com.quavorio.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.GattListenerProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import device.control.writeCharacteristicCompat
import device.control.writeDescriptorCompat
import app.device.listener.SessionListener
import ble.bytes.HexUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.math.min

/**
 * The session is itself the GATT callback and its own coroutine scope on Dispatchers.Default, so
 * connectGatt receives this and the delayed steps are launched here. Subclasses supply
 * rxServiceUuid.
 */
abstract class BaseGattSession<DeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole>(
    val bleAddress: String?,
    val device: DeviceType,
    val listenerProxy: GattListenerProxy
) : BluetoothGattCallback(), CoroutineScope by CoroutineScope(
    Dispatchers.Default
) {
    companion object {
        private const val TAG = "BaseGattSession"
    }

    /**
     * The characteristic, not a service, that the main path subscribes to; it is looked up inside
     * whichever service is found first in serviceUuids.
     */
    protected abstract val rxServiceUuid: UUID
    /**
     * The wait between STATE_CONNECTED and discoverServices().
     */
    open val connectDelayMs: Long = 200
    /**
     * The wait between the CCCD write and the MTU request in onServicesDiscoverSuccess.
     */
    open val serviceDiscoverDelayMs: Long = 200

    /**
     * Target of writeData when secure is not requested; it is captured during service discovery.
     */
    protected val txUuid: UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0002")
    /**
     * Used only by setupSecureCharacteristic; open so subclasses can change it.
     */
    open val rxUuid: UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0003")
    private val serviceUuid: UUID = UUID.fromString("65786365-6c70-6f69-6e74-2e636f6d0000")
    private val genericAttributeUuid: UUID = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb")
    /**
     * The order matters, because firstNotNullOfOrNull takes the first service the peer exposes. If
     * both exist, the custom service wins. If only the Generic Attribute service exists, the
     * characteristics are looked up there.
     */
    private val serviceUuids = arrayListOf(serviceUuid, genericAttributeUuid)
    /**
     * The standard Client Characteristic Configuration Descriptor; writing it tells the peer to
     * send notifications.
     */
    private val cccdUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")

    /**
     * The arguments are payload, outgoing and success. Incoming data arrives as (value, false,
     * true); writes arrive as (bytes, true, result). When it is null, those paths only log.
     */
    open val dataCallback: ((ByteArray, Boolean, Boolean) -> Unit)? = null

    private var bluetoothGatt: BluetoothGatt? = null
    private var secure = false
    private var txCharacteristic: BluetoothGattCharacteristic? = null
    private var secureTxCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Set once discoverServices() is accepted and cleared when the result is handled. It lets
     * onServicesDiscoverSuccess proceed even if the status has already left CONNECTING.
     */
    private var servicesPending = false
    /**
     * Drops repeated STATE_CONNECTED callbacks. connect() and closeSession() reset it.
     */
    private var connectedNotified = false
    @Volatile
    private var disconnecting = false
    /**
     * Set just before requestMtu(). onMtuChanged ignores callbacks while it is false, for example
     * MTU changes the peer starts itself.
     */
    var mtuRequested = false

    /**
     * Volatile so that the isX getters can read it without the lock; every write shown here
     * happens inside statusLock.
     */
    @Volatile
    var connectionStatus: EnumConnectionStatus = EnumConnectionStatus.DISCONNECTED
    protected val statusLock = Any()
    /**
     * 23 is the BLE default ATT MTU. closeSession() restores it and onGattConnected caps it at
     * 500.
     */
    var mtu: Int = 23

    /**
     * The scope is cancelled first so pending delayed steps stop before onClose() runs. A
     * cancelled scope cancels any later launch at once, so the session cannot connect usefully
     * after this. The GATT itself is not closed here.
     */
    fun destroy() {
        cancel() // 取消这个 Session 内部的所有任务
        onClose()
    }

    /**
     * No-op hook for subclasses, called at the end of destroy().
     */
    open fun onClose() {}

    @SuppressLint("MissingPermission")
    fun connect(context: Context, secure: Boolean? = false): Boolean {
        DebugLog2.debug(TAG) { "[${bleAddress}] connect() >>> secure[${secure}] isSecureBleSupport[${device.isSecureBleSupported()}]" }
        // 1. 存下当前是不是安全通道
        this.secure = secure == true && device.isSecureBleSupported()

        // 2. 状态拦截：防并发连发
        synchronized(statusLock) { // 👇 锁住状态改变的动作
            // Check and switch happen under one lock, so of two concurrent callers only one opens
            // a GATT and the other returns true. The PAIRING and PRE_PAIR states also count as not
            // disconnected.
            if (!isDisconnected) {
                DebugLog2.debug(TAG) { "[${bleAddress}] connect() >>> already in connecting or connected state: [$connectionStatus]" }
                return true
            }
            DebugLog2.debug(TAG) { "[${bleAddress}] connect() >>> switch to connecting state" }
            connectionStatus = EnumConnectionStatus.CONNECTING
            // Clears the flags left over from an earlier attempt so the callback chain starts
            // fresh.
            connectedNotified = false
            servicesPending = false
            mtuRequested = false
        }

        // 👇 通知所有监听器
        notifyStatusChanged(listenerProxy.getter.invoke(), EnumConnectionStatus.CONNECTING)
        // Null when the address is null or blank or there is no adapter.
        val bluetoothDevice = getBluetoothDevice(context) // 搜传进来的 context 里的设备
        if (bluetoothDevice == null) {
            DebugLog2.error(TAG) { "[${bleAddress}] connect() >>> fail to get remote device" }
            // Listeners have just seen CONNECTING, and this closes that with DISCONNECTED.
            closeSession()
            return false
        }

        val adapter = Tools.getBluetoothAdapter(context)
        if (adapter == null || !adapter.isEnabled) {
            DebugLog2.error(TAG) { "[${bleAddress}] connect() >>> bluetooth adapter is disabled" }
            closeSession()
            return false
        }

        DebugLog2.info(TAG) { "ble[${bleAddress}] connect() >>> start connect Gatt isBluetoothConnected[${device.isSppOrCrcReady()}]" }
        // autoConnect is false. The handle is kept so that closeSession(), writeData and
        // setupSecureCharacteristic can use it.
        bluetoothGatt = bluetoothDevice.connectGatt(
            context,
            false,
            this,
            BluetoothDevice.TRANSPORT_LE
        ) // 🌟 使用 TRANSPORT_LE，能防止用经典蓝牙！
        return true
    }

    /**
     * Does nothing until service discovery has captured txCharacteristic. Otherwise it sets
     * PRE_PAIR from any status, and isPairing then lets writeData send.
     */
    fun prePair() {
        DebugLog2.info(TAG) { "[${bleAddress}] PRE_PAIR() >>>" }
        if (txCharacteristic != null) {
            synchronized(statusLock) { // 👇 锁住状态改变的动作
                connectionStatus = EnumConnectionStatus.PRE_PAIR
            }
            // 👇 通知所有监听器
            notifyStatusChanged(listenerProxy.getter.invoke(), EnumConnectionStatus.PRE_PAIR)
        }
    }

    /**
     * Each listener receives the exception together with this session.
     */
    protected open fun notifyError(e: Exception) {
        for (listener in listenerProxy.getter.invoke()) {
            listener.onGattError(e, this@BaseGattSession)
        }
    }

    @SuppressLint("MissingPermission")
    open fun disconnect() {
        closeSession()
    }

    /**
     * The order of steps matters. First the disconnecting flag is set, then the status becomes
     * DISCONNECTED, then the flags are cleared and listeners are told, and only then is the GATT
     * closed and the characteristics dropped. Listeners therefore run while isDisconnecting() is
     * true. Each call notifies the listeners again.
     */
    fun closeSession() {
        DebugLog2.error(TAG) { "UUID [${device.getUuid()}] bleAddress [${bleAddress}] closeSession()" }
        disconnecting = true
        synchronized(statusLock) { // 👇 锁住状态改变的动作
            connectionStatus = EnumConnectionStatus.DISCONNECTED
            DebugLog2.debug(TAG) { "[${bleAddress}] closeSession() >>> switch to disconnected state" }
        }

        connectedNotified = false
        servicesPending = false
        mtuRequested = false

        notifyStatusChanged(
            listenerProxy.getter.invoke(),
            EnumConnectionStatus.DISCONNECTED
        )

        bluetoothGatt?.let { Tools.closeGatt(it) }
        mtu = 23
        txCharacteristic = null
        secureTxCharacteristic = null
        disconnecting = false
        DebugLog2.debug(TAG) { "[${bleAddress}] closeSession() >>> done" }
    }

    @SuppressLint("MissingPermission")
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)

        DebugLog2.info(TAG) {
            "mac[${device.macAddress}], ble[${bleAddress}] onConnectionStateChange() >>> status[$status] newState[$newState]"
        }

        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                // This guard locks on the session object, not on statusLock.
                synchronized(this) {
                    if (connectedNotified) {
                        DebugLog2.warn(TAG) { "[${bleAddress}] onConnectionStateChange() >>> ignore duplicated STATE_CONNECTED callback" }
                        return
                    }
                    connectedNotified = true
                }
                DebugLog2.debug(TAG) { "[${bleAddress}] onConnectionStateChange() >>> post onConnectSuccess()" }

                // A fresh link clears any reason recorded by an earlier disconnect.
                device.disconnectReason = null
                // Launched so that the delay in onConnectSuccess does not block the callback
                // thread.
                launch {
                    onConnectSuccess(gatt)
                }
            }

            BluetoothProfile.STATE_DISCONNECTED -> {
                // Status 5 is stored as the disconnect reason and any other status clears it.
                if (5 == status) {
                    device.disconnectReason = 5
                } else {
                    device.disconnectReason = null
                }
                // The error is reported before closeSession(), so listeners see it before
                // DISCONNECTED.
                notifyError(RuntimeException())
                closeSession()
            }
        }
    }

    /** 连接成功后延时发起服务发现 */
    @SuppressLint("MissingPermission")
    private suspend fun onConnectSuccess(gatt: BluetoothGatt?) {
        // Stops if closeSession() or something else has moved the status away from CONNECTING.
        if (!isConnecting) {
            /*设备断开*/
            DebugLog2.warn(TAG) { "[${bleAddress}] onConnectSuccess() >>> not connecting" }
            return
        }

        DebugLog2.debug(TAG) { "[${bleAddress}] onConnectSuccess() >>> start delay[$connectDelayMs]ms" }
        delay(connectDelayMs)
        DebugLog2.debug(TAG) { "[${bleAddress}] onConnectSuccess() >>> start discoverServices" }
        // false from discoverServices() means the request was not accepted, so the session closes.
        // true leaves the result to onServicesDiscovered.
        if (gatt?.discoverServices() == true) {
            servicesPending = true
            DebugLog2.info(TAG) { "[${bleAddress}] onConnectSuccess() >>> start gatt services discover success" }
        } else {
            DebugLog2.error(TAG) { "[${bleAddress}] onConnectSuccess() >>> start gatt services discover fail" }
            closeSession()
        }
    }

    /** 校验服务开启通信 */
    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        DebugLog2.info(TAG) { "[${bleAddress}] onServicesDiscovered() >>> gatt services discovered. status[$status]" }
        // On success, launched so that the delayed MTU request runs off the callback thread.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            launch {
                onServicesDiscoverSuccess(gatt)
            }
        } else {
            closeSession() //  服务发现失败，没法通信，直接掐断
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun onServicesDiscoverSuccess(gatt: BluetoothGatt?) {
        // Stops only when both are false, which is the state closeSession() leaves behind.
        if (!isConnecting && !servicesPending) {
            DebugLog2.warn(TAG) { "[${bleAddress}] onServicesDiscoverSuccess() >>> not connecting" }
            return
        }

        servicesPending = false
        if (gatt == null || gatt.services.isNullOrEmpty()) {
            DebugLog2.error(TAG) { "[${bleAddress}] onServicesDiscoverSuccess() >>> empty gatt services" }
            closeSession()
            return
        }

        gatt.services.forEachIndexed { index, service ->
            DebugLog2.debug(TAG) {
                "[${bleAddress}] onServicesDiscoverSuccess() >>> service[$index][${service.uuid}]"
            }
        }

        // This tries the custom service first and falls back to Generic Attribute.
        val service = serviceUuids.firstNotNullOfOrNull { gatt.getService(it) }
        if (service == null) {
            DebugLog2.error(TAG) { "[${bleAddress}] onServicesDiscoverSuccess() >>> cant get Rx/Tx services services = ${gatt.services?.map { it.uuid }}" }
            closeSession()
            return
        }

        // Uses the subclass's rxServiceUuid, not rxUuid.
        val rxCharacteristic = service.getCharacteristic(rxServiceUuid)
        if (rxCharacteristic == null) {
            DebugLog2.error(TAG) { "[${bleAddress}] onServicesDiscoverSuccess() >>> cant not get Rx service on $rxServiceUuid" }
            closeSession()
            return
        }

        val txCharacteristic = service.getCharacteristic(txUuid)
        if (txCharacteristic == null) {
            DebugLog2.error(TAG) { "[${bleAddress}] onServicesDiscoverSuccess() >>> cant not get Tx service on $txUuid" }
            closeSession()
            return
        }

        // Stored before notifications are enabled. If setNotify fails, that is only logged and the
        // session carries on to the MTU request.
        this.txCharacteristic = txCharacteristic
        if (!setNotify(true, gatt, rxCharacteristic)) {
            DebugLog2.warn(TAG) { "[${bleAddress}] onServicesDiscoverSuccess() >>> fail to set notify" }
        }

        DebugLog2.info(TAG) { "[${bleAddress}] onServicesDiscoverSuccess() >>> establish BLE session with [${bleAddress}] success" }

        // The MTU request is spaced after the CCCD write. BluetoothGatt runs one operation at a
        // time and rejects a new one while another is pending. CONNECTED is reached only from
        // onMtuChanged, so if requestMtu returns false the session is closed.
        delay(serviceDiscoverDelayMs)
        // 直接当前协程搞完
        val requestResult = requestMtu(gatt, 500)
        DebugLog2.info(TAG) { "[${bleAddress}] request MTU() >>> result:$requestResult" }
        // When the request is accepted, the status stays CONNECTING until onMtuChanged.
        if (!requestResult) closeSession()
    }

    @SuppressLint("MissingPermission")
    override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {
        // Only logs; a failed CCCD write does not stop the chain, because the MTU request is timed
        // by delay, not by this callback.
        super.onDescriptorWrite(gatt, descriptor, status)
        DebugLog2.debug(TAG) { "onDescriptorWrite() >>> characteristic?.uuid: ${descriptor?.characteristic?.uuid}" }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DebugLog2.debug(TAG) { "onDescriptorWrite status: GATT_SUCCESS" }
        }
    }

    /** MTU 协商回调 */
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        DebugLog2.info(TAG) { "[${bleAddress}] onMtuChanged() >>> mtu[$mtu]" }
        // 只处理主动请求的 MTU 回调
        if (!mtuRequested) {
            DebugLog2.info(TAG) { "[${bleAddress}] onMtuChanged() >>> ignore callback cause had not request mtu positively" }
            return
        }
        // Cleared first, so any later MTU callback is ignored.
        mtuRequested = false
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The negotiated value, for example 247, becomes the session MTU.
            onGattConnected(mtu)
        } else {
            DebugLog2.error(TAG) { "[${bleAddress}] onMtuChanged() >>> illegal status[$status]" }
            closeSession()
        }
    }

    /**
     * The CONNECTED notice is launched, so it reaches listeners after this method returns and
     * possibly after notifyMtuChanged. Open so subclasses can extend it.
     */
    open fun onGattConnected(mtu: Int) {
        DebugLog2.info(TAG) { "[${bleAddress}] onGattConnected() >>> size[$mtu] bytes" }

        synchronized(statusLock) { // 👇 锁住状态改变的动作
            if (connectionStatus != EnumConnectionStatus.CONNECTED) {
                connectionStatus = EnumConnectionStatus.CONNECTED
                launch { // 👇 异步先通知
                    notifyStatusChanged(
                        listenerProxy.getter.invoke(),
                        EnumConnectionStatus.CONNECTED
                    )
                }
            }
        }

        // mtu 上限 500
        if (mtu != this.mtu) {
            // Example: 247 against 23 stores 247. 517 stores 500. If 500 is stored and 517
            // arrives, the values still differ, so 500 is stored and sent to listeners again.
            this.mtu = min(mtu, 500)
            notifyMtuChanged(listenerProxy.getter.invoke(), this.mtu)
        }
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        // Every notification goes to dispatchData, whichever characteristic sent it.
        dispatchData(gatt, characteristic, characteristic?.value)
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        // Only logs; the result that writeData reports is whether the write was queued, not this
        // confirmation.
        super.onCharacteristicWrite(gatt, characteristic, status)
        DebugLog2.warn(TAG) { "[${bleAddress}] onCharacteristicWrite response. status:$status." }
    }

    @SuppressLint("MissingPermission")
    private fun requestMtu(gatt: BluetoothGatt, size: Int): Boolean {
        // Set before the request so that a fast callback finds it. If the request fails, the
        // caller's closeSession() clears it.
        mtuRequested = true
        return gatt.requestMtu(size)
    }

    @SuppressLint("MissingPermission")
    private fun setNotify(
        enable: Boolean,
        gatt: BluetoothGatt,
        rxCharacteristic: BluetoothGattCharacteristic
    ): Boolean {
        return try {
            //  检查系统服务是否开启上报通道
            if (!gatt.setCharacteristicNotification(rxCharacteristic, enable)) {
                DebugLog2.error(TAG) { "[${bleAddress}] setNotify() >>> fail to set characteristic notification" }
                return false
            }

            DebugLog2.debug(TAG) { "[${bleAddress}] setNotify() >>> setCharacteristicNotification() ${rxCharacteristic.uuid}, $enable" }

            // 找到配置描述符 CCCD
            val descriptor = rxCharacteristic.getDescriptor(cccdUuid)
            if (descriptor == null) {
                DebugLog2.error(TAG) { "[${bleAddress}] setNotify() >>> fail to get descriptor from Rx characteristic" }
                return false
            }
            val value = toDescriptorValue(enable)
            // true means the write was submitted; its outcome arrives in onDescriptorWrite.
            if (!gatt.writeDescriptorCompat(descriptor, value)) {
                DebugLog2.error(TAG) { "[${bleAddress}] setNotify() >>> fail to write descriptor" }
                return false
            }

            DebugLog2.debug(TAG) { "[${bleAddress}] setNotify() >>> descriptor write ${descriptor.uuid}, $enable" }
            true
        } catch (e: SecurityException) {
            DebugLog2.errorWithThrowable(TAG, e) { "[${bleAddress}] setNotify() >>> fail to set characteristic notification" }
            false
        }
    }

    /**
     * Needs the GATT and its discovered services. A missing GATT, service or characteristic closes
     * the session, but an empty service list only returns false. The characteristic found on
     * rxUuid becomes secureTxCharacteristic and is also subscribed to. A failed subscription is
     * logged and true is still returned.
     */
    fun setupSecureCharacteristic(): Boolean {
        DebugLog2.debug(TAG) { "[${bleAddress}] setSecureCharacteristic() >>> " }

        val gatt = bluetoothGatt ?: run {
            DebugLog2.error(TAG) { "[${bleAddress}] setSecureCharacteristic() >>> missing BluetoothGatt" }
            closeSession()
            return false
        }

        val services = gatt.services
        if (services.isNullOrEmpty()) {
            DebugLog2.warn(TAG) { "[${bleAddress}] setSecureCharacteristic() >>> empty service list in gatt" }
            return false
        }

        gatt.services.forEachIndexed { index, service ->
            DebugLog2.info(TAG) {
                "[${bleAddress}] setSecureCharacteristic() >>> service[$index][${service.uuid}]"
            }
        }

        val service = serviceUuids.firstNotNullOfOrNull { gatt.getService(it) }
        if (service == null) {
            DebugLog2.error(TAG) { "[${bleAddress}] setSecureCharacteristic() >>> cant get Rx/Tx services services" }
            closeSession()
            return false
        }

        val rxCharacteristic = service.getCharacteristic(rxUuid)
        if (rxCharacteristic == null) {
            DebugLog2.error(TAG) { "[${bleAddress}] setSecureCharacteristic() >>> cant not get Rx/Tx service on [$rxUuid]" }
            closeSession()
            return false
        }

        secureTxCharacteristic = rxCharacteristic
        if (!setNotify(true, gatt, rxCharacteristic)) {
            DebugLog2.warn(TAG) { "[${bleAddress}] setSecureCharacteristic() >>> fail to set notify" }
        }

        DebugLog2.info(TAG) { "[${bleAddress}] setSecureCharacteristic() >>> establish BLE session with secure channel success" }
        return true
    }

    @SuppressLint("MissingPermission")
    private fun getBluetoothDevice(context: Context): BluetoothDevice? {
        if (bleAddress.isNullOrBlank()) {
            return null
        }
        val adapter = Tools.getBluetoothAdapter(context) ?: return null
        return adapter.getRemoteDevice(bleAddress)
    }

    /**
     * Maps the flag to the standard CCCD payloads.
     */
    private fun toDescriptorValue(enable: Boolean): ByteArray {
        return if (enable) {
            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        } else {
            BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        }
    }

    /**
     * A null value becomes an empty array. dataCallback is called when it is set, otherwise the
     * hex is logged. Every listener gets onBrEdrData either way.
     */
    open fun dispatchData(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        value: ByteArray?
    ) {
        dataCallback?.invoke(value ?: ByteArray(0), false, true) ?: run {
            DebugLog2.info(TAG) { "[${bleAddress}] UUID[${device.getUuid()}] THIS_ID[${Tools.identityHash(this@BaseGattSession)}] handleCharacteristicChanged ${HexUtils.toHexString(value)}" }
        }
        for (listener in listenerProxy.getter.invoke()) {
            listener.onBrEdrData(value ?: ByteArray(0))
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    @SuppressLint("MissingPermission")
    protected fun writeData(bytes: ByteArray, secure: Boolean? = false): Boolean {
        synchronized(statusLock) {
            if (!isConnected && !isPairing) {
                DebugLog2.debug(TAG) { "[${bleAddress}] write() >>> not in connected state: $connectionStatus" }
                return false
            }
        }
        DebugLog2.debug(TAG) {
            "[${bleAddress}] write() >>> in secure[${secure}] channel, dataId = ${Tools.identityHash(bytes)}, data = ${bytes.toHexString()} "
        }
        val gatt = bluetoothGatt
        if (gatt == null) {
            DebugLog2.warn(TAG) { "[${bleAddress}] write() >>> fail to write: bluetoothGatt is null" }
            return false
        }

        val characteristic = if (secure == true) secureTxCharacteristic else txCharacteristic
        if (characteristic == null) {
            DebugLog2.warn(TAG) { "[${bleAddress}] write() in secure[$secure] channel >>> fail to write: txCharacteristic is null" }
            return false
        }

        val writeResult =
            gatt.writeCharacteristicCompat(characteristic, bytes, bleAddress, TAG)
        if (!writeResult) {
            dataCallback?.invoke(bytes, true, false) ?: DebugLog2.warn(TAG) {
                "[${bleAddress}] writeCharacteristic() secure[$secure] >>> gatt.writeCharacteristic fail. dataId = ${Tools.identityHash(bytes)}"
            }
        } else {
            dataCallback?.invoke(bytes, true, true) ?: DebugLog2.debug(TAG) {
                "[${bleAddress}] writeCharacteristic success secure[$secure], dataId = ${Tools.identityHash(bytes)}"
            }
            for (listener in listenerProxy.getter.invoke()) {
                listener.onGattData(bytes)
            }
        }
        return writeResult
    }

    /**
     * Fixed at connect(): true only when it was requested and the device supports it.
     */
    val isSecure: Boolean
        get() = secure
    val secureTxCharacteristicValue: BluetoothGattCharacteristic?
        get() = secureTxCharacteristic

    fun getBluetoothGatt(): BluetoothGatt? {
        return bluetoothGatt
    }

    val isConnected: Boolean
        get() = EnumConnectionStatus.CONNECTED == connectionStatus

    val isConnecting: Boolean
        get() = EnumConnectionStatus.CONNECTING == connectionStatus

    val isDisconnected: Boolean
        get() = EnumConnectionStatus.DISCONNECTED == connectionStatus

    /** True while closeSession() runs, until the gatt is closed. */
    fun isDisconnecting(): Boolean = disconnecting

    /**
     * Both pairing states count, which is how prePair() opens writeData.
     */
    val isPairing: Boolean
        get() = EnumConnectionStatus.PAIRING == connectionStatus ||
                EnumConnectionStatus.PRE_PAIR == connectionStatus

    /**
     * Uses the list the caller passes, not listenerProxy.
     */
    fun notifyMtuChanged(listeners: List<SessionListener>, gattSize: Int) {
        for (listener in listeners) {
            listener.onGattSizeChanged(gattSize, this)
        }
    }

    /**
     * Called from the connect() caller's thread, from GATT callbacks and from coroutines, so
     * listeners must cope with any of these threads.
     */
    fun notifyStatusChanged(
        listeners: List<SessionListener>,
        status: EnumConnectionStatus
    ) {
        for (listener in listeners) {
            listener.onGattStatusChanged(status, this)
        }
    }

}
