/*
 * Turns a textual support code into a BravoNix support flag, with UNKNOWN for empty or unmatched
 * codes.
 */
package com.quavorio.discover.info

import android.text.TextUtils

enum class PortableBravoNixSupportType(val value: Int, val sourceType: String) {
    UNKNOWN(-1,"Unknown"),
    NO_BRAVONIX(0,"NO_BRAVONIX"),
    BRAVONIX(1, "BRAVONIX"),;

    companion object {
        fun fromCode(code: String?) : PortableBravoNixSupportType {
            if(TextUtils.isEmpty(code)) {
                return UNKNOWN
            }
            // Only the exact one- or two-digit forms match; "001", " 1" or anything else yields
            // UNKNOWN.
            return when(code) {
                "0", "00" -> NO_BRAVONIX
                "1", "01" -> BRAVONIX
                else -> UNKNOWN
            }
        }
    }
}
