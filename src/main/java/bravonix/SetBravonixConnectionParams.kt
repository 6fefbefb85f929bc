/*
 * Carries a connection action type with an optional target address, subgroup index and access
 * code.
 */
package bravonix

import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixConnectionActionType

data class SetBravonixConnectionParams(
    val actionType: EnumSetBravonixConnectionActionType,
    val targetAddress: String? = null,
    val subGroupIndex: Int? = null,
    val accessCode: String? = null,
)
