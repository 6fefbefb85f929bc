/*
 * Requests Bravonix sources with command 0xE7 and handles the 0xE8 reply. The request payload is
 * fixed at construction from BravoNixSourceRequest. onNotify passes a 0xE8 reply from a V4BTDevice
 * to CalvoLinGattCommandProcessor.processCommand2 and returns the first value of its result.
 * parseBravonixSource reads the reply's status byte: None resets every known source, ScanTimeout
 * clears device.scanning, and Success decodes the source groups with parseSourceList2. Those
 * groups are then merged through updateBravonixInfos into the device's BravoNixScanCallback, which
 * is stored back on the device.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantActiveStatus
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantAuthType
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantParameterKey
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantRole
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumBravonixAssistantSupportStatus
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumReqBravonixSourceActionType
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumRetBravonixAssistantStatus
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import ble.bytes.toHex
import ble.bytes.HexUtils
import bluetooth.ByteReader
import frame.BleCommand
import bravonix.BravoNixScanCallback
import bravonix.BravoNixSourceRequest
import bravonix.BravonixBroadcastDescriptor
import bravonix.BravonixSubGroupInfo

/**
 * Asks for Bravonix sources with command 0xE7 and expects 0xE8 back. The payload is the action
 * byte, plus a scan-time byte only when starting a scan.
 */
