/*
 * Both fields are transient, so Gson serializes an instance as an empty object.
 */
package com.quavorio.webview.models.protocol

data class SetFeature(
    @Transient val featureId: String? = null,
    @Transient val payloads: List<String>? = null
)
