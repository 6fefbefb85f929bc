/*
 * Maps a stereo partner's online flag, given as an Int or a binary-digit string, to ONLINE or
 * OFFLINE; any value other than 0 or 1 is OFFLINE.
 */
package com.quavorio.discover.info

enum class StereoPartnerStatus(val value: Int, val desc: String) {
    OFFLINE(0, "OFFLINE"),
    ONLINE(1, "ONLINE");

    companion object {
        @JvmStatic
        fun getByValue(status: Int?): StereoPartnerStatus {
            return entries.find { item ->
                status?.let { it == item.value } ?: false
            } ?: OFFLINE
        }

        // The string holds the value in binary.
        @JvmStatic
        fun getByValue(status: String?): StereoPartnerStatus {
            if (status.isNullOrBlank()) return OFFLINE

            // Strings with non-binary digits parse to null, which gives OFFLINE.
            return getByValue(status.toIntOrNull(2))
        }
    }
}
