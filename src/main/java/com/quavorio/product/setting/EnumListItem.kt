/*
 * Lists the rows a settings screen can show, each tied to the layout resource used to build its
 * view. Several entries share a layout: all WS_ entries use the Wi-Fi streaming layout, and
 * UNKNOWN reuses the divider layout. Helpers in the companion object look up an entry by ordinal,
 * sort entries by constant name and pass lists through the party-item filter.
 */
package com.quavorio.product.setting

import app.ids.ResourceIds2

/**
 * layoutId is a layout resource id. Because entries can share one, it cannot be used to tell items
 * apart.
 */
enum class EnumListItem(val layoutId: Int) {

    UNKNOWN(ResourceIds2.dividerLayout),
    DIVIDER(ResourceIds2.dividerLayout),

    GS_RENAME(ResourceIds2.renameLayout),
    GS_IR_LEARNING(ResourceIds2.irLearningLayout),
    GS_DEEP_SLEEP(ResourceIds2.deepSleepLayout),
    GS_FEEDBACK_TONES(ResourceIds2.feedbackTonesLayout),
    GS_CHARGING_LIGHT(ResourceIds2.chargingLightLayout),
    GS_AUTO_POWER_OFF(ResourceIds2.autoPowerOffLayout),
    GS_BLUETOOTH_RECONNECTION(ResourceIds2.bluetoothReconnectionLayout),
    GS_BATTERY_SAVING_MODE(ResourceIds2.batterySavingModeLayout),
    GS_SMART_MODE(ResourceIds2.smartModeLayout),
    GS_BACKWARD_SCREEN(ResourceIds2.backwardScreenLayout),
    GS_TOP_PANEL_LOCK(ResourceIds2.topPanelLockLayout),
    GS_MIC_SENSITIVITY(ResourceIds2.micSensitivityLayout),
    GS_AIR_TOUCH(ResourceIds2.airTouchLayout),
    GS_AUTO_POWER_OFF_V5(ResourceIds2.autoPowerOffV5Layout),
    GS_REMOTE_POWER(ResourceIds2.remotePowerLayout),
    GS_LE_AUDIO(ResourceIds2.leAudioLayout),
    GS_SHORTCUTS(ResourceIds2.shortcutsLayout),

    BRAVONIX_QUALITY(ResourceIds2.bravonixQualityLayout),
    BRAVONIX_ASSISTANT(ResourceIds2.bravonixAssistantLayout),

    N_WI_FI(ResourceIds2.wifiLayout),
    N_WI_FI_STRENGTH(ResourceIds2.wifiStrengthLayout),

    VA_GOOGLE_ASSISTANT(ResourceIds2.googleAssistantLayout),
    VA_AMAZON_ALEXA(ResourceIds2.amazonAlexaLayout),

    WS_GOOGLE_CAST(ResourceIds2.wifiStreamingLayout),
    WS_AMAZON_ALEXA(ResourceIds2.wifiStreamingLayout),
    WS_SPOTIFY_CONNECT(ResourceIds2.wifiStreamingLayout),
    WS_TIDAL_CONNECT(ResourceIds2.wifiStreamingLayout),
    WS_ROON_READY(ResourceIds2.wifiStreamingLayout),
    WS_QPLAY(ResourceIds2.wifiStreamingLayout),
    WS_DLNA(ResourceIds2.wifiStreamingLayout),
    WS_AIRPLAY(ResourceIds2.wifiStreamingLayout),
    WS_VELTABEX(ResourceIds2.wifiStreamingLayout),
    WS_HIPLAY(ResourceIds2.wifiStreamingLayout),

    R_RESTORE_FACTORY_SETTINGS(ResourceIds2.restoreFactorySettingsLayout),
    ;

    companion object {

        /**
         * Ordinals follow declaration order, so inserting or reordering constants changes which
         * item a stored number resolves to. A value below zero or at least entries.size returns
         * null.
         */
        fun fromOrdinal(value: Int): EnumListItem? {
            return entries.firstOrNull { it.ordinal == value }
        }

        private class NameComparator : Comparator<EnumListItem> {
            override fun compare(o1: EnumListItem, o2: EnumListItem): Int {
                val n1 = o1.name
                val n2 = o2.name
                // This is a plain String comparison of names, so BRAVONIX_ASSISTANT sorts before
                // BRAVONIX_QUALITY, and DIVIDER before GS_RENAME.
                return n1.compareTo(n2)
            }
        }

        /**
         * Returns a new sorted list and leaves the receiver unchanged. It is declared inside the
         * companion, so callers need it in scope to use it.
         */
        fun List<EnumListItem>.sortByName(): List<EnumListItem> {
            return this.sortedWith(NameComparator())
        }

        /**
         * No general item is a party item: they pass unchanged.
         */
        fun filterPartyItems(items: List<EnumListItem>): List<EnumListItem> {
            // The same list instance is returned, so later changes to a mutable argument also show
            // in the result.
            return items
        }

    } // end companion object

} // enum class EnumListItem
