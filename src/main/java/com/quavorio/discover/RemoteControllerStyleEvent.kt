/*
 * Holds a remote controller style response in a private property; equal styles make equal events
 * regardless of timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.RemoteControllerStyleRsp

data class RemoteControllerStyleEvent(private val remoteControllerStyle: RemoteControllerStyleRsp) : TimestampedEvent() {
    override fun toString(): String = "RemoteControllerStyleRspTs(remoteControllerStyleRsp=$remoteControllerStyle)"
}
