/*
 * Three priority levels, LOW, NORMAL and HIGH, declared in that order.
 */
package com.quavorio.thread

enum class AThreadPriority {
    LOW,
    NORMAL,
    HIGH,
}
