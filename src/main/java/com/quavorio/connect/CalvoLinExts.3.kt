package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.BravoNixStatus
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.suspendCancellableCoroutine

/** Sends the switch radio type command with a 6000 ms timeout; false if it times out or gives no result */
internal suspend fun CalvoLinDevice.syncSwitchRadioTypeWithTimeout(
    radioType: RadioInfo.Type,
    protocol: Int, logTag: String,
): Boolean {
    // A null result from repeatWithTimeout is turned into false, so callers never see null for a
    // timeout or a missing result.
    return Tools.repeatWithTimeout(times = 0, timeoutMillis = 6000L) {
        this@syncSwitchRadioTypeWithTimeout.syncSwitchRadioType(radioType, protocol, logTag = logTag)
    } ?: false
}

// Matches the command by its ID: either 0 or 0x29
private fun matchCommandId(command: BleCommand): Boolean? {
    // Only the low byte of commandID is compared, so an ID whose low byte is 0x29 (such as 0x129)
    // also matches. Any other ID gives null rather than false.
    if (command.commandID.toByte() == 0.toByte() || command.commandID.toByte() == 0x29.toByte()) return true
    return null
}

/** Sends a firmware version query with a timeout; false if it times out or gives no result */
internal suspend fun CalvoLinDevice.syncGetFirmwareVersionWithTimeout(
    repeatTimes: Int = 0,
    timeoutMills: Long = 6000L,
    protocol: Int,
): Boolean {
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        this@syncGetFirmwareVersionWithTimeout.syncGetAirTouchStatusWithTimeout(protocol)
    } ?: false
}

/** Suspends and waits for the result of sending the Aura Cast on/off command */
private suspend fun CalvoLinDevice.setConnecting(logTag: String, open: Boolean, protocol: Int): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val duplexBuilder = BravoNixStatusMatcher
        // The waiter is built before the command is sent so it is already in place when the reply
        // arrives. The continuation is resumed only through it, never in this block.
        LeafAckWaiterListener(
            logTag = logTag,
            device = this,
            continuation = continuation,
            protocol = protocol,
            matchError = duplexBuilder
        )
        // Maps open to ON and anything else to OFF; there is no third state.
        val commandStatus = if (open) {
            BravoNixStatus.ON
        } else {
            BravoNixStatus.OFF
        }
        setBravoNixStatus2(protocol, commandStatus)
    }
}

/** Suspends and waits for the result of sending the ungroup command */
private suspend fun CalvoLinDevice.unGroup(logTag: String, secondaryDevice: CalvoLinDevice, protocol: Int): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val duplexBuilder = UnGroupResultMatcher
        // secondaryDevice goes to both the waiter and the command, so the reply is checked against
        // the same device that was sent.
        LeafAckWaiterListener(
            logTag = logTag,
            device = this,
            continuation = continuation,
            protocol = protocol,
            secondaryDevice = secondaryDevice,
            matchError = duplexBuilder
        )
        setSecondaryDevice(protocol, secondaryDevice)
    }
}

/** Suspends and waits for the result of sending the authentication command */
private suspend fun CalvoLinDevice.auth(logTag: String, action: EnumAuthAction, durationSeconds: Int, protocol: Int): Boolean {
    return suspendCancellableCoroutine { continuation ->
        val duplexBuilder = AuthResultMatcher
        LeafAckWaiterListener(
            logTag = logTag,
            device = this,
            continuation = continuation,
            protocol = protocol,
            matchError = duplexBuilder
        )
        sendAuthAction(protocol, action, durationSeconds)
    }
}

/** Sets the Aura Cast status with a 6000 ms timeout; false if it times out or gives no result */
internal suspend fun CalvoLinDevice.syncSetBravoNixStatusWithTimeout(
    logTag: String,
    open: Boolean,
    protocol: Int,
): Boolean {
    // Same null-to-false mapping as the other timed wrappers.
    return Tools.repeatWithTimeout(times = 0, timeoutMillis = 6000L) {
        this@syncSetBravoNixStatusWithTimeout.setConnecting(logTag, open, protocol)
    } ?: false
}

/** Sends the ungroup command with a 6000 ms timeout; false if it times out or gives no result */
internal suspend fun CalvoLinDevice.syncUnGroupWithTimeout(
    logTag: String,
    secondaryDevice: CalvoLinDevice,
    protocol: Int,
): Boolean {
    return Tools.repeatWithTimeout(times = 0, timeoutMillis = 6000L) {
        this@syncUnGroupWithTimeout.unGroup(logTag, secondaryDevice, protocol)
    } ?: false
}
