/*
 * Gson response for rear speaker volume. Its status string is read as attached, detached or
 * neither, always ignoring case.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class RearSpeakerVolumeResponse(
    @SerializedName("error_code") val errorCode: String? = null,
    @SerializedName("volume") val volume: String? = null,
    @SerializedName("status") val status: String? = null
) {

    companion object {
        private const val ATTACHED = "attached"
        private const val DETACHED = "detached"
    }

    override fun toString(): String {
        return "errorCode[${errorCode}]volume[${volume}]status[${status}]"
    }

    /**
     * The constant comes first, so a null status gives false rather than failing.
     */
    fun isAttached(): Boolean {
        return ATTACHED.equals(status, true)
    }

    fun isDetached(): Boolean {
        return DETACHED.equals(status, true)
    }


    // 1：attached，2：detached，3：其他状态
    fun getRearSpeakerStatus(): Int {
        // This is Kotlin's null-safe String.equals, so a null status skips both branches and
        // yields 3.
        if (status.equals(ATTACHED, true))
            return 1
        else if (status.equals(DETACHED, true))
            return 2

        return 3
    }
}
