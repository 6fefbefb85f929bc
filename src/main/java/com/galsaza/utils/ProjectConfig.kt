/*
 * Reads text from the app's assets. readAsset returns a whole asset file as text, and
 * getConfigValue looks up a string key in project_config.json. The config file is read once into
 * configJson. After that the stream field stays non-null, so later lookups skip reading and parse
 * the cached text again. Both methods go through the shared companion instance and the
 * application's AssetManager.
 */
package com.galsaza.utils

import android.text.TextUtils
import com.galsaza.app.ZentaliaApplication
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import org.json.JSONObject

class ProjectConfig {

    private var stream: InputStream? = null

    private var configJson: String = ""

    companion object {
        @JvmStatic
        val instance = ProjectConfig()
    }

    /**
     * Only the asset root listing is searched for the exact file name. An IOException from the
     * listing counts as absent.
     */
    private fun hasProjectConfig(): Boolean {
        val assetManager = ZentaliaApplication.instance.assets
        try {
            val files = assetManager.list("")
            if (files != null) {
                for (item in files) {
                    if (item == "project_config.json") {
                        return true
                    }
                }
            }
            return false
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    fun readAsset(key: String): String {
        // An empty key returns empty text without touching the assets. A missing asset makes open
        // throw to the caller.
        if (TextUtils.isEmpty(key)) return ""
        val assetManager = ZentaliaApplication.instance.assets
        val stream = assetManager.open(key)
        val reader = BufferedReader(InputStreamReader(stream, "UTF-8"))

        val sb = StringBuffer()
        reader.use {
            var line = reader.readLine()
            while (line != null) {
                // Every line gets a trailing newline, including the last, so a file without a
                // final newline gains one.
                sb.append(line + "\n")
                line = reader.readLine()
            }
        }

        return sb.toString()
    }

    fun getConfigValue(key: String): String {
        if (!hasProjectConfig()) return ""
        val assetManager = ZentaliaApplication.instance.assets
        try {
            stream ?: run {
                stream = assetManager.open("project_config.json")
                val buffer = ByteArray(stream!!.available())
                stream!!.read(buffer)
                val charset = Charset.forName("utf-8")
                configJson = String(buffer, charset)
            }

            val json = JSONObject(configJson)
            // A missing key falls through to the empty-string return at the end.
            if (json.has(key)) {
                return json.getString(key)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                stream!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return ""
    }

}
