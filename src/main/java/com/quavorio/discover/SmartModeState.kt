/*
 * Wraps a SmartModeInfo as a TimestampedEvent; generated equals and hashCode use only
 * smartModeInfo.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.SmartModeInfo

data class SmartModeState( val smartModeInfo: SmartModeInfo) : TimestampedEvent() {
    override fun toString(): String = "SmartModeInfoTs(smartModeInfo=$smartModeInfo)"
}
