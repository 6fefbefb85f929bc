package com.quavorio.webview.models.protocol

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * How the body of a page's request is encoded, by the name the page sends; the body is sent
 * as JSON text under this media type.
 */
enum class EnumBodyEncode(val value: String, val mediaType: MediaType) {
    // The code is the constant's name: "json".
    JSON("json", "application/json; charset=utf-8".toMediaType());

    companion object {
        /** A null or unknown name gives null. */
        fun fromValue(value: String?): EnumBodyEncode? = entries.firstOrNull { it.value == value }
    }
}
