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

fun callbackSuccess(callback: (String, String?, Any?) -> Unit) = callback.onSuccess()

fun callbackError(callback: (String, String?, Any?) -> Unit) = callback.onError()

@JvmName("callbackSuccessExt")
fun ((String, String?, Any?) -> Unit).callbackSuccess() = onSuccess()

@JvmName("callbackErrorExt")
fun ((String, String?, Any?) -> Unit).callbackError() = onError()

fun reportSuccess(callback: (String, String?, Any?) -> Unit) = callback.onSuccess()

fun reportError(callback: (String, String?, Any?) -> Unit) = callback.onError()

@JvmName("reportSuccessExt")
fun ((String, String?, Any?) -> Unit).reportSuccess() = onSuccess()

@JvmName("reportErrorExt")
fun ((String, String?, Any?) -> Unit).reportError() = onError()

fun ((String, String?, Any?) -> Unit).notifySuccess() = onSuccess()

fun ((String, String?, Any?) -> Unit).invokeSuccess() = onSuccess()

fun ((String, String?, Any?) -> Unit).finishCallback() = onSuccess()

fun ((String, String?, Any?) -> Unit).invokeFailure() = onError()

fun ((String, String?, Any?) -> Unit).succeed(data: Any?) = onSuccess(data)

fun ((String, String?, Any?) -> Unit).fail() = onError()

fun fail(callback: (String, String?, Any?) -> Unit, msg: String?) = callback.onError(msg)

fun complete(callback: (String, String?, Any?) -> Unit) = callback.onSuccess()

fun sendDone(callback: (String, String?, Any?) -> Unit) = callback.onSuccess()

/** A success whose payload is the text (the V3 helper's reason for a request it could not send). */
fun ((String, String?, Any?) -> Unit).replyWithText(text: String) = onSuccess(text)

fun ((String, String?, Any?) -> Unit).replyWithJson(json: Any) = onSuccess(json)
