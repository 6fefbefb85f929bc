package hosts.music

/** Starts the stand-ins of the music services' servers that the start command names. */
object MusicServers {
    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean = false
}
