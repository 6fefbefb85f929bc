/*
 * Builds, only when invoked, the failure message for a GeneralConfigResponse.getValueAs conversion
 * from the type name, exception message and raw value.
 */
package com.quavorio.webview.models

import kotlin.jvm.functions.Function0

class ConfigValueErrorDetail(
    private val typeName: String,
    private val exception: Exception,
    private val value: String
) : Function0<String> {
    override fun invoke(): String {
        return "GeneralConfigResponse.getValueAs<$typeName>() failed: ${exception.message}, value: $value"
    }
}
