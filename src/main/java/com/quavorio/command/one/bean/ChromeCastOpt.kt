package com.quavorio.command.one.bean

/**
 * Chromecast opt-in state
 */
enum class ChromeCastOpt(val value: String) {
    OFF("false"),
    ON("true");

    companion object {
        /**
         * Matching ignores case, so "TRUE" gives ON; any other string returns null.
         */
        fun fromValue(optIn: String): ChromeCastOpt? = values()
            .firstOrNull { opt -> opt.value.equals(optIn, ignoreCase = true) }
    }
}
