/*
 * Receiver for requests from the web page: logging, page navigation, popping a page, and custom
 * events. Each request carries an optional callback ID.
 */
package com.quavorio.webview

import com.google.gson.JsonObject

interface WebEventHandler {
    fun onLogger(event: LoggerEvent, callbackID: String?)
    fun onNavigate(pageTitle: String?, pageName: String?, isPush: String?, data: JsonObject?, callbackID: String?)
    fun onPopPage(callbackID: String?)
    fun onCustomEvent(eventName: String?, data: JsonObject?, callbackID: String?)
}
