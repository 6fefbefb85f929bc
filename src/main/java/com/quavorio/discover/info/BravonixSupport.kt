package com.quavorio.discover.info

/** Whether a speaker supports Bravonix, as its advertisement's flag tells (0 or 1). */
enum class BravonixSupport(val value: Int) {
    DONT_SUPPORT(0x00),
    SUPPORT(0x01);

    companion object {
        /** Null or unmatched values read as DONT_SUPPORT. */
        fun fromValue(value: Int?): BravonixSupport = entries.find { it.value == value } ?: DONT_SUPPORT
    }
}
