/*
 * Reads a JSON list of mood sounds from the app's assets and parses it with Gson. The parsed list
 * is kept in memory, so lookups by id or name reuse it until the cache is cleared. It also opens
 * raw audio and image assets by path, logging and returning null when opening fails.
 */
package com.quavorio.webview

import android.content.Context
import androidx.annotation.Keep
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavorio.log.DebugLog
import java.io.InputStream

/**
 * Helper class for reading MoodSound config and assets
 */
@Keep
object MoodSoundHelper {
    
    private const val TAG = "MoodSoundHelper"
    private const val CONFIG_FILE = "moodsound_config.json"
    
    /**
     * Last successfully parsed list; null means not loaded yet or cleared, so the next call
     * rereads the asset.
     */
    private var cachedMoodSounds: List<MoodSound>? = null
    
    /**
     * Load mood sounds from configuration file
     */
    fun loadMoodSounds(context: Context = Utils.getApp()): List<MoodSound> {
        // Once a load has succeeded, the cached list is returned without touching the context.
        cachedMoodSounds?.let { return it }
        
        try {
            val jsonString = context.assets.open(com.quavorio.webview.MoodSoundHelper.CONFIG_FILE).bufferedReader().use { it.readText() }
            
            // The TypeToken keeps the generic element type, so Gson builds MoodSound objects
            // rather than untyped maps.
            val type = object : TypeToken<List<MoodSound>>() {}.type
            val moodSounds: List<MoodSound> = Gson().fromJson(jsonString, type)
            cachedMoodSounds = moodSounds
            
            DebugLog.debug(com.quavorio.webview.MoodSoundHelper.TAG, "Loaded ${moodSounds.size} mood sounds from assets")
            return moodSounds
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(com.quavorio.webview.MoodSoundHelper.TAG, "Failed to load mood sounds: ${e.message}", e)
            return emptyList()
        }
    }
    
    /**
     * Get mood sound by ID
     */
    fun getMoodSoundById(id: String, context: Context = Utils.getApp()): MoodSound? {
        // Returns the first entry whose id matches exactly, or null when none matches or loading
        // failed.
        return loadMoodSounds(context).find { it.id == id }
    }
    
    /**
     * Get mood sound by name
     */
    fun getMoodSoundByName(name: String, context: Context = Utils.getApp()): MoodSound? {
        // Matching ignores case, so "Rain" and "rain" find the same entry; the first match wins.
        return loadMoodSounds(context).find { it.name.equals(name, ignoreCase = true) }
    }
    
    /**
     * Clear cached data
     */
    fun clearCache() {
        cachedMoodSounds = null
    }
    
    /**
     * Get audio file input stream from assets
     */
    fun getAudioInputStream(audioPath: String, context: Context = Utils.getApp()): InputStream? {
        // The stream is returned open and is not closed here; a missing path gives null instead of
        // an exception.
        return try {
            context.assets.open(audioPath)
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(com.quavorio.webview.MoodSoundHelper.TAG, "Failed to open audio file: $audioPath", e)
            null
        }
    }
    
    /**
     * Get image file input stream from assets
     */
    fun getImageInputStream(imagePath: String, context: Context = Utils.getApp()): InputStream? {
        return try {
            context.assets.open(imagePath)
        } catch (e: Exception) {
            DebugLog.errorWithThrowable(com.quavorio.webview.MoodSoundHelper.TAG, "Failed to open image file: $imagePath", e)
            null
        }
    }
}
