/*
 * Resolves the config server URL and config version the app uses, and writes chosen host and
 * version to the default MMKV store. isCustomHostEnabled is fixed to false, so serverUrl always
 * returns defaultServerUrl and currentVersionName always returns "v10". The custom-host branches
 * are therefore not reached.
 */
package com.galsaza.app.debug

import com.tencent.mmkv.MMKV

object AppServerConfig {

    /** The config server while no custom host is enabled; a test or start command may point it elsewhere. */
    var defaultServerUrl = "https://config-server.example"

    /**
     * Returns the first enum entry whose value equals the default URL literal, or null when no
     * entry matches.
     */
    private fun findDefaultServerHost(): EnumAPPServerHost? {
        return EnumAPPServerHost.entries
            .firstOrNull { it.value == "https://config-server.example" }
    }

    private fun defaultConfigVersion(): String = "v10"

    /**
     * A blank stored string counts as no stored value.
     */
    private val storedConfigVersion: String?
        get() = MMKV.defaultMMKV().decodeString("key_config_version")?.takeIf { it.isNotBlank() }

    val serverHost: EnumAPPServerHost?
        get() = findDefaultServerHost()

    val serverUrl: String
        get() = if (isCustomHostEnabled) {
            serverHost?.value ?: "https://config-server.example"
        } else {
            defaultServerUrl
        }

    val currentVersion: ConfigVersionOption
        get() = ConfigVersionOption.of(defaultConfigVersion())

    val allVersions: List<ConfigVersionOption>
        get() {
            // The map is insertion-ordered and keyed by value, with the built-in options first. A
            // default or stored version that is already among them keeps its position, but its
            // entry is replaced by a fresh ConfigVersionOption.of instance.
            val versions = linkedMapOf<String, ConfigVersionOption>()
            ConfigVersionOption.options().forEach { versions[it.value] = it }
            listOf(defaultConfigVersion(), storedConfigVersion)
                .forEach { if (!it.isNullOrBlank()) versions[it] = ConfigVersionOption.of(it) }
            return versions.values.toList()
        }

    val currentVersionName: String
        get() = if (isCustomHostEnabled) currentVersion.value else "v10"

    val isCustomHostEnabled: Boolean
        get() = false

    fun setServerHost(host: EnumAPPServerHost) {
        MMKV.defaultMMKV().encode("key_app_server_host", host.key)
    }

    fun setConfigVersion(version: ConfigVersionOption) {
        MMKV.defaultMMKV().encode("key_config_version", version.value)
    }
}
