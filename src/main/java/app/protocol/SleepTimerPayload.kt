/*
 * Models the getSleepTimer response as command and status strings plus a SleepTimer value under
 * params, and recognises such responses in raw JSON.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.audio.SleepTimer
import app.broadcast.isCommand

/**
 * 休眠定时器响应
 */
data class SleepTimerPayload(
    @SerializedName("command")
    private val command: String? = null,
    @SerializedName("status")
    private val status: String? = null,
    @SerializedName("params")
    val params: SleepTimer? = null
) {
    /**
     * Exact, case-sensitive match on "success"; a null status gives false.
     */
    val isSuccess: Boolean get() = "success" == status

    override fun toString(): String = "Payload(command=$command, status=$status, params=$params)"

    companion object {
        /**
         * Passes the fixed command name getSleepTimer to the shared isCommand helper.
         */
        fun isSleepTimerCommand(payload: JsonObject): Boolean =
            isCommand(payload, "getSleepTimer")
    }
}
