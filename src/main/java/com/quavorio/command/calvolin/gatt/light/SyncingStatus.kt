package com.quavorio.command.calvolin.gatt.light

/**
 * Represents the syncing status of a device
 *
 * @property value Integer value representing the syncing status (0 or 1)
 */
enum class SyncingStatus(val value: Int?) {
    NotSyncing(0x00),
    Syncing(0x01);

    /**
     * An empty companion still lets extension functions be declared on SyncingStatus.Companion.
     */
    companion object
}
