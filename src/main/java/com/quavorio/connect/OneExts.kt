/*
 * Turns callback-driven device commands on CombinedDevice into suspending calls, and adds a few
 * plain lookups and converters. Most commands use a private function that opens
 * suspendCancellableCoroutine, builds a reply handler (a DeviceRequestContinuation subclass or one
 * of the GattCallback classes), and then sends the command. The handler's override removes itself
 * from the device's listeners and resumes the coroutine through Tools.safeResume or
 * Tools.resumeSafely. A public wrapper usually runs that function through Tools.repeatWithTimeout
 * and often turns a null result into false. The other functions read cached multiroom, feature and
 * config data, decode GeneralConfigResponse values by type string, and run secureBleGattConnect,
 * which connects over GATT with retries and then waits for the pairing outcome through a state
 * flow.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.BasicResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.GetChromeCastOptInResponse
import com.quavorio.command.one.bean.GetGroupCalibrationStateRsp
import com.quavorio.command.one.bean.GroupDeviceOTAStatusRsp
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.webview.models.SetSoundbarFeatureListener
import com.quavorio.webview.models.SoundbarFeatureCommand
import com.quavorio.webview.models.SoundbarFeatureListener
import com.quavorio.webview.models.getSoundbarFeatureSyncCmd
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import com.quavorio.command.one.bean.GetGroupInfoRsp
import android.content.Context
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog2
import app.device.listener.SessionListener
import kotlinx.coroutines.delay
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.BleGetEncryptionKeyResponse
import com.quavorio.command.one.bean.ControlSoundscapeV2
import action.ActionResult
import app.locale2.JsonUtils
import com.quavorio.command.one.bean.AlexaCBLStatusResponse
import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import com.quavorio.command.one.bean.AudioSyncResp
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetQSymphonyInfoResponse
import com.quavorio.command.one.bean.RemoteControllerStyleRsp
import com.quavorio.command.one.bean.SetWifiNetworkRequest
import com.quavorio.command.one.bean.WifiSetupEndResponse
import com.quavorio.discover.util.Tools.repeatWithTimeout
import com.quavorio.discover.util.Tools.safeResume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.GetScanningBravonixBroadcastResponse
import com.quavorio.command.one.bean.GetDeviceBravonixBroadcastInfoResponse
import com.quavorio.command.one.bean.GetSmartBtnConfigRsp
import com.quavorio.command.one.bean.MultiroomGroupDevice
import com.quavorio.command.one.bean.MultiroomGroupObject
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.VAAuthResult
import com.quavorio.command.one.bean.EnumMultiroomRole
import com.quavorio.command.one.bean.EnumMultiroomStatus
import com.quavorio.command.one.bean.GetSoundscapeV2ConfigResponse
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.SoundscapeV2Item
import com.quavorio.command.one.bean.VAAuthParamsResponse
import com.quavorio.command.one.bean.SwitchSubGroupRequest
import com.quavorio.command.one.bean.VAAuthStatusResponse
import audio.AudioSource2
import com.google.gson.Gson
import com.quavorio.command.one.bean.AIVocalRemovalInfo
import com.quavorio.command.one.bean.DJPadResponse
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.ralteto.one.configuration.model.ProductFeature
import app.productconfig.ProductConfigHelper
import bluetooth.BluetoothHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.MicrophoneInfoData
import com.quavorio.command.one.bean.SmartEQV3
import com.quavorio.command.one.bean.DongleInfoData
import com.quavorio.command.one.bean.MicEQData
import com.quavorio.command.one.bean.MicSensitivity
import com.quavorio.command.one.bean.MicVolumeEx
import com.quavorio.command.one.bean.TypeGuitarState
import com.quavorio.command.one.bean.TypeGuitarVolume
import com.quavorio.command.one.bean.TypeMicBassLevel
import com.quavorio.command.one.bean.TypeMicTrebleLevel
import com.quavorio.command.one.bean.TypeMicEchoLevel
import com.quavorio.command.one.bean.TypeDongleInfo
import com.quavorio.command.one.bean.TypeMicEQ
import com.quavorio.command.one.bean.TypeMicSensitivity
import com.quavorio.command.one.bean.TypeMicVolumeEx

/**
 * Compared against getDeviceId() ignoring case by isInFirstCodeList; the entries are used as
 * written.
 */
private val firstCodeList = listOf("2071", "2072", "20d1", "2073", "2074","208b")
/**
 * Used the same way as firstCodeList, but by isInSecondCodeList.
 */
private val secondCodeList = listOf("2119", "211a", "213a", "211b", "211c","211d")

/**
 * Sends alexaCBLLogout through awaitBasicResponse with one 15000 ms attempt and returns the
 * reply's success flag. The null from repeatWithTimeout is passed on unchanged rather than mapped
 * to false, so callers must handle it.
 */
suspend fun CombinedDevice.alexaCblLogoutWithTimeout(
    logTag: String,
): Boolean? {
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        awaitBasicResponse(this@alexaCblLogoutWithTimeout, logTag)
    }
}

/**
 * Sends setC4aPermissionStatus and has no timeout of its own, so it stays suspended until a reply
 * or cancellation. It listens on onC4aPermission, which is a different callback from the
 * onC4aPermissionStatus used by awaitC4aPermissionStatus.
 */
internal suspend fun requestPermissionStatus(
    device: CombinedDevice,
    logTag: String,
    permission: EnumC4aPermissionStatus,
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, device, cont, null) {
            override fun onC4aPermission(rsp: C4aPermissionStatusResponse) {
                device.removeListener(this)
                val permissionStatus = permission.value
                // True only when the reply's status equals permission.value. A null status gives
                // false, and so does any other value.
                Tools.safeResume(cont, rsp.status?.let { permissionStatus == it } ?: false)
            }
        }
        device.setC4aPermissionStatus(permission, null)
    }
}

/**
 * Passes the caller's repeatTimes and timeoutMills through unchanged; null when repeatWithTimeout
 * yields nothing.
 */
suspend fun CombinedDevice.syncGetGroupCalibrationStateWithTimeout(
    logTag: String,
    repeatTimes: Int,
    timeoutMills: Long
): GetGroupCalibrationStateRsp? {
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills = timeoutMills) {
        syncGetGroupCalibrationState(this@syncGetGroupCalibrationStateWithTimeout, logTag)
    }
}

/**
 * Runs syncWaitBoolean, which sends setFactoryRestore and waits for onFactoryReset, as one 15000
 * ms attempt. The trailing ?: false turns a missing result into false.
 */
suspend fun CombinedDevice.syncRestoreFactoryWithTimeout(
    logTag: String
): Boolean {
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        syncWaitBoolean(logTag)
    } ?: false
}

/**
 * Despite its generic name, this sends only alexaCBLLogout and waits only for onAlexaCblLogout. It
 * resumes with that reply's success().
 */
private suspend fun awaitBasicResponse(
    device: CombinedDevice,
    logTag: String
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, device, cont, null) {
            override fun onAlexaCblLogout(rsp: BasicResponse) {
                device.removeListener(this)
                Tools.safeResume(cont, rsp.success())
            }
        }
        device.alexaCBLLogout()
    }
}

/**
 * Sends setChromeCastOptIn with optIn and resumes with success() from the first onChromeCastOptIn
 * reply.
 */
private suspend fun awaitChromeCastOptIn(
    device: CombinedDevice,
    logTag: String,
    optIn: ChromeCastOpt
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, device, cont, null) {
            override fun onChromeCastOptIn(rsp: GetChromeCastOptInResponse) {
                device.removeListener(this)
                Tools.safeResume(cont, rsp.success())
            }
        }
        device.setChromeCastOptIn(optIn)
    }
}

/**
 * Resumes with the whole OTA status reply, not just a flag. The request is
 * getGroupDevicesOtaStatus with no arguments.
 */
private suspend fun awaitGroupDeviceOtaStatus(
    device: CombinedDevice,
    logTag: String,
): GroupDeviceOTAStatusRsp {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<GroupDeviceOTAStatusRsp>(logTag, device, cont, null) {
            override fun onGroupDeviceOtaStatus(rsp: GroupDeviceOTAStatusRsp) {
                device.removeListener(this)
                Tools.safeResume(cont, rsp)
            }
        }
        device.getGroupDevicesOtaStatus()
    }
}

/**
 * Nothing in this body resumes cont. BasicResponseGattCallbackV receives the device and the
 * continuation and is the only path to a result. It is built before scanBravonixBroadcast is sent.
 */
private suspend fun CombinedDevice.awaitBravonixScan(
    logTag: String,
    params: ScanBravonixBroadcastRequest,
    port: String?
): Boolean {
    return suspendCancellableCoroutine { cont ->
        BasicResponseGattCallbackV(logTag, this@awaitBravonixScan, cont, this@awaitBravonixScan)
        scanBravonixBroadcast(params, port)
    }
}

/**
 * Sends requestLWALogout through syncWaitBasicSuccess and returns onLwaLogout's success flag. Null
 * is passed on when no result comes back.
 */
suspend fun CombinedDevice.alexaLwaLogoutWithTimeout(logTag: String): Boolean? {
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        syncWaitBasicSuccess(logTag)
    }
}

/**
 * One 15000 ms attempt of awaitChromeCastOptIn; null is passed on rather than mapped to false.
 */
suspend fun CombinedDevice.setChromeCastOptInWithTimeout(
    logTag: String,
    optIn: ChromeCastOpt
): Boolean? {
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        awaitChromeCastOptIn(this@setChromeCastOptInWithTimeout, logTag, optIn)
    }
}

/**
 * One 15000 ms attempt; the caller gets null instead of a GroupDeviceOTAStatusRsp when nothing
 * comes back.
 */
suspend fun CombinedDevice.syncGetGroupDevicesOtaStatusWithTimeout(
    logTag: String
): GroupDeviceOTAStatusRsp? {
    return Tools.repeatWithTimeout(0, timeoutMills = 15000) {
        awaitGroupDeviceOtaStatus(this@syncGetGroupDevicesOtaStatusWithTimeout, logTag)
    }
}

/**
 * The defaults give one 15000 ms attempt with no port.
 */
suspend fun CombinedDevice.syncScanBravonixBroadcastWithTimeout(
    logTag: String,
    params: ScanBravonixBroadcastRequest,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15_000,
    port: String? = null
): Boolean {
    val result =
        Tools.repeatWithTimeout(
            repeatTimes,
            timeoutMills
        ) {
            awaitBravonixScan(logTag, params, port)
        }
    // The comparison with true turns both false and a null result into false.
    return result == true
}

/**
 * Reads only the cached multiroom info event and sends nothing. Any null link in the chain, or the
 * Wi-Fi session being offline, gives false.
 */
fun CombinedDevice.isMultiroomFeatureAvailable() = isWiFiOnline() && getMultiroomInfoEvent()?.multiroomInfo?.info?.featureAvailable == true

/**
 * Uses the cached group info response, so it reflects the last reply received rather than a fresh
 * query.
 */
fun CombinedDevice.isSingleGroup() =
    isWiFiOnline() && getGroupInfoResponse()?.groupInfo?.isSingle() == true

