/*
 * Carries a group parameter response; copy() gives a fresh timestamp since timestamp is outside
 * the constructor.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.GetGroupParameterRsp

data class GroupParameterEvent(val groupParameter: GetGroupParameterRsp) : TimestampedEvent() {
    override fun toString(): String = "GroupParameterTs(groupParameter=$groupParameter)"
}
