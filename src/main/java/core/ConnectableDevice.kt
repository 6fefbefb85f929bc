package core

/** A device whose status can be refreshed; the tree gives no implementer. */
interface ConnectableDevice {
    fun refreshStatus()
}
