/*
 * Builds one Gson on first use and returns that same instance to every caller. It reads
 * java.util.Date through DateDeserializer and writes dates as epoch milliseconds.
 */
package com.quavorio.http

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.util.Date

object GsonProvider {
    private val gsonLazy: Lazy<Gson> = lazy { createGson() }

    fun getGson(): Gson {
        return gsonLazy.value
    }

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            // Dates are written as epoch millis, a form that DateDeserializer reads back.
            .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { date, _, _ -> JsonPrimitive(date.time) })
            .create()
    }
}
