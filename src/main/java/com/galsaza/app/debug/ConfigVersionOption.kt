/*
 * Wraps a config version string; id defaults to the string's hashCode, so equal values always get
 * equal ids.
 */
package com.galsaza.app.debug

data class ConfigVersionOption(val value: String, val id: Int = value.hashCode()) {
    companion object {
        /**
         * Yields v6, v6.1 through v15, v15.1, then nti and dev: 22 entries.
         */
        val presetValues: List<String> = buildList {
            (6..15).forEach { major ->
                add("v$major")
                add("v$major.1")
            }
            add("nti")
            add("dev")
        }

        fun of(value: String): ConfigVersionOption {
            return ConfigVersionOption(value)
        }

        fun options(): List<ConfigVersionOption> {
            return presetValues.map(::of)
        }
    }
}
