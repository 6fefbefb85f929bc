/*
 * Carries group info plus the epoch millisecond time of construction.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.GetGroupInfo

data class GroupInfoEvent(val groupInfo: GetGroupInfo) : TimestampedEvent() {
    override fun toString(): String = "GroupInfoTs(groupInfo=$groupInfo)"
}
