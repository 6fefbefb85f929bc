package com.quavorio.multiroom

/**
 * The grouping state a multiroom row starts in.
 */
enum class GroupStatus {
    STATUS_BEFORE_GROUP
}
