/*
 * Sends command -20 to connect to or disconnect from a broadcast source, using a 10-second request
 * timeout. Connect payloads add optional target address, subgroup index and access code entries
 * after the action byte. onNotify accepts any command-0 reply echoing -20 and reads the result
 * code from byte 1. Only on success does it update the broadcaster cached in the device's scan
 * callback.
 */
package com.quavorio.command.calvolin.gatt

import bravonix.SetBravonixConnectionParams
import ble.bytes.toHexString
import bluetooth.ByteReader
import bluetooth.appendCommand
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantParameterKey
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixConnectionActionType
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixConnectionResultCode
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetBravonixConnectionCommand(
    private val params: SetBravonixConnectionParams,
) : GeneralGattCommand() {
    companion object {
        private const val TAG = "SetBravonixConnectionCommand"
        /**
         * Exposed through the requestTimeoutMills override.
         */
        const val TIME_OUT_MILLIS = 10000L

        /**
         * Unlike the other acknowledgement checks here, byte 1 is not required to be 0, because it
         * holds a result code that onNotify inspects.
         */
        fun BleCommand.isConnectionResponse(): Boolean {
            return commandID == 0.toByte() && payload?.let { pl ->
                pl.size >= 2 && pl[0] == (-20).toByte()
            } ?: false
        }

        // Action type byte followed by key/value entries, the entries only when connecting
        private fun assemblePayload8(params: SetBravonixConnectionParams): ByteArray {
            var payload = byteArrayOf()
            payload = Tools.appendByte(payload, params.actionType.value.toByte())
            if (params.actionType == EnumSetBravonixConnectionActionType.Connect) {
                // Colons are stripped before conversion, so "AA:BB:CC:DD:EE:FF" is passed as
                // "AABBCCDDEEFF".
                params.targetAddress?.let {
                    payload = appendCommand(payload, 
                        EnumBravonixAssistantParameterKey.BroadcastAddress.id.toByte(),
                        ByteReader.macToBytes(it.replace(":", ""))
                    )
                }
                // subGroupIndex is narrowed to one byte.
                params.subGroupIndex?.let {
                    payload = appendCommand(payload, 
                        EnumBravonixAssistantParameterKey.SubGroupIndex.id.toByte(),
                        byteArrayOf(it.toByte())
                    )
                }
                params.accessCode?.let {
                    payload = appendCommand(payload, 
                        EnumBravonixAssistantParameterKey.AccessCode.id.toByte(),
                        it.toByteArray()
                    )
                }
            }

            // The access code is a secret, so a payload carrying it is not logged in full
            val loggable = if (params.accessCode == null) payload.toHexString() else "[${payload.size} bytes, access code hidden]"
            DebugLog.info(TAG, "assemblePayload() >>> $loggable")
            return payload
        }

    }

    init {
        this.commandID = (-20).toByte()
        this.responseCommandIDs.add(0.toByte())

        this.payload = assemblePayload8(params)
    }

    override val requestTimeoutMills: Long
        get() {
            return SetBravonixConnectionCommand.TIME_OUT_MILLIS
        }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        (device as? V4BTDevice) ?: return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")

        if (!receivedCommand.isConnectionResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }

        // The second payload byte carries the result code
        if (EnumSetBravonixConnectionResultCode.fromValue(receivedCommand.payload?.getOrNull(1)?.toInt()) == EnumSetBravonixConnectionResultCode.Success) {
            // A non-success or unknown result code leaves the cached broadcaster untouched, but
            // the reply is still treated as handled below.
            if (params.actionType == EnumSetBravonixConnectionActionType.Connect) {
                // If no known broadcast has this address, broadcast is null, and setting the
                // broadcaster to null clears the cache. The comparison uses the address with its
                // colons.
                val broadcast = (device.scanCallback?.sourceList ?: emptyList()).find {
                    // If params.targetAddress is null, only a source whose broadcastAddress is
                    // also null would match.
                    it.broadcastAddress == params.targetAddress
                }?.apply {
                    // A source with a null subGroups list is cached unchanged.
                    subGroups?.forEach {
                        // Only the requested subgroup is marked active. Every other subgroup is
                        // reset to false.
                        it.active = it.index == params.subGroupIndex
                    }
                }
                device.scanCallback?.broadcaster = broadcast

            } else if (params.actionType == EnumSetBravonixConnectionActionType.Disconnect) {
                // For any action type other than Connect or Disconnect, a success changes nothing.
                device.scanCallback?.broadcaster = null
            }
        }

        DebugLog.debug(TAG, "onNotify() >>> success")

        // Runs for every reply that passed the echo check, whatever its result code.
        this.responseCommandIDs.clear()
        return true

    }


}
