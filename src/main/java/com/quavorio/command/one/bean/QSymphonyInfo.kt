/*
 * Holds a QSymphony status code; only codes 1, 3 and 8 count as a QSymphony state.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class QSymphonyInfo(
    @SerializedName("status")
    val status: Long? = null,
) {
    companion object {

        const val STATUS_STANDALONE = 0L

        private const val STATUS_Q_SYMPHONY_CONNECTED = 1L

        private const val STATUS_Q_SYMPHONY_DISCONNECTED = 3L

        private const val STATUS_Q_SYMPHONY_INACTIVE = 8L

        private val qSymphonyStatus = listOf(
            STATUS_Q_SYMPHONY_CONNECTED,
            STATUS_Q_SYMPHONY_DISCONNECTED,
            STATUS_Q_SYMPHONY_INACTIVE
        )
    }

    fun underQSymphonyStatus(): Boolean {
        // A null or negative status becomes STATUS_STANDALONE (0), which is not in the list, so
        // the result is false. For example, 3 gives true and 2 gives false.
        return qSymphonyStatus.contains(if (status == null || status < STATUS_STANDALONE) STATUS_STANDALONE else status)
    }
}