class ReqBravonixSourceCommand(private val params: BravoNixSourceRequest) :
    GeneralGattCommand() {

    init {
        commandID = 0xE7.toByte()
        responseCommandIDs.add(0xE8.toByte())
        payload = assemblePayload3(params)
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }

        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        // Acceptance rests on the ID alone; payload length is not checked here.
        if (!receivedCommand.isSourceResponse()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        } else {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()

            return CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        }
    }

    companion object {
        private const val TAG = "ReqBravonixSourceCommand"

        /**
         * Drops every entry whose broadcastAddress equals the new one, then appends the new
         * descriptor at the end. After the call the address appears once, as the newest entry.
         */
        private fun replaceSource(
            sourceList: MutableList<BravonixBroadcastDescriptor>,
            newSource: BravonixBroadcastDescriptor
        ) {
            sourceList.removeIf { newSource.hasSameId(it) }
            sourceList.add(newSource)
        }

        private fun BravonixBroadcastDescriptor.hasSameId(other: BravonixBroadcastDescriptor): Boolean {
            return other.broadcastAddress == broadcastAddress
        }

        /**
         * The action value and scan time are each cut to one byte with toByte, so a scan time of
         * 300 is sent as 0x2C. StartScan with scanTime 10 gives two bytes: the action value, then
         * 0x0A. Any other action, or a null scanTime, gives the action byte alone.
         */
        private fun assemblePayload3(params: BravoNixSourceRequest): ByteArray {
            var payload = ByteArray(0)
            payload = Tools.appendByte(payload, params.action.value.toByte())
            if (params.action == EnumReqBravonixSourceActionType.StartScan) {
                params.scanTime?.let {
                    payload = Tools.appendByte(payload, it.toByte())
                }
            }

            DebugLog.info(TAG, "assemblePayload() >>> ${payload.toHex()}")
            return payload
        }

        /**
         * Reads the payload after its status byte as a run of groups. Each group is a type byte,
         * an unsigned length byte and that many bytes of features. Each feature is a key byte, an
         * unsigned size byte and size bytes of value. Every group yields one descriptor, even when
         * its features stop early.
         */
        private fun parseSourceList2(
            device: V4BTDevice,
            payload: ByteArray,
        ): List<BravonixBroadcastDescriptor> {
            val resultList = mutableListOf<BravonixBroadcastDescriptor>()
            DebugLog2.debug(TAG) {
                "parseSourceList() >>> ${HexUtils.toHexDump(payload)}, " +
                        "payload.size=${payload.size}"
            }

            // Index 0 holds the status byte read by parseBravonixSource, so groups start at 1. The
            // loop needs both header bytes of a group to be present.
            var outerIdx = 1
            while (outerIdx + 1 < payload.size) {

                // groupType is only logged; what each descriptor holds comes from its keys.
                val groupType = payload[outerIdx]
                val lengthOfFollowingFeatures = payload[outerIdx + 1].toUByte().toInt()
                DebugLog.info(
                    TAG, "parse bias: " + outerIdx +
                            ", groupType:" + groupType + ", lengthOfFollowingFeatures: " +
                            lengthOfFollowingFeatures
                )

                var tempSubgroup: BravonixSubGroupInfo? = null
                val tempBroadcast = BravonixBroadcastDescriptor()
                tempBroadcast.subGroups = mutableListOf()

                var featureIdx = 0
                // featureIdx counts bytes within the group's declared length. For group 01 05
                // followed by key K, size 03 and three value bytes, the one feature moves
                // featureIdx from 0 to 5, the loop ends, and outerIdx goes from 1 to 8.
                while (featureIdx < lengthOfFollowingFeatures) {
                    val keyBias = outerIdx + 2 + featureIdx
                    // A feature header or value that would run past the payload end stops this
                    // group's features. The outer loop then moves on by the declared length.
                    if (keyBias + 1 >= payload.size) break

                    val key = payload[keyBias]
                    val valueSize = payload[keyBias + 1].toUByte().toInt()
                    val valueBias = keyBias + 2
                    val dataEndBias = valueBias + valueSize
                    if (dataEndBias > payload.size) break

                    val value = payload.copyOfRange(valueBias, dataEndBias)
                    val tempFeatureIdx = 2 + valueSize

                    // The index moves before the key is handled, so an unknown key's value is
                    // skipped and parsing continues with the next feature.
                    featureIdx += tempFeatureIdx
                    val enumKey = EnumBravonixAssistantParameterKey.fromValue(key.toInt())
                    when (enumKey) {
                        null -> {
                            DebugLog.info(TAG, "parse invalid key:${key.toInt()}")
                        }

                        EnumBravonixAssistantParameterKey.BroadcastName -> {
                            tempBroadcast.broadcastName = ByteReader.bytesToString(value)
                        }

                        // Each SubGroupIndex opens a new subgroup, and the name, quality, active
                        // and support keys that follow apply to the most recent one. Name, active
                        // and support are dropped when no subgroup has been opened yet.
                        EnumBravonixAssistantParameterKey.SubGroupIndex -> {
                            tempSubgroup = BravonixSubGroupInfo()
                            (tempBroadcast.subGroups as MutableList).add(tempSubgroup)

                            tempSubgroup.index = value[0].toInt()
                        }

                        EnumBravonixAssistantParameterKey.SubGroupName -> {
                            tempSubgroup?.name = ByteReader.bytesToString(value)
                        }

                        // Quality that arrives before any index creates a subgroup with index 0,
                        // marked active and supported, so the quality is still kept.
                        EnumBravonixAssistantParameterKey.SubgroupQuality -> {
                            val tSubgroupQuality = value[0].toInt()
                            if (tempSubgroup == null) {
                                tempSubgroup =
                                    BravonixSubGroupInfo(index = 0, active = true, support = true, quality = value[0].toInt())
                                (tempBroadcast.subGroups as MutableList).add(tempSubgroup)
                            } else {
                                tempSubgroup.quality = tSubgroupQuality
                            }
                        }

                        // The byte is compared unsigned, so 0xFF matches an enum value of 255
                        // rather than -1.
                        EnumBravonixAssistantParameterKey.SubGroupActiveStatus -> {
                            tempSubgroup?.active =
                                (value[0].toInt() and 0xFF) == EnumBravonixAssistantActiveStatus.Active.value
                        }

                        EnumBravonixAssistantParameterKey.SubGroupSupportStatus -> {
                            tempSubgroup?.support =
                                (value[0].toInt() and 0xFF) == EnumBravonixAssistantSupportStatus.Support.value
                        }

                        EnumBravonixAssistantParameterKey.AccessCode -> {
                            tempBroadcast.accessCode = ByteReader.bytesToString(value)
                        }

                        // This colon-joined hex string is the identity that replaceSource
                        // compares.
                        EnumBravonixAssistantParameterKey.BroadcastAddress -> {
                            tempBroadcast.broadcastAddress =
                                ByteReader.bytesToHex(value, ":")
                        }

                        EnumBravonixAssistantParameterKey.BroadcastStatus -> {
                            // The broadcast status byte is stored as the role that
                            // updateBravonixInfos maps with EnumBravonixAssistantRole.
                            tempBroadcast.role = value[0].toInt()
                        }

                        EnumBravonixAssistantParameterKey.NeedAuth -> {
                            tempBroadcast.needAuth =
                                (value[0].toInt() and 0xFF) == EnumBravonixAssistantAuthType.Need.token
                        }
                    }
                }

                resultList.add(tempBroadcast)
                outerIdx += 2
                outerIdx += lengthOfFollowingFeatures
            }

            return resultList
        }

        /**
         * Builds a new list from the previous sources, applies each parsed descriptor by its role,
         * then stores the result in sourceList. addAll copies references, so the role and active
         * changes below also show in descriptors held by the old list.
         */
        private fun updateBravonixInfos(
            infos: BravoNixScanCallback,
            sourceList: List<BravonixBroadcastDescriptor>
        ) {
            val oldList = infos.sourceList ?: emptyList()
            val newList = mutableListOf<BravonixBroadcastDescriptor>()
            newList.addAll(oldList)

            sourceList.forEach { newBroadcast ->
                when (EnumBravonixAssistantRole.fromValue(newBroadcast.role)) {
                    // A descriptor with an unknown role is logged and left out.
                    null -> {
                        DebugLog2.error(TAG) { "updateDeviceBravonixInfos invalid role:${newBroadcast.role}" }
                    }

                    EnumBravonixAssistantRole.None -> {
                        replaceSource(newList, newBroadcast)
                    }

                    // A broadcasting descriptor only replaces broadcaster; it is not added to the
                    // source list.
                    EnumBravonixAssistantRole.Broadcasting -> {
                        infos.broadcaster = newBroadcast
                    }

                    // Every entry already marked Connected is demoted to None and its active
                    // subgroups are cleared before the new one is inserted. This includes an entry
                    // added earlier in this same reply, so the new entry is the only Connected one
                    // at that point.
                    EnumBravonixAssistantRole.Connected -> {
                        newList.filter { it.role == EnumBravonixAssistantRole.Connected.value }
                            .forEach {
                                it.role = EnumBravonixAssistantRole.None.value
                                it.subGroups?.filter { it.active == true }?.forEach { it.active = false }
                            }
                        replaceSource(newList, newBroadcast)
                        infos.broadcaster = newBroadcast
                    }
                }
            }

            infos.sourceList = newList
        }

        /**
         * Keeps every source entry but sets each to role None with all subgroups inactive, and
         * clears broadcaster. The list is changed in place.
         */
        private fun resetSourceInfos(infos: BravoNixScanCallback) {
            infos.broadcaster = null
            val sourceList = infos.sourceList ?: emptyList()
            sourceList.forEach { broadcast ->
                broadcast.role = EnumBravonixAssistantRole.None.value
                broadcast.subGroups?.forEach { it.active = false }
            }
        }

        /**
         * Matches on the command ID only.
         */
        fun BleCommand.isSourceResponse(): Boolean {
            return this.commandID == 0xE8.toByte()
        }

        /**
         * Returns false for a null or empty payload or an unknown status byte, leaving
         * device.scanCallback untouched. Any known status returns true.
         */
        fun parseBravonixSource(device: V4BTDevice, receivedCommand: BleCommand): Boolean {
            val payload = receivedCommand.payload
            if (payload == null || payload.isEmpty()) {
                DebugLog.debug(
                    TAG, "parseBravonixInfos() >>> invalid payload size: "
                            + payload?.size
                )
                return false
            }
            DebugLog.debug(TAG, "receivedCommand payload: ${HexUtils.toHexDump(payload)}")

            var sourceList = emptyList<BravonixBroadcastDescriptor>()
            val returnStatus = payload[0]
            val retStatus = EnumRetBravonixAssistantStatus.fromValue(returnStatus.toInt())
            // The code works on the device's existing callback, or a new one, and writes it back
            // below. So a first reply installs a callback even when it only resets or times out.
            val infos = device.scanCallback ?: BravoNixScanCallback()
            when (retStatus) {
                null -> {
                    DebugLog.error(
                        TAG,
                        "receivedCommand invalid returnStatus: ${returnStatus.toInt()}"
                    )
                    return false
                }

                EnumRetBravonixAssistantStatus.None -> {
                    resetSourceInfos(infos)
                }

                // A timeout changes only the scanning flag; the known sources stay as they were.
                EnumRetBravonixAssistantStatus.ScanTimeout -> {
                    device.scanning = false
                }

                EnumRetBravonixAssistantStatus.Success -> {
                    sourceList = parseSourceList2(device, payload)
                    updateBravonixInfos(infos, sourceList)
                }
            }

            device.scanCallback = infos
            DebugLog.debug(
                TAG,
                "parseBravonixInfos retStatus=${retStatus};sourceList=${sourceList}"
            )
            return true
        }
    }


}
