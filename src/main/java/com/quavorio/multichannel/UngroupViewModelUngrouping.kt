/*
 * Ungrouping steps run on an UngroupViewModel's device. ungroupDevice writes a group action with
 * false, then waits up to 6000 ms for a listener to deliver the LLS connection status. A status
 * that is on reports failure. Otherwise it clears the group fields on the Bluetooth and offline
 * device records, runs clearGroupState on the single dispatcher and reports success.
 * deleteSecondaryInfo removes cached secondary info through LocalCacheAdapter and then logs the
 * device uuid.
 */
package com.quavorio.multichannel

import app.thread.AppDispatchers
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5GroupAction
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.discover.PartyInfo
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

private fun UngroupViewModel.clearGroupState() {
}

/**
 * device must be a CalvoLinDevice, or the cast in the log message throws.
 */
internal suspend fun UngroupViewModel.deleteSecondaryInfo() {
    LocalCacheAdapter.deleteSecondaryInfo(device, ZentaliaApplication.instance)
    DebugLog.debug("UngroupViewModel", "ungrouping() >>> delete secondary info for device[${(device as CalvoLinDevice).uuid}]")

}

internal suspend fun UngroupViewModel.ungroupDevice() {
    DebugLog2.debug("UngroupViewModel") { "ungrouping() >>> start to ungroup device[${device.getDeviceName()}] " }
    // false is the only argument given to the group action sent to the device. The write also
    // passes the device's current isBtBusy flag.
    val v5Group = V5GroupAction(false)
    (device as V5DeviceSession<*>).asyncSetDevInfoFeat(arrayOf<IV5Write>(v5Group), device.isBtBusy())
    val deviceSession = device as V5DeviceSession<*>
    val completer = CompletableDeferred<V5LLSConnectionStatus>()
    val listener = UngroupingLlsStatusListener(deviceSession, completer)
    // A timeout throws inside withTimeout and is caught by runCatching, so payload becomes a
    // failure instead of the exception ending the function.
    val payload = runCatching {
        deviceSession.addListener(listener)
        withTimeout(6000L) { completer.await() }
    }
    // The listener is removed here only on failure.
    if (payload.isFailure) {
        deviceSession.removeListener(listener)
    }
    // getOrNull is null after a timeout or an error, so in that case neither ungroupFail nor
    // ungroupSuc is called.
    payload.getOrNull()?.let { llsStatus ->
        DebugLog2.debug("UngroupViewModel") { "ungrouping() >>> response received device[${device.getDeviceName()}] == $llsStatus" }
        // A status whose isOn is true means the device still reports LLS on, so the ungroup is
        // treated as failed.
        if (llsStatus.isOn) {
            ungroupFail()
        } else {
            // The safe calls skip any record that is null. "00" and null secondary info are
            // written to both records.
            device.run {
                btDevice?.groupIdentifier = "00"
                btDevice?.secondaryInfo = null
                offlineDevice?.groupIdentifier = "00"
                offlineDevice?.secondaryInfo = null
                btDevice?.isGrouped = false
                // partyInfo is replaced only when present, with a copy that keeps every other
                // field.
                btDevice?.partyInfo?.let {
                    btDevice?.partyInfo = it.copy(groupType = PartyInfo.GroupType.Normal, channelType = PartyInfo.ChannelType.FullChannel)
                }
            }
            // withContext suspends until clearGroupState returns, so ungroupSuc always runs after
            // it.
            withContext(AppDispatchers.singleDispatcher) {
                clearGroupState()
            }
            ungroupSuc()
        }
    }
}
