package com.quavorio.command.portable

import com.quavorio.command.calvolin.gatt.SetRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * Sends a radio sub-command: the payload that SetRadioInfoCommand builds from cmd and cmdBytes,
 * under the same id (0x77). As SetRadioInfoCommand, it is answered by the speaker's
 * acknowledgement (command 0, echoing 0x77), which the radio's wait callbacks match.
 */
class SetPortableRadioInfoCommand(cmd: RadioInfo.Command, cmdBytes: ByteArray?) : GeneralGattCommand() {
    init {
        commandID = 0x77.toByte()
        responseCommandIDs.add(0.toByte())
        payload = SetRadioInfoCommand(cmd, cmdBytes).payload
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean =
        SetRadioInfoCommand.matches(receivedCommand).also { if (it) responseCommandIDs.clear() }
}
