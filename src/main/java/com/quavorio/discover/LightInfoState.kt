/*
 * Wraps a LightInfo as a TimestampedEvent; only lightInfo counts for equality.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.LightInfo

data class LightInfoState(val lightInfo: LightInfo) : TimestampedEvent() {
    override fun toString(): String = "LightInfoTs(lightInfo=$lightInfo)"
}
