/*
 * Wraps a group devices flag response, timestamped from System.currentTimeMillis when the event is
 * built.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp

data class GroupDevicesFlagEvent(val groupDevicesFlag: GetGroupDevicesFlagRsp) : TimestampedEvent() {
    override fun toString(): String = "GetGroupDevicesFlagTs(groupDevicesFlag=$groupDevicesFlag)"
}
