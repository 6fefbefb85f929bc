package com.quavorio.command.partylight

import com.quavorio.command.common.GeneralGattCommand

// Asks for the total power duration (0x9D with the feature's flag byte); answered by 0x9E, as the
// party speakers' ReqBatteryStatusCommand.
class ReqBatteryStatus : GeneralGattCommand() {
    init {
        this.commandID = 0x9D.toByte()
        this.responseCommandIDs.add(0x9E.toByte())
        this.payload = byteArrayOf(BatteryStatusFeature.TOTAL_POWER_DURATION_MINUTES.id)
    }
}
