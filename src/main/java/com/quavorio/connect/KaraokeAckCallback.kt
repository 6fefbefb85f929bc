/*
 * Waits for a karaoke info reply on a CalvoLinDevice, logs the ack under the given tag and
 * completes a Boolean continuation with true.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqKaraokeCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.ReqKaraokeCommand.Companion.isKaraokeInfo

internal class KaraokeAckCallback(
    private val logTag: String,
    private val device: CalvoLinDevice,
    private val cont: CancellableContinuation<Boolean>,
    protocol: Int,
    tester: (Exception) -> Boolean,
) : CommandAwaiterBase<Boolean>(logTag, device, cont, false, tester, protocol) {

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        // isKaraokeInfo is an extension imported from ReqKaraokeCommand's companion. A reply it
        // rejects leaves the listener registered and the wait open.
        if (receivedCommand.isKaraokeInfo()) {
            // The message goes in as the supplier KaraokeAckLogMessage rather than as a built
            // string. The listener is then removed before the resume.
            DebugLog2.debug(logTag, KaraokeAckLogMessage)
            this.device.removeListener(this)
            Tools.safeResume(cont, true)
        }
    }
}

/** No error code is given for the karaoke info wait: like the sibling waits with `{ false }`, no error ends it. */
internal object KaraokeExceptionMapper : (Exception) -> Boolean by { false }
