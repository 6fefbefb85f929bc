package com.quavorio

enum class EnumCoulsonEntry(val value: String) {
    /**
     * Only OOBE lacks the post_oobe_ prefix shared by every other value.
     */
    OOBE("oobe"),
    POST_OOBE_TOP_BANNER("post_oobe_top_banner"),

    /**Google Voice Assistant Setup */
    POST_OOBE_BANNER_GVA("post_oobe_banner_gva"),

    /**  Amazon Alexa Setup */
    POST_OOBE_BANNER_ALEXA("post_oobe_banner_alexa"),

    /**
     * Covers both assistants at once; its value joins the gva and alexa suffixes.
     */
    POST_OOBE_BANNER_GVA_ALEXA("post_oobe_banner_gva_alexa"),

    POST_OOBE_WIFI_STREAMING("post_oobe_wifi_streaming"),

    POST_OOBE_DEVICE_SETTING("post_oobe_device_setting");
}
