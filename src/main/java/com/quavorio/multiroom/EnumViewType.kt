package com.quavorio.multiroom

/**
 * The multiroom list's view types; every row uses the grouped-status layout.
 */
enum class EnumViewType {
    LAYOUT_STATUS_GROUPED
}
