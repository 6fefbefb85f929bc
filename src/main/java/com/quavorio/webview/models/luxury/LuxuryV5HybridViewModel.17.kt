package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingLoopInfo
import com.quavorio.webview.models.DCHybridViewModelDelegate

class LuxuryV5HybridViewModel :
    DCHybridViewModelDelegate<
        Any,
        Any,
        AbstractBTDevice,
        GeneralRole,
        GeneralRole,
        AbstractBTDevice,
        LuxuryV5DeviceInfo,
        >() {

    private var eqInfo: V5EqInfo? = null
    private val deviceId: String
    private val effect: kotlin.f_2

    // Forwards command results of the major device to the hybrid helper.
    inner class MajorDeviceListener(val device: LuxuryV5DeviceInfo) :
        V5Listener {
        /**
         * Only command results are forwarded here. Unlike DeviceListener, incoming commands fall
         * through to the V5Listener default.
         */
        override fun onCommandResult(command: V5SimpleCommand) {
            getHybridHelper().handleCommand(device, command)
        }
    }

    // Forwards commands and command results of a device to the hybrid helper.
    inner class DeviceListener(private val device: LuxuryV5DeviceInfo) : V5Listener {
        override fun onCommand(command: V5SimpleCommand) {
            getHybridHelper().handleCommand(device, command)
        }

        override fun onDevInfo(
            devInfo: Map<V5DevInfoFeatID, IV5Payload>,
            isGenerated: Boolean,
        ) {
            // Device info is left to the V5Listener default and is not passed to the hybrid
            // helper.
            super.onDevInfo(devInfo, isGenerated)
        }

        override fun onCommandResult(command: V5SimpleCommand) {
            getHybridHelper().handleCommand(device, command)
        }
    }

    private class BedsideLampTemperature {
        private var temperature = 0
        private var hexColor: String? = null
        val tempColor
            get() = hexColor
        val temp get() = temperature

        /**
         * Two instances are equal only when both the temperature and the hex color match. A null
         * color equals only another null color.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BedsideLampTemperature) return false

            if (temperature != other.temperature) return false
            if (hexColor != other.hexColor) return false

            return true
        }

        override fun hashCode(): Int {
            var result = temperature.hashCode()
            // The hash mixes both fields to stay consistent with equals. For example, temperature
            // 5 with a null color gives 31 * 5 + 0 = 155.
            result = 31 * result + (hexColor?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=$temperature, hexColor=$hexColor)"
        }
    }

    /**
     * Wraps a loop support value so it can be written as the LightingLoopInfo feature.
     */
    private data class V5LightingLoopInfoWritable(val loopSupport: V5LightingLoopInfo.LoopSupport) :
        IV5Write {
        override val devFeatId = V5DevInfoFeatID.LightingLoopInfo

        // A single byte holding the loop support value.
        override fun valuePayload() = byteArrayOf(loopSupport.value.toByte())
    }
}
