package bravonix

import com.quavorio.command.calvolin.gatt.auracastassistant.EnumReqBravonixSourceActionType

/**
 * A request for Bravonix sources: the action, and for StartScan how long to scan.
 */
data class BravoNixSourceRequest(
    val action: EnumReqBravonixSourceActionType,
    val scanTime: Int? = null,
)
