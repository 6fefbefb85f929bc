/*
 * BLE command whose ID is the mapping's bleCmd and whose payload is the map serialized as JSON
 * text bytes.
 */
package com.quavorio.webview.models

import app.locale2.JsonUtils
import ble.command.BaseCommand
import com.quavorio.command.one.EnumCommandMapping

class SoundbarCommandRequest(
    private val mapping: EnumCommandMapping,
    private val map: Map<*, *>?,
    private val fallback: String?
) : BaseCommand() {
    override val commandID: Int = mapping.bleCmd

    /**
     * Without a map the fallback string is sent; with neither, the payload is null.
     */
    override val payload: ByteArray? = (map?.let { JsonUtils.toJson(it) } ?: fallback)?.toByteArray()
}
