/*
 * Describes a request the page asks the app to perform. It is built from a JsonObject by parse,
 * through a lazily created Gson that hands ApiRequest to ApiRequestDeserializer, which picks the
 * subclass from the shape of the body. The raw method and bodyEncode strings are turned into enums
 * on each read. Each subclass turns its own body into an ApiBody.
 */
package com.quavorio.webview.models.protocol

import app.net.IntegrityGuard
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

sealed class ApiRequest (
      val url: String?,
      val type: Int?, // selects the value returned by defaultContentType (1, 2 or 3)
      val method: String?,     // e.g. "POST","GET"
      val header: Map<String,String>?,
      private val bodyEncode: String?  // same as EnumBodyEncode values
) {

    val enumBodyEncode: EnumBodyEncode?
        get() = EnumBodyEncode.fromValue(bodyEncode)
    val enumMethod: EnumMethod?
        get() = EnumMethod.fromValue(method)
    val defaultContentType: String?
        get() = when(type){
            1 -> integrityGuard.getNativeValue5()
            2 -> integrityGuard.getPrimaryNativeValue()
            3 -> integrityGuard.getNativeValueForMode(false)
            else -> null
        }

    abstract fun createBody(): ApiBody?


    // MARK: - Factory & Parsing

    companion object {
        private val integrityGuard = IntegrityGuard()

        private val gsonLazy = lazy { createGson() }

        private val gson: Gson
            get() = gsonLazy.value

        private fun createGson(): Gson {
            return GsonBuilder()
                .registerTypeAdapter(
                    ApiRequest::class.java,
                    ApiRequestDeserializer()
                )
                .create()
        }

        /**
         * Parse from JsonObject safely.
         */
        fun parse(jsonObject: JsonObject?): ApiRequest? {
            if (jsonObject == null) return null
            return try {
                // Any failure, such as the JsonParseException thrown for a non-object input or a
                // primitive body, is caught here and returns null.
                gson.fromJson(jsonObject, ApiRequest::class.java)
            } catch (_: Throwable) {
                null
            }
        }
    }
}
