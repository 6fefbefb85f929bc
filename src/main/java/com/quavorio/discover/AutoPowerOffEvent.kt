/*
 * Carries an auto power-off seconds value as a timestamped event.
 */
package com.quavorio.discover

data class AutoPowerOffEvent constructor(val secs: Int) : TimestampedEvent() {
    override fun toString(): String = "AutoPowerOffTs(secs=$secs)"
}
