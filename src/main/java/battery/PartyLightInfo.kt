package battery

/** The party-light field of a V5 advertisement. */
data class PartyLightInfo(val partyMode: Boolean = false, val hexSn: Int = 0)