// Requests the group info and suspends until the response arrives.
private suspend fun CombinedDevice.fetchGroupInfo(logTag: String): GetGroupInfoRsp =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<GetGroupInfoRsp>(
            logTag,
            this@fetchGroupInfo,
            continuation,
            null
        ) {
            // Both group-info callbacks end here, so whichever session answers first removes the
            // listener and resumes.
            override fun onGroupInfo(rsp: GetGroupInfoRsp) {
                this@fetchGroupInfo.removeListener(this)
                Tools.safeResume(continuation, rsp)
            }

            // The Wi-Fi session's group info reply reaches listeners under this name.
            override fun onGetGroupInfo(rsp: GetGroupInfoRsp) = onGroupInfo(rsp)
        }
        // Sent after the handler object exists, so a reply that arrives at once still has a
        // receiver.
        getGroupInfo(null)
    }

// Shortens known source names; any other name is returned unchanged.
fun String.mapSourceName() = when (uppercase()) {
    "BLUETOOTH" -> "BT"
    "LINE-IN" -> "AUX"
    "USBCODEC" -> "UAC"
    else -> this
}

// 带超时的重复请求
suspend fun CombinedDevice.syncGetGroupInfoWithTimeout(
    logTag: String,
    repeatTimes: Int,
    timeoutMills: Long
): GetGroupInfoRsp? {
    // With repeatTimes 0 this is a single attempt; the result is null when no attempt produces a
    // GetGroupInfoRsp.
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        fetchGroupInfo(logTag)
    }
}

/**
 * Connects over BLE GATT once and reports the first decisive state. A bonded and authorized device
 * returns CONNECTED at once without touching GATT. Otherwise any earlier GATT link is dropped, a
 * session listener is added, and session.connect is called.
 */
private suspend fun BaseDevice<*, *, *, *, *, *>.awaitBleConnect(context: Context): EnumConnectionStatus {
    if (isBtBonded() && isBtAuthorized()) {
        return EnumConnectionStatus.CONNECTED
    }

    // Runs before the new connect so the attempt does not start on top of a previous GATT link.
    disconnectGatt()

    return suspendCancellableCoroutine { cont ->
        val device = this
        val session = device.getGattSession()
            ?: run {
                Tools.safeResume(cont, EnumConnectionStatus.DISCONNECTED)
                // Leaves the block right after resuming, so no listener is added and connect is
                // not called.
                return@suspendCancellableCoroutine
            }

        val sessionListener = object : SessionListener {
            override fun onGattStatusChanged(
                connectionStatus: EnumConnectionStatus,
                baseGattSession: BaseGattSession<*, *, *>
            ) {
                // Only DISCONNECTED, PAIRING and PRE_PAIR end the wait. Every other status is
                // ignored and the listener stays registered.
                when (connectionStatus) {
                    EnumConnectionStatus.DISCONNECTED -> {
                        device.removeListener(this)
                        Tools.safeResume(cont, EnumConnectionStatus.DISCONNECTED)
                    }

                    EnumConnectionStatus.PAIRING -> {
                        device.removeListener(this)
                        Tools.safeResume(cont, EnumConnectionStatus.PAIRING)
                    }


                    EnumConnectionStatus.PRE_PAIR -> {
                        device.removeListener(this)
                        Tools.safeResume(cont, EnumConnectionStatus.PRE_PAIR)
                    }

                    else -> { /* do nothing*/
                    }
                }
            }

            // A size change reported by the session is taken as a finished connection and resolves
            // to CONNECTED.
            override fun onGattSizeChanged(size: Int, baseGattSession: BaseGattSession<*, *, *>) {
                device.removeListener(this)
                Tools.safeResume(cont, EnumConnectionStatus.CONNECTED)
            }
        }

        // When repeatWithTimeout cancels this wait, the listener is removed here, because no
        // status callback will do it.
        cont.invokeOnCancellation {
            device.removeListener(sessionListener)
        }

        // The listener is added before connect so that callbacks from this attempt are not
        // missed.
        device.addListener(sessionListener)
        // The second argument is passed as true on every attempt from this function.
        session.connect(context, true)
    }
}

/**
 * Reads cached smart-button config only. It is null when any part of the chain is missing, and
 * otherwise reflects isMixWithMusicEnabled().
 */
fun CombinedDevice.getSmartBtnMixWithMusic(): Boolean? {
    return this.getSmartBtnConfigInfo()?.smartBtnConfig?.soundscapeV2?.isMixWithMusicEnabled()
}

/**
 * BasicResponseGattCallbackH receives the continuation and resumes it. The body only sends
 * connectBravonixBroadcast with params and port.
 */
private suspend fun CombinedDevice.startBravonixBroadcast(
    logTag: String,
    params: ConnectBravonixBroadcastRequest,
    port: String
): Boolean {
    return suspendCancellableCoroutine { cont ->
        val device = this
        BasicResponseGattCallbackH(logTag, device, cont, this)
        device.connectBravonixBroadcast(params, port)
    }
}

/**
 * Waits on onGroupParameter after getGroupParameter(null). The private getGroupParameter extension
 * below listens on onGetGroupParameter instead.
 */
private suspend fun CombinedDevice.awaitGroupParameter(logTag: String): GetGroupParameterRsp {
    return suspendCancellableCoroutine { cont ->
        val device = this
        object : DeviceRequestContinuation<GetGroupParameterRsp>(logTag, device, cont, null) {
            override fun onGroupParameter(rsp: GetGroupParameterRsp) {
                device.removeListener(this)
                Tools.safeResume(cont, rsp)
            }
        }

        device.getGroupParameter(null)
    }
}

/**
 * Wraps the whole retry loop, with all its delays, in one repeatWithTimeout call of timeoutMills.
 * Every retry therefore shares that single budget, and running out gives DISCONNECTED.
 */
private suspend fun BaseDevice<*, *, *, *, *, *>.syncSecureBleGattConnectWithTimeout(
    context: Context?,
    repeatTimes: Int,
    timeoutMills: Long,
    logTag: String
): EnumConnectionStatus {
    val connectWithRetriesResult = Tools.repeatWithTimeout(0, timeoutMills) {
        // A null context ends the block with DISCONNECTED rather than null, so the timeout path is
        // not taken.
        if (context == null) {
            DebugLog2.error(logTag) {
                "syncSecureBleGattConnectWithTimeout() >>> missing context"
            }

            return@repeatWithTimeout EnumConnectionStatus.DISCONNECTED
        }

        // Yields the indexes 0, 1, 2, 0, 1, … and so cycles the waits through 1500, 2000 and 2500
        // ms.
        val delayIntervals = generateSequence(0) { (it+1) % 3 }
            .map { listOf(1500L, 2000L, 2500L)[it] }
            .iterator()

        // Counts the retries left after the first attempt. With repeatTimes 2, failures go left 1
        // then wait 1500, left 0 then wait 2000, left −1 then wait 2500 and stop. That is three
        // attempts and 6000 ms of waiting.
        var leftTimes = repeatTimes

        DebugLog2.debug(logTag) {
            "syncSecureBleGattConnectWithTimeout() >>> try to connect with leftTimes[$leftTimes]"
        }
        var connectRst = awaitBleConnect(context)

        while (true) {
            DebugLog2.debug(logTag) {
                "syncSecureBleGattConnectWithTimeout() >>> connect result[$connectRst] with leftTimes[$leftTimes]"
            }

            // PAIRING and PRE_PAIR also stop the loop, because secureBleGattConnect goes on to
            // wait for the pairing result in those states.
            if (
                connectRst == EnumConnectionStatus.CONNECTED
                || connectRst == EnumConnectionStatus.PAIRING
                || connectRst == EnumConnectionStatus.PRE_PAIR) {
                break
            }

            leftTimes -= 1
            val delayInterval = delayIntervals.next()
            DebugLog2.debug(logTag) { "syncSecureBleGattConnectWithTimeout() >>> delayInterval[$delayInterval]ms" }
            // The delay happens before the leftTimes check, so it is spent even after the last
            // failed attempt.
            delay(delayInterval)

            if (leftTimes < 0) {
                break
            }
            DebugLog2.debug(logTag) {
                "syncSecureBleGattConnectWithTimeout() >>> try to connect with leftTimes[$leftTimes]"
            }

            connectRst = awaitBleConnect(context)
        }

        DebugLog2.info(logTag) { "syncSecureBleGattConnectWithTimeout() >>> return connectRst[$connectRst]" }

        connectRst
    }

    // Null means the single repeatWithTimeout run did not finish within timeoutMills.
    if (connectWithRetriesResult == null) {
        return EnumConnectionStatus.DISCONNECTED
    }

    return connectWithRetriesResult
}

/**
 * Unlike syncGetBravoNixGroupParameterWithTimeout, this goes through awaitGroupParameter and so
 * listens on onGroupParameter.
 */
suspend fun CombinedDevice.syncGetGroupParameterWithTimeout(
    logTag: String,
    repeatTimes: Int,
    timeoutMills: Long
): GetGroupParameterRsp? {
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        awaitGroupParameter(logTag)
    }
}

/**
 * Log text supplier for gattSetWifi when the device has no GATT session.
 */
private fun gattSetWifiSessionNullMessage(): String {
    return "gattSetWifi() >>> gattSession is null."
}

/**
 * BasicResponseGattCallbackD holds the continuation and resumes it. The body only sends
 * controlSoundscapeV2.
 */
private suspend fun CombinedDevice.controlSoundscape(
    logTag: String,
    req: ControlSoundscapeV2,
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BasicResponseGattCallbackD(logTag, this, continuation, this)

        controlSoundscapeV2(req)
    }
}

/**
 * Sends getOOBEEncryptionKey and resumes with the whole key response. It has no timeout of its
 * own.
 */
private suspend fun CombinedDevice.awaitBleEncryptionKey(
    logTag: String,
): BleGetEncryptionKeyResponse {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<BleGetEncryptionKeyResponse>(logTag, this@awaitBleEncryptionKey, continuation, null) {
            override fun onBleEncryptionKey(response: BleGetEncryptionKeyResponse) {
                // The base handler runs first, before this object removes itself and resumes.
                super.onBleEncryptionKey(response)
                this@awaitBleEncryptionKey.removeListener(this)
                Tools.safeResume(continuation, response)
            }
        }

        getOOBEEncryptionKey()
    }
}

/**
 * The JVM name keeps this extension apart from the public top-level setAudioSync(CombinedDevice,
 * String, AudioSync, String?), which compiles to the same JVM signature. The two-argument call
 * inside goes to the device's own request.
 */
@JvmName("setAudioSyncOnce")
private suspend fun CombinedDevice.setAudioSync(
    logTag: String,
    audioSync: AudioSync,
    port: String?
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BooleanGattCallbackH(logTag, this, continuation)
        setAudioSync(audioSync, port)
    }
}

/**
 * Returns null without sending anything when the device has no BT device, no GATT session, or a
 * session that is not connected. Otherwise it sends setWifiNetwork and waits for onWifiSetupEnd.
 */
