/*
 * Reports shortcut-page events to FirebaseEventManager for a device, with the shortcut id or ids
 * and a "true"/"false" default flag as string dimensions. It also keeps a set of uuids already
 * seen by this object, for first-time checks, and looks up in ProductConfigHelper whether a
 * shortcut id is marked default. The logging methods share no state and need no call order.
 */
package com.quavorio.shortcut

import app.productconfig.ProductConfigHelper
import com.quavorio.FirebaseEventManager
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.isTrue

/**
 * Event tracking for shortcut page.
 */
object ShortcutAnalytics {

    /**
     * Only grows: nothing in this object removes entries, so a uuid counts as new at most once
     * while the object lives.
     */
    private val seenUuids = mutableSetOf<String>()

    /** Returns true the first time a uuid is passed in during this process. */
    fun addUuidIfNew(uuid: String?): Boolean {
        // A null or empty uuid is never recorded and never counts as new.
        if (uuid.isNullOrEmpty()) return false
        // Example: "a" on first call gives true and is stored; a second "a" gives false because
        // add on a duplicate changes nothing.
        val isNew = !seenUuids.contains(uuid)
        seenUuids.add(uuid)
        return isNew
    }

    fun isShortcutEnabled(pid: String?, shortcutId: String?): Boolean {
        // Either id missing means no lookup and false.
        if (pid.isNullOrEmpty() || shortcutId.isNullOrEmpty()) return false
        // Takes the first entry whose id matches; when the list or a match is missing, the chain
        // yields null and the result is whatever isTrue() gives for that null.
        return ProductConfigHelper.getShortcutList(pid)
            ?.find { it.id == shortcutId }
            ?.isDefault.isTrue()
    }

    // 1. event_shortcut_item_viewed
    fun logShortcutItemViewed(
        device: BaseDevice<*, *, *, *, *, *>,
        shortcutId: String,
        isDefault: Boolean,
        logTag: String?
    ) {
        FirebaseEventManager.reportDeviceEvent(
            eventName = "event_shortcut_item_viewed",
            device = device,
            dimensions = mapOf(
                "di_shortcut_id" to shortcutId,
                "di_is_default_shortcut" to isDefault.toString()
            ),
            logTag = logTag
        )
    }

    // 2. event_shortcut_module_viewed
    fun logShortcutModuleViewed(
        device: BaseDevice<*, *, *, *, *, *>,
        shortcutIds: List<String>,
        logTag: String?
    ) {
        // Example: ids ["a","b"] send "a;b"; an empty list sends an empty string.
        FirebaseEventManager.reportDeviceEvent(
            eventName = "event_shortcut_module_viewed",
            device = device,
            dimensions = mapOf(
                "di_shortcut_id_array" to shortcutIds.joinToString(";")
            ),
            logTag = logTag
        )
    }

    // 3. event_shortcut_switch_on / event_shortcut_switch_off
    fun logShortcutSwitch(
        device: BaseDevice<*, *, *, *, *, *>,
        shortcutId: String,
        isDefault: Boolean,
        isOn: Boolean,
        logTag: String?
    ) {
        // isOn picks between two event names; the dimensions match the other single-shortcut
        // events.
        FirebaseEventManager.reportDeviceEvent(
            eventName = if (isOn) "event_shortcut_switch_on" else "event_shortcut_switch_off",
            device = device,
            dimensions = mapOf(
                "di_shortcut_id" to shortcutId,
                "di_is_default_shortcut" to isDefault.toString()
            ),
            logTag = logTag
        )
    }

    // 4. event_shortcut_tapped
    fun logShortcutTapped(
        device: BaseDevice<*, *, *, *, *, *>,
        shortcutId: String,
        isDefault: Boolean,
        logTag: String?
    ) {
        FirebaseEventManager.reportDeviceEvent(
            eventName = "event_shortcut_tapped",
            device = device,
            dimensions = mapOf(
                "di_shortcut_id" to shortcutId,
                "di_is_default_shortcut" to isDefault.toString()
            ),
            logTag = logTag
        )
    }
}
