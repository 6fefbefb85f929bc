/*
 * Parameter identifiers, each with a format note for its value; the 0x20 to 0x24 range covers
 * subgroup fields.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

/**
 * Because desc is a plain constructor parameter, not a property, its text cannot be read at
 * runtime.
 */
enum class EnumBravonixAssistantParameterKey(val id: Int,desc:String) {
    BroadcastAddress(0x01, "6 bytes"),
    BroadcastName(0x02, "Max to 32 bytes, UTF-8"),
    BroadcastStatus(0x03, "0x00: None;0x01: Connected;0x02: Broadcasting"),
    NeedAuth(0x04, "0x00: No need password;0x01: Need password"),
    AccessCode(0x06, "Max to 32 bytes, UTF-8"),
    SubGroupIndex(0x20, "0 ~ 255"),
    SubGroupName(0x21, "Max to 32 bytes, UTF-8"),
    SubGroupActiveStatus(0x22, "0x00: Inactive;0x01: Active"),
    SubGroupSupportStatus(0x23, "0x00: Not Support;0x01: Support"),
    SubgroupQuality(0x24, "0x00: High Quality;0x01: Standard Quality "),

    ;

    companion object {
        /**
         * Ids are not contiguous: 0x05 and 0x07 to 0x1F have no entry, so fromValue(0x05) returns
         * null.
         */
        @JvmStatic
        fun fromValue(integer: Int?): EnumBravonixAssistantParameterKey? {
            integer ?: return null
            return entries.firstOrNull { it.id == integer }
        }
    }
}
