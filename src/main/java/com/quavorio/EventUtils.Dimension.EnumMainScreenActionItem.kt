package com.quavorio

enum class EnumMainScreenActionItem(val value: String) {
    MUSIC_CONTROL("music_control"),
    IN_APP_MUSIC("in_app_music"),
    /**
     * "EQ" stays uppercase, unlike the other lowercase values.
     */
    EQ("EQ"),
    MOMENT("moment"),
    PRODUCT_SETTINGS("product_settings"),
    /**User clicks on product photo on main screen */
    PRODUCT_INFO("product_info"),
    /**
     * Value is "Wi_Fi_Streaming", with capitals and an extra underscore, not the lowercased
     * constant name.
     */
    WIFI_STREAMING("Wi_Fi_Streaming"),
    VA_SETUP("va_setup"),
    MULTI_ROOM_SETUP("multi_room_setup"),
    /**User clicks on Manage Rooms on main screen */
    GROUPING("grouping"),
    ROON_READY_FREE_TRIAL("roon_ready_free_trial");
}
