/*
 * Gson model of one rear speaker's state. Its helper methods compare the channel and status
 * strings against the constants declared in RearSpeaker.kt.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * Capacity is read from either the "capicity" or the "capacity" key, but Gson writes it back under
 * "capicity", the primary name.
 */
data class Rear(
    @SerializedName(value = "capicity", alternate = ["capacity"])
    val capacity: Int,
    @SerializedName("channel")
    val channel: String,
    @SerializedName("charging")
    val charging: Boolean,
    @SerializedName("docked")
    val docked: Boolean,
    @SerializedName("status")
    val status: String,
    @SerializedName("volume")
    val volume: Int
) {
    override fun toString(): String {
        return "capacity[${capacity}]channel[${channel}]charging[${charging}]docked[${docked}]status[${status}]volume[${volume}]"
    }

    /**
     * Channel and status checks are exact, case-sensitive matches, so a value such as "Left" makes
     * both isLeft and isRight false.
     */
    fun isLeft(): Boolean {
        return channel == channelLeft
    }

    fun isRight(): Boolean {
        return channel == channelRight
    }

    fun isOnline(): Boolean {
        return status == statusOnline
    }

    fun isOffline(): Boolean {
        return status == statusOffline
    }
}
