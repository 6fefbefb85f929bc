/*
 * True only when the DFU stage is IDLE or FINISH.
 */
package com.quavorio.task.calvolin.ota

fun EnumCalvoLinDfuStatus.isIdleOrFinished() = this == EnumCalvoLinDfuStatus.IDLE || this == EnumCalvoLinDfuStatus.FINISH
