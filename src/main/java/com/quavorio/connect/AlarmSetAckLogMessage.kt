/*
 * Holds the debug text logged when an alarm-set success reply arrives.
 */
package com.quavorio.connect

internal val AlarmSetAckLogMessage = { "syncSetAlarmInfo() >>> ackSetAlarmInfo" }
