/*
 * Provides the helpers behind remote configuration: one private SharedPreferences file, network
 * callbacks that fan out to registered observers, Last-Modified checks on remote URLs, and ZIP
 * extraction with a size check. isRemoteUpdated and saveLastModified work as a pair.
 * saveLastModified stores a URL's Last-Modified time in that file, and later checks compare
 * against it, so a resource stops being reported as updated once its time is saved. Observers hear
 * nothing until monitorNetworkChanges has run.
 */
package com.ralteto.one.configuration.impl

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.quavorio.log.DebugLog2
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

internal object AppConfigUtils {
    /**
     * Every helper here uses this one file, including the Last-Modified longs keyed by URL, so
     * clearConfigPrefs also drops the saved timestamps.
     */
    private fun getConfigPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "AppConfigurationUtils_remote_app_configuration_support_list",
            Context.MODE_PRIVATE
        )
    }

    /**
     * apply writes to disk asynchronously, but getConfigString on the same file sees the new value
     * at once.
     */
    fun Context.putConfigString(key: String, value: String) {
        val edit: SharedPreferences.Editor = getConfigPrefs(this).edit()
        edit.putString(key, value)
        edit.apply()
        edit.apply()
    }

    fun Context.getConfigString(key: String, default: String): String? {
        return getConfigPrefs(this).getString(key, default)
    }

    fun Context.clearConfigPrefs() {
        val edit: SharedPreferences.Editor = getConfigPrefs(this).edit()
        edit.clear()
        edit.apply()
    }


    /**
     * A copy-on-write list lets callbacks iterate over the observers while other threads add or
     * remove them, with no lock and no ConcurrentModificationException.
     */
    private val mNetworkObservers = CopyOnWriteArrayList<NetworkObserver>()


    fun addNetworkObserver(networkObserver: NetworkObserver?) {
        if (networkObserver != null) {
            // addIfAbsent keeps each observer in the list once, so each one gets a single call per
            // network event.
            mNetworkObservers.addIfAbsent(networkObserver)
        }
    }

    fun removeNetworkObserver(networkObserver: NetworkObserver?) {
        if (networkObserver != null) mNetworkObservers.remove(networkObserver)
    }

    /**
     * Starts monitoring the network for the registered observers.
     */
    fun registerNetworkMonitor(context: Context) {
        monitorNetworkChanges(context)
    }

    /**
     * Check whether network is available
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        // This returns false for a null context, a missing ConnectivityManager, no active network
        // or no capabilities.
        if (context == null) {
            return false
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        // Check network capabilities
        val network: Network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(network)
        // Only the INTERNET capability is checked; the network is not required to be validated.
        return networkCapabilities != null &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun monitorNetworkChanges(context: Context) {
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The callback fires for each network that offers the INTERNET capability, so onAvailable
        // and onLost may run several times as networks change.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    DebugLog2.debug("monitorNetworkChanges") { "onAvailable" }
                    // onAvailable calls onReady and onLost calls onError; onLosing and
                    // onUnavailable only log.
                    for (observer in mNetworkObservers) {
                        observer.onReady()
                    }
                }

                override fun onLosing(network: Network, maxMsToLive: Int) {
                    super.onLosing(network, maxMsToLive)
                    DebugLog2.debug("monitorNetworkChanges") { "onLosing" }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    DebugLog2.debug("monitorNetworkChanges") { "onLost" }
                    for (observer in mNetworkObservers) {
                        observer.onError()
                    }
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    DebugLog2.debug("monitorNetworkChanges") { "onUnavailable" }
                }
            }
        )
    }

    /**
     * Determines if a remote resource has been updated since the last recorded modification.
     *
     * @param context The context used to access SharedPreferences.
     * @param url The URL of the remote resource.
     * @param tag The tag used for logging errors.
     * @return `true` if the remote resource has been updated, `false` otherwise.
     */
    fun isRemoteUpdated(context: Context, url: String, tag: String): Boolean {
        try {
            val connection = URL(url).openConnection()
            connection.connectTimeout = 15000
            connection.useCaches = false

            // Reading lastModified makes the request and returns 0 when the server sends no
            // Last-Modified header; the finally block disconnects even if the read throws.
            val remoteLastModified = try {
                connection.lastModified
            } finally {
                (connection as? HttpURLConnection)?.disconnect()
            }
            val savedLastModified =
                getConfigPrefs(context).getLong(url, Long.MAX_VALUE) // Default to max long

            // Example: a URL never saved compares 1700000000000 against Long.MAX_VALUE, so the
            // result is true; once that value is saved, the result is false until the server time
            // changes.
            return remoteLastModified > 0 && remoteLastModified != savedLastModified
        } catch (e: Exception) {
            // Any exception, such as a malformed URL or a timeout, is logged and reported as not
            // updated.
            DebugLog2.error(tag) { "check isRemoteUpdated fail. url:[$url]; exception: $e" }
            return false
        }
    }

    /**
     * This sets no timeout and catches nothing, so network errors reach the caller.
     */
    fun saveLastModified(context: Context, url: String) {
        val connection = URL(url).openConnection()
        connection.useCaches = false

        val lastModified = try {
            connection.lastModified.takeIf { it > 0 }
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }

        // A missing or zero header leaves any earlier saved value in place.
        if (lastModified != null) {
            val edit = getConfigPrefs(context).edit()
            edit.putLong(url, lastModified)
            edit.apply()
        }
    }

    /**
     * Example: an archive with files of 100 and 50 bytes expects 2 files and 150 bytes; one extra
     * file in the directory changes the count, so the result is false.
     */
    fun verifyZipExtraction(zipFilePath: String, extractionDir: String, tag: String): Boolean {
        DebugLog2.debug(tag) {
            "checkZipExtraction() >>> zipFilePath: $zipFilePath, \n" +
                    "extractionDir: $extractionDir"
        }

        // Open the ZIP file
        val zipFile = ZipFile(zipFilePath)
        // List all files in the ZIP and get their expected sizes
        val expectedFiles = zipFile.entries().toList().filter {
            !it.isDirectory
        }
        // ZipEntry.size is the uncompressed size from the archive, so it is compared against
        // lengths on disk.
        val totalExpectedSize = expectedFiles.sumOf { it.size }

        zipFile.close()

        // Logging expected info
        DebugLog2.debug(tag) {
            "zipFilePath: $zipFilePath,\n" +
                    "totalExpectedSize: $totalExpectedSize, " +
                    "expectedFiles number: ${expectedFiles.size}"

        }

        // Calculate total size of extracted files
        val actualFiles = File(extractionDir).walk().filter { it.isFile }.toList()
        // walk recurses into subdirectories, so every file under extractionDir counts, including
        // files that did not come from this archive.
        val totalActualSize = actualFiles.sumOf { it.length() }

        // Logging actual info
        DebugLog2.debug(tag) {
            "  totalActualSize: $totalActualSize, " +
                    "  actualFiles number: ${actualFiles.size}"
        }

        // Compare total size and number of files
        return actualFiles.size == expectedFiles.size && totalActualSize == totalExpectedSize
    }

    fun unzip(zipFilePath: String, unzipFilePath: String) {
        // The destination is made canonical so that each entry's canonical path can be compared
        // against it by prefix.
        val destinationDir = File(unzipFilePath).canonicalFile
        // generateSequence ends when nextEntry returns null, and use closes the stream even if an
        // entry throws.
        ZipInputStream(FileInputStream(zipFilePath)).use { zipInputStream ->
            generateSequence { zipInputStream.nextEntry }
                // Skip macOS metadata entries
                .filter { !it.name.contains("__MACOSX") }
                // Unzipping files
                .forEach {
                    val file = File(destinationDir, it.name).canonicalFile
                    // Reject entries that resolve outside the destination directory
                    if (!file.startsWith(destinationDir)) {
                        // An entry such as "../a.txt" resolves outside the destination and stops
                        // extraction. Files already written stay on disk.
                        throw SecurityException()
                    }
                    if (!it.isDirectory) {
                        // Parents are created here because a file entry can come before its
                        // directory entry, or the archive may have no directory entries.
                        file.parentFile?.mkdirs()
                        // copyTo reads only the current entry's bytes, because the ZipInputStream
                        // stops at the end of each entry.
                        file.outputStream().use { outputStream ->
                            zipInputStream.copyTo(outputStream)
                        }
                    } else {
                        file.mkdirs()
                    }
                }
        }
    }
}
