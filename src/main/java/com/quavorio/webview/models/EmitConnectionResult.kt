/*
 * Maps an operation result to a callback call with a string status code and a message; the third
 * argument is null in every branch.
 */
package com.quavorio.webview.models

import com.quavorio.command.calvolin.gatt.auracastassistant.EnumOperationResult

/**
 * Codes run "0" to "3": Success gives "0", and each failure gives its own nonzero code.
 */
internal fun EnumOperationResult.emitConnectionResult(callback: (String, String?, Any?) -> Unit) {
    when (this) {
        EnumOperationResult.Success ->
            callback("0", "success", null)

        EnumOperationResult.UnknownError ->
            callback("1", "unknown error", null)

        EnumOperationResult.WrongAccessCode ->
            callback("2", "wrong access code", null)

        EnumOperationResult.Timeout ->
            callback("3", "connect timeout", null)
    }
}
