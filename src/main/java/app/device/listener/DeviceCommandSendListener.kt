package app.device.listener

import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * The empty default body lets implementers ignore command traffic. The same signature in
 * CalvoLinListener forces an explicit override in any class implementing both.
 */
interface DeviceCommandSendListener : SessionListener {
    fun onCommandExchanged(
        device: BaseBTDevice<*, *>,
        sendCommand: BleCommand?,
        receivedCommand: BleCommand,
    ) {
    }
}
