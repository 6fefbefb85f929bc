package com.quavorio.webview.models.protocol

/**
 * The forms a configuration file is answered in, by the mimeType the page names: JSON is passed
 * on as parsed JSON, STRING as Base64 text.
 */
enum class EnumMimeType(val value: String) {
    JSON("json"),
    // The code is the constant's name: "string".
    STRING("string");

    companion object {
        fun fromMimeType(mimeType: String?): EnumMimeType? = entries.firstOrNull { it.value == mimeType }
    }
}
