/*
 * Holds mutable dongle info; reassigning it leaves the construction timestamp unless
 * resetTimestamp is called.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.DongleInfoData

data class DongleInfoEvent(var dongleInfoData: DongleInfoData) : TimestampedEvent() {
    override fun toString(): String = "DongleInfoDataTs(dongleInfoData=$dongleInfoData)"
}
