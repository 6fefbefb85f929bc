/*
 * Gson model of one broadcast entry: address, name, access-code details, a status code and its
 * subgroups, all nullable.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class BravonixBroadcastObject(
    @SerializedName("access_code") val accessCode: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("need_access_code") val needAccessCode: Boolean?,
    @SerializedName("status") val status: Int?,
    @SerializedName("subgroup") val subgroup: List<Subgroup>?
) {
    /**
     * Named values for the status field: 0 for none, 1 for connected and 2 for broadcasting.
     */
    companion object {
        const val STATUS_NONE = 0
        const val STATUS_CONNECTED = 1
        const val STATUS_BROADCASTING = 2
    }
}
