package com.galsaza.app.debug

import com.tencent.mmkv.MMKV

/**
 * Debug mode preferences management
 * Manages debug switches for features like Circle upgrade
 */
object DebugPreferences {

    // Debug keys
    private const val KEY_USAGE_TEST = "USAGE_TEST"
    /**
     * These strings are the stored key names in the default MMKV instance. Renaming one leaves
     * previously saved values under the old name.
     */
    private const val KEY_CIRCLE_UPGRADE = "CIRCLE_UPGRADE"
    private const val KEY_REMOTE_DASHBOARD_URL = "REMOTE_DASHBOARD_URL"
    private const val KEY_USE_REMOTE_DASHBOARD_URL = "USE_REMOTE_DASHBOARD_URL"
    private const val KEY_REMOTE_BRAVONIX_ASSISTANT_URL = "REMOTE_BRAVONIX_ASSISTANT_URL"
    private const val KEY_USE_REMOTE_BRAVONIX_ASSISTANT_URL = "USE_REMOTE_BRAVONIX_ASSISTANT_URL"

    // The switches below are always off; stored values are not read back.

    // --- Usage Test Mode ---
    val isUsageTestEnabled: Boolean
        get() = false

    fun setUsageTest(enabled: Boolean) {
        MMKV.defaultMMKV().encode(KEY_USAGE_TEST, enabled)
    }

    // --- Circle Upgrade ---
    val isCircleUpgradeEnabled: Boolean
        get() = false

    fun setCircleUpgrade(enabled: Boolean) {
        MMKV.defaultMMKV().encode(KEY_CIRCLE_UPGRADE, enabled)
    }

    // --- Remote Dashboard URL ---
    val isRemoteDashboardEnabled: Boolean
        get() = false

    fun setUseRemoteDashboardUrl(enabled: Boolean) {
        MMKV.defaultMMKV().encode(KEY_USE_REMOTE_DASHBOARD_URL, enabled)
    }

    /**
     * Still read back although isRemoteDashboardEnabled is fixed false. It returns the last stored
     * URL, or null if none was stored.
     */
    val remoteDashboardUrl: String?
        get() = MMKV.defaultMMKV().decodeString(KEY_REMOTE_DASHBOARD_URL)

    fun setRemoteDashboardUrl(url: String?) {
        MMKV.defaultMMKV().encode(KEY_REMOTE_DASHBOARD_URL, url)
    }

    // --- Remote Bravonix Assistant URL ---
    val isBravonixAssistantEnabled: Boolean
        get() = false

    fun setUseRemoteBravonixAssistantUrl(enabled: Boolean) {
        MMKV.defaultMMKV().encode(KEY_USE_REMOTE_BRAVONIX_ASSISTANT_URL, enabled)
    }

    /**
     * Same as the dashboard URL: it is read regardless of isBravonixAssistantEnabled and is null
     * when never stored.
     */
    val remoteBravonixAssistantUrl: String?
        get() = MMKV.defaultMMKV().decodeString(KEY_REMOTE_BRAVONIX_ASSISTANT_URL)

    fun setRemoteBravonixAssistantUrl(url: String?) {
        MMKV.defaultMMKV().encode(KEY_REMOTE_BRAVONIX_ASSISTANT_URL, url)
    }
}
