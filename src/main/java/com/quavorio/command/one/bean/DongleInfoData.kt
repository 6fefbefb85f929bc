/*
 * Wraps the dongle details that sit under the dongle_info key of a JSON reply.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DongleInfoData (
        @SerializedName("dongle_info")
        var dongleInfo: DongleInfo? = null
    ): Serializable