private suspend fun gattSetWifi(device: CombinedDevice, logTag: String, req: SetWifiNetworkRequest): WifiSetupEndResponse? {
    if (device.getBtDevice() == null) {
        DebugLog2.error(logTag) { gattSetWifiBleDeviceNullMessage() }
        return null
    }
    val gattSession = device.getGattSession()
    if (gattSession == null) {
        DebugLog2.error(logTag) { gattSetWifiSessionNullMessage() }
        return null
    }
    if (!gattSession.isConnected) {
        DebugLog2.error(logTag) { gattSetWifiNotConnectedLog() }
        return null
    }
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<WifiSetupEndResponse?>(logTag, device, cont, null) {
            override fun onWifiSetupEnd(rsp: WifiSetupEndResponse) {
                device.removeListener(this)
                Tools.safeResume(cont, rsp)
            }
        }
        // The request goes through getOneGattSession(), while the connection checks above use
        // getGattSession().
        device.getOneGattSession()?.setWifiNetwork(req, null)
    }
}

/**
 * Log text supplier for gattSetWifi when getBtDevice() is null.
 */
private fun gattSetWifiBleDeviceNullMessage(): String {
    return "gattSetWifi() >>> bleDevice is null."
}

/**
 * 控制 soundscape V2
 * 不重试，超时 15s。
 */
suspend fun CombinedDevice.syncControlSoundscapeV2WithTimeout(
    logTag: String,
    req: ControlSoundscapeV2
): Boolean {
    // The comparison with true gives false both for a failed reply and when no reply arrives.
    return Tools.repeatWithTimeout(0, 15000L) {
        controlSoundscape(logTag, req)
    } == true
}

/**
 * 获取 OOBE 加密秘钥
 */
suspend fun CombinedDevice.syncGetOOBEEncryptionKeyWithTimeout(
    logTag: String,
    timeout: Long
): BleGetEncryptionKeyResponse? {
    // Uses the caller's timeout for one attempt. getEncryptionKey supplies 15000 ms by default.
    return Tools.repeatWithTimeout(0, timeout) {
        awaitBleEncryptionKey(logTag)
    }
}

/**
 * 设置 audio sync
 * 不重试，超时 15s。
 */
suspend fun CombinedDevice.syncSetAudioSyncWithTimeout(
    logTag: String,
    audioSync: AudioSync,
    port: String?
): Boolean {
    // The comparison with true maps a null result to false.
    return Tools.repeatWithTimeout(
        0,
        15000L
    ) {
        setAudioSync(logTag, audioSync, port)
    } == true
}

/**
 * Unlike the other wrappers, this one hands onTimeout to repeatWithTimeoutAndCallback. Only a true
 * result counts as success.
 */
suspend fun CombinedDevice.syncConnectBravonixBroadcastWithTimeout(
    logTag: String,
    params: ConnectBravonixBroadcastRequest,
    repeatTimes: Int,
    timeoutMills: Long,
    onTimeout: (() -> Unit)?,
    port: String
): Boolean {
    return Tools.repeatWithTimeoutAndCallback(
        repeatTimes,
        timeoutMills,
        { startBravonixBroadcast(logTag, params, port) },
        onTimeout
    ) == true
}

// Top-level helpers that query and set device state, plus awaited and timed wrappers
// for the Alexa CBL, OTA access point, LWA state, basic responses and the BravoNix
// group and payload operations.
suspend fun getBravoNixSqModel(f: CombinedDevice, logTag: String): BravoNixSqModelResponse = awaitBravoNixSqModel(f, logTag)

// Log message supplier used by gattSetWifi().
private fun gattSetWifiNotConnectedLog(): String = "gattSetWifi() >>> gattSession is not connected."

/**
 * Despite its name, this sends destroyBravoNixGroup for port and waits for BooleanGattCallbackP to
 * resume. The timeout comes from syncDestroyBravoNixGroupWithTimeout.
 */
private suspend fun setPortAndWait(f: CombinedDevice, logTag: String, port: String?): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    // Resumes cont once the device answers the request below.
    BooleanGattCallbackP(logTag, f, cont, f)
    f.destroyBravoNixGroup(port)
}

/**
 * Same as syncGetOOBEEncryptionKeyWithTimeout, with the timeout defaulting to 15000 ms and no
 * retries.
 */
suspend fun CombinedDevice.getEncryptionKey(logTag: String, timeout: Long = 15000L): BleGetEncryptionKeyResponse? = syncGetOOBEEncryptionKeyWithTimeout(logTag, timeout)

/**
 * One 15000 ms attempt with port defaulting to null; a missing reply gives false.
 */
suspend fun setAudioSync(f: CombinedDevice, logTag: String, sync: AudioSync, port: String? = null): Boolean = f.syncSetAudioSyncWithTimeout(logTag, sync, port)

/**
 * Returns the value delivered by onAutoPowerOffTimer, in seconds, for port. It has no timeout, so
 * it can stay suspended until cancelled.
 */
suspend fun getPortValue(f: CombinedDevice, logTag: String, port: String): Int = f.awaitAutoPowerOffTimer(logTag, port)

/**
 * Sends alexaCBLStatus(null) and resumes with the reply's logged flag.
 */
private suspend fun getAlexaCblLogged(f: CombinedDevice, logTag: String): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    object : DeviceRequestContinuation<Boolean>(logTag, f, cont, null) {
        override fun onAlexaCblStatus(rsp: AlexaCBLStatusResponse) {
            f.removeListener(this)
            // Resumes with rsp.logged as delivered.
            Tools.safeResume(cont, rsp.logged)
        }
    }
    f.alexaCBLStatus(null)
}

/**
 * Only a true result from setPortAndWait counts. Both false and null give false.
 */
suspend fun syncDestroyBravoNixGroupWithTimeout(f: CombinedDevice, logTag: String, repeatTimes: Int, timeoutMills: Long, port: String?): Boolean = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    setPortAndWait(f, logTag, port)
} == true

/**
 * Public and without a timeout; syncGetOtaAccessPointWithTimeout adds the 15000 ms limit.
 */
suspend fun getOtaAccessPoint(e: CombinedDevice, logTag: String): GetOtaAccessPointResponse = suspendCancellableCoroutine<GetOtaAccessPointResponse> { cont ->
    object : DeviceRequestContinuation<GetOtaAccessPointResponse>(logTag, e, cont, null) {
        override fun onOtaAccessPoint(rsp: GetOtaAccessPointResponse) {
            e.removeListener(this)
            Tools.safeResume(cont, rsp)
        }
    }
    e.getOtaAccessPoint(null)
}

/**
 * Sends payloadJson as given through setBravoNixGroupParameter. BooleanGattCallbackG resumes the
 * coroutine with the result.
 */
private suspend fun setPayloadAndWait(f: CombinedDevice, logTag: String, payloadJson: String, port: String?): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    // Resumes cont once the device answers the payload below.
    BooleanGattCallbackG(logTag, f, cont, f)
    f.setBravoNixGroupParameter(payloadJson, port)
}

/**
 * No timeout here; syncGetBatteryStatusWithTimeout is the bounded form.
 */
suspend fun getBatteryStatus(f: CombinedDevice, logTag: String): BatteryStatusResponse = f.awaitBatteryStatus(logTag)

/**
 * Null is passed on when no answer arrives within 15000 ms.
 */
suspend fun getAlexaCblLoggedWithTimeout(f: CombinedDevice, logTag: String): Boolean? = Tools.repeatWithTimeout(0, 15000L) {
    getAlexaCblLogged(f, logTag)
}

/**
 * Extension form of syncDestroyBravoNixGroupWithTimeout, defaulting to one 15000 ms attempt with
 * no port.
 */
suspend fun CombinedDevice.syncDestroyBravoNixGroup(logTag: String, repeatTimes: Int = 0, timeoutMills: Long = 15000L, port: String? = null): Boolean = syncDestroyBravoNixGroupWithTimeout(this, logTag, repeatTimes, timeoutMills, port)

/**
 * One 15000 ms attempt of getOtaAccessPoint; null when it does not complete.
 */
suspend fun syncGetOtaAccessPointWithTimeout(f: CombinedDevice, logTag: String): GetOtaAccessPointResponse? = Tools.repeatWithTimeout(0, 15000L) {
    getOtaAccessPoint(f, logTag)
}

/**
 * Only true counts as success; false and null both give false.
 */
suspend fun syncSetBravoNixGroupWithTimeout(f: CombinedDevice, logTag: String, payloadJson: String, repeatTimes: Int, timeoutMills: Long, port: String?): Boolean = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    setPayloadAndWait(f, logTag, payloadJson, port)
} == true

/**
 * Delegates to syncGetBluetoothConfig, which has no timeout.
 */
suspend fun getBluetoothConfig(f: CombinedDevice, logTag: String): EnumBluetoothConfig = syncGetBluetoothConfig(f, logTag)

/**
 * Sends getLWAState(null) and resumes with logged from onLwaState.
 */
private suspend fun getLwaStateLogged(f: CombinedDevice, logTag: String): Boolean = suspendCancellableCoroutine<Boolean> { cont ->
    object : DeviceRequestContinuation<Boolean>(logTag, f, cont, null) {
        override fun onLwaState(rsp: LwaStateResponse) {
            f.removeListener(this)
            Tools.safeResume(cont, rsp.logged)
        }
    }
    f.getLWAState(null)
}

/**
 * The reply can come in two ways, onRawCommand and onActionResult. Whichever fires first removes
 * the listener and resumes. Null or blank content resumes with null; otherwise the content is
 * parsed as a BasicResponse.
 */
internal suspend fun awaitExitBravoNixResponse(e: CombinedDevice, logTag: String): BasicResponse? = suspendCancellableCoroutine<BasicResponse?> { cont ->
    object : DeviceRequestContinuation<BasicResponse?>(logTag, e, cont, null) {
        override fun onRawCommand(cmd: String?, content: String?, port: String?, token: String?) {
            e.removeListener(this)
            val rsp: BasicResponse? = if (content.isNullOrBlank()) {
                null
            } else {
                JsonUtils.fromJson(content, BasicResponse::class.java)
            }
            Tools.safeResume(cont, rsp)
        }

        override fun onActionResult(response: ActionResult) {
            // The base handling of the action result runs before this wait is resolved.
            super.onActionResult(response)
            e.removeListener(this)
            val content = response.content
            val rsp: BasicResponse? = if (content.isNullOrBlank()) {
                null
            } else {
                JsonUtils.fromJson(content, BasicResponse::class.java)
            }
            Tools.safeResume(cont, rsp)
        }
    }
    e.exitBravoNix()
}

/**
 * sync one device personal listening mode
 */
suspend fun CombinedDevice.syncGetPersonalListeningMode(logTag: String = "syncGetPersonalListeningMode", port: String? = null): Boolean? {
    // PersonalListeningModeCallback receives the continuation and resumes it.
    // getPersonalListeningMode only sends the request. Null comes back when no answer arrives
    // within 15000 ms.
    return Tools.repeatWithTimeout(0, 15000L) {
        suspendCancellableCoroutine<Boolean?> { continuation ->
            val callback = PersonalListeningModeCallback(logTag, this, continuation)
            getPersonalListeningMode(port)
        }
    }
}

/**
 * 获取Alexa的登录状态
 *
 * @param logTag log tag
 */
