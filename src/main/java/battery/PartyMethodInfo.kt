package battery

/** The party-method field of a V5 advertisement: which ways of joining a party the device has on. */
data class PartyMethodInfo(
    val wifiStatus: Boolean = false,
    val btStatus: Boolean = false,
    val rtkStatus: Boolean = false,
) {
    // Bravonix is the Bluetooth broadcast party, so its support is the Bluetooth bit.
    val isBravonixSupported: Boolean
        get() = btStatus
}
