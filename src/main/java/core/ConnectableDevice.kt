package core

/** A device whose status can be refreshed; nothing implements it. */
interface ConnectableDevice {
    fun refreshStatus()
}
