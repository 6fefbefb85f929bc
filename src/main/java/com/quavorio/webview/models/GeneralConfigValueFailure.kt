/*
 * Packs a failed typed read of a config value into a message function whose text is built only on
 * call.
 */
package com.quavorio.webview.models

class GeneralConfigValueFailure(
    private val typeName: String,
    private val error: Exception,
    private val value: String
) : () -> String {
    /**
     * Joins type name, error message and raw value.
     */
    override fun invoke(): String =
        "GeneralConfigResponse.getValueAs<$typeName>() failed: " +
                "${error.message}, value: $value"
}
