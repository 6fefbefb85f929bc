/*
 * Timestamped wrapper for an EQ list response, printed without its time.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.EQListResponse

data class EqListEvent(val eqList: EQListResponse) : TimestampedEvent() {
    override fun toString(): String = "EQListTs(data=$eqList)"
}
