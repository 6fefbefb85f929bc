package com.quavorio.discover.info

/**
 * Player state that the app reads from or sends to a device.
 */
enum class PlayerStatus(val value: Int) {
    PLAYER_STATE_PAUSE(0),
    PLAYER_STATE_PLAY(1),
    PLAYER_STATE_NEXT(2),
    PLAYER_STATE_PREV(3);

    companion object {
        @JvmStatic
        fun fromValue(value: Int?): PlayerStatus? = entries.firstOrNull { value == it.value }

        @JvmStatic
        fun fromString(value: String?): PlayerStatus? = fromValue(value?.trim()?.toIntOrNull())

        @JvmStatic
        fun fromHexString(value: String?): PlayerStatus? = fromValue(value?.trim()?.toIntOrNull(16))
    }
}
