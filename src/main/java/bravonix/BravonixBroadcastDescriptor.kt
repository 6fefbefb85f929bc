package bravonix

/**
 * A Bravonix broadcast source as the device reports it. role holds an EnumBravonixAssistantRole
 * value.
 */
data class BravonixBroadcastDescriptor(
    var broadcastName: String? = null,
    var broadcastAddress: String? = null,
    var role: Int? = null,
    var needAuth: Boolean? = null,
    var accessCode: String? = null,
    var subGroups: List<BravonixSubGroupInfo>? = null,
)
