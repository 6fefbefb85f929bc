package com.quavorio.connect

import com.quavorio.command.TimeoutException
import com.quavorio.command.WriteCmdCharacteristicException
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.suspendCancellableCoroutine

fun matchesCommand(e: Exception, command: Byte) =
    matchesCommandId(e, command)

/**
 * Only write failures and timeouts carry the sent command, so any other exception never matches.
 * toByte keeps the low 8 bits, so an id of 0x1A5 compares as 0xA5.
 */
private fun matchesCommandId(e: Exception, command: Byte) = when (e) {
    is WriteCmdCharacteristicException -> command == (e.sendCommand.commandID as Number).toByte()
    is TimeoutException -> command == (e.sendCommand.commandID as Number).toByte()
    else -> false
}

/**
 * Sends [command] over GATT and suspends until the response to it arrives, parsed by [parser].
 * Resumes with `null` on a GATT error matching the command id, on a GATT disconnect or when the
 * response cannot be parsed. Returns `null` when the GATT session is absent or not connected.
 */
suspend fun <Resp> sendAndAwait(
    partyLight: PartyLightDevice, command: GeneralGattCommand, parser: (ByteArray) -> Resp
): Resp? {
    val gattSession = partyLight.getGattSession()
    // A missing session and a disconnected one both return null without suspending.
    if (gattSession?.isConnected != true) return null
    return suspendCancellableCoroutine { continuation ->
        val matcher: (Exception) -> Boolean = { e -> matchesCommand(e, command.commandID) }
        // Constructing the listener adds it to the device before the command is sent, so an early
        // response is not missed.
        val listener = object : ContinuationGattListener<Resp>(
            device = partyLight, continuation = continuation, matcher = matcher
        ) {
            override fun onCommandExchanged(
                device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand
            ) {
                // Exchanges for other commands are ignored and keep waiting.
                if (sendCommand != command) return
                try {
                    partyLight.removeListener(this)

                    val payload = receivedCommand.payload
                    // A null payload or a parser exception is caught below and resumes with null.
                    val resp = parser(payload!!)

                    Tools.safeResume(continuation, resp)
                } catch (e: Exception) {
                    Tools.safeResume(continuation, null)
                }
            }
        }
        val gattSender = partyLight.getGattSender()
        if (gattSender == null) {
            partyLight.removeListener(listener)
            Tools.safeResume(continuation, null)
            return@suspendCancellableCoroutine
        }
        gattSender.sendGattCommand(command)
    }
}
