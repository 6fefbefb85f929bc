/*
 * Wraps Gson with identity field naming so that JSON can be parsed into a given class and objects
 * turned back into JSON. Errors are logged instead of thrown. Callers use the shared companion
 * instance, and each call builds its own Gson.
 */
package com.galsaza.utils

import android.util.Log
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

class GsonUtils {
    companion object {
        @JvmStatic
        val instance = GsonUtils()
    }

    fun <T> fromJson(json: String, clazz: Class<T>?): T? {
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
        try {
            // Whitespace and control characters at both ends are trimmed before parsing. Any parse
            // failure is logged and yields null.
            return gson.fromJson(json.trim { it <= ' ' }, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("GsonCore", "\n     $e\n     ${e.stackTrace.contentToString().replace(",", "\n")}\n     ".trimIndent())
        }
        return null
    }

    /**
     * 将object对象转成json字符串
     */
    fun toJson2(`object`: Any?): String {
        try {
            val gson = GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
            return gson.toJson(`object`)
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the caller gets this error text in place of JSON, so the return value is
            // never null.
            return "toJson error = " + e.message
        }
    }
}
