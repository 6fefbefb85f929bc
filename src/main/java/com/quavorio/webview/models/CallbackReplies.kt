package com.quavorio.webview.models

/*
 * The replies to a page's event under the names the view models use: "0" with the payload on
 * success, "-1" with an optional message on failure (see CallbackExtensions).
 */

fun sendResult(callback: (String, String?, Any?) -> Unit, data: Any? = null) = callback.onSuccess(data)

fun sendError(callback: (String, String?, Any?) -> Unit, msg: String?) = callback.onError(msg)

fun replyError(callback: (String, String?, Any?) -> Unit) = callback.onError()

fun ((String, String?, Any?) -> Unit).replySuccess(data: Any? = null) = onSuccess(data)

fun ((String, String?, Any?) -> Unit).replyError(msg: String? = null) = onError(msg)

fun ((String, String?, Any?) -> Unit).replyWithError(msg: String? = null) = onError(msg)

fun ((String, String?, Any?) -> Unit).respond(data: Any?) = onSuccess(data)

/** With a response the reply is a success carrying it; without one, a failure. */
fun ((String, String?, Any?) -> Unit).invokeCallback(response: Any? = null) =
    if (response != null) onSuccess(response) else onError()
