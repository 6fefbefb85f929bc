/*
 * True only for the IDLE and FINISH steps.
 */
package com.quavorio.task.portable.ota

val EnumPortableDfuStatus.isIdleOrFinished
    get() = this == EnumPortableDfuStatus.IDLE || this == EnumPortableDfuStatus.FINISH
