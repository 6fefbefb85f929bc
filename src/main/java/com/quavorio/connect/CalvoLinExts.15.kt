package com.quavorio.connect

import android.content.Context
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED
import com.quavorio.discover.info.PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING
import com.quavorio.log.DebugLog2.debug
import com.quavorio.log.DebugLog2.error
import com.quavorio.log.DebugLog2.info

/**
 * Joins two speakers as a stereo pair: the secondary is connected and configured first, then the
 * primary. Each failed step returns its own TwsResult, any thrown exception becomes ErrorOther,
 * and the cleanup below runs on every outcome, success included.
 */
suspend fun CalvoLinDevice.syncStereoWithTimeout(
    logTag: String, context: Context,
    secondaryDevice: CalvoLinDevice,
    primaryAudioChannel: AudioChannel,
    groupID: String,
    groupName: String,
    primaryProtocol: Int,
    secondaryProtocol: Int
): TwsResult {
    // Both flags are read before any connect call. A device already bonded or busy keeps its link
    // afterwards, and only links this call opened are torn down.
    var clearBredr: Boolean = secondaryDevice.isBtBonded || secondaryDevice.isBtBusy
    var clearBledr: Boolean = isBtBonded || isBtBusy
    // Every path inside the block returns a non-null TwsResult, so getOrNull() is null only when
    // something threw.
    val result = runCatching sync@{
        debug(logTag) {
            return@debug buildStereoStatusLog(this, secondaryDevice,
                primaryAudioChannel, groupID, groupName, primaryProtocol, secondaryProtocol)
        }

        // 1 selects BR/EDR and 2 selects GATT. Any other value skips the connect step and goes
        // straight on to the stereo sync.
        if (secondaryProtocol == 1) {
            if (!secondaryDevice.connectBrEdr(context))
            {
                error(logTag) { brEdrConnectFailMessage(secondaryDevice) }
                return@sync TwsResult.ErrorConnectSecondaryFail
            }
        } else if (secondaryProtocol == 2) {

            if (!secondaryDevice.connectGatt(context))
            {
                error(logTag) { logGattConnectFailure(secondaryDevice) }
                return@sync TwsResult.ErrorConnectSecondaryFail
            }
        }
        debug(logTag) { connectSecondarySuccessMessage(secondaryDevice) }
        // The secondary takes the channel opposite to the primary's, so the pair covers both
        // sides.
        val protocolCo = primaryAudioChannel.opposite()
        // The secondary gets CONNECTING with a null follow-up status and the primary as peer. Only
        // the primary, at the next sync, is also given CONNECTED, so this call must finish first.
        val onSuccess=secondaryDevice.
            syncStereoWithTimeout3(
            protocolCo,
            PARTY_CONNECT_WIRELESS_CONNECTING,
            groupID,
            groupName,
            null,
            this,
            secondaryProtocol
        )

        if (!onSuccess) {
            error(logTag) { connectingStatusFailMessage(secondaryDevice) }
            return@sync TwsResult.ErrorSecondaryTWS
        }

        if (primaryProtocol == 1) {
            if (!connectBrEdr(context))
            {
                error(logTag) { stereoFailMessage(this) }
                return@sync TwsResult.ErrorConnectPrimaryFail
            }
        } else if (primaryProtocol == 2) {
            if (!connectGatt(context))
            {
                error(logTag) { gattConnectPrimaryFailMessage(this) }
                return@sync TwsResult.ErrorConnectPrimaryFail
            }
        }
        debug(logTag) { logConnectPrimarySuccess(this) }
        val onSuccess2 = syncStereoWithTimeout3(
            primaryAudioChannel,
            PARTY_CONNECT_WIRELESS_CONNECTING,
            groupID,
            groupName,
            PARTY_CONNECT_WIRELESS_CONNECTED,
            secondaryDevice,
            primaryProtocol
        )
        if (!onSuccess2) {
            error(logTag) { logPrimaryConnectFailure(this) }
            return@sync TwsResult.ErrorPrimaryTWS
        }

        info(logTag) { logStereoSuccess(this, secondaryDevice) }

        return@sync TwsResult.Success
    }

    // Disconnect the devices that were not already connected before the sync.
    if (!clearBredr) {
        // Protocol values other than 1 or 2 opened no link, so there is nothing to close.
        when (secondaryProtocol) {
            1 -> {
                disconnectBrEdr(secondaryDevice)
            }
            2 -> {
                disconnectGatt(secondaryDevice)
            }
        }
    }
    if (!clearBledr) {
        when (primaryProtocol) {
            1 -> {
                disconnectBrEdr(this)
            }
            2 -> {
                disconnectGatt(this)
            }
        }
    }

    // A thrown exception yields ErrorOther here, after the cleanup above has already run.
    return result.getOrNull() ?: TwsResult.ErrorOther
}

