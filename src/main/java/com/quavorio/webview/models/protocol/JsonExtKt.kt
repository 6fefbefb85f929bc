/*
 * Reads typed values out of a Gson JsonObject. A missing key or a JSON null gives null, while a
 * value of the wrong kind throws a JsonParseException whose message names the field with an
 * "ApiRequest." prefix.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException

fun JsonObject.getStringOrNull(key: String): String? = parseString(key)

fun JsonObject.getIntOrNull(key: String): Int? = parseInt(key)

fun JsonObject.getJsonObjectOrNull(key: String): JsonObject? = parseJsonObject(key)

fun JsonObject.getStringMapOrNull(fieldName: String): Map<String, String> = parseStringMap(fieldName)

private fun JsonElement.asPrimitiveString(fieldName: String): String {
    if (!isJsonPrimitive) {
        throw JsonParseException("$fieldName must be a primitive value")
    }
    // For a primitive, asString yields its text, so 5 gives "5" and true gives "true".
    return asString
}

private fun JsonObject.parseString(key: String): String? {
    val element = get(key)?.takeUnless { it.isJsonNull } ?: return null
    return element.asPrimitiveString("ApiRequest.$key")
}

private fun JsonObject.parseInt(key: String): Int? {
    val element = get(key)?.takeUnless { it.isJsonNull } ?: return null
    if (!element.isJsonPrimitive || !element.asJsonPrimitive.isNumber) {
        throw JsonParseException("ApiRequest.$key must be a number")
    }
    return element.asInt
}

private fun JsonObject.parseJsonObject(key: String): JsonObject? {
    val element = get(key)?.takeUnless { it.isJsonNull } ?: return null
    if (!element.isJsonObject) {
        throw JsonParseException("ApiRequest.$key must be a JsonObject")
    }
    return element.asJsonObject
}

/**
 * Converts every entry of the receiver itself and uses fieldName only in error text. An empty
 * object gives an empty map, never null, while {"a":1,"b":{}} throws on b.
 */
private fun JsonObject.parseStringMap(fieldName: String): Map<String, String> {
    return buildMap {
        for ((key, value) in entrySet()) {
            this[key] = value.asPrimitiveString("$fieldName.$key")
        }
    }
}