suspend fun CombinedDevice.getAlexaLwaLoggedWithTimeout(logTag: String): Boolean? {
    // Null, not false, when no LWA state arrives within 15000 ms.
    return Tools.repeatWithTimeout(0, 15000L) {
        return@repeatWithTimeout getLwaStateLogged(this, logTag)
    }
}

/**
 * sync device enter BravoNix
 *
 * @param logTag log tag
 *
 * @return next operate state, true is good.
 */
suspend fun CombinedDevice.syncEnterBravoNixWithTimeout(logTag: String): Boolean {
    // True only when a parsed reply reports success(). A null reply, a failed reply and a timeout
    // all end as false through the trailing ?: false.
    return Tools.repeatWithTimeout(0, 15000L) {
        // awaitEnterBravoNixResponse gives null for missing or blank content, so let is skipped and null
        // results.
        return@repeatWithTimeout this.awaitEnterBravoNixResponse(logTag)?.let {
            return@let it.success()
        }
    } ?: false
}

/**
 * set one bravonix Broadcast
 *
 * @param logTag log tag
 * @param params the set params
 *
 * @return set success state
 */
private suspend fun CombinedDevice.setBravonixBroadcast(
    logTag: String,
    params: SetBravonixBroadcastRequest,
    port: String
): Boolean {
    // BasicResponseGattCallbackI holds the continuation and resumes it. The body sends
    // setBravonixBroadcast with params and port.
    return suspendCancellableCoroutine { continuation ->
        val setBravonixBroadcastCallback = BasicResponseGattCallbackI(logTag,
            this, continuation,this)
        setBravonixBroadcast(params, port)
    }
}

/**
 * 获取C4aPermission状态
 *
 * @param logTag log tag
 */
private suspend fun CombinedDevice.awaitC4aPermissionStatus(logTag: String):Boolean{
    // Resumes with getEnable() from onC4aPermissionStatus after getC4aPermissionStatus(null).
    return suspendCancellableCoroutine { continuation ->
        object:DeviceRequestContinuation<Boolean>(logTag, this,continuation,null){
            override fun onC4aPermissionStatus(rsp: C4aPermissionStatusResponse) {
                this@awaitC4aPermissionStatus.removeListener(this)
                Tools.safeResume(continuation, rsp.getEnable())
            }
        }
        this.getC4aPermissionStatus(null)
    }
}

/**
 * enter BravoNix and await the device's basic response, parsed from the reply content
 */
private suspend fun CombinedDevice.awaitEnterBravoNixResponse(logTag: String): BasicResponse? {
    // Same reply handling as awaitExitBravoNixResponse, but it sends enterBravoNix. Its
    // onActionResult does not call the base handler first.
    return suspendCancellableCoroutine { continuation ->
        val callback = object : DeviceRequestContinuation<BasicResponse?>(
            logTag,
            this, continuation,null) {

            override  fun onRawCommand(
                messageId: String?,
                content: String?,
                from: String?,
                token: String?
            ) {
                this@awaitEnterBravoNixResponse.removeListener(this)
                // Null content and blank content both end as a null BasicResponse.
                val result: BasicResponse? = content?.let {
                    return@let if (it.isNotBlank()) {
                        JsonUtils.fromJson<BasicResponse>(it, BasicResponse::class.java)
                    } else null
                }
                Tools.safeResume(continuation, result)
            }

            override fun onActionResult(
                response: ActionResult
            ) {
                this@awaitEnterBravoNixResponse.removeListener(this)
                val result = response.content?.let {
                    return@let if (it.isNotBlank()) {
                        JsonUtils.fromJson<BasicResponse>(it, BasicResponse::class.java)
                    } else null
                }
                Tools.safeResume(continuation, result)
            }
        }
        this.enterBravoNix()
    }
}

/**
 * get product settings value
 *
 * @param logTag log tag
 * @param key    the get property key
 * @param port   device port
 *
 * @return next response value [ProdSettingResponse] or null
 */
internal suspend fun CombinedDevice.getProdSetting(
    logTag: String,
    key: String?,
    port: String?
): ProdSettingResponse<String, String>? {
    // The two-argument getProdSetting(key, port) inside is the device's own request, not a
    // recursive call to this three-argument extension.
    return suspendCancellableCoroutine { continuation ->
        val dataCallback2 = object :
            DeviceRequestContinuation<ProdSettingResponse<String, String>?>(logTag, this,continuation,null) {
            override fun onProdSetting(rsp: ProdSettingResponse<String, String>?) {
                this@getProdSetting.removeListener(this)
                Tools.safeResume(continuation, rsp)
            }
        }
        // Sent after the handler exists, so onProdSetting can pass on a null rsp unchanged.
        getProdSetting(key, port)
    }
}

/**
 * set one bravonix Broadcast with retry and timeout
 *
 * @param logTag       log tag
 * @param params       the set params
 * @param repeatTimes  retry times
 * @param timeoutMills timeout in milliseconds
 * @param port         device port
 *
 * @return true only if set success
 */
suspend fun CombinedDevice.syncSetBravonixBroadcastWithTimeout(
    logTag: String,
    params: SetBravonixBroadcastRequest,
    repeatTimes: Int,
    timeoutMills: Long,
    port: String
): Boolean = Tools.repeatWithTimeout(
    repeatTimes = repeatTimes,
    timeoutMills = timeoutMills,
    task = {
        return@repeatWithTimeout setBravonixBroadcast(logTag, params, port)
    }) == true

/**
 * 获取C4aPermission的状态
 *
 * @param logTag log tag
 */
suspend fun CombinedDevice.getC4aPermissionStatusWithTimeout(logTag: String):Boolean?{
     // One 15000 ms attempt; null is passed on when no status arrives.
     return Tools.repeatWithTimeout(0, 15000L) {
         return@repeatWithTimeout this.awaitC4aPermissionStatus(logTag)
     }
}

/**
 * 连接gatt并等待配对结果
 */
private suspend fun syncGattPairResult(
	device: CombinedDevice,
	logTag: String,
	timeoutSecs: Int,
	flow: MutableSharedFlow<EnumConnectionStatus>,
): EnumConnectionStatus? {
	// With no BT device it returns DISCONNECTED without starting auth. Otherwise it calls
	// startAuth(timeoutSecs) and waits on action results.
	val btDevice = device.getBtDevice() ?: return EnumConnectionStatus.DISCONNECTED
	return suspendCancellableCoroutine { responseCont ->

		object : DeviceRequestContinuation<EnumConnectionStatus>(
			logTag, device, responseCont, EnumConnectionStatus.DISCONNECTED) {
			// Only codes 4115 and 4116 are acted on. Other codes are logged and ignored, and the
			// listener stays in place.
			override fun onActionResult(response: ActionResult) {
				DebugLog2.debug(logTag) {
					"syncGattPairResult--${response.mode}--${response.code}--${response.des}"
				}
				when (response.code) {
					//gatt设备认证并连接成功
					4115 -> {
						// Only code 4115 removes the listener and resumes, so this is the only way
						// the wait ends apart from cancellation.
						device.removeListener(this)
						// The emission runs in a separate coroutine on the main dispatcher and is
						// not awaited. It can therefore reach the flow after this function has
						// resumed.
						CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
							flow.emit(EnumConnectionStatus.CONNECTED)
						}
						responseCont.safeResume(EnumConnectionStatus.CONNECTED)
					}
					//gatt连接失败
					4116 -> {
						// Code 4116 only emits DISCONNECTED to the flow. The coroutine is not
						// resumed, so the wait continues until 4115 arrives or the outer timeout
						// cancels it.
						CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
							flow.emit(EnumConnectionStatus.DISCONNECTED)
						}
					}
				}
			}
		}
		DebugLog2.debug(logTag) { "syncGattPairResult start" }
		// startAuth takes its limit in seconds; syncGattPairResultWithTimeout passes 30.
		btDevice.startAuth(timeoutSecs)
	}
}

/**
 * 异步获取QS数据
 * @return [GetQSymphonyInfoResponse]
 */
suspend fun CombinedDevice.syncGetQSymphonyInfoWithTimeout(
	logTag: String,
	repeatTimes: Int = 0,
	timeoutMills: Long = 15000,
	port: String? = null
) =
	repeatWithTimeout(repeatTimes, timeoutMills) {
		fetchQSymphonyInfo(logTag, port)
	}

/**
 * 异步设置LISTENING缓存
 * @return [BasicResponse]
 */
private suspend fun syncSetProdSetting(
	device: CombinedDevice,
	logTag: String,
	pureVoice: String?, flexListening: String?, deepSleep: String?, smartDetails: String?,
	port: String?
) =
	suspendCancellableCoroutine { responseCont ->
		object : DeviceRequestContinuation<BasicResponse>(logTag, device, responseCont, null) {
			// Null arguments are passed to setProdSetting as they are. Only the first
			// onSetProdSetting reply is returned.
			override fun onSetProdSetting(response: BasicResponse) {
				device.removeListener(this)
				responseCont.safeResume(response)
			}
		}
		device.setProdSetting(pureVoice, flexListening, deepSleep, smartDetails, port)
	}

/**
 * 异步获取组从设备详细信息的flag标致数据
 */
private suspend fun _getGroupDevicesFlag(device: CombinedDevice, logTag: String) =
	suspendCancellableCoroutine { responseCont ->
		object : DeviceRequestContinuation<Boolean>(logTag, device, responseCont, null) {
			// Only googleCastEnabled is taken from the reply; the rest of GetGroupDevicesFlagRsp
			// is dropped.
			override fun onGroupDevicesFlag(rsp: GetGroupDevicesFlagRsp) {
				device.removeListener(this)
				responseCont.safeResume(rsp.googleCastEnabled)
			}
		}
		device.getGroupDevicesFlag(null)
	}

/**
 * sync 连接gatt
 */
suspend fun CombinedDevice.syncGattPairResultWithTimeout(
	logTag: String,
	flow: MutableSharedFlow<EnumConnectionStatus>
): EnumConnectionStatus {
	// The 30000 ms outer limit matches the 30 seconds passed to startAuth. A null result becomes
	// DISCONNECTED.
	return repeatWithTimeout(0, 30000) {
		syncGattPairResult(this, logTag, 30, flow)
	} ?: EnumConnectionStatus.DISCONNECTED
}

/**
 * sync 设置LISTENING缓存
 */
suspend fun CombinedDevice.syncSetProdSettingWithTimeout(
	logTag: String,
	pureVoice: String? = null,
	flexListening: String? = null,
	deepSleep: String? = null,
	smartDetails: String? = null,
	port: String? = null
): BasicResponse? {
	// One 15000 ms attempt; the BasicResponse is passed back as received, or null.
	return repeatWithTimeout(0, 15000) {
		syncSetProdSetting(this, logTag, pureVoice, flexListening, deepSleep, smartDetails, port)
	}
}

/**
 * 异步获取组从设备详细信息的flag标致数据
 */
suspend fun CombinedDevice.getGroupDevicesFlagWithTimeout(logTag: String): Boolean? {
	// Null when the flag reply does not arrive within 15000 ms.
	return repeatWithTimeout(0, 15000) {
		_getGroupDevicesFlag(this, logTag)
	}
}

