package com.quavorio.command.partylight

/**
 * The party light's Bravonix mode (type 0x3C of its device info). OFF and ON carry the codes of
 * BravoNixStatus; the linked states carry -1.
 */
enum class BravonixMode(val id: Byte) {
    OFF(0x00),
    ON(0x01),
    ON_NOT_LINKED(-1),
    ON_LINKED(-1),
    ;

    companion object {
        /**
         * Any mode but OFF counts as on; null stays null.
         */
        fun toBoolean(mode: BravonixMode?): Boolean? = mode?.let { it != OFF }

        fun fromBoolean(enable: Boolean?): BravonixMode? = when (enable) {
            null -> null
            true -> ON
            false -> OFF
        }
    }
}
