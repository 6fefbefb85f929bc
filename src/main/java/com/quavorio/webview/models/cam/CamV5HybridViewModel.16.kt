package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.webview.models.DCHybridViewModelDelegate

class CamV5HybridViewModel:
    DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>() {

    private val tag = this::class.java.simpleName
    private var eqInfo: V5EqInfo?=null

    /**
     * Forwards only command results; incoming commands use the default onCommand, unlike
     * DeviceCommandListener.
     */
    inner class MajorDeviceListener(private val device: CamV5DeviceInfo): V5Listener {

        override fun onCommandResult(command: V5SimpleCommand) {
            hybridHelper.handleCommand(device, command)
        }

    }

    // Forwards both incoming commands and command results of a device to the hybrid helper
    inner class DeviceCommandListener(private val device: CamV5DeviceInfo): V5Listener {

        override fun onCommand(command: V5SimpleCommand) {
            hybridHelper.handleCommand(device, command)
        }

        override fun onCommandResult(command: V5SimpleCommand) {

            hybridHelper.handleCommand(device, command)
        }

    }

    private data class V5LightingLoopInfoWritable(val loopSupport: V5LightingLoopInfo.LoopSupport): IV5Write {
        override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.LightingLoopInfo

        // Payload is the loop support value as a single byte
        override fun valuePayload(): ByteArray {
            // toByte keeps only the low 8 bits, so the loop support value must fit in one byte.
            return byteArrayOf(loopSupport.value.toByte())
        }
    }
    private class BedsideLampTemperature{
        var temperature: Int = 0
            private set
        var hexColor: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Any other type, including subclasses of something else, is never equal.
            if (other !is BedsideLampTemperature) return false

            if (temperature != other.temperature) return false
            return hexColor == other.hexColor
        }

        override fun hashCode(): Int {
            // Built from the same two fields equals compares, so equal lamps hash alike; a null
            // hexColor adds 0, e.g. temperature 2 with no color gives 62.
            return 31 * temperature.hashCode() + (hexColor?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=$temperature, hexColor=$hexColor)"
        }

    }
}
