package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ReqDeviceFeatureInfoCommand.Companion.isFeatureInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import frame.BleCommand
import kotlinx.coroutines.CancellableContinuation

/**
 * Waits for the device feature info reply and resumes with true.
 */
internal class SyncCommandCallback(
    tag: String,
    private val calvoLinDevice: CalvoLinDevice,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    mapper: (Exception) -> Boolean
) : CommandAwaiterBase<Boolean>(tag, calvoLinDevice, continuation, false, exceptionFilter = mapper, protocol = protocol) {
    override fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand
    ) {
        if (receivedCommand.isFeatureInfo()) {
            calvoLinDevice.removeListener(this)
            Tools.safeResume(continuation, true)
        }
    }
}

/** No error code ends this wait, as none ends the mic info and radio waits of CalvoLinExts. */
internal object SyncCommandCompletion : (Exception) -> Boolean by { false }

/** Log text for the request step of syncSendCommandWithTimeout(). */
internal val SyncCommandLogSupplier = { "syncSendCommandWithTimeout() >>> req device feature info" }

/** No error code is given for the feature info wait of syncGetFeatureInfo: no error ends it. */
internal object FeatureInfoMatcher : (Exception) -> Boolean by { false }