/**
 * Both checks must pass. A null btDevice counts as not supported.
 */
fun CalvoLinDevice.hasBluetoothV4Device2():Boolean{
    if (hasV4BtDevice()){
        if (btDevice?.isDeviceNameSupported==true){
            return true
        }
    }
    return false
}

private inline fun stereoFailMessage(calvoLin: CalvoLinDevice): String =
    "connectSecondaryDevice, ${calvoLin.advertiser?.displayName} BR connect failed"

private inline fun brEdrConnectFailMessage(calvoLin: CalvoLinDevice): String =
    "co_calvoLin.connectBluetoothByBlueEDR =false, ${calvoLin.advertiser?.displayName} BR connect failed"

private inline fun connectingStatusFailMessage(calvoLin: CalvoLinDevice): String =
    "syncStereoWithTimeout3 $PARTY_CONNECT_WIRELESS_CONNECTING calvoLin ${calvoLin.advertiser?.displayName} failed"

private inline fun connectSecondarySuccessMessage(calvoLin: CalvoLinDevice): String =
    "connect co_calvoLin successfully, ${calvoLin.advertiser?.displayName} BR Connected"

private inline fun gattConnectPrimaryFailMessage(calvoLin: CalvoLinDevice): String =
    "m0 =false this_calvoLin ${calvoLin.advertiser?.displayName}"

private inline fun logConnectPrimarySuccess(calvoLin: CalvoLinDevice): String =
    "connect this_calvoLin successfully, ${calvoLin.advertiser?.displayName} LE Connected"

private inline fun logPrimaryConnectFailure(calvoLin: CalvoLinDevice): String =
    "syncStereoWithTimeout3 $PARTY_CONNECT_WIRELESS_CONNECTING this_calvoLin ${calvoLin.advertiser?.displayName} failed"

private fun logStereoSuccess(primaryBox: CalvoLinDevice, secondaryBox: CalvoLinDevice): String =
    "launchStereo this_calvoLin=${primaryBox.advertiser?.displayName}, co_calvoLin =${secondaryBox.advertiser?.displayName} success"

private inline fun logGattConnectFailure(calvoLin: CalvoLinDevice): String =
    "co_calvoLin.m0 fail to disconnect ${calvoLin.advertiser?.displayName}"

private inline fun buildStereoStatusLog(
    primaryBox: CalvoLinDevice,
    secondaryBox: CalvoLinDevice,
    primaryAudioChannel: AudioChannel,
    groupID: String,
    groupName: String,
    primaryProtocol: Int,
    secondaryProtocol: Int
): String =
        "launchStereo date: CalvoLinName " +
                "=${primaryBox.advertiser?.displayName},  " +
                "co_calvoLin.calvoLinName = ${secondaryBox.advertiser?.displayName},  " +
                "this_channel =$primaryAudioChannel, groupID=$groupID, groupName=$groupName,  " +
                "BT_protocol_this=$primaryProtocol BT_protocol_co=$secondaryProtocol"
