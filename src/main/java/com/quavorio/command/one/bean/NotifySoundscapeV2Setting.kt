/*
 * Soundscape mix settings notice, where isMixWithMusic turns the raw string into a flag.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifySoundscapeV2Setting constructor(
    @SerializedName("mix_with_music")
    val mixWithMusic: String? = null,

    @SerializedName("percent_of_volume")
    val percentOfVolume: Int? = null
) {
    /**
     * ENABLED in any case gives true, and any other value or null reads as false.
     */
    val isMixWithMusic: Boolean
        get() = "ENABLED".equals(mixWithMusic, ignoreCase = true)

    /**
     * Prints each field on its own labeled line, so a null percentOfVolume prints as null.
     */
    override fun toString(): String {
        return buildString {
            append("mixWithMusic[").append(mixWithMusic).append("]\n")
            append("percentOfVolume[").append(percentOfVolume).append("]\n")
        }
    }
}
