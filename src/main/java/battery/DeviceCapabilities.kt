package battery

/** The second device-info field of a V5 advertisement (bits 15 down to 11). */
data class DeviceCapabilities(
    val anc: Boolean = false,
    val eq: Boolean = false,
    val hearing: Boolean = false,
    val hp: Boolean = false,
    val remap: Boolean = false,
) {
    // These two flags are read from bits 15 and 14.
    val isMiscFlagSet: Boolean
        get() = anc

    val hasThirdPartyVersion: Boolean
        get() = eq
}
