/*
 * Function0 that formats a getValueAs failure text from the type name, exception message and value
 * on invocation.
 */
package com.quavorio.webview.models

import kotlin.jvm.functions.Function0

class ConfigValueErrorText(
    private val typeName: String,
    private val exception: Exception,
    private val value: String
) : Function0<String> {
    override fun invoke(): String = "GeneralConfigResponse.getValueAs<$typeName>() failed: ${exception.message}, value: $value"
}
