/*
 * Declares the calls a web page can make into native code: fetching page info, dispatching events,
 * navigating and logging. Only onLogger has a default body, which does nothing.
 */
package com.quavorio.webview

import com.google.gson.JsonObject

interface WebViewBridge {
    fun fetchPageInfo(callback: (String, String?) -> Unit)
    fun dispatchEvent(eventName: String?, data: JsonObject?, callback: (String, String?, Any?) -> Unit)
    /**
     * The parameters mirror the fields of NavigatePayload.
     */
    fun navigateTo(
        pageTitle: String?,
        pageName: String?,
        isPush: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    )

    fun onLogger(event: LoggerEvent, callbackID: String?) {}
}
