/*
 * Timestamped event over a private calibration whose text form appears in toString.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.Calibration

data class CalibrationEvent(private val calibration: Calibration) : TimestampedEvent() {
    override fun toString(): String = "CalibrationTs(calibration=$calibration)"
}
