/*
 * Maps stereo channel codes 0 to 2 from a byte, an int or a decimal string, with null, blank or
 * unmatched input giving NONE_CHANNEL. opposite() swaps left and right and leaves NONE_CHANNEL
 * alone.
 */
package com.quavorio.discover.info

enum class AudioChannel (val value: Int, val channelName: String){
    NONE_CHANNEL(0, "NONE_CHANNEL"),
    STEREO_LEFT(1, "LEFT_CHANNEL"),
    STEREO_RIGHT(2, "RIGHT_CHANNEL");

    fun opposite(): AudioChannel {
        return when (this) {
            STEREO_LEFT -> STEREO_RIGHT
            STEREO_RIGHT -> STEREO_LEFT
            NONE_CHANNEL -> NONE_CHANNEL
        }
    }

    companion object{
        fun fromByte(digitChannel: Byte?): AudioChannel = entries.firstOrNull { digitChannel != null && it.value.toByte() == digitChannel } ?: NONE_CHANNEL

        fun fromInt(digitChannel: Int?): AudioChannel = entries.firstOrNull { digitChannel != null && it.value == digitChannel }?: NONE_CHANNEL

        /**
         * Parsed as decimal, so "2" gives STEREO_RIGHT and "L" gives NONE_CHANNEL.
         */
        fun fromString(channel: String?): AudioChannel = if (channel.isNullOrBlank()) NONE_CHANNEL else fromInt(channel.toIntOrNull())
    }
}
