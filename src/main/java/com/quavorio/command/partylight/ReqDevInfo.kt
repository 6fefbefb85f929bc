package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand

// Asks for the device info; answered by 0x12 (the reply PartyLightCommandProcessor reads), as the
// party speakers' ReqDevInfoCommand.
class ReqDevInfo : GeneralGattCommand() {
    init {
        this.commandID = 0x11.toByte()
        this.responseCommandIDs.add(0x12.toByte())
    }
}
