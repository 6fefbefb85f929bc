/*
 * Carries a top panel lock value as a timestamped event.
 */
package com.quavorio.discover

data class TopPanelLockEvent constructor(val value: Int) : TimestampedEvent() {
    override fun toString(): String = "TopPanelLockTs(value=$value)"
}
