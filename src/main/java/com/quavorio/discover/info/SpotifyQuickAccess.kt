/*
 * Maps a quick-access trigger flag, given as an Int or a binary-digit string, to ON or OFF; any
 * value other than 0 or 1 becomes OFF.
 */
package com.quavorio.discover.info

/**
 * 0x0000 = Not triggered
 * 0x0001 = Triggered
 */
enum class SpotifyQuickAccess(val value: Int, val desc: String) {
    OFF(0, "not triggered"),
    ON(1, "triggered");

    companion object {
        @JvmStatic
        fun getByValue(status: Int?): SpotifyQuickAccess {
            return entries.find { item ->
                status?.let { it == item.value } ?: false
            } ?: OFF
        }

        // The string holds the value in binary.
        @JvmStatic
        fun getByValue(status: String?): SpotifyQuickAccess {
            if (status.isNullOrBlank()) return OFF

            // For example, "1" gives ON, while "10" parses to 2 and gives OFF.
            return getByValue(status.toIntOrNull(2))
        }
    }
}
