package hosts.speakers.v5

/** Starts the stand-ins of the V5 Bluetooth speakers that the start command names. */
object V5Speakers {
    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean = false
}
