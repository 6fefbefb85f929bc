package com.quavorio.connect

import android.content.Context
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.log.HarmanLog

/**
 * Groups secondaryDevice with this device as primary, stopping at the first failed step with a
 * matching TwsResult. Any thrown exception becomes ErrorOther.
 */
suspend fun CalvoLinDevice.syncGen23MixGroupTwsWithTimeout(logTag: String, context: Context, secondaryDevice: CalvoLinDevice, primaryProtocol: Int, secondaryProtocol: Int, primaryAudioChannel: AudioChannel?, secondaryAudioChannel: AudioChannel?): TwsResult {
    // Connections opened here are closed again at the end unless the device was already connected before
    val isSecondaryConnectedBeforeConnect = secondaryDevice.isBtBonded || secondaryDevice.isBtBusy
    val isPrimaryConnectedBeforeConnect = isBtBonded || isBtBusy

    // Early returns from this block still reach the disconnect step below, so every outcome gets
    // the same cleanup.
    return runCatching {
        HarmanLog.d(logTag) { describeMixGroupState(this, secondaryDevice, primaryProtocol, secondaryProtocol) }

        // 1. Connect the secondary device over its protocol.
        if (secondaryProtocol == 1) {
            // A protocol other than 1 or 2 skips connecting and goes straight to the next step.
            if (!secondaryDevice.syncConnectBrEdrWithTimeout(context)) {
                HarmanLog.e(logTag) { describeBrEdrFailure(secondaryDevice) }
                return@runCatching TwsResult.ErrorConnectSecondaryFail
            }
        } else if (secondaryProtocol == 2) {
            if (!secondaryDevice.syncConnectGattWithTimeout(context)) {
                HarmanLog.e(logTag) { describeGattFailure(secondaryDevice) }
                return@runCatching TwsResult.ErrorConnectSecondaryFail
            }
        }
        HarmanLog.d(logTag) { logSecondaryConnectMessage(secondaryDevice, secondaryProtocol) }

        // 2. If generation >= 3, verify secondary supports TWS
        if (secondaryDevice.isGenerationAtLeast(3)) {
            val featureInfo = secondaryDevice.syncGetDeviceFeatureInfoWithTimeout(secondaryProtocol)
            // A null feature info is treated the same as a device without cross TWS support.
            if (featureInfo?.isCrossTws != true) {
                HarmanLog.w(logTag) { logSecondaryNotCrossTwsMessage() }
                return@runCatching TwsResult.ErrorGen3SecondaryNotSupport
            }
        }

        // 3. Set secondary device connecting status
        if (!syncGen2GroupTwsWithTimeout(secondaryDevice, secondaryAudioChannel ?: AudioChannel.NONE_CHANNEL, PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING, null, null, secondaryProtocol)) {
            HarmanLog.e(logTag) { logConnectingStatusFailMessage(secondaryDevice, secondaryProtocol) }
            return@runCatching TwsResult.ErrorSecondaryTWS
        }

        // 4. Connect the primary device over its protocol.
        if (primaryProtocol == 2) {
            // The primary is connected only after the secondary accepted its connecting status, so
            // a failed secondary never opens a primary link.
            if(!syncConnectGattWithTimeout(context)) {
                HarmanLog.e(logTag) { logGattConnectFailMessage(this) }
                return@runCatching TwsResult.ErrorConnectPrimaryFail
            }
        } else if (primaryProtocol == 1) {
            if (!syncConnectBrEdrWithTimeout(context)) {
                HarmanLog.e(logTag) { buildBrEdrConnectFailLog(this) }
                return@runCatching TwsResult.ErrorConnectPrimaryFail
            }
        }

        // 5. Verify primary device supports TWS
        if (isGenerationAtLeast(3)) {
            val featureInfo = syncGetDeviceFeatureInfoWithTimeout(primaryProtocol)
            if (featureInfo?.isCrossTws != true) {
                HarmanLog.w(logTag) { buildCrossTwsUnsupportedLog() }
                return@runCatching TwsResult.ErrorGen3PrimaryNotSupport
            }
        }

        // 6. Set primary device connecting status
        HarmanLog.d(logTag) { buildConnectPrimaryLog(this, primaryProtocol) }
        // Unlike the secondary call, this one passes both the connecting and connected statuses
        // plus the secondary device.
        if (!syncGen2GroupTwsWithTimeout(this, primaryAudioChannel ?: AudioChannel.NONE_CHANNEL, PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING, PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED, secondaryDevice, primaryProtocol)) {
            HarmanLog.e(logTag) { buildSetConnectingFailLog(this) }
            return@runCatching TwsResult.ErrorPrimaryTWS
        }

        // 7. Set audio channel if specified
        if (primaryAudioChannel != null && isSecondaryRole()) {
            // The result of this call does not change the returned value.
            syncSetPrimaryChannelWithTimeout(this, primaryAudioChannel, secondaryDevice, primaryProtocol)
        }

        HarmanLog.i(logTag) { buildGroupSuccessLog(this, secondaryDevice) }
        // Secondary info is stored only when btDevice is non-null. Without it the result is still
        // Success.
        btDevice?.let {
            val calvoLinSecondaryInfo = CalvoLinSecondaryInfo()
            calvoLinSecondaryInfo.pid = secondaryDevice.deviceId
            calvoLinSecondaryInfo.colorID = secondaryDevice.speakerId
            calvoLinSecondaryInfo.macAddress = secondaryDevice.resolveMacAddress()
            calvoLinSecondaryInfo.deviceName = secondaryDevice.speakerName2
            it.secondaryInfo = calvoLinSecondaryInfo
        }
        TwsResult.Success
    }.getOrElse {
        TwsResult.ErrorOther
    }.let { result ->
        if (!isSecondaryConnectedBeforeConnect) {
            // This runs after success too, so links opened by this call are closed even when
            // grouping succeeded.
            if (secondaryProtocol == 1) {
                secondaryDevice.disconnectBrEdr()
            } else if (secondaryProtocol == 2) {
                secondaryDevice.disconnectGatt()
            }
        }
        if (!isPrimaryConnectedBeforeConnect) {
            if (primaryProtocol == 1) {
                this.disconnectBrEdr()
            } else if (primaryProtocol == 2) {
                this.disconnectGatt()
            }
        }
        result
    }
}
