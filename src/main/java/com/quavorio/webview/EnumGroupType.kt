package com.quavorio.webview

/**
 * Codes are explicit, so reordering the entries never changes a value.
 */
enum class EnumGroupType(val value: Int) {
    SINGLE(0), // single mode
    MULTICHANNEL(1), // multi channel mode
    STEREO(2), // stereo mode
    BEFORE_GROUP(3),
    PARTYTOGETHER(4), // party together mode
    AIR_TOUCH_STEREO(5)
}
