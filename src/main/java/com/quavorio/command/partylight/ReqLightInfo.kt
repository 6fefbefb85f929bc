package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand

// Asks for the light info; answered by 0x32, as the party speakers' ReqLightInfoCommand (whose
// set command, 0x33, ReqSetLightInfo shares).
class ReqLightInfo : GeneralGattCommand() {
    init {
        this.commandID = 0x31.toByte()
        this.responseCommandIDs.add(0x32.toByte())
    }
}
