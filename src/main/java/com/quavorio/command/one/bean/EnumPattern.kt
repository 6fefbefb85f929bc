/*
 * Names the light patterns and resolves them from numeric string ids.
 */
package com.quavorio.command.one.bean

enum class EnumPattern(val pattern: String) {
    Ocean("ocean"),
    Aurora("aurora"),
    Blossom("blossom"),
    Sunrise("sunrise"),
    Fireplace("fireplace"),
    Calm("calm"),
    Nova("nova"),;

    companion object {
        /**
         * The ids "1" to "7" follow declaration order but are separate from the pattern field, so
         * fromId("ocean") returns null.
         */
        private val idMap = mapOf(
            "1" to Ocean,
            "2" to Aurora,
            "3" to Blossom,
            "4" to Sunrise,
            "5" to Fireplace,
            "6" to Calm,
            "7" to Nova,
        )

        /**
         * An unknown id returns null.
         */
        fun fromId(id: String) = idMap[id]
    }
}
