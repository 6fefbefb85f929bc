/*
 * Turns a JSON object into one of two ApiRequest subclasses, chosen by the JSON type of its body
 * field; every other field is read the same way for both.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

internal class ApiRequestDeserializer : JsonDeserializer<ApiRequest> {
      override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
      ): ApiRequest {
            val obj = json?.takeIf { it.isJsonObject }?.asJsonObject
                  ?: throw JsonParseException("ApiRequest must be a JsonObject")

            val url        = obj.getStringOrNull("url")
            val type       = obj.getIntOrNull("type")
            val method     = obj.getStringOrNull("method")
            val headerObj  = obj.getJsonObjectOrNull("header")
            // The map is read from a nested key, so the expected shape is {"header": {"header":
            // {...}}}; a missing outer object leaves header null.
            val header     = headerObj?.getStringMapOrNull("header")
            val bodyEncode = obj.getStringOrNull("bodyEncode")
            val bodyEl     = obj.get("body")

            return when {
                  // A missing body, a JSON null or an object all give ApiRequestJsonObject, with
                  // body null in the first two cases.
                  bodyEl == null || bodyEl.isJsonNull || bodyEl.isJsonObject -> {
                        ApiRequestJsonObject(
                              url, type, method, header, bodyEncode,
                              body = bodyEl?.takeIf { !it.isJsonNull }?.asJsonObject
                        )
                  }
                  // An array gives JsonBodyRequest; a string, number or boolean body falls through
                  // to the throw below.
                  bodyEl.isJsonArray -> {
                        JsonBodyRequest(
                              url, type, method, header, bodyEncode, bodyEl.asJsonArray
                        )
                  }
                  else -> throw JsonParseException("ApiRequest body must be JsonObject or JsonArray")
            }
      }
}
