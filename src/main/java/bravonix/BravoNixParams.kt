package bravonix

import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantAuthType
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantBroadcastQuality
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixBroadcasterActionType

/**
 * Starts or stops a Bravonix broadcast. Only actionType is required; the other fields are used
 * when starting.
 */
data class BravoNixParams(
    val actionType: EnumSetBravonixBroadcasterActionType,
    val broadcastName: String? = null,
    val quality: EnumBravonixAssistantBroadcastQuality? = null,
    val authType: EnumBravonixAssistantAuthType? = null,
    val accessCode: String? = null,
)
