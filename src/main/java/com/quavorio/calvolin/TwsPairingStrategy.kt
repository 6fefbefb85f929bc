/*
 * Stereo TWS pairing rules for CalvoLin devices. isPairable filters scan targets against the local
 * device, connectTws sends a mixed-group TWS request with left and right channels, and
 * viewStyleFor picks the next screen from the same channel rule.
 */
package com.quavorio.calvolin

import android.content.Context
import com.quavorio.connect.TwsResult
import com.quavorio.connect.isGenerationAtLeast
import com.quavorio.connect.isSecondaryRole
import com.quavorio.connect.syncGen23MixGroupTwsWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind

/**
 * TWS stereo-pair strategy — pairs two CalvoLin devices as left/right stereo channels.
 */
object TwsPairingStrategy : TwsStrategy() {

    /**
     * False when selfDevice is null or not in the secondary role; the target must be
     * secondary-role or generation 3 or later, compatible, not busy, not wired or wirelessly
     * connected, and not the same first device as self.
     */
    override fun isPairable(selfDevice: CalvoLinDevice?, targetDevice: CalvoLinDevice): Boolean {
        return selfDevice?.isSecondaryRole() == true &&
            (targetDevice.isSecondaryRole() || targetDevice.isGenerationAtLeast(3)) &&
            targetDevice.isCompatibleDevice() &&
            !targetDevice.isWiredConnected() &&
            !targetDevice.isBtBusy() &&
            !targetDevice.isWirelessConnected() &&
            !Tools.isSameFirstDevice(selfDevice, targetDevice)
    }

    /**
     * Main gets the left channel and secondary the right, or both null when resolveChannel rejects
     * the pair.
     */
    override suspend fun connectTws(logTag: String, context: Context, mainDevice: CalvoLinDevice, secondaryDevice: CalvoLinDevice): TwsResult {
        val leftChannel: AudioChannel? = resolveChannel(mainDevice, secondaryDevice, isPrimary = true)
        val rightChannel: AudioChannel? = resolveChannel(mainDevice, secondaryDevice, isPrimary = false)
        return mainDevice.syncGen23MixGroupTwsWithTimeout(
            logTag, context,
            secondaryDevice,
            getDeviceKind(mainDevice), getDeviceKind(secondaryDevice),
            leftChannel, rightChannel
        )
    }

    /**
     * A null channel means no channel choice is possible, so the flow goes straight to TWS_FINISH.
     */
    override fun viewStyleFor(mainDevice: CalvoLinDevice, secondaryDevice: CalvoLinDevice): ViewStyle {
        return when (resolveChannel(mainDevice, secondaryDevice, isPrimary = true)) {
            null -> ViewStyle.TWS_FINISH
            else -> ViewStyle.TWS_SELECT_CHANNEL
        }
    }

    /**
     * Channels are assigned when both devices share a deviceId or both ids are in the supported
     * product list; for ids X and Y with only X supported, the result is null.
     */
    private fun resolveChannel(mainDevice: CalvoLinDevice, secondaryDevice: CalvoLinDevice, isPrimary: Boolean): AudioChannel? {
        val isSameDevice: Boolean = mainDevice.deviceId == secondaryDevice.deviceId
        val isSupportedDevice: Boolean = getSupportedProductIds().containsAll(listOf(mainDevice.deviceId, secondaryDevice.deviceId))
        if (!isSameDevice && !isSupportedDevice) {
            return null
        }
        return if (isPrimary) AudioChannel.STEREO_LEFT else AudioChannel.STEREO_RIGHT
    }
}
