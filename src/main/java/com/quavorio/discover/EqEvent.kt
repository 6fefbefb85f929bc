/*
 * Timestamped wrapper for one EQ response; equality ignores the timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.EQResponse

data class EqEvent(val eq: EQResponse) : TimestampedEvent() {
    override fun toString(): String = "EQTs(data=$eq)"
}
