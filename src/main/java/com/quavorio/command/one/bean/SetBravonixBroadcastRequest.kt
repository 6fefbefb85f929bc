/*
 * Gson-mapped request pairing a numeric action code with an optional broadcast object.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SetBravonixBroadcastRequest(
    @SerializedName("action")
    val action: Int,
    @SerializedName("broadcast")
    val broadcast: BravonixBroadcastObject?,
) {
    /**
     * Only action 1 counts as a start; 2 and every other value return false.
     */
    fun isActionStart() = action == ACTION_START_BROADCAST

    companion object {
        const val ACTION_STOP_BROADCAST = 2
        const val ACTION_START_BROADCAST = 1
    }
}
