/*
 * DFU stages from IDLE to FINISH, as passed to DfuListener.onStatusChanged.
 */
package com.quavorio.task.calvolin.ota

enum class EnumCalvoLinDfuStatus{IDLE,INFO,PREPARE,START,DATA,APPLY,FINISH}
