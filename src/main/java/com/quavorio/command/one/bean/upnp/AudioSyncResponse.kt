/*
 * Gson wrapper whose lip_sync object maps to a nullable LipSync.
 */
package com.quavorio.command.one.bean.upnp

import com.google.gson.annotations.SerializedName

data class AudioSyncResponse(
    @SerializedName("lip_sync")
    val lipSync: LipSync? = null
)
