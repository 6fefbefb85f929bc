package com.quavorio.webview.models.protocol

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The body of a page's HTTP request: a JSON object (also sent as query parameters of a GET) or a
 * JSON array.
 */
sealed class ApiBody {
    data class JsonBody(val value: JsonObject) : ApiBody()

    data class JsonArrayBody(val value: JsonArray) : ApiBody()
}
