/*
 * Request action codes; with no fromValue, this enum only maps names to integers.
 */
package com.quavorio.command.calvolin.gatt.auracastassistant

enum class EnumReqBravonixSourceActionType(val value: Int) {
    QueryCurrentStatus(0x00),
    StartScan(0x01),
    StopScan(0x02),

    ;
}
