package com.quavorio.webview.models

import androidx.annotation.Keep
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.webview.JsEventCallback

class PortableV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device>() {

    override var bridge: JsEventCallback?
    override val sessionId: Int

    private val helperLazy: Lazy<HybridV5Helper>
    private val commandDispatcher: SyncCache

    inner class DevInfoListener(private val device: PortableV5Device) : V5Listener {
        /**
         * Both pushed commands and replies to this device's own requests go to the same handler,
         * so either path updates the same state.
         */
        override fun onCommand(command: V5SimpleCommand)  = getHybridHelper().handleCommand(device, command)

        override fun onCommandResult(command: V5SimpleCommand)  = getHybridHelper().handleCommand(device, command)
    }

    /**
     * Only command results are forwarded here; commands the device pushes unprompted are not
     * handled by this listener.
     */
    inner class MajorDeviceListener(private val device: PortableV5Device) : V5Listener {
        override fun onCommandResult(command: V5SimpleCommand) = getHybridHelper().handleCommand(device, command)
    }

    /**
     * Keeps the class and field names from being renamed or removed at build time, so name-based
     * lookup at runtime still matches.
     */
    @Keep
    private data class SetBedsideLampTemperature(
            val temperature: Int,
            val hexColor: String? = null
    )

    /**
     * toByte keeps only the low 8 bits, so a value of 257 would be sent as 1.
     */
    private data class V5LightingLoopInfoWritable(
            val loopSupport: V5LightingLoopInfo.LoopSupport
    ) : IV5Write {
        override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.LightingLoopInfo

        // A single byte carrying the loop support value
        override fun valuePayload(): ByteArray = byteArrayOf(loopSupport.value.toByte())
    }
}
