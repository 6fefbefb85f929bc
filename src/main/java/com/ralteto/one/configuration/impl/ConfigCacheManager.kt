package com.ralteto.one.configuration.impl

import android.content.Context
import app.config.AppSupportedModels
import app.productconfig.ProductConfigHelper
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.ZipFile

/**
 * Centralized manager for app configuration cache paths, retry logic, and thread-safe request tracking.
 *
 * This object provides:
 * - Resolution of local cache folder paths for different resource types (add product, model, bravonix assistant, abnormal, etc.)
 * - Existence checks for index files and ZIP validation
 * - Thread-safe retry counting and per-description locks
 * - Helpers to resolve model-specific folder names
 *
 * Cached HTML and ZIP configuration files live under the device control directory.
 */
internal object ConfigCacheManager {

    /**
     * Holds one lock per description string. getLock creates it on first use and removeLock drops
     * it.
     */
    private val descLocks = ConcurrentHashMap<String, ReentrantLock>()
    /**
     * Keyed by pid or url. A count of 1 or more means that key has already had its retry.
     */
    private val attemptCounts = ConcurrentHashMap<String, Int>()

    fun Context.getAddProductDir(): String = "${getDeviceControlDir()}/add_product"
    fun Context.getAddProductZipPath(): String = "${getDeviceControlDir()}/add_product.zip"
    fun Context.hasAddProductIndex(): Boolean {
        val addProductDirName = getAddProductDir()
        return File("$addProductDirName/index.html").exists()
    }

    fun Context.getBravonixAssistantDir(): String = "${getDeviceControlDir()}/bravonix_assistant"
    fun Context.getBravonixAssistantZipPath(): String = "${getDeviceControlDir()}/bravonix_assistant.zip"
    fun Context.hasBravonixAssistantIndex(): Boolean {
        val bravonixAssistantDirName = getBravonixAssistantDir()
        return File("$bravonixAssistantDirName/index.html").exists()
    }

    /**
     * Uses the last path segment of deviceControlPage, cut at the first dot. For example,
     * "a/b/speaker.v2.zip" gives "<filesDir>/deviceControl/speaker".
     */
    fun Context.getModelDir(pid: String, configsSupportModels: AppSupportedModels?) =
        if (ConfigurationImpl.instance.containsSupportModel(pid)) {
            "${getDeviceControlDir()}/${resolveFolderName(pid, configsSupportModels)?.split(".")?.first()}"
        } else null

    /**
     * Keeps the whole file name, so "a/b/speaker.zip" gives
     * "<filesDir>/deviceControl/speaker.zip". Returns null for an unsupported pid or one with no
     * page.
     */
    fun Context.getProductDir(
        pid: String, configsSupportModels: AppSupportedModels?
    ) = if (ConfigurationImpl.instance.containsSupportModel(pid)) {
        resolveFolderName(pid, configsSupportModels)?.let { "${getDeviceControlDir()}/${it}" }
    } else null

    fun Context.hasModelIndex(pid: String, configsSupportModels: AppSupportedModels?): Boolean {
        getModelDir(pid, configsSupportModels)?.let { modelDir ->
            return File("${modelDir}/index.html").exists()
        }
        return false
    }

    fun Context.getDeviceAbnormalZipPath(): String = "${getDeviceControlDir()}/device_abnormal.zip"
    fun Context.getDeviceAbnormalDir(): String = "${getDeviceControlDir()}/device_abnormal"
    fun Context.hasDeviceAbnormalIndex(): Boolean = File("${getDeviceAbnormalDir()}/index.html").exists()
    fun Context.hasWhatsNewIndex(): Boolean = File("${getDeviceAbnormalDir()}/whats_new_index.html").exists()

    /**
     * A blank pid counts as already retried, so shouldLoad refuses it unless retry is forced.
     */
    fun hasRetried(pidLowercase: String): Boolean {
        return pidLowercase.isBlank() || (attemptCounts[pidLowercase] ?: 0) >= 1
    }

    fun Context.getConfigSupportPath(
        pid: String,
        configsSupportModels: AppSupportedModels?
    ): String? {
        // Returns the base URL with the model's deviceControlPage appended, or null when the pid
        // is unsupported.
        return if (ConfigurationImpl.instance.containsSupportModel(pid)) {
            "${ProductConfigHelper.appConfigBaseUrl}${configsSupportModels?.modelList?.get(pid)?.deviceControlPage}"
        } else {
            null
        }
    }

    /**
     * Checks whether the configuration should be fetched from the network.
     * Only fetch if the network is available or the local index is missing, and a retry is forced or none has been made yet.
     */
    fun Context.shouldLoad(
        isNetworkConnected: Boolean,
        pidLowercase: String,
        retry: Boolean?,
        configsSupportModels: AppSupportedModels?
    ): Boolean {
        // Offline with a cached index gives false. Offline with no index on the first attempt
        // gives true.
        return (isNetworkConnected || !hasModelIndex(pidLowercase, configsSupportModels)) &&
                // Forced retry, or no retry made yet.
                (retry == true || !hasRetried(pidLowercase))
    }

    fun getLock(desc: String): ReentrantLock = descLocks.getOrPut(desc) { ReentrantLock() }
    fun removeLock(desc: String) {
        descLocks.remove(desc)
    }

    /**
     * The first call for a url records one attempt and returns false. Later calls return true
     * until resetAttempts. A blank url always returns true.
     */
    @Synchronized
    fun consumeRetry(url: String): Boolean {
        if (url.isNotBlank()) {
            if ((attemptCounts[url] ?: 0) >= 1) {
                return true
            } else {
                attemptCounts[url] = (attemptCounts[url] ?: 0) + 1
                return false
            }
        }
        return true

    }

    fun resetAttempts(url: String) {
        attemptCounts[url] = 0
    }

    /**
     * Reads every entry to the end so that corrupt compressed data raises IOException, not only a
     * broken directory. ZipException is an IOException.
     */
    fun File.isValidZip(): Boolean {
        return try {
            ZipFile(this).use { zip ->
                zip.entries().asSequence().forEach { entry ->
                    zip.getInputStream(entry).use { stream ->
                        val buffer = ByteArray(1024)
                        while (stream.read(buffer) != -1) {}
                    }
                }
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Every cache path in this object sits under filesDir/deviceControl.
     */
    fun Context.getDeviceControlDir(): String = filesDir.absolutePath + File.separator + "deviceControl"

    private fun resolveFolderName(productIdLowercase: String, configsSupportModels: AppSupportedModels?): String? {
        return configsSupportModels?.modelList?.get(productIdLowercase)?.deviceControlPage?.split("/")?.last()
    }
}
