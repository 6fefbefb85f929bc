/*
 * Maps colour codes to entries with display names. fromHexString parses its input in base 16 and
 * returns the entry with that code, or null for blank, unparsable or unknown input.
 */
package com.quavorio.discover.util

enum class EnumJBLOneColorID(val intValue: Int, val strValue: String) {
    BLACK(0x01, "Black"),
    RED(0x02, "Red"),
    BLUE(0x03, "Blue"),
    WHITE(0x04, "White"),
    FOREST_GREEN(0x05, "Forest Green"),
    MUSTARD_YELLOW(0x06, "Mustard Yellow"),
    GREY(0x07, "Grey"),
    SAND(0x08, "Sand"),
    TEAL(0x09, "Teal"),
    PINK(0x10, "Pink"),
    BLACK_STAR(0x11, "Black star"),
    TOMORROW_LAND(0x12, "Tomorrowland"),
    SQUAD(0x13, "Squad"),
    ECO_BLU(0x14, "ECOBLU"),
    ECO_GRN(0x15, "ECOGRN"),
    BLACK_CAMOUFLAGE(0x16, "Black Camouflage"),
    BROWN(0x17, "Brown"),
    BLACK_1300X(0x21, "Black 1300X");

    companion object {
        fun fromHexString(input: String?): EnumJBLOneColorID? {
            var result: EnumJBLOneColorID? = null
            if (input?.isNotBlank() == true) {
                // Input is read as hex, so "10" gives 16 and PINK, while "0A" gives 10, which
                // matches no entry and yields null.
                val intValue = input.toIntOrNull(16)
                if (intValue != null) {
                    for (entry in entries) {
                        if (entry.intValue == intValue) {
                            result = entry
                            break
                        }
                    }
                }
            }
            return result
        }
    }
}
