package com.quavorio

enum class EnumEntryPoint(val value: String) {
    /**
     * Values are title-case phrases with spaces, not snake case.
     */
    APP_SETTINGS("App Settings"),
    EQ_SYNC("EQ Sync"),
    EQ_SHARE("EQ Share");
}
