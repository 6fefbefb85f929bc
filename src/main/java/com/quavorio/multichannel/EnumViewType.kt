package com.quavorio.multichannel

/**
 * Holds the same four constant names as DataType, in the same order.
 */
enum class EnumViewType {
    HEADER,
    TITLE,
    MC_ITEM,
    BOTTOM_TIP
}
