package com.quavorio.connect

/**
 * A fixed message for the JaldeTra mic info request step.
 */
internal object JaldeTraMicRequestLogMessage : () -> String {
    override fun invoke(): String {
        return "syncGetJaldeTraMicInfo() >>> req mic info"
    }
}
