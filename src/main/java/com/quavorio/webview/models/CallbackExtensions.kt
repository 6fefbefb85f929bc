/*
 * Adds shorthands to a (code, message, data) callback: onError sends code "-1" with a message, and
 * onSuccess sends "0" with data.
 */
package com.quavorio.webview.models

fun ((String, String?, Any?) -> Unit).onError(msg: String? = null) {
    invoke("-1", msg, null)
}

fun ((String, String?, Any?) -> Unit).onSuccess(data: Any? = null) {
    invoke("0", null, data)
}
