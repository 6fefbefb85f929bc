package bravonix

/**
 * What the device last reported about Bravonix sources: the sources it found and the one it
 * broadcasts or is connected to.
 */
class BravoNixScanCallback {
    var sourceList: List<BravonixBroadcastDescriptor>? = null
    var broadcaster: BravonixBroadcastDescriptor? = null
}
