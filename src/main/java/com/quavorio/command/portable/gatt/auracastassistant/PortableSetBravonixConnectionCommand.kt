package com.quavorio.command.portable.gatt.auracastassistant

import bravonix.SetBravonixConnectionParams
import bravonix.assistant.ConnectionSetParams
import com.quavorio.command.calvolin.gatt.SetBravonixConnectionCommand
import com.quavorio.command.common.GeneralGattCommand

/**
 * Joins or leaves a broadcast on a portable speaker. The portable assistant shares the party
 * speakers' codes (its 0xE8 reply is decoded with them), so this is SetBravonixConnectionCommand's
 * id and payload, answered on command ID 0.
 */
class PortableSetBravonixConnectionCommand(val params: ConnectionSetParams) : GeneralGattCommand() {
    init {
        val command = SetBravonixConnectionCommand(
            SetBravonixConnectionParams(params.actionType, params.targetAddress, params.subGroupIndex, params.accessCode)
        )
        commandID = command.commandID
        responseCommandIDs.add(0.toByte())
        payload = command.payload
    }
}
