/*
 * Maps a style string to its enum entry; null or unknown strings give null.
 */
package com.quavorio.btstereopair

enum class EnumStereoIdentifyStyle(val value: String) {
    FLASH("flash");

    companion object {
        fun fromValue(target: String?): EnumStereoIdentifyStyle? {
            return entries.find { it.value == target }
        }
    }
}
