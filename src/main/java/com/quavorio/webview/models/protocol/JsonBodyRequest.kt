/*
 * Provides an ApiRequest whose body is the given JSON array wrapped as ApiBody.JsonArrayBody, or
 * no body when the array is null.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonArray

class JsonBodyRequest(
    url: String?,
    type: Int?,
    method: String?,
    header: Map<String, String>?,
    bodyEncode: String?,
    private val body: JsonArray?,
) : ApiRequest(url, type, method, header, bodyEncode) {

    override fun createBody(): ApiBody? {
        return body?.let { ApiBody.JsonArrayBody(it) }
    }
}
