package com.quavorio.http

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date

/**
 * One Gson for the app, and only Date gets the custom deserializer.
 */
object GsonProvider {
    private val gsonLazy: Lazy<Gson> = lazy { createGson() }

    fun getGson(): Gson {
        return gsonLazy.value
    }

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .create()
    }
}
