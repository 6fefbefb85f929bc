package com.quavorio.webview.models.protocol

/**
 * The HTTP method of a page's request, by the name the page sends ("GET", "POST", ...).
 */
enum class EnumMethod(val value: String) {
    GET("GET"),
    POST("POST"),
    DELETE("DELETE"),
    PUT("PUT"),
    HEAD("HEAD");

    companion object {
        /** A null or unknown name gives null. */
        fun fromValue(value: String?): EnumMethod? = entries.firstOrNull { it.value == value }
    }
}
