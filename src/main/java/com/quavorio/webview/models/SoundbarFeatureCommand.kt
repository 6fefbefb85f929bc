package com.quavorio.webview.models

import app.locale2.JsonUtils
import ble.command.BaseCommand
import com.quavorio.command.one.EnumCommandMapping

/**
 * Sends the BLE command of [EnumCommandMapping] with a JSON payload built from
 * [map], or the [fallback] string when there is no map.
 */
class SoundbarFeatureCommand(
    private val mapping: EnumCommandMapping,
    private val map: Map<*, *>?,
    private val fallback: String?
) : BaseCommand() {

    override val commandID: Int = mapping.bleCmd

    // A non-null map wins over fallback; with both null the payload is null. Text is UTF-8
    // encoded.
    override val payload: ByteArray? = (map?.let(JsonUtils::toJson) ?: fallback)?.toByteArray()
}