suspend fun CombinedDevice.syncGattSetWifiWithTimeout(
	logTag: String,
	req: SetWifiNetworkRequest
) =
	repeatWithTimeout(0, 90000) {
		gattSetWifi(this, logTag, req)
	}

/**
 * 获取遥控器的信息
 *
 * @param device CombinedDevice
 * @return RemoteControllerStyleRsp
 */
internal suspend fun getRemoteControllerStyle(device: CombinedDevice, logTag: String) =
	suspendCancellableCoroutine { responseCont ->
		object : DeviceRequestContinuation<RemoteControllerStyleRsp>(
			logTag, device, responseCont, null) {
			// Only this callback ends the wait. getRemoteControllerStyle() is sent without
			// arguments and there is no timeout here.
			override fun onRemoteControllerStyle(rsp: RemoteControllerStyleRsp) {
				device.removeListener(this)
				responseCont.safeResume(rsp)
			}

			override fun onBravonixSqModel(response: BravoNixSqModelResponse) {
				// 忽略此回调
			}
		}
		device.getRemoteControllerStyle()
	}

/**
 * 获取角色
 *
 * @return String? role
 */
fun CombinedDevice.getMultiroomRole(): String? {
	// Read from the cached multiroom info event; null if any link is absent.
	return getMultiroomInfoEvent()?.multiroomInfo?.info?.role
}

/**
 * A null AudioSync resumes with null. Otherwise its audio_sync value is wrapped in a new
 * AudioSyncResp.
 */
private suspend fun awaitAudioSync(device: CombinedDevice, logTag: String, port: String?) =
	suspendCancellableCoroutine { responseCont ->
		object : DeviceRequestContinuation<AudioSyncResp>(logTag, device, responseCont, null) {
			override fun onAudioSync(audioSync: AudioSync?) {
				device.removeListener(this)
				responseCont.safeResume(audioSync?.let { AudioSyncResp("0", it.audio_sync) })
			}
		}
		device.getAudioSync(port)
	}

// Coroutine wrappers that send device commands and wait for their replies, plus small lookups on the combined device.

private suspend fun awaitScanningBravonixBroadcast(device: CombinedDevice, logTag: String, port: String?): GetScanningBravonixBroadcastResponse {
    // Waits for onScanningBravonixBroadcast after getScanningBravonixBroadcast(port) and resumes
    // with the full response.
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<GetScanningBravonixBroadcastResponse>(logTag, device, cont) {

            override fun onScanningBravonixBroadcast(response: GetScanningBravonixBroadcastResponse) {
                device.removeListener(this)
                Tools.safeResume(cont, response)
            }
        }
        device.getScanningBravonixBroadcast(port)
    }
}

/**
 * The request is always sent with a null argument, and the full response is returned.
 */
private suspend fun awaitDeviceBravonixBroadcastInfo(device: CombinedDevice, logTag: String): GetDeviceBravonixBroadcastInfoResponse {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<GetDeviceBravonixBroadcastInfoResponse>(logTag, device, cont) {

            override fun onDeviceBravonixBroadcastInfo(response: GetDeviceBravonixBroadcastInfoResponse) {
                device.removeListener(this)
                Tools.safeResume(cont, response)
            }
        }
        device.getDeviceBravonixBroadcastInfo(null)
    }
}

/** One 15-second attempt; null when no reply arrives in time. */
suspend fun getDeviceBravonixBroadcastInfo(device: CombinedDevice, logTag: String): GetDeviceBravonixBroadcastInfoResponse? =
    Tools.repeatWithTimeout(0, 15000L) { awaitDeviceBravonixBroadcastInfo(device, logTag) }

/**
 * The device's reply to requestGoogleLogout reaches no listener (the dispatcher drops it), so
 * nothing is awaited: the request is sent and the call returns true. Callers only log the result.
 */
fun CombinedDevice.requestGoogleLogoutWithTimeout(logTag: String): Boolean? {
    DebugLog2.debug(logTag) { "requestGoogleLogoutWithTimeout() >>> [$uuid]" }
    requestGoogleLogout(null)
    return true
}

/**
 * The name is cut with Tools.truncateToByteLength to maxByteLength before sending, so the device
 * receives the shortened text, not name. It resumes with the DeviceNameRspUnion from onDeviceName.
 */
internal suspend fun awaitSetDeviceName(device: CombinedDevice, name: String, maxByteLength: Int, logTag: String): DeviceNameRspUnion{
    return suspendCancellableCoroutine { cont ->
        val deviceName = Tools.truncateToByteLength(name, maxByteLength)
        object :
            DeviceRequestContinuation<DeviceNameRspUnion>(logTag, device, cont) {

            override fun onDeviceName(union: DeviceNameRspUnion) {
                device.removeListener(this)
                Tools.safeResume(cont, union)
            }

        }
        device.setDeviceName(deviceName)
    }
}

/**
 * Cached multiroom status string; every isMultiroom* status check below compares against it
 * ignoring case.
 */
val CombinedDevice.multiroomStatus: String?
    get() = getMultiroomInfoEvent()?.multiroomInfo?.info?.status

/**
 * Sends [mapping]'s command with [payload] and waits up to 15 s for the reply, as
 * MultiRoomLearnMoreActivity's fetch does: over Wi-Fi when the command has a Wi-Fi form and the
 * speaker is online there, else over BLE when it has a BLE code and the speaker is bonded. Null
 * with no usable session, on timeout or for an unreadable reply.
 */
suspend fun CombinedDevice.syncCmd(mapping: EnumCommandMapping, payload: String?, port: String?): Any? {
    // Completed by whichever listener is registered below. Awaiting it is how the reply reaches
    // this coroutine.
    val deferred = CompletableDeferred<Any?>()
    val listener = if (!mapping.wifiCmd.isNullOrEmpty() && isWiFiOnline()) {
        SoundbarFeatureListener(mapping, this, deferred).also {
            addListener(it)
            getWiFiSession()?.sendRawCommand(mapping.wifiCmd, payload, null)
        }
    } else if (mapping.bleCmd == -1 || !isBtBonded()) {
        DebugLog2.log("OneExtsTag") { "syncCmd: no usable session for device $this (port $port)" }
        return null
    } else {
        SetSoundbarFeatureListener(mapping, this, deferred).also {
            addListener(it)
            getSoundbarFeatureSyncCmd(this, SoundbarFeatureCommand(mapping, null, payload))
        }
    }
    // The finally block removes the listener on every path, including timeout and cancellation, so
    // it does not stay registered after the call.
    val reply = try {
        Tools.repeatWithTimeout(0, 15000L) { deferred.await() }
    } finally {
        removeListener(listener)
    }
    return reply
}

suspend fun CombinedDevice.syncGetAudioSyncWithTimeout(
    logTag: String,
    port: String?
): AudioSyncResp? {
    // One 15000 ms attempt; null when no AudioSync reply arrives or the reply carries null.
    return Tools.repeatWithTimeout<AudioSyncResp>(0, 15000) {
        awaitAudioSync(this, logTag, port)
    }
}

suspend fun CombinedDevice.syncGetScanningBravonixBroadcastWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15000L,
    port: String? = null,
): GetScanningBravonixBroadcastResponse? {
    // The caller can set retries, timeout and port; the defaults are one 15000 ms attempt with no
    // port.
    return Tools.repeatWithTimeout<GetScanningBravonixBroadcastResponse>(repeatTimes, timeoutMills) {
        awaitScanningBravonixBroadcast(this, logTag, port)
    }
}

/**
 * Resumes on onCommandResult, which carries only a success flag. The first command result reported
 * while this listener is registered ends the wait.
 */
private suspend fun CombinedDevice.awaitSetSmartBtnConfig(
    logTag: String,
    config: SmartBtnConfig,
): Boolean {
    return suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<Boolean>(logTag, this, cont) {
            override fun onCommandResult(success: Boolean) {
                this@awaitSetSmartBtnConfig.removeListener(this)
                Tools.safeResume(cont, success)
            }
        }
        setSmartBtnConfig(config)
    }
}

/**
 * Nested group object from the cached multiroom info; null when any step is missing.
 */
val CombinedDevice.multiroomGroupObject: MultiroomGroupObject?
    get() = getMultiroomInfoEvent()?.multiroomInfo?.info?.multiroomGroup?.multiroomGroup

/**
 * Unlike fetchGroupInfo, this listens only on onGroupInfo and calls getGroupInfo() without an
 * argument.
 */
private suspend fun awaitGroupInfo(device: CombinedDevice, logTag: String): GetGroupInfoRsp{
    return suspendCancellableCoroutine { cont ->
        object :
            DeviceRequestContinuation<GetGroupInfoRsp>(logTag, device, cont) {

            override fun onGroupInfo(rsp: GetGroupInfoRsp) {
                device.removeListener(this)
                Tools.safeResume(cont, rsp)
            }
        }
        device.getGroupInfo()
    }
}

/**
 * A timeout or null result ends as false.
 */
suspend fun CombinedDevice.syncSetSmartBtnConfigWithTimeout(logTag: String, config: SmartBtnConfig): Boolean {
    return Tools.repeatWithTimeout<Boolean>(0, 15000) {
        awaitSetSmartBtnConfig(logTag, config)
    } ?: false
}

/**
 * Primary device of the cached multiroom group, or null.
 */
val CombinedDevice.multiroomPrimaryDevice: MultiroomGroupDevice?
    get() = getMultiroomInfoEvent()?.multiroomInfo?.info?.multiroomGroup?.primaryDevice

suspend fun CombinedDevice.syncGetBravoNixGroupInfoWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15000L,
): GetGroupInfoRsp? {
    // Caller-tunable retries and timeout around awaitGroupInfo.
    return Tools.repeatWithTimeout<GetGroupInfoRsp>(repeatTimes, timeoutMills) {
        awaitGroupInfo(this, logTag)
    }
}

/**
 * Resumes with rsp.smartConfig, which may itself be null, so a reply can still give null.
 */
private suspend fun awaitSmartBtnConfig(device: CombinedDevice, logTag: String): SmartBtnConfig? {
    return suspendCancellableCoroutine { cont ->
        object :
            DeviceRequestContinuation<SmartBtnConfig?>(logTag, device, cont) {

            override fun onSmartBtnConfig(rsp: GetSmartBtnConfigRsp) {
                device.removeListener(this)
                Tools.safeResume(cont, rsp.smartConfig)
            }
        }
        device.getSmartBtnConfig()
    }
}

/**
 * Like awaitSetSmartBtnConfig, this treats the first onCommandResult as the answer to
 * reportVoiceAuth.
 */
private suspend fun awaitVaAuthResult(device: CombinedDevice, vaAuthResult: VAAuthResult, logTag: String, port: String?): Boolean{
    return suspendCancellableCoroutine { cont ->
        object :
            DeviceRequestContinuation<Boolean>(logTag, device, cont) {

            override fun onCommandResult(success: Boolean) {
                device.removeListener(this)
                Tools.safeResume(cont, success)
            }
        }
        device.reportVoiceAuth(vaAuthResult, port)
    }
}

/**
 * True only when the cached feature support marks autoPowerOffTimer as supported. Missing data
 * gives false.
 */
