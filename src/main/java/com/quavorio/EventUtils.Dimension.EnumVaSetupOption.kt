package com.quavorio

/**
 * VA Setup Options
 */
enum class EnumVaSetupOption (val value: String) {
    /**
     * Suffixes match the post_oobe_banner entries in EnumCoulsonEntry.
     */
    GVA("gva"),
    ALEXA("alexa"),
    GVA_ALEXA("gva_alexa"),
}
