package hosts.speakers.bt

/** Starts the stand-ins of the party, portable, party light and mic Bluetooth products that the start command names. */
object BtSpeakers {
    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean = false
}
