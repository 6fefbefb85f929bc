/*
 * Builds, only when invoked, the message for a failed getValueAs conversion, naming the type, the
 * error message and the value.
 */
package com.quavorio

class ConfigValueFailureMessage(
    private val typeName: String,
    private val exception: Exception,
    private val valueText: String,
) : Function0<String> {
    override fun invoke(): String {
        return "GeneralConfigResponse.getValueAs<$typeName>() failed: ${exception.message}, value: $valueText"
    }
}
