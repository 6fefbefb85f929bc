/*
 * Wraps a battery saving status in an event stamped with its creation time by TimestampedEvent.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.EnumBatterySavingStatus

data class BatterySavingEvent(val batterySavingStatus: EnumBatterySavingStatus) : TimestampedEvent() {
    override fun toString(): String = "BatterySavingStatusTs(status=$batterySavingStatus)"
}
