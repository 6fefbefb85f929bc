package com.quavorio.legallib

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import java.net.URL
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Stand-in for the legal-terms library (not served). It keeps the version of the legal terms that
 * the user accepted against the version that the app starts it with, and reads the documents from
 * the legal config that [init] names: a JSON object with one object per [LegalConfig.Type] name,
 * mapping a language code to the document's address or text. Until that config has been read, no
 * document is known.
 */
object LegalManager {
    private const val PREFS = "legal_terms"
    private const val KEY_ACCEPTED = "accepted_version"
    private const val KEY_CONFIG = "config"

    @Volatile
    private var version = ""

    fun init(context: Context, configUrl: String, version: String) {
        this.version = version
        val prefs = prefs(context)
        thread(isDaemon = true, name = "legal-config") {
            runCatching {
                val connection = URL(configUrl).openConnection()
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.getInputStream().bufferedReader().use { it.readText() }
            }.onSuccess { text ->
                if (runCatching { JSONObject(text) }.isSuccess) prefs.edit().putString(KEY_CONFIG, text).apply()
            }
        }
    }

    /** True while the terms of the version given to [init] have not been accepted. */
    fun hasNewVersion(context: Context): Boolean = prefs(context).getString(KEY_ACCEPTED, null) != version

    fun shouldShowPrivacy(context: Context): Boolean = hasNewVersion(context)

    fun accept(context: Context) {
        prefs(context).edit().putString(KEY_ACCEPTED, version).apply()
    }

    fun getLegalUrl(context: Context, type: LegalConfig.Type, locale: Locale): String? =
        document(context, type, locale.language)

    fun getLegalContent(context: Context, type: LegalConfig.Type, language: LegalConfig.Language): String =
        document(context, type, language.code) ?: ""

    private fun document(context: Context, type: LegalConfig.Type, language: String): String? {
        val config = prefs(context).getString(KEY_CONFIG, null) ?: return null
        val documents = runCatching { JSONObject(config).optJSONObject(type.name) }.getOrNull() ?: return null
        return documents.optString(language).ifEmpty { documents.optString(LegalConfig.Language.EN.code) }.ifEmpty { null }
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
