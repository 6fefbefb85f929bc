package com.quavorio.connect

import android.content.Context
import eq.EqSettings
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import devices.BtV4DeviceValid
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Connects [this] party box device over [protocol] and suspends until the registered waiter resumes with the result.
 */
suspend fun CalvoLinDevice.syncConnectWithTimeout(logTag: String, protocol: Int): Boolean {
    // The waiter is built before the request is sent, so a reply that arrives at once can still
    // resume this continuation.
    return suspendCancellableCoroutine { continuation ->
        SleepModeInfoAckWaiter(logTag, this, continuation, protocol, ConnectResultMapper.instance)
        connect(protocol)
    }
}

private suspend fun CalvoLinDevice.syncSetEqSettingsWithTimeout(protocol: Int, eqSettings: EqSettings): Boolean =
    suspendCancellableCoroutine { continuation ->
        SimpleEqAckWaiter(this, continuation, protocol, ErrorCodeNeg109Mapper.instance)
        setEqSettings(protocol, eqSettings)
    }


val CalvoLinDevice.isPrimaryModel2117
    get()= deviceId.isModel2117


private fun buildBrEdrConnectFailLog(primaryDev: CalvoLinDevice) =
    "syncGen23MixGroupTwsWithTimeout() >>> fail to BR/EDR connect with primary device:${primaryDev.uuid}"

private suspend fun CalvoLinDevice.syncBrEdrConnectWithTimeout(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine { continuation ->
        StudioLightInfoAckWaiter(logTag, this, continuation, protocol, BrEdrConnectResultMapper.instance)
        connectBrEdr(protocol)
    }

/**
 * Sets simple EQ params for the party box device, giving up after 6 seconds.
 */
suspend fun CalvoLinDevice.syncSetSimpleEQWithTimeout(protocol: Int, eqSettings: EqSettings): Boolean =
    Tools.repeatWithTimeout(0, 6000L) {
        syncApplyEqSettings(this, protocol, eqSettings)
    } ?: false


/**
 * Exact string match, so a null id is never 2117.
 */
val String?.isModel2117 get()=this=="2117"

private fun buildCrossTwsUnsupportedLog() = "syncGen23MixGroupTwsWithTimeout() >>> primary above gen3 device didn't support cross tws"

suspend fun CalvoLinDevice.syncGetStudioLightInfoWithTimeout(logTag: String, protocol: Int): Boolean =
    Tools.repeatWithTimeout(0, 6000L) {
         awaitRadioState(this, logTag, protocol)
    } ?: false


suspend fun CalvoLinDevice.syncSetSleepModeWithTimeout(logTag: String, protocol: Int, sleepModeInfo: SleepModeInfo, command: SleepModeInfo.Command): Boolean =
    suspendCancellableCoroutine { continuation ->
        SleepModeAckWaiter(logTag, this, continuation, protocol, ErrorCodeNeg116Mapper.instance)
        setSleepMode(protocol, sleepModeInfo, command)
    }

/**
 * isRaEnabled is only called once the device is known to be BtV4DeviceValid.
 */
val CalvoLinDevice.isTwsDeviceReady
    get() = this is BtV4DeviceValid && isRaEnabled()

private fun buildConnectPrimaryLog(primaryDev: CalvoLinDevice, i: Int) =
    "syncGen23MixGroupTwsWithTimeout() >>> connect primary device[${primaryDev.uuid}] protocol[$i]"

private suspend fun CalvoLinDevice.syncSetGroupInfoWithTimeout(audioChannel: AudioChannel, partyConnectStatus: PartyConnectStatus, groupId: String, groupName: String, expectedStatus: PartyConnectStatus, secondaDev: CalvoLinDevice, protocol: Int): Boolean =
    suspendCancellableCoroutine {continuation ->
        DevInfoStatusAckWaiter(this, continuation, protocol, expectedStatus, GroupInfoResultMapper.instance)
        setGroupInfo(protocol, audioChannel, partyConnectStatus, groupId, groupName, secondaDev)

    }

suspend fun CalvoLinDevice.syncStandbyBizWithTimeout(logTag: String, context: Context, timeoutMills: Long = 30000.toLong(), matcher: (CalvoLinDevice) -> Boolean, protocol: Int): Boolean {
    // The 30000 ms default applies only to the advertisement wait, not to the power-off step.
    val sleepRet=syncPowerOffDeviceWithTimeout(protocol)
    // Without a confirmed power-off, no advertisement wait starts.
    if(!sleepRet)return false
    return syncWaitAdvMatchWithTimeout2(logTag,context,timeoutMills,matcher)
}


/**
 * A device with no btDevice is treated as unsupported.
 */
val CalvoLinDevice.hasSupportedBtDevice get() = btDevice?.isSupportedBtDevice ?: false

private fun buildSetConnectingFailLog(primaryDev: CalvoLinDevice) =
    "syncGen23MixGroupTwsWithTimeout() >>> fail to set connecting or wait for connected status on primary device:${primaryDev.uuid}"


suspend fun CalvoLinDevice.syncHasAirTouchGroupStatusWithTimeout(protocol: Int): Boolean? =
    Tools.repeatWithTimeout(0, 10000.toLong()) {
        val parseCmd=sendWithProtocol(this,protocol)
        // An unparsed reply gives null for this attempt.
        parseCmd?.let { isMatchedCommand(it) }
    }


/**
 * A null productId gives false.
 */
val V4BTDevice.isSupportedBtDevice: Boolean get() = productId?.let { Tools.isEmptyEntry(it) }?:false

private fun buildGroupSuccessLog(primaryDev: CalvoLinDevice, secondaDev: CalvoLinDevice) =
    "syncGen23MixGroupTwsWithTimeout() >>> success. primary[${primaryDev.uuid}] secondary[${secondaDev.uuid}]"
