/*
 * Request body that asks to connect to or disconnect from a broadcast, with optional target
 * address, subgroup index and access code.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class ConnectBravonixBroadcastRequest(
    @SerializedName("action")
    val action: Int,
    @SerializedName("target_address")
    val targetAddress: String?,
    @SerializedName("subgroup_index")
    val subGroupIndex: Int?,
    @SerializedName("access_code")
    val accessCode: String?,
) {
    /**
     * Values for action; nothing in this class checks that action holds one of them.
     */
    companion object {
        const val ACTION_CONNECT = 1
        const val ACTION_DISCONNECT = 2
    }
}
