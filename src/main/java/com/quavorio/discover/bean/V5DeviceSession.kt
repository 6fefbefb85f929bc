/*
 * Adapts a Bluetooth device record into a BaseDevice for the V5 protocol. Status such as
 * connection, battery, name and party state is read from the held AbstractBTDeviceInfo, falling
 * back to false, 0 or null when no record is held. The protocol operations other than awaitDevInfo
 * are thin dispatchers: a boolean flag, or an integer protocol code of 1 or 2, picks the BR/EDR
 * session or the GATT session and forwards the call to it. If the picked session is absent the
 * call yields null or does nothing, and the other transport is not tried. No transport choice is
 * stored, so each call decides on its own.
 */
package com.quavorio.discover.bean

import com.quavorio.connect.V5BaseBrEdrSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.v5protocol.V5GattSession
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.V5OtaNotification
import com.quavorio.v5protocol.bean.V5Status
import com.quavorio.v5protocol.bean.analytics.IV5AnalyticsValue
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PartyConnectionStatusEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.discover.PartyInfo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

abstract class V5DeviceSession<BTDeviceType : AbstractBTDeviceInfo>(
    btDevice: BTDeviceType?,
    offlineDummy: BTDeviceType?
) : BaseDevice<Any, Any, BTDeviceType, GeneralRole, GeneralRole, BTDeviceType>(
    btDevice,
    offlineDummy = offlineDummy
) {

    /**
     * False when no device record is held, so a missing record reads as inactive rather than
     * throwing.
     */
    override fun isActive(): Boolean =
        (btDevice as? AbstractBTDeviceInfo)?.isGattConnectedFlag() == true

    /**
     * The cast cannot fail because the type parameter is bounded by AbstractBTDeviceInfo. 0 comes
     * back both with no record and with a record lacking battery info, so 0 alone does not tell
     * those cases from a reported level of 0.
     */
    override val batteryLevel: Int
        get() = (btDevice as AbstractBTDeviceInfo?)?.batteryInfo?.batteryLevel ?: 0

    override fun getDisplayName(): String? =
        (btDevice as? AbstractBTDeviceInfo)?.getDisplayName()

    override fun getVolume(): Int =
        (btDevice as? AbstractBTDeviceInfo)?.getRssi() ?: 0


    /**
     * Narrows the base session to the V5 type. A session of another type is treated like no
     * session and gives null, which the dispatchers below turn into a null result or a no-op.
     */
    override fun getBrEdrSession(): V5BaseBrEdrSession? {
        return super.getBrEdrSession() as? V5BaseBrEdrSession
    }

    override fun getGattSession(): V5GattSession<*>? {
        return super.getGattSession() as? V5GattSession<*>
    }

    open fun getPartyId(): Long? = partyId

    open fun getSessionId(): Long? = sessionId

    /**
     * Null unless a subclass overrides it, and getFirmwareVersion returns this same value.
     */
    open val deviceAddress: String?
        get() = null

    /** The V5 devices keep their firmware version under deviceAddress. */
    override fun getFirmwareVersion(): String? = deviceAddress

    open fun getDeviceAddressText(): String? =
        (btDevice as? AbstractBTDeviceInfo)?.remark

    /**
     * A null record gives false here, and likewise in isPartyHost.
     */
    fun isPartyOwner() = (btDevice as AbstractBTDeviceInfo?)?.miscFlagSet ?: false
    fun isPartyHost() = (btDevice as AbstractBTDeviceInfo?)?.partyJoinable ?: false
    fun isPartyConnected(): Boolean {
        // PartyInfo或Party连接状态任一为Connected即视为已连接
        return (btDevice as? AbstractBTDeviceInfo)?.partyInfo?.connStatus == PartyInfo.ConnStatus.Connected ||
                (btDevice as? AbstractBTDeviceInfo)?.partyConnectionStatus == PartyConnectionStatusEnum.Connected
    }

    /**
     * Narrower than isPartyConnected. For example, with partyInfo null but partyConnectionStatus
     * Connected, isPartyConnected gives true and this gives false.
     */
    fun isConnectedParty(): Boolean {
        return (btDevice as? AbstractBTDeviceInfo)?.partyInfo?.connStatus == PartyInfo.ConnStatus.Connected
    }

    //V5协议数据接口直传
    suspend fun setDevInfoFeat(
        featValues: Array<IV5Write>,
        isBredrConnected: Boolean = false
    ): V5Status? {
        // Only the flagged session is used; when it is absent the result is null, with no fallback
        // to the other transport.
        return if (isBredrConnected) {
            // An empty array sends a request with no features.
            getBrEdrSession()?.setDevInfoFeat(featValues)
        } else {
            getGattSession()?.setDevInfoFeat(featValues)
        }
    }

    /**
     * Waits for the next device info that carries a T, the way PartyBandDevice.auth waits for the
     * button; null when none comes within timeoutMs (by default the V5 reply limit,
     * V5Command.getTimeoutMillis).
     */
    suspend inline fun <reified T : IV5Payload> awaitDevInfo(timeoutMs: Long = 6000L): T? {
        // Completed at most once. Later matching payloads call complete on an already completed
        // deferred, which has no effect.
        val completer = CompletableDeferred<T>()
        val listener = object : V5Listener {
            override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
                // Because T is reified, filterIsInstance<T> can test payload types at runtime,
                // which is why the function is inline.
                devInfoMap.values.filterIsInstance<T>().firstOrNull()?.let { completer.complete(it) }
            }
        }
        // Only device info delivered to this listener while it is registered can end the wait.
        addListener(listener)
        return try {
            // withTimeoutOrNull turns a timeout into null instead of an exception. With the
            // default 6000 ms, no matching payload within six seconds gives null.
            withTimeoutOrNull(timeoutMs) { completer.await() }
        } finally {
            // Runs on success, timeout or cancellation, so the listener never outlives the call.
            removeListener(listener)
        }
    }

    /**
     * Both fields start as null and are never assigned in this class, so getPartyId and
     * getSessionId return null unless overridden.
     */
    private val partyId: Long? = null
    private val sessionId: Long? = null

    //获取设备分析数据，isBredrConnected是否为蓝牙经典模式，默认为BLE模式
    suspend fun getGetDeviceAnalyticsData(isBredrConnected: Boolean = false): List<IV5AnalyticsValue<*>>? {
        return if (isBredrConnected) {
            getBrEdrSession()?.getGetDeviceAnalyticsData()
        } else {
            getGattSession()?.getGetDeviceAnalyticsData()
        }
    }

    //初始化设备分析数据
    fun asyncCleanDeviceAnalyticsData(isBredrConnected: Boolean = false) = if (isBredrConnected) {
        // The two transports use different commands here. The result is whatever the chosen call
        // returns, or null when that session is absent.
        getBrEdrSession()?.asyncSendInitCommand()
    } else {
        getGattSession()?.sendDirect()
    }

    //重置设备
    fun resetDevice(isBredrConnected: Boolean) = if (isBredrConnected) {
        // Unlike the neighbouring methods, the flag has no default, so every caller must choose
        // the transport.
        getBrEdrSession()?.asyncSendDefaultCommand()
    } else {
        getGattSession()?.sendBaseDebug()
    }

    //异步设置设备信息，isBredrConnected是否为蓝牙经典模式，默认为BLE模式
    fun asyncSetDevInfoFeat(
        featValues: Array<IV5Write>,
        isBredrConnected: Boolean = false
    ) = if (isBredrConnected) {
        // The array is spread into varargs for both sessions.
        getBrEdrSession()?.asyncSetDevInfoFeat(*featValues)
    } else {
        getGattSession()?.setFeatures(*featValues)
    }

    //异步获取设备信息，isBredrConnected是否为蓝牙经典模式，默认为BLE模式
    fun asyncGetDevInfoFeat(
        ids: Array<V5DevInfoFeatID>,
        isBredrConnected: Boolean = false
    ) = if (isBredrConnected) {
        getBrEdrSession()?.asyncGetDevInfoFeat(*ids)
    } else {
        getGattSession()?.queryFeatures(*ids)
    }

    // protocol：1为BR/EDR，2为GATT
    fun setDevInfoFeatPayloads(
        featPayloadMap: List<Pair<Short, ByteArray>>,
        protocol: Int,
        identifier: V5Identifier
    ) {
        // Any protocol value other than 1 or 2 matches no branch, so the call does nothing. The
        // list is forwarded as given, keeping its order and any repeated keys.
        when (protocol) {
            1 -> {
                getBrEdrSession()?.asyncSetDevInfoFeatPayloads(featPayloadMap, identifier)
            }

            2 -> {
                getGattSession()?.sendFeatPayloads(featPayloadMap, identifier)
            }
        }
    }

    // protocol：1为BR/EDR，2为GATT
    fun sendFeatIdsRequest(
        ids: List<Short>,
        protocol:Int,
        identifier: V5Identifier
    ) {
        // Same 1/2 mapping as setDevInfoFeatPayloads, and any other value likewise does nothing.
        when (protocol) {
            1 ->{
                getBrEdrSession()?.asyncGetDevInfoFeatIds(ids, identifier)
            }

            2 ->{
                getGattSession()?.sendFeatureIds(ids, identifier)
            }

        }
    }

    //异步带有标识符的设备信息，isBredrConnected是否为蓝牙经典模式
    fun getDevInfoFeatWithIdentifier(
        ids: Array<V5DevInfoFeatID>,
        v5Identifier: V5Identifier,
        isBredrConnected: Boolean,
    ) = if (isBredrConnected) {
        // Unlike asyncGetDevInfoFeat, the array is passed whole rather than spread.
        getBrEdrSession()?.asyncGetDevInfoFeatWithIdentifier(ids, v5Identifier = v5Identifier)
    } else {
        getGattSession()?.queryFeaturesWithIdentifier(ids, v5Identifier = v5Identifier)
    }

    //发送写入设备信息的请求，isBredrConnected是否为蓝牙经典模式
    suspend fun writeDevInfoFeats(
        featValues: Array<IV5Write>,
        v5Identifier: V5Identifier,
        isBredrConnected: Boolean
    ): V5Status? {
        // Returns the session's V5Status, or null when the flagged session is absent.
        return if (isBredrConnected) {
            getBrEdrSession()?.setDevInfoFeatWithIdentifier(featValues, v5Identifier = v5Identifier)
        } else {
            getGattSession()?.setDevInfoFeatWithIdentifier(featValues, v5Identifier = v5Identifier)
        }
    }

    //发送开启OTA的请求，isBredrConnected是否为蓝牙经典模式
    suspend fun startOta(
        fileSize: Long,
        isBredrConnected: Boolean
    ): V5OtaNotification? {
        // Each OTA call picks its session from its own flag. Nothing records which transport
        // startOta used, so that choice is left to the caller for every following sendOtaData.
        return if (isBredrConnected) {
            getBrEdrSession()?.startOTA(fileSize)
        } else {
            getGattSession()?.startOTA(fileSize)
        }
    }

    //发送OTA数据的请求，isBredrConnected是否为蓝牙经典模式
    //offsetIndex:数据偏移索引,otaBinaryData:发送的数据
    suspend fun sendOtaData(
        offsetIndex: Long,
        otaBinaryData: ByteArray,
        isBredrConnected: Boolean
    ): V5OtaNotification? {
        // offsetIndex and the bytes are forwarded unchanged; advancing the offset between chunks
        // is left to the caller.
        return if (isBredrConnected) {
            getBrEdrSession()?.syncSendOTAData(offsetIndex, otaBinaryData)
        } else {
            getGattSession()?.syncSendOTAData(offsetIndex, otaBinaryData)
        }
    }

}
