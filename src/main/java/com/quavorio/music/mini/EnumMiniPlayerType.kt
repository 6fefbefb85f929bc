/*
 * Mini player kinds, looked up by ordinal.
 */
package com.quavorio.music.mini

enum class EnumMiniPlayerType {
    PLAYER,
    MOMENT,
    RADIO;

    companion object{
        /**
         * Null or out-of-range input, such as 3, gives null.
         */
        fun fromOrdinal(original: Int?): EnumMiniPlayerType?{
            return EnumMiniPlayerType.entries.find { it.ordinal == original }
        }
    }
}
