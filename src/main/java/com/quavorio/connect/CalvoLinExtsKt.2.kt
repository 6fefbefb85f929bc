package com.quavorio.connect

import android.content.Context
import com.quavorio.command.calvolin.gatt.battery.EnumBatteryStatusFeature
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.TimestampedData
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.HarmanLog
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Returns false only when the device isn't bonded over Bluetooth and the BLE reconnect fails. The
 * mic status request is sent only after a link exists.
 */
suspend fun CalvoLinDevice.syncPowerOnDeviceWithTimeout(logTag: String, context: Context): Boolean {
    // A bonded device skips the BLE reconnect.
    val s = if (isBtBonded()) {
        true
    } else {
        reconnectBLEIfNecessary2(context)
    }
    if (!s) {
        HarmanLog.error(logTag) { powerOnGattFailMessage() }
        return false
    }
    requestMicStatus(2)
    return true
}

private suspend fun CalvoLinDevice.syncSkipStationWithTimeout(
    protocol: Int,
    logTag: String,
    isPrev: Boolean
): Boolean = suspendCancellableCoroutine { con ->
    RadioInfoAckWaiter(
        logTag, this, con, protocol, ErrorCode119Mapper
    )
    sendRadioCommand(
        protocol,
        if (isPrev) RadioInfo.Command.FunctionalityPreviousStation else RadioInfo.Command.FunctionalityNextStation,
        null
    )
}

private fun CalvoLinDevice.brEdrConnectFailMessage() =
    "syncStereoWithTimeout() >>> fail to BR/EDR connect with secondary device:$uuid"

private fun CalvoLinDevice.connectingStatusFailMessage() =
    "syncStereoWithTimeout() >>> fail to set connecting status on secondary device:$uuid"

private fun CalvoLinDevice.connectSecondarySuccessMessage() =
    "syncStereoWithTimeout() >>> connect secondary device success:$uuid"

private fun CalvoLinDevice.gattConnectPrimaryFailMessage() =
    "syncStereoWithTimeout() >>> fail to gatt connect with primary device:$uuid"

private fun CalvoLinDevice.powerOnGattFailMessage() =
    "syncPowerOnDeviceWithTimeout() >>> [$uuid] fail to connect gatt"

private suspend fun CalvoLinDevice.syncSendCommandWithTimeout(logTag: String, protocol: Int): Boolean =
    suspendCancellableCoroutine {
        // Created before requestAlarm for the same reason: the callback must exist before the
        // reply can come.
        SyncCommandCallback(logTag, this, it, protocol, SyncCommandCompletion)
        HarmanLog.debug(logTag, SyncCommandLogSupplier)
        requestAlarm(protocol)
    }

suspend fun CalvoLinDevice.syncGetBassBoostWithTimeout(logTag: String, protocol: Int): Boolean {
    // Waits up to 6 * 1000L = 6000 per attempt with count = 0. A null result becomes false.
    return Tools.repeatWithTimeout<Boolean>(
        count = 0,
        timeoutDuration = 6 * 1000L,
        async = { awaitBassBoost(logTag, protocol) }
    ) ?: false
}

suspend fun CalvoLinDevice.syncGetAutoStandbyInfoWithTimeout(logTag: String, protocol: Int): Boolean {
    return Tools.repeatWithTimeout<Boolean>(
        count = 0,
        timeoutDuration = 6 * 1000L,
        async = { awaitAutoStandbyInfo(logTag, protocol) }
    ) ?: false
}

// Picks the value of the primary device or of its secondary, whichever is newer.
fun CalvoLinDevice.getBatteryLevel(): Int? {
    val primary = Tools.resolvePrimary(this)
    val info = secondaryInfo
    // Null only when neither source exists. With one source, its value is returned without
    // comparing timestamps.
    if (primary == null && info == null) {
        return null
    }
    if (primary == null) {
        return info?.batteryLevel
    }
    if (info == null) {
        return primary.batteryLevel
    }
    // Both timestamps come from the primary: infoTimestamp for its own value,
    // secondaryInfoTimestamp for the secondary's.
    return Tools.maxVersionDevice(
        TimestampedData(primary.batteryLevel, primary.infoTimestamp),
        TimestampedData(info.batteryLevel, primary.secondaryInfoTimestamp)
    )?.unwrap()
}


/**
 * Same choice as getBatteryLevel: whichever of primary or secondary is newer.
 */
fun CalvoLinDevice.isCharging(): Boolean? {
    val primary = Tools.resolvePrimary(this)
    val info = secondaryInfo
    if (primary == null && info == null) {
        return null
    }
    if (primary == null) {
        return info?.isCharging
    }
    if (info == null) {
        return primary.charging
    }
    return Tools.maxVersionDevice(
        TimestampedData(primary.charging, primary.infoTimestamp),
        TimestampedData(info.isCharging, primary.secondaryInfoTimestamp)
    )?.unwrap()
}


/**
 * Same choice as getBatteryLevel, applied to the AC-without-battery flag.
 */
fun CalvoLinDevice.isAcWithoutBattery(): Boolean? {
    val primary = Tools.resolvePrimary(this)
    val info = secondaryInfo
    if (primary == null && info == null) {
        return null
    }
    if (primary == null) {
        return info?.isAcWithoutBattery
    }
    if (info == null) {
        return primary.acWithoutBattery
    }
    return Tools.maxVersionDevice(
        TimestampedData(primary.acWithoutBattery, primary.infoTimestamp),
        TimestampedData(info.isAcWithoutBattery, primary.secondaryInfoTimestamp)
    )?.unwrap()
}


private suspend fun CalvoLinDevice.syncSetBatteryFeaturesWithTimeout(
    logTag: String, protocol: Int, features: List<EnumBatteryStatusFeature>
): Boolean = suspendCancellableCoroutine {
    FeatureStatusCallback(logTag, this, it, protocol, FeatureStatusCompletion)
    setBatteryFeatures(protocol, features)
}
