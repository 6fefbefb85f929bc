/*
 * Persists mood sound state per device in one shared-preferences file. Each field is stored under
 * a key built from a sanitized device address plus a field suffix. Saving writes all five fields,
 * storing null strings as empty strings, and loading reads them back and turns empty strings into
 * null. The update methods load the current state, change some fields with copy and save the whole
 * state again. The query methods answer from a fresh load each time.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.blankj.utilcode.util.SPUtils
import com.quavorio.log.DebugLog

/**
 * Manager for persisting MoodSound state
 */
@Keep
object MoodSoundStateManager {
    
    private const val TAG = "MoodSoundStateManager"
    private const val SP_NAME = "mood_sound_state"
    
    /**
     * Field suffixes are appended to the device prefix, for example address "AA:BB" gives the key
     * "AA_BB_is_enabled".
     */
    private const val KEY_IS_ENABLED = "is_enabled"
    private const val KEY_CURRENT_SOUND_ID = "current_sound_id"
    private const val KEY_CURRENT_SOUND_NAME = "current_sound_name"
    private const val KEY_CURRENT_PATTERN = "current_pattern"
    private const val KEY_DEVICE_ADDRESS = "device_address"
    
    /**
     * MoodSound state data class
     */
    @Keep
    data class MoodSoundState(
        val isEnabled: Boolean = false,
        val soundId: String? = null,
        val soundName: String? = null,
        val currentPattern: String? = null,
        val deviceAddress: String? = null
    )
    
    /**
     * Get device-specific key prefix
     */
    private fun getDevicePrefix(deviceAddress: String): String {
        /**
         * Colons and hyphens both become underscores, so "AA:BB-CC" yields the prefix "AA_BB_CC".
         */
        return deviceAddress.replace(":", "_").replace("-", "_")
    }
    
    /**
     * Save MoodSound state for a device
     */
    fun saveMoodSoundState(deviceAddress: String, state: MoodSoundState) {
        try {
            val sp = SPUtils.getInstance(SP_NAME)
            val prefix = getDevicePrefix(deviceAddress)
            
            sp.put("${prefix}_${KEY_IS_ENABLED}", state.isEnabled)
            // Nulls are written as empty strings, and loading maps an empty value back to null, so
            // an empty id also reads back as null.
            sp.put("${prefix}_${KEY_CURRENT_SOUND_ID}", state.soundId ?: "")
            sp.put("${prefix}_${KEY_CURRENT_SOUND_NAME}", state.soundName ?: "")
            sp.put("${prefix}_${KEY_CURRENT_PATTERN}", state.currentPattern ?: "")
            // The unsanitized address is stored as well, next to the sanitized keys.
            sp.put("${prefix}_${KEY_DEVICE_ADDRESS}", deviceAddress)
            
            DebugLog.debug(TAG, "Saved mood sound state for device $deviceAddress: $state")
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error saving mood sound state", e)
        }
    }
    
    /**
     * Load MoodSound state for a device
     */
    fun loadMoodSoundState(deviceAddress: String): MoodSoundState {
        return try {
            val sp = SPUtils.getInstance(SP_NAME)
            val prefix = getDevicePrefix(deviceAddress)
            
            // The flag falls back to false, and takeIf turns each empty stored string into null.
            val state = MoodSoundState(
                isEnabled = sp.getBoolean("${prefix}_${KEY_IS_ENABLED}", false),
                soundId = sp.getString("${prefix}_${KEY_CURRENT_SOUND_ID}")!!.takeIf { it.isNotEmpty() },
                soundName = sp.getString("${prefix}_${KEY_CURRENT_SOUND_NAME}")!!.takeIf { it.isNotEmpty() },
                currentPattern = sp.getString("${prefix}_${KEY_CURRENT_PATTERN}")!!.takeIf { it.isNotEmpty() },
                deviceAddress = deviceAddress
            )
            
            DebugLog.debug(TAG, "Loaded mood sound state for device $deviceAddress: $state")
            state
        } catch (e: Exception) {
            // Any error is logged and a default state is returned: disabled, with every field
            // null, including deviceAddress.
            DebugLog.errorWithThrowable(TAG, "Error loading mood sound state", e)
            MoodSoundState()
        }
    }
    
    /**
     * Update current mood sound
     */
    fun updateCurrentMoodSound(deviceAddress: String, soundId: String, soundName: String?, currentPattern: String) {
        try {
            // This is a read-modify-write: the loaded state supplies the address, and every other
            // field is replaced below.
            val currentState = loadMoodSoundState(deviceAddress)
            // Setting a sound always marks the device enabled; for example, a disabled device
            // becomes enabled with the new id, name and pattern.
            val updatedState = currentState.copy(
                isEnabled = true,
                soundId = soundId,
                soundName = soundName,
                currentPattern = currentPattern
            )
            saveMoodSoundState(deviceAddress, updatedState)
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error updating current mood sound", e)
        }
    }
    
    /**
     * Update enabled state
     */
    fun updateEnabledState(deviceAddress: String, isEnabled: Boolean) {
        try {
            val currentState = loadMoodSoundState(deviceAddress)
            // Only the flag changes; the stored id, name and pattern are kept, so re-enabling
            // brings back the previous sound.
            val updatedState = currentState.copy(isEnabled = isEnabled)
            saveMoodSoundState(deviceAddress, updatedState)
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error updating enabled state", e)
        }
    }
    
    /**
     * Clear MoodSound state for a device
     */
    fun clearMoodSoundState(deviceAddress: String) {
        try {
            // Clearing writes default values instead of removing keys, so later loads see a
            // disabled state with null sound fields.
            val emptyState = MoodSoundState(deviceAddress = deviceAddress)
            saveMoodSoundState(deviceAddress, emptyState)
            DebugLog.debug(TAG, "Cleared mood sound state for device $deviceAddress")
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(TAG, "Error clearing mood sound state", e)
        }
    }
    
    /**
     * Check if mood sound is currently enabled
     */
    fun isMoodSoundEnabled(deviceAddress: String): Boolean {
        // Each call rereads preferences; nothing is cached in memory here.
        return loadMoodSoundState(deviceAddress).isEnabled
    }
    
    /**
     * Get current mood sound info
     */
    fun getCurrentMoodSound(deviceAddress: String): Triple<String?, String?, String?>? {
        val state = loadMoodSoundState(deviceAddress)
        // Returns null when disabled or when no sound id is stored. Otherwise the Triple holds id,
        // name and pattern in that order, and name or pattern may still be null.
        return if (state.isEnabled && state.soundId != null) {
            Triple(state.soundId, state.soundName, state.currentPattern)
        } else {
            null
        }
    }
}
