package com.quavorio.command.portable.gatt.auracastassistant

import bravonix.BravoNixSourceRequest
import bravonix.assistant.SourceRequestParams
import com.quavorio.command.calvolin.gatt.ReqBravonixSourceCommand
import com.quavorio.command.common.GeneralGattCommand

/**
 * Asks a portable speaker for its Bravonix sources with 0xE7, answered by 0xE8: the portable
 * processor decodes 0xE8 with the party speakers' keys and codes, so the request is
 * ReqBravonixSourceCommand's, with its payload.
 */
class PortableReqBravonixSourceCommand(val params: SourceRequestParams) : GeneralGattCommand() {
    init {
        commandID = 0xE7.toByte()
        responseCommandIDs.add(0xE8.toByte())
        payload = ReqBravonixSourceCommand(BravoNixSourceRequest(params.actionType, params.scanWindow)).payload
    }
}
