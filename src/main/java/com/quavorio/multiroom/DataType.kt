package com.quavorio.multiroom

/**
 * Whether a multiroom row's device is grouped with the entry point or not yet.
 */
enum class DataType {
    STATUS_GROUPED,
    STATUS_BEFORE_GROUP
}
