/*
 * Builds, only when invoked, a log message for a failed typed config value read.
 */
package com.quavorio.product.info

class ValueParseErrorMessage(
    private val typeName: String,
    private val error: Exception,
    private val value: String,
) : () -> String {
    override fun invoke(): String =
        "GeneralConfigResponse.getValueAs<$typeName>() failed: ${error.message}, value: $value"
}