val CombinedDevice.isAutoPowerOffTimerSupported: Boolean
    get() = getFeatureSupportInfo()?.featureSupport?.autoPowerOffTimer?.isSupport() == true

/**
 * 当前设备是不是多房间的辅助音箱或者主音箱
 */
fun CombinedDevice.isPrimaryOrSecondaryMultiroom(): Boolean =
    (isMultiroomConnected() || isMultiroomConnecting())
            && (getMultiroomRole() == EnumMultiroomRole.PRIMARY.value || getMultiroomRole() == EnumMultiroomRole.SECONDARY.value)

/**
 * 是否是多房间已连接状态
 */
fun CombinedDevice.isMultiroomConnected() = EnumMultiroomStatus.CONNECTED.value.equals(multiroomStatus, true)

/**
 * One 15000 ms attempt; null if no config arrives or the reply holds none.
 */
suspend fun CombinedDevice.syncGetSmartBtnConfigWithTimeout(logTag: String): SmartBtnConfig? {
    return Tools.repeatWithTimeout(0, 15 * 1000L) {
        awaitSmartBtnConfig(this, logTag)
    }
}

/**
 * A null result becomes false, so the return type is a plain Boolean.
 */
suspend fun CombinedDevice.syncSetVAAuthResultWithTimeout(
    vAAuthResult: VAAuthResult,
    logTag: String,
    port: String? = null
) = Tools.repeatWithTimeout(0, 15 * 1000L) {
    awaitVaAuthResult(this, vAAuthResult, logTag, port)
} ?: false


/**
 * 等待包含该源的VA授权参数回复
 */
private suspend fun CombinedDevice.getVAAuthParams(
    logTag: String, source: String, port: String?
): VAAuthParamsResponse =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<VAAuthParamsResponse>(logTag, this, continuation, null) {
            // Replies whose vaAuthParams lack the requested source are skipped. The listener stays
            // registered until a matching reply arrives or the wait is cancelled.
            override fun onVaAuthParams(response: VAAuthParamsResponse) {
                val vaAuthParams = response.vaAuthParams
                if (vaAuthParams != null && vaAuthParams.containsKey(source)) {
                    this@getVAAuthParams.removeListener(this)
                    Tools.resumeSafely(continuation, response)
                }
            }
        }
        // The two-argument call is the device's own request; this extension takes three arguments.
        getVAAuthParams(source, port)
    }

suspend fun CombinedDevice.syncGetBravoNixGroupParameterWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15 * 1000,
    port: String? = null
) = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    getGroupParameter(logTag, port)
}

/**
 * Listens on onGetGroupParameter, while awaitGroupParameter listens on onGroupParameter. This
 * pairs with syncGetBravoNixGroupParameterWithTimeout.
 */
private suspend fun CombinedDevice.getGroupParameter(logTag: String, port: String?): GetGroupParameterRsp =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<GetGroupParameterRsp>(logTag, this, continuation, null) {
            override fun onGetGroupParameter(rsp: GetGroupParameterRsp) {
                this@getGroupParameter.removeListener(this)
                Tools.resumeSafely(continuation, rsp)
            }
        }
        getGroupParameter(port)
    }

/**
 * Public and without a timeout. It resumes with the list from the first onSoundscapeV2Config after
 * the base handler has run.
 */
suspend fun CombinedDevice.getSoundscapeV2List(logTag: String): List<SoundscapeV2Item>? =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<List<SoundscapeV2Item>?>(logTag, this, continuation, null) {
            override fun onSoundscapeV2Config(rsp: GetSoundscapeV2ConfigResponse) {
                super.onSoundscapeV2Config(rsp)
                this@getSoundscapeV2List.removeListener(this)
                Tools.resumeSafely(continuation, rsp.soundscapeV2List)
            }
        }
        getSoundscapeV2Config(null)
    }

/**
 * The first onSoundscapeV2State ends the wait, whether isNotify is true or false. A pushed
 * notification can therefore answer this request.
 */
suspend fun CombinedDevice.getSoundscapeV2State(logTag: String): GetSoundscapeV2StateResponse =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<GetSoundscapeV2StateResponse>(logTag, this, continuation, null) {
            override fun onSoundscapeV2State(rsp: GetSoundscapeV2StateResponse, isNotify: Boolean) {
                super.onSoundscapeV2State(rsp, isNotify)
                this@getSoundscapeV2State.removeListener(this)
                Tools.resumeSafely(continuation, rsp)
            }
        }
        getSoundscapeV2State(null)
    }

/**
 * 多语言设置
 */
suspend fun CombinedDevice.syncSetVALocaleWithTimeout(
    source: String,
    locale: String,
    logTag: String,
    port: String? = null
) = Tools.repeatWithTimeout(0, 15 * 1000L) {
    // A null result becomes false.
    syncSetDeviceLocaleWithSource(source, locale, logTag, port)
} ?: false

private suspend fun CombinedDevice.syncSetDeviceLocaleWithSource(
    source: String,
    locale: String,
    logTag: String,
    port: String?
): Boolean =
    suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<Boolean>(logTag, this, continuation, null) {
            // Resumes with success() of the BasicResponse delivered to onSetVaLocale.
            override fun onSetVaLocale(response: BasicResponse) {
                this@syncSetDeviceLocaleWithSource.removeListener(this)
                Tools.resumeSafely(continuation, response.success())
            }
        }
        setSourceLocale(source, locale, port)
    }


/**
 * The list entries are lowercase; the match ignores case, so "20D1" also matches. The list is never null, so `?.` and `== true` only yield a plain Boolean. A null device id
 * matches nothing.
 */
fun CombinedDevice.isInFirstCodeList(): Boolean = firstCodeList?.any {
    it.equals(getDeviceId(), true)
} == true


/**
 * Matching as in isInFirstCodeList, but against secondCodeList.
 */
fun CombinedDevice.isInSecondCodeList(): Boolean = secondCodeList?.any {
    it.equals(getDeviceId(), true)
} == true

/**
 * Sends getBravoNixSqMode and resumes with the whole response from onBravonixSqModel.
 */
private suspend fun awaitBravoNixSqModel(
    device: CombinedDevice,
    tag: String
): BravoNixSqModelResponse = suspendCancellableCoroutine { cont ->
    object : DeviceRequestContinuation<BravoNixSqModelResponse>(tag, device, cont) {
        override fun onBravonixSqModel(response: BravoNixSqModelResponse) {
            device.removeListener(this)
            Tools.safeResume(cont, response)
        }
    }
    device.getBravoNixSqMode()
}

/**
 * Sends getBatteryStatus(null) and resumes with the first onBatteryStatus reply. It has no timeout
 * here.
 */
private suspend fun CombinedDevice.awaitBatteryStatus(tag: String): BatteryStatusResponse =
    suspendCancellableCoroutine { cont ->
        object : DeviceRequestContinuation<BatteryStatusResponse>(tag, this, cont) {
            override fun onBatteryStatus(rsp: BatteryStatusResponse) {
                removeListener(this)
                Tools.safeResume(cont, rsp)
            }
        }
        getBatteryStatus(null)
    }


/**
 * Case-insensitive; a null multiroomStatus gives false.
 */
fun CombinedDevice.isMultiroomIdle(): Boolean {
    return EnumMultiroomStatus.IDLE.value.equals(multiroomStatus, ignoreCase = true)
}

fun CombinedDevice.isMultiroomConnecting(): Boolean {
    return EnumMultiroomStatus.CONNECTING.value.equals(multiroomStatus, ignoreCase = true)
}

/**
 * Compares the cached role ignoring case; a null role gives false.
 */
fun CombinedDevice.isMultiroomPrimary(): Boolean {
    return EnumMultiroomRole.PRIMARY.value.equals(getMultiroomRole(), ignoreCase = true)
}

fun CombinedDevice.isMultiroomSecondary(): Boolean {
    return EnumMultiroomRole.SECONDARY.value.equals(getMultiroomRole(), ignoreCase = true)
}

/**
 * One 15000 ms attempt; null when no SQ model reply arrives.
 */
suspend fun CombinedDevice.syncGetBravoNixSqModeWithTimeout(logTag: String): BravoNixSqModelResponse? {
    return Tools.repeatWithTimeout(0, 15_000L) {
        awaitBravoNixSqModel(this, logTag)
    }
}

/**
 * BasicResponseGattCallback holds the continuation. switchSubGroup is sent with request and port.
 */
private suspend fun CombinedDevice.awaitSwitchSubGroup(mTag: String, request: SwitchSubGroupRequest, port: String?): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BasicResponseGattCallback(mTag, this, continuation, this)
        switchSubGroup(request, port)
    }
}

/**
 * Despite the name of its helper, this sends switchBravoNixStereoChannel through
 * awaitPortOperation. Only a true result succeeds.
 */
suspend fun CombinedDevice.syncSwitchBravoNixStereoChannelWithTimeout(
    logTag: String,
    repeatTimes: Int = 0,
    timeoutMills: Long = 15_000L,
    port: String? = null
): Boolean {
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        awaitPortOperation(logTag, port)
    } == true
}

/**
 * voiceAssistantName is sent as the request argument. syncGetVAAuthStatusWithTimeout passes its
 * source parameter here.
 */
private suspend fun awaitVAAuthStatus(
    device: CombinedDevice,
    mTag: String,
    voiceAssistantName: String,
    port: String?,
): VAAuthStatusResponse {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<VAAuthStatusResponse>(
            mTag,
            device,
            continuation
        ) {
            override fun onVaAuthStatus(response: VAAuthStatusResponse) {
                device.removeListener(this)
                Tools.safeResume(continuation, response)
            }
        }
        device.getVAAuthStatus(voiceAssistantName, port)
    }
}

/**
 * Null when no timer value arrives within 15000 ms; otherwise the value in seconds.
 */
suspend fun CombinedDevice.syncGetAutoPowerOffTimerWithTimeout(
    logTag: String,
    port: String?
): Int? {
    return Tools.repeatWithTimeout(0, 15_000L) {
        awaitAutoPowerOffTimer(logTag, port)
    }
}

private suspend fun CombinedDevice.awaitAutoPowerOffTimer(
    mTag: String,
    port: String?
): Int {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<Int>(mTag, this, continuation) {
            override fun onAutoPowerOffTimer(seconds: Int) {
                removeListener(this)
                Tools.safeResume(continuation, seconds)
            }
        }
        getAutoPowerOffTimer(port)
    }
}

/**
 * BooleanGattCallback holds the continuation; the body only sends
 * switchBravoNixStereoChannel(port).
 */
private suspend fun CombinedDevice.awaitPortOperation(mTag: String, port: String?): Boolean {
    return suspendCancellableCoroutine { continuation ->
        BooleanGattCallback(mTag, this, continuation, this)
        switchBravoNixStereoChannel(port)
    }
}

/**
 * One 15000 ms attempt. Because replies without the source key are ignored, they run out the
 * timeout and give null.
 */
suspend fun CombinedDevice.syncGetVAAuthParamsWithTimeout(
    logTag: String,
    source: String,
    port: String? = null,
): VAAuthParamsResponse? {
    return Tools.repeatWithTimeout(0, 15_000L) {
        getVAAuthParams(logTag, source, port)
    }
}
/**
 * Passes source as the voice assistant name; null when no status arrives.
 */
