/*
 * Wraps a multiroom info response in an event timestamped when the object is created.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.MultiroomInfoRsp

data class MultiroomInfoEvent(val multiroomInfo: MultiroomInfoRsp) : TimestampedEvent() {
    override fun toString(): String = "MultiroomInfoRspTs(multiroomInfoRsp=$multiroomInfo)"
}
