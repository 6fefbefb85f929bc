/*
 * Maps each of the three link modes to the single byte value it carries.
 */
package com.quavorio.command.portable

enum class EnumSetLinkMode(val value : Byte) {
    OFF(0),
    PARTY_BOOST(0x01),
    BRAVONIX(0x02);
}