suspend fun CombinedDevice.syncGetVAAuthStatusWithTimeout(
    logTag: String,
    source: String,
    port: String? = null,
): VAAuthStatusResponse? {
    return Tools.repeatWithTimeout(0, 15_000L) {
        awaitVAAuthStatus(this, logTag, source, port)
    }
}

/**
 * Log tag for the supportsAudioSourceSwitch debug lines.
 */
private const val TAG = "OneExtsTag"


fun CombinedDevice.isInSameMultiroomGroup(entryPoint: CombinedDevice): Boolean {
    val groupId = multiroomGroupObject?.groupId
    // A null or blank group id is never treated as a match. Otherwise the id must equal
    // Tools.getGroupMacNoColon(entryPoint) exactly.
    return !groupId.isNullOrBlank()
            && multiroomGroupObject?.groupId == Tools.getGroupMacNoColon(
        entryPoint
    )
}


/**
 * Extended interface.
 * Supports getting device battery status with default timeout of 15 seconds.
 * @param logTag
 * @return  battery status.
 */
suspend fun CombinedDevice.syncGetBatteryStatusWithTimeout(logTag: String): BatteryStatusResponse? {
    // One 15000 ms attempt; null when no battery reply arrives.
    return Tools.repeatWithTimeout(0, 15000) {
        awaitBatteryStatus(logTag)
    }
}

// Sends the request and waits until the registered listener reports the result.
private suspend fun syncInitVAAuth(
    device: CombinedDevice,
    logTag: String,
    source: String,
    port: String?
): Boolean {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<Boolean>(logTag, device, continuation, null) {
            override fun onStartVaAuth(success: Boolean) {
                // This handler leaves through unregisterListener, not removeListener, before
                // resuming with success.
                device.unregisterListener(this)
                Tools.safeResume(continuation, success)
            }
        }
        device.initVAAuth(source, port)
    }
}

/**
 * Initialize Voice Assistant authorization.
 * @param logTag
 * @param source voice assistant source
 * @param port
 * @return  initialization result.
 */
suspend fun CombinedDevice.syncInitVAAuthWithTimeout(
    logTag: String,
    source: String,
    port: String? = null
): Boolean {
    val result = Tools.repeatWithTimeout(0, 15_000) {
        syncInitVAAuth(this, logTag, source, port)
    }
    // Null, or any other non-Boolean result, becomes false.
    return when (result) {
        is Boolean -> result
        else -> false

    }
}


suspend fun CombinedDevice.syncSwitchSubGroupWithTimeout(
    logTag: String, params: SwitchSubGroupRequest,
    onTimeout: () -> Unit,
    repeatTimes: Int,
    timeoutMills: Long,
    port: String
): Boolean {
    // Uses repeatWithTimeoutImpl with the onTimeout callback. Only a Boolean true counts, so null
    // gives false.
    val result = Tools.repeatWithTimeoutImpl(repeatTimes, timeoutMills, {
        awaitSwitchSubGroup(logTag, params, port)
    }, onTimeout)
    return result is Boolean && result
}


/**
 * Check whether the current device supports audio source switching.
 */
fun CombinedDevice.supportsAudioSourceSwitch(): Boolean {
    // Needs a device id and cached feature support first; missing either gives false.
    val did = deviceId ?: return false
    val support = getFeatureSupportInfo()?.featureSupport ?: return false
    DebugLog2.d(TAG) { "AUDIO_SOURCE isSupportAudioSourceSwitch:${support.isSupportAudioSourceSwitch}" }
    DebugLog2.d(TAG) { "AUDIO_SOURCE capability:${ProductConfigHelper.getModelConfig(did)?.capability}" }
    // Both must hold: the model config for this id must list ProductFeature.AudioSource, and the
    // device must report isSupportAudioSourceSwitch.
    return ProductConfigHelper.getModelConfig(did)?.capability
        ?.contains(ProductFeature.AudioSource) == true && support.isSupportAudioSourceSwitch
}

/**
 * Waits for onBluetoothConfig after getBluetoothConfig(). It has no timeout.
 */
private suspend fun syncGetBluetoothConfig(device: CombinedDevice, logTag: String): EnumBluetoothConfig {
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<EnumBluetoothConfig>(logTag, device, continuation, null) {
            override fun onBluetoothConfig(config: EnumBluetoothConfig) {
                device.unregisterListener(this)
                Tools.safeResume(continuation, config)
            }
        }
        device.getBluetoothConfig()
    }
}

/**
 * One 15000 ms attempt; onDjPad may deliver null, and that is returned as it is.
 */
suspend fun CombinedDevice.syncGetDJPad(logTag: String = "syncGetDJPad"): DJPadResponse? {
    return Tools.repeatWithTimeout(0, 15000) {
        suspendCancellableCoroutine<DJPadResponse?> { continuation ->
            object : DeviceRequestContinuation<DJPadResponse?>(logTag, this@syncGetDJPad, continuation, null) {
                override fun onDjPad(response: DJPadResponse?) {
                    this@syncGetDJPad.unregisterListener(this)
                    Tools.safeResume(continuation, response)
                }
            }
            getDJPad()
        }
    }
}


fun String.toAudioSourceType(): AudioSource2 {
    // Matching is case-sensitive and exact. "bt" maps to UnknownSource, while "BT", "AUX" and
    // "UAC" from mapSourceName do match. All three HDMI names map to HdmiSource.
    return when (this) {
        "BT" -> AudioSource2.BluetoothSource
        "TV" -> AudioSource2.TvSource
        "AUX" -> AudioSource2.AuxSource
        "UAC" -> AudioSource2.UacSource
        "USB" -> AudioSource2.UsbSource
        "HDMI" -> AudioSource2.HdmiSource
        "HDMI2" -> AudioSource2.HdmiSource
        "HDMI3" -> AudioSource2.HdmiSource
        "Optical" -> AudioSource2.OpticalSource
        "COXIAL" -> AudioSource2.CoaxialSource
        else -> AudioSource2.UnknownSource
    }
}

