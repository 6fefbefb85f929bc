/*
 * Callbacks for device info and commands; each defaults to doing nothing, so implementers override
 * only what they need.
 */
package com.quavorio.v5protocol

import app.device.listener.SessionListener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID

interface V5Listener : SessionListener {
    fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
    }

    fun onCommandResult(command: V5SimpleCommand) {
    }

    fun onCommand(command: V5SimpleCommand) {
    }
}
