/*
 * Finds a report cache folder under the app's storage and joins its .txt files into one string for
 * debugging. findCacheDir picks the base directory, and readAllLogs filters, sorts and reads the
 * files. Every failure path logs and returns an empty string instead of throwing.
 */
package com.galsaza.app.debug

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/*
 * Reads and aggregates report log files from local cache for debugging.
 */
object ReportLogReader {

    private val lineSeparator: String = System.getProperty("line.separator", "\r\n")

    /**
     * Prefers the first external files directory that exists and falls back to the internal
     * filesDir. It returns null only when neither exists, and it does not check whether the
     * subfolder exists.
     */
    private fun findCacheDir(context: Context): String? {
        var dir: File? = null
        val candidates = context.getExternalFilesDirs(null)
        if (candidates != null) {
            for (c in candidates) {
                if (c != null && c.exists()) {
                    dir = c
                    break
                }
            }
        }
        if (dir == null) {
            val filesDir = context.filesDir
            if (filesDir != null && filesDir.exists()) {
                dir = filesDir
            }
        }
        return if (dir != null) {
            dir.absolutePath + File.separator + "OneCloudReportLocalCache"
        } else {
            null
        }
    }

    private val gson: Gson by lazy { createGson() }

    private fun createGson(): Gson {
        return GsonBuilder()
            .setPrettyPrinting()
            .create()
    }

    /**
     * Read all .txt log files from the local cache directory and return aggregated content.
     */
    fun readAllLogs(context: Context?): String {
        if (context == null) return ""

        val dirName = findCacheDir(context)
        if (dirName.isNullOrBlank()) {
            Log.e("OneCloudReportLocalCache", "readAllLogs: dirName is null or blank")
            return ""
        }

        val dir = File(dirName)
        if (!dir.exists() || !dir.isDirectory) {
            Log.e("OneCloudReportLocalCache", "readAllLogs: directory does not exist")
            return ""
        }

        val files = dir.listFiles()
        // Keeps only regular files whose names end in ".txt". A null listing, which listFiles
        // returns on an I/O error or for a non-directory, falls through as null and is treated
        // like an empty folder.
        val filteredFiles = files?.filter { it.isFile && it.name.endsWith(".txt") }

        if (filteredFiles.isNullOrEmpty()) {
            Log.d("OneCloudReportLocalCache", "readAllLogs: no log files found")
            return ""
        }

        val sb = StringBuilder()
        try {
            // Sort files by name
            val sortedFiles = filteredFiles.sortedBy { it.name }
            for (f in sortedFiles) {
                sb.append("===== FILE: " + f.name + " =====\n")
                // use closes the reader even if readLine throws. Lines are rejoined with a
                // newline, whatever line endings the file had.
                BufferedReader(FileReader(f)).use { br ->
                    var line: String?
                    while ((br.readLine().also { line = it }) != null) {
                        sb.append(line).append("\n")
                    }
                }
                sb.append("\n")
            }
        } catch (e: Exception) {
            // Any read error throws away everything gathered so far, including files already read
            // in full.
            Log.e("OneCloudReportLocalCache", "readAllLogs: exception while reading files", e)
            return ""
        }

        Log.d("OneCloudReportLocalCache", "readAllLogs: successfully read ${filteredFiles.size} files")
        return sb.toString()
    }
}