fun GeneralConfigResponse.toAIVocalRemovalInfo(): AIVocalRemovalInfo? {
    // Any other type returns null without touching value.
    return if ("AI Vocal Removal".equals(this.type, ignoreCase = true)) {
        this.value?.let { jsonElement ->
            try {
                // Both a missing value and a JSON null value give null.
                if (!jsonElement.isJsonNull) {
                    val gson = Gson()
                    // Serializes the JsonElement back to text and parses that into
                    // AIVocalRemovalInfo.
                    val jsonString = gson.toJson(this.value)
                    gson.fromJson(jsonString, AIVocalRemovalInfo::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                val typeName = AIVocalRemovalInfo::class.simpleName ?: "Unknown"
                // Printing the value is guarded too, so the log line cannot throw inside the
                // catch.
                val printable = try {
                    jsonElement.toString()
                } catch (ignored: Exception) {
                    "unprintable"
                }
                DebugLog2.d("GeneralConfigResponse") {
                    "getValueAs<$typeName> failed: ${e.message}, value: $printable"
                }
                null
            }
        }
    } else {
        null
    }
}

// Sends the request and waits until the registered listener reports the result.
private suspend fun syncSetSource(
    device: CombinedDevice,
    logTag: String,
    source: String,
    port: String?
): Boolean {
    // Sends setSource with source and port and resumes with onSetSource's flag. This handler
    // leaves through unregisterListener.
    return suspendCancellableCoroutine { continuation ->
        object : DeviceRequestContinuation<Boolean>(logTag, device, continuation, null) {
            override fun onSetSource(success: Boolean) {
                device.unregisterListener(this)
                Tools.safeResume(continuation, success)
            }
        }
        device.setSource(source, port)
    }
}

/**
 * Returns nothing. Results go out only through the optional callbacks and iConnectReporter. Every
 * callback is launched on the main dispatcher and not awaited, so callbacks can run after this
 * function returns.
 */
suspend fun CombinedDevice.secureBleGattConnect(
    context: Context,
    logTag: String,
    onPairing: (() -> Unit)? = null,
    onDisconnected: (() -> Unit)? = null,
    onPairFailed: (() -> Unit)? = null,
    onConnected: (() -> Unit)? = null,
    iConnectReporter: PairResultCallback? = null
) {
    val tag = logTag
    DebugLog2.debug(tag) { logGattConnectState(this) }

    // A bonded and authorized device skips GATT entirely and takes CONNECTED with
    // needPreAuthAndPairWait false. That flag suppresses the pairing-finished and auth reports in
    // the connected branch.
    val (result, needPreAuthAndPairWait) =
        if (isBtBonded() && isBtAuthorized()) {
            DebugLog2.debug(tag) { logAlreadyConnecting() }
            Pair(EnumConnectionStatus.CONNECTED, false)
        } else {
            DebugLog2.debug(tag) { logDisconnectLastGatt() }
            // Allows two retries, three attempts in all, within one shared 15000 ms budget.
            val r = syncSecureBleGattConnectWithTimeout(
                context,
                repeatTimes = 2,
                timeoutMills = 15_000L,
                logTag = tag
            )
            Pair(r, true)
        }
    DebugLog2.debug(tag) { logConnectResult(result, this) }

    // The code after the pairing wait reports only if reported is still false, and it claims it
    // with getAndSet(true). The same AtomicBoolean objects go to SecureBleConnectStatusCollector,
    // so a flag set there suppresses the report here.
    val reported = AtomicBoolean(false)
    val reportedAuthSuccess = AtomicBoolean(false)
    // Captured once and passed to every onAuthResult call.
    val authStartTs = System.currentTimeMillis()

    when {
        // ---- Not pre-pairing or pairing: connected or disconnected ----
        !result.isPrePair() && !result.isPairing() -> {
            // Reached for CONNECTED or DISCONNECTED. Any other status reports nothing and invokes
            // no callback.
            if (result.isConnected()) {
                if (needPreAuthAndPairWait) {
                    iConnectReporter?.onPairingFinished(true)
                    iConnectReporter?.onAuthResult(true, authStartTs)
                }
                CoroutineScope(AppDispatchers.getMainDispatcher())
                    .launch { onConnected?.invoke() }

            } else if (result.isDisconnected()) {
                // Reported as a failed pairing whether or not a connect attempt ran, because this
                // branch does not check needPreAuthAndPairWait.
                iConnectReporter?.onPairingFinished(false)
                DebugLog2.debug(tag) { disconnectReasonLogMessage() }
                CoroutineScope(AppDispatchers.getMainDispatcher())
                    .launch { onDisconnected?.invoke() }
            }
        }

        // ---- PrePairing or pairing ----
        else -> {
            // The GATT stage itself succeeded here, so it is reported as finished before pairing
            // is announced as started.
            if (needPreAuthAndPairWait) {
                iConnectReporter?.onPairingFinished(true)
            }
            iConnectReporter?.onPairingStarted()
            DebugLog2.debug(tag) { logPrePairState(this) }

            // Starts at NONE. syncGattPairResult emits CONNECTED or DISCONNECTED into it while the
            // collector runs on the main dispatcher.
            val preAuthFlow = MutableStateFlow<EnumConnectionStatus>(EnumConnectionStatus.NONE)

            val collectJob = CoroutineScope(AppDispatchers.getMainDispatcher()).launch {
                preAuthFlow.collect(
                    SecureBleConnectStatusCollector(
                        onPairing,
                        iConnectReporter,
                        authStartTs,
                        tag,
                        onDisconnected,
                        reported,
                        reportedAuthSuccess,
                        onConnected,
                        this@secureBleGattConnect
                    )
                )
            }

            val result = try {
                syncGattPairResultWithTimeout(tag, preAuthFlow)
            } finally {
                // The collector is stopped on every exit from the wait, including cancellation.
                collectJob.cancel()
            }

            // Reports only once across this code and the collector.
            if (!reported.getAndSet(true)) {
                DebugLog2.debug(tag) { pairStatusLogMessage(result) }
                if (result.isConnected()) {
                    if (!reportedAuthSuccess.getAndSet(true)) {
                        iConnectReporter?.onAuthResult(true, authStartTs)
                    }
                    CoroutineScope(AppDispatchers.getMainDispatcher()).launch { onConnected?.invoke() }
                } else {
                    // Checks the system Bluetooth device list by MAC. A missing BT device or MAC
                    // counts as not paired.
                    val devicePaired = getBtDevice()?.getMacAddress()?.let {
                        BluetoothHelper.isDevicePresent(context.applicationContext, it)
                    } ?: false
                    DebugLog2.debug(tag) {
                        pairStatusWithPairedLogMessage(result, devicePaired)
                    }

                    // The pairing wait did not return CONNECTED, but the system reports the
                    // device, so the outcome is still treated as success.
                    if (devicePaired) {
                        if (!reportedAuthSuccess.getAndSet(true)) {
                            iConnectReporter?.onAuthResult(true, authStartTs)
                        }
                        CoroutineScope(AppDispatchers.getMainDispatcher()).launch { onConnected?.invoke() }
                    } else {
                        // The GATT link is dropped before the failure is reported and onPairFailed
                        // runs.
                        disconnectGatt()
                        iConnectReporter?.onAuthResult(false, authStartTs)
                        CoroutineScope(AppDispatchers.getMainDispatcher()).launch { onPairFailed?.invoke() }
                    }
                }
            } else {
                // Reached when reported was already set, so the final status is only logged.
                DebugLog2.debug(tag) { pairStatusAfterPairedLogMessage(result) }
            }
        }
    }
}

/**
 * repeatTimes defaults to 1, while most wrappers in this file default to 0. Only a true result
 * counts.
 */
suspend fun CombinedDevice.syncRenameBravoNixGroupWithTimeout(
    logTag: String,
    name: String,
    repeatTimes: Int = 1,
    timeoutMills: Long = 15_000L,
    port: String? = null
) : Boolean = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    renameDevice(logTag, name, port)
} == true

/**
 * Matches the type string as written, ignoring case; any other type returns null.
 */
fun GeneralConfigResponse.getMicrophoneInfo(): MicrophoneInfoData? =  if("Micphone Info".equals(type, ignoreCase = true)) {
    getValueAs<MicrophoneInfoData>()
}else null

/**
 * String concatenation prints "null" when there is no BT device or MAC.
 */
private fun CombinedDevice.pairStatusLogMessage(status: EnumConnectionStatus) = "[" + getBtDevice()?.getMacAddress() + "] secureBleGattConnect() >>> pairStatus[" + status + "]"

/**
 * Waits for onFeedbackToneConfig after getFeedbackTone(port) and has no timeout.
 */
internal suspend fun CombinedDevice.syncGetFeedbackToneConfig(tag: String, port: String?) = suspendCancellableCoroutine<EnumFeedbackToneConfig?> { cont ->
    object : DeviceRequestContinuation<EnumFeedbackToneConfig?>(tag, this, cont) {
        override fun onFeedbackToneConfig(config: EnumFeedbackToneConfig) {
            removeListener(this)
            Tools.safeResume(cont, config)
        }
    }
    getFeedbackTone(port)
}

/**
 * Int value when the type matches "Pitch Shift" ignoring case; otherwise null.
 */
fun GeneralConfigResponse.getPitchShift() = if("Pitch Shift".equals(type, ignoreCase = true)) {
    getIntValue()
}else null

private fun CombinedDevice.pairStatusWithPairedLogMessage(state: EnumConnectionStatus, paired: Boolean) = "[" + getBtDevice()?.getMacAddress() + "] secureBleGattConnect() >>> pairStatus[" + state + "] isPaired:[" + paired + "]"

/**
 * The first onGeneralConfig reply ends the wait, and its type is not checked against the requested
 * type. Callers should read it with the type-checked getters in this file, which return null on a
 * mismatch.
 */
suspend fun CombinedDevice.syncGetGeneralConfig(type: GeneralConfigType, logTag: String = "syncGetGeneralConfig") = Tools.repeatWithTimeout(0, 15_000L) {
    suspendCancellableCoroutine<GeneralConfigResponse?> { cont ->
        object: DeviceRequestContinuation<GeneralConfigResponse?>(logTag, this, cont) {
            override fun onGeneralConfig(config: GeneralConfigResponse) {
                removeListener(this)
                Tools.safeResume(cont, config)
            }
        }
        getGeneralConfig(type)
    }
}

/**
 * Sends requestDeviceOta. The answer can arrive as a raw command, parsed from non-blank content,
 * or as onStartOta.
 */
private suspend fun CombinedDevice.syncWaitBasicResponse(tag: String) = suspendCancellableCoroutine<BasicResponse?> { cont ->
    object : DeviceRequestContinuation<BasicResponse?>(tag, this, cont) {
        // Blank or null content resumes with null instead of a parsed BasicResponse.
        override fun onRawCommand(cmd: String?, content: String?, port: String?, token: String?) {
            removeListener(this)
            val basicRsp = if (!content.isNullOrBlank()) JsonUtils.fromJson(content, BasicResponse::class.java) else null
            Tools.safeResume(cont, basicRsp)
        }

        // The WebSocket session's reply to requestDeviceOta comes as its start result.
        override fun onStartOta(response: BasicResponse) {
            removeListener(this)
            Tools.safeResume(cont, response)
        }
    }
    requestDeviceOta()
}

/**
 * Decoded through getValueAs only when the type matches "Smart EQ" ignoring case.
 */
fun GeneralConfigResponse.getSmartEQ(): SmartEQV3? = if("Smart EQ".equals(type, ignoreCase = true)) {
    getValueAs<SmartEQV3>()
}else null

/**
 * Log text for a pairing status that arrives after the collector has already reported.
 */
private fun CombinedDevice.pairStatusAfterPairedLogMessage(status: EnumConnectionStatus) = "[" + getBtDevice()?.getMacAddress() + "] secureBleGattConnect() >>> get pairStatus after Paired, ignore this status[" + status + "]"

/**
 * This waits at most 15 000 ms for syncWaitBasicResponse to answer.
 */
suspend fun CombinedDevice.syncRequestDeviceOtaWithTimeout(logTag: String):BasicResponse? = Tools.repeatWithTimeout(0, 15_000L) {
    syncWaitBasicResponse(logTag)
}

/**
 * Int from getIntValue when the type is "Top Panel Lock" ignoring case; otherwise null.
 */
fun GeneralConfigResponse.getTopPanelLock() = if("Top Panel Lock".equals(type, ignoreCase = true)) {
    getIntValue()
}else null

// The other general config reports, each read only when the type is its own (ignoring case).

fun GeneralConfigResponse.getGuitarState(): Int? =
    if (TypeGuitarState.equals(type, ignoreCase = true)) getIntValue() else null

fun GeneralConfigResponse.getGuitarVolume(): Int? =
    if (TypeGuitarVolume.equals(type, ignoreCase = true)) getIntValue() else null

fun GeneralConfigResponse.getMicBassLevel(): Int? =
    if (TypeMicBassLevel.equals(type, ignoreCase = true)) getIntValue() else null

fun GeneralConfigResponse.toMicTrebleLevel(): Int? =
    if (TypeMicTrebleLevel.equals(type, ignoreCase = true)) getIntValue() else null

fun GeneralConfigResponse.toMicEchoLevel(): Int? =
    if (TypeMicEchoLevel.equals(type, ignoreCase = true)) getIntValue() else null

/**
 * Object-valued configs go through getValueAs into their data class; the numeric ones above use
 * getIntValue.
 */
fun GeneralConfigResponse.parseDongleInfo(): DongleInfoData? =
    if (TypeDongleInfo.equals(type, ignoreCase = true)) getValueAs<DongleInfoData>() else null

fun GeneralConfigResponse.toMicEQData(): MicEQData? =
    if (TypeMicEQ.equals(type, ignoreCase = true)) getValueAs<MicEQData>() else null

fun GeneralConfigResponse.toMicSensitivity(): MicSensitivity? =
    if (TypeMicSensitivity.equals(type, ignoreCase = true)) getValueAs<MicSensitivity>() else null

fun GeneralConfigResponse.toMicVolumeEx(): MicVolumeEx? =
    if (TypeMicVolumeEx.equals(type, ignoreCase = true)) getValueAs<MicVolumeEx>() else null

/**
 * Sends requestLWALogout and resumes with success() from onLwaLogout.
 */
private suspend fun CombinedDevice.syncWaitBasicSuccess(tag: String) = suspendCancellableCoroutine<Boolean?> { cont ->
    object : DeviceRequestContinuation<Boolean?>(tag, this, cont) {
        override fun onLwaLogout(rsp: BasicResponse) {
            removeListener(this)
            Tools.safeResume(cont, rsp.success())
        }
    }
    requestLWALogout()
}

/**
 * Adds the BT device's disconnectReason to the log line; it prints "null" when the device is
 * absent.
 */
private fun CombinedDevice.disconnectReasonLogMessage() = "[" + getBtDevice()?.getMacAddress() + "] secureBleGattConnect() >>> disconnectReason: " + getBtDevice()?.disconnectReason.toString()

/**
 * Waits for onGroupCalibrationState after getGroupCalibrationState() and returns the reply as it
 * is.
 */
private suspend fun syncGetGroupCalibrationState(device: CombinedDevice, tag: String) = suspendCancellableCoroutine<GetGroupCalibrationStateRsp?> { cont ->
    object : DeviceRequestContinuation<GetGroupCalibrationStateRsp?>(tag, device, cont) {
        override fun onGroupCalibrationState(rsp: GetGroupCalibrationStateRsp) {
            device.removeListener(this)
            Tools.safeResume(cont, rsp)
        }
    }
    device.getGroupCalibrationState()
}

/**
 * Sends setFactoryRestore and resumes with the flag from onFactoryReset.
 */
private suspend fun CombinedDevice.syncWaitBoolean(tag: String) = suspendCancellableCoroutine<Boolean?> { cont ->
    object : DeviceRequestContinuation<Boolean?>(tag, this, cont) {
        override fun onFactoryReset(success: Boolean) {
            removeListener(this)
            Tools.safeResume(cont, success)
        }
    }
    setFactoryRestore()
}
