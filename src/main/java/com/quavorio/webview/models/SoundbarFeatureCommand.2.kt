package com.quavorio.webview.models

import ble.bytes.JsonUtils
import com.quavorio.command.one.EnumCommandMapping
import ble.command.BaseCommand

class SoundbarFeatureCommand(
    private val mapping: EnumCommandMapping, // command mapping
    private val map: Map<*, *>?,
    private val value: String?,
) : BaseCommand() {
    override fun getCommandID(): Int? = mapping.bleCmd

    override fun getPayload(): ByteArray? {
        // A non-null map wins and is sent as UTF-8 JSON; both null gives no payload.
        return (map?.let { JsonUtils.toJson(it) } ?: value)
            ?.toByteArray()
    }
}
