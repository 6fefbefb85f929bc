package hosts.cloud

/** Starts the stand-ins of the app's cloud that the start command names. */
object CloudServers {
    /** Starts the stand-in named [name]; false when this family has none of that name. */
    fun start(name: String): Boolean = false
}
