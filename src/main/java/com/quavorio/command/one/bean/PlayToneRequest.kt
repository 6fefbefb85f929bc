/*
 * Builds the Gson body for a play-tone request. The companion factories pair each mode number with
 * its group, so callers never pick the numbers themselves.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class PlayToneRequest(
    @SerializedName("mode")
    private val mode: Int,
    @SerializedName("group")
    private val group: Group?,
) {
    companion object {
        private const val MODE_SINGLE = 0

        private const val MODE_GROUP = 1

        fun createSingle(): PlayToneRequest {
            return PlayToneRequest(MODE_SINGLE, null)
        }

        /**
         * Group mode sends the target device id under "device_id". Single mode leaves group null.
         */
        fun createGroup(deviceId: String): PlayToneRequest {
            return PlayToneRequest(MODE_GROUP,Group(deviceId))
        }
    }

    data class Group(
        @SerializedName("device_id")
        private val deviceId: String
    )
}
