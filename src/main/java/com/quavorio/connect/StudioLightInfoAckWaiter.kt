/*
 * Waits for a light-info reply, logging the ack at debug level and the collected state at info
 * level before unregistering and resuming with true. A flag records that the reply arrived, and
 * the wait completes from the flag rather than from the current command alone.
 */
package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqLightInfoCommand
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation
import com.quavorio.command.calvolin.gatt.ReqLightInfoCommand.Companion.isLightInfoReply

internal class StudioLightInfoAckWaiter(private val tag: String,
                                        private val device: CalvoLinDevice,
                                        private val continuation: CancellableContinuation<Boolean>,
                                        timeout: Int,
                                        mapper: (Exception) -> Boolean) :
    CommandAwaiterBase<Boolean>(tag, device, continuation, false, exceptionFilter = mapper, protocol = timeout) {

    /**
     * Set in the same call that checks it and never reset, so the first light-info reply both sets
     * the flag and completes the wait.
     */
    private var lightInfoReceived: Boolean = false

    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        if (receivedCommand.isLightInfoReply()) {
            DebugLog2.debug(tag, StudioLightInfoLogMessage)
            lightInfoReceived = true
        }
        // Once the flag is true, this branch runs on the current exchange whether or not that
        // command is itself a light-info reply.
        if (lightInfoReceived) {
            DebugLog2.info(tag, StudioLightCollectedLogMessage)
            this.device.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}
