/*
 * Sends mapping.bleCmd as the command ID, with a payload of params as JSON, otherwise
 * fallbackPayload, encoded as UTF-8.
 */
package com.quavorio.connect

import app.locale2.JsonUtils
import ble.command.BaseCommand
import com.quavorio.command.one.EnumCommandMapping

/**
 * 请求：`cmd = mapping.bleCmd`，`payload` 优先 JSON（`params`），否则用 `fallbackPayload` 字符串 UTF-8。
 */
class CommandMappingRequest(
    private val mapping: EnumCommandMapping,
    private val params: Map<String, Any>?,
    private val fallbackPayload: String?,
) : BaseCommand() {
    override val commandID: Int get() = mapping.bleCmd

    override val payload: ByteArray? get() {
        // Recomputed on every read, so params is serialized each time; when both sources are null
        // the payload is null.
        val p = params?.let { JsonUtils.toJson(it) } ?: fallbackPayload
        return p?.toByteArray(Charsets.UTF_8)
    }
}
