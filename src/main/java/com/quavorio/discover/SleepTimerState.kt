/*
 * Timestamped event carrying a seconds count for the sleep timer; equality compares only secs.
 */
package com.quavorio.discover

data class SleepTimerState( val secs: Int) : TimestampedEvent() {
    override fun toString(): String = "SleepTimerTs(secs=$secs)"
}
