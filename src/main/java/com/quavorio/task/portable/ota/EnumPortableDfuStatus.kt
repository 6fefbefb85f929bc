/*
 * Names the steps of a portable firmware update, IDLE through FINISH.
 */
package com.quavorio.task.portable.ota

enum class EnumPortableDfuStatus {
    IDLE, INFO, PREPARE, START, DATA, APPLY, FINISH;
}
