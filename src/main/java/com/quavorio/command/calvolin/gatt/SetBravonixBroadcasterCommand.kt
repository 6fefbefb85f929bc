/*
 * The payload is built once at construction from params. It holds the action type byte and, for
 * Start only, up to four optional key/value entries in a fixed order: name, auth, access code,
 * quality. A matching acknowledgement updates the device's scan callback, either caching a
 * descriptor rebuilt from the same params or clearing it.
 */
package com.quavorio.command.calvolin.gatt

import bravonix.BravoNixParams
import bravonix.BravonixBroadcastDescriptor
import bravonix.BravonixSubGroupInfo
import ble.bytes.toHexString
import bluetooth.appendCommand
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantParameterKey
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantRole
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumSetBravonixBroadcasterActionType
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * Starts or stops an Bravonix broadcast with command -19. An accepted reply refreshes the device's
 * cached broadcast descriptor.
 */
class SetBravonixBroadcasterCommand(private val params: BravoNixParams) : GeneralGattCommand() {
    companion object {
        private const val TAG = "SetBravonixSourceCommand"

        /**
         * The reply must arrive as command 0, echo -19 in byte 0 and carry status 0 in byte 1.
         */
        fun BleCommand.isBroadcastResponse(): Boolean {
            return commandID == 0.toByte() && payload?.let { pl ->
                (pl.size >= 2) && pl[0] == (-19).toByte() && pl[1] == 0.toByte()
            } ?: false
        }

        // Action type byte followed by key/value entries, the entries only when starting
        private fun assemblePayload7(params: BravoNixParams): ByteArray {
            var payload = byteArrayOf()
            payload = Tools.appendByte(payload, params.actionType.value.toByte())
            // For any action other than Start, the payload is the single action type byte.
            if (params.actionType == EnumSetBravonixBroadcasterActionType.Start) {
                // Each entry is added only when its parameter is non-null, so absent fields are
                // left out entirely. String.toByteArray encodes in UTF-8.
                params.broadcastName?.let {
                    payload = appendCommand(payload, 
                        EnumBravonixAssistantParameterKey.BroadcastName.id.toByte(),
                        it.toByteArray()
                    )
                }
                // The payload carries authType.token, whereas the descriptor cached in onNotify
                // stores authType.value.
                params.authType?.let {
                    payload = appendCommand(payload, 
                        EnumBravonixAssistantParameterKey.NeedAuth.id.toByte(),
                        byteArrayOf(it.token.toByte())
                    )
                }
                params.accessCode?.let {
                    payload = appendCommand(payload, 
                        EnumBravonixAssistantParameterKey.AccessCode.id.toByte(),
                        it.toByteArray()
                    )
                }
                params.quality?.let {
                    payload = appendCommand(payload, 
                        EnumBravonixAssistantParameterKey.SubgroupQuality.id.toByte(),
                        byteArrayOf(it.value.toByte())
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
        this.commandID = (-19).toByte()
        this.responseCommandIDs.add(0.toByte())

        this.payload = assemblePayload7(params)
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        (device as? V4BTDevice) ?: return false

        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")

        if (!receivedCommand.isBroadcastResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }

        // The action type is read from the sent params, not from the reply.
        if (params.actionType == EnumSetBravonixBroadcasterActionType.Start) {
            // If scanCallback is null, nothing is cached, yet the reply still counts as handled.
            device.scanCallback?.apply {
                // The descriptor always lists exactly one subgroup, index 0, marked active and
                // supported, with the requested quality.
                broadcaster = BravonixBroadcastDescriptor(
                    broadcastName = params.broadcastName,
                    role = EnumBravonixAssistantRole.Broadcasting.value,
                    needAuth = params.authType?.value,
                    accessCode = params.accessCode,
                    subGroups = listOf(
                        BravonixSubGroupInfo(
                            index = 0,
                            active = true,
                            support = true,
                            quality = params.quality?.value,
                        )
                    )
                )
            }
        } else {
            device.scanCallback?.broadcaster = null
        }

        DebugLog.debug(TAG, "onNotify() >>> success")

        // The expected IDs are emptied only on an accepted reply.
        this.responseCommandIDs.clear()
        return true

    }

}
