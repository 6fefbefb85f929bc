/*
 * Sends one GATT command and suspends until that command's exchange produces a reply, then returns
 * what the parser makes of it. An anonymous awaiter finds the exchange by the sent command, parses
 * the reply payload and resumes the coroutine. The result is null when the device is neither
 * bonded nor busy, when parsing throws, or when the parser itself returns null.
 */
package com.quavorio.connect

import app.locale2.JsonUtils
import bluetooth.ByteUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun CalvoLinDevice.syncCmd(
    protocol: Int,
    command: GeneralGattCommand,
    syncCmdDevice: CalvoLinDevice,
    parser: (ByteArray) -> Any?,
): Any? {
    if(syncCmdDevice.isBtBonded() || syncCmdDevice.isBtBusy()) {
        return suspendCancellableCoroutine { cont ->
            object : CommandAwaiterBase<Any?>(
                null,
                syncCmdDevice,
                cont,
                null,
                AlwaysTrueExceptionMapper,
                protocol,
            ) {
                // The match is on sendCommand == command (equals), not on the reply's type or ID.
                // Every other exchange falls into the empty else and is ignored.
                override fun onCommandExchanged(
                    device: BaseBTDevice<*, *>,
                    sendCommand: BleCommand?,
                    receivedCommand: BleCommand
                ) = if (sendCommand == command) {
                    try {
                        syncCmdDevice.removeListener(this)
                        // A null payload throws at !! and goes to the catch just like a parser
                        // exception, so the coroutine resumes with null.
                        cont.resume(parser(receivedCommand.payload!!).also {
                            DebugLog2.debug("CalvoLinExts") {
                                "syncCmd parse ret: ${JsonUtils.toJson(it)}"
                            }
                        })
                    } catch (e: Exception) {
                        DebugLog2.error("CalvoLinExts") {
                            "syncCmd parse response exception: $e ; commandId[${ByteUtils.byteToHex(command.commandID)}]"
                        }
                        cont.resume(null)
                    }
                } else {}
            }

            // The awaiter object is built before this call, so the command goes out only after the
            // awaiter exists.
            syncCmdDevice.sendCommand(protocol, command)
        }
    }

    return null
}
