package com.quavorio.shortcut

/**
 * Listener interface for Shortcut switches and tap actions
 */
interface ShortcutSwitchListener {
    /**
     * Same events as ShortcutEventListener but without a device; isUserInitiated tells user
     * changes from other state updates.
     */
    fun onShortcutToggled(shortcut: EnumShortcut, isChecked: Boolean, isUserInitiated: Boolean)
    fun onShortcutTapped(shortcut: EnumShortcut)
}
