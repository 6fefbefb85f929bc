package com.quavorio.command.portable.gatt.auracastassistant

import bravonix.BravoNixParams
import bravonix.assistant.BroadcasterSetParams
import com.quavorio.command.calvolin.gatt.SetBravonixBroadcasterCommand
import com.quavorio.command.common.GeneralGattCommand

/**
 * Starts or stops a portable speaker's Bravonix broadcast. The portable assistant shares the party
 * speakers' codes (its 0xE8 reply is decoded with them), so this is SetBravonixBroadcasterCommand's
 * id and payload, answered on command ID 0.
 */
class PortableSetBravonixBroadcasterCommand(val params: BroadcasterSetParams) : GeneralGattCommand() {
    init {
        val command = SetBravonixBroadcasterCommand(
            BravoNixParams(params.actionType, params.name, params.broadcastQuality, params.needAuth, params.accessCode)
        )
        commandID = command.commandID
        responseCommandIDs.add(0.toByte())
        payload = command.payload
    }
}
