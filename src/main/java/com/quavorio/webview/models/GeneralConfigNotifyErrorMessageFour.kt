/*
 * Function object that, when invoked, formats a getValueAs failure message from a type name and an
 * exception message.
 */
package com.quavorio.webview.models

class GeneralConfigNotifyErrorMessageFour(private val typeName: String, private val error: Exception) :
    () -> String {
    override fun invoke(): String {
        return "GeneralConfig.getValueAs<$typeName>() failed: ${error.message}"
    }
}
