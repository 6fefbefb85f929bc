package com.quavorio.webview.models.protocol

/**
 * Both methods return a non-null String, so implementers must never return null.
 */
interface Labeled {
    fun label(): String
    fun text(): String
}
