package hosts.speakers.one

/** Starts the stand-ins of the One Wi-Fi speakers that the start command names. */
object OneSpeakers {
    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean = false
}
