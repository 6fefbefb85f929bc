package com.quavorio.shortcut

import com.quavorio.discover.bean.CombinedDevice

/**
 * Listener for shortcut toggle and tap events.
 */
interface ShortcutEventListener {
    /**
     * Called when shortcut is toggled.
     * @param isUserInitiated true if the change was initiated by the user
     */
    fun onShortcutToggled(device: CombinedDevice, shortcut: EnumShortcut, isChecked: Boolean, isUserInitiated: Boolean)
    /**
     * Unlike ShortcutSwitchListener, both callbacks carry the device the shortcut belongs to.
     */
    fun onShortcutTapped(device: CombinedDevice, shortcut: EnumShortcut)
}
