package bravonix

/**
 * One sub-group of a Bravonix broadcast source. Every field may be missing from the device's
 * report, so all default to null.
 */
data class BravonixSubGroupInfo(
    var index: Int? = null,
    var name: String? = null,
    var active: Boolean? = null,
    var support: Boolean? = null,
    var quality: Int? = null,
)
