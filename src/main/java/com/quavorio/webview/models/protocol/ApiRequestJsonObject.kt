/*
 * A request whose body is a single JSON object, wrapped as a JSON ApiBody; with no body,
 * createBody returns null.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonObject

class ApiRequestJsonObject(
      url: String?,
      type: Int?,
      method: String?,
      header: Map<String,String>?,
      bodyEncode: String?,
      private val body: JsonObject?
) : ApiRequest(url, type, method, header, bodyEncode) {

      override fun createBody(): ApiBody? {
      return body?.let { ApiBody.JsonBody(it) }
    }
}
