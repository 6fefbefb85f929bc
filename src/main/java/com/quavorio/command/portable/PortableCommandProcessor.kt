/*
 * Decodes notification payloads from a portable speaker and writes the results onto a V2BTDevice.
 * processCommand4 is the single entry point: it narrows the command id to a byte, rejects a null
 * payload and dispatches to a per-command branch or parser, whose Boolean becomes the result. Most
 * parsers read the payload's hex text two characters per byte, while the mic feature, EQ and
 * assistant-source parsers index the raw bytes. The mic-state and assistant-source parsers start
 * from what the device already holds and store a merged result back, so their output depends on
 * the device object kept between calls.
 */
package com.quavorio.command.portable

import android.text.TextUtils
import bravonix.assistant.AssistantInfos
import bravonix.assistant.AssistantSource
import bravonix.assistant.AssistantSubGroup
import bluetooth.ByteReader
import ble.bytes.HexUtils
import com.quavorio.command.analytics.DeviceAnalyticsFeature4
import com.quavorio.command.analytics.DeviceAnalyticsParser
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantAuthType
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantParameterKey
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumBravonixAssistantRole
import com.quavorio.command.portable.gatt.auracastassistant.PortableEnumRetBravonixAssistantStatus
import com.quavorio.command.portable.gatt.eq.EnumCustomTuner3Band1EQLevel
import com.quavorio.command.portable.gatt.eq.EnumCustomTuner3EQLevel
import com.quavorio.connect.adjustRawForPid
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.PortableAudioSource
import com.quavorio.discover.info.PortableBravoNixSupportType
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.EnumEQCategory
import com.ralteto.one.configuration.model.EnumPresetEQBandType
import app.eq.CustomEqBand2
import app.eq.EqConfig
import app.eq.PresetEqBand2
import frame.BleCommand
import mic.BatteryInfo2
import mic.EasySingMicInfo
import mic.GenVersionInfo
import mic.SortItem
import app.productconfig.ProductConfigHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.math.max

/**
 * Holds no state besides the log tag, so every parser reads and writes only the V2BTDevice it is
 * given and can be called for many devices.
 */
object PortableCommandProcessor {
    private const val TAG = "PortableCommandProcessor"

    // 处理命令
    fun processCommand4(device: V2BTDevice, receiveCommand: BleCommand): Boolean {
        // The id is narrowed to a signed Byte, so each branch compares against a value such as
        // 0x94.toByte(), which is -108. The unsigned 0..255 form in cmdIdInt only appears in the
        // log line.
        val cmdId = (receiveCommand.commandID as Number).toByte()
        val cmdIdInt = cmdId.toInt() and 0xff

        DebugLog.debug(TAG, "processCommand() >>> cmd[$cmdId] cmdIdInt[$cmdId] cmdIdHex[0x$cmdIdInt] payload:${receiveCommand.dataHexString()}")
        DebugLog.debug(TAG, "processCommand() >>> GattPacketFormat.RET_BRAVONIX_ASSISTANT_SOURCE=-24")

        // 检查负载是否为空
        val payload = receiveCommand.payload
        // A null payload returns false before any branch runs, so every branch below may treat
        // payload as non-null. An empty array still passes and reaches the branch.
        if (payload == null) {
            DebugLog.warn(TAG, "processCommand() >>> empty payload in receiveCommand")
            return false
        }

        // 将负载转换为十六进制字符串
        val payloadContent = HexUtils.encodeHexStr(payload)

        // 根据命令 ID 处理不同类型的命令
        when (cmdId) {
            // When the product id is null, nothing is stored but the branch still returns true.
            // Tools.isEmptyHeader picks between DeviceAnalyticsParser and the local hex parser,
            // and parseDeviceAnalytics2 also stores its own result in extraData before this
            // assignment writes it again.
            0x94.toByte() -> {
                // 解析设备分析数据
                val pid = device.productId
                if (pid != null) {
                    device.extraData = if (Tools.isEmptyHeader(pid))
                        DeviceAnalyticsParser().parseAnalytics2(pid, payload)
                    else
                        parseDeviceAnalytics2(device, payload)
                }
                return true
            }

            // parsePlayAnalytics2 already stores its list on the device, and this call stores the
            // same list. When the product id is null, both calls store null.
            0x96.toByte() -> {
                // 解析播放分析数据
                device.setPlayAnalyticsList(parsePlayAnalytics2(device, payload))
                return true
            }

            // The command argument is passed as null because parseIndexedPayload reads only the
            // payload bytes.
            0x12.toByte() -> {
                // 调用 parseIndexedPayload 处理负载
                parseIndexedPayload(device, payload, null)
                return true
            }

            0x9D.toByte() -> {
                //ADVANCE EQ...
                val localPayload = receiveCommand.payload
                if (localPayload == null) {
                    DebugLog.warn(TAG, "processCommand() >>> empty payload in receiveCommand for ${receiveCommand.commandID}")
                    return false
                }
                // The result is false for an empty payload, an unknown EQ category in byte 0, or a
                // payload with nothing after that byte. It is true once the category is known and
                // at least one band byte follows.
                return parseAdvanceEq(device, localPayload)
            }

            0xD2.toByte() -> {
                // The previous mic state, or a fresh EasySingMicInfo on first use, is the base.
                // parseFeaturePayload returns a merged copy, which replaces stateHolder, and its
                // micCount also goes to setRetryCount.
                val event = device.stateHolder ?: EasySingMicInfo()
                val state = parseFeaturePayload(payload, event, device)
                device.stateHolder = state
                device.setRetryCount(state.micCount)
                // A positive mic count always sets the connected flag. Otherwise the flag changes
                // only when the feature flag differs from the previous state. For example, a flag
                // going from 0 to 1 with no mics sets it true, and an unchanged flag leaves it as
                // it was.
                if (state.micCount > 0) {
                    device.spotifyConnected = true
                } else if (state.flag != event.flag) {
                    device.spotifyConnected = state.flag == 1
                }
                return true
            }

            0x66.toByte() -> {
                // The payload's hex text is parsed as a base-16 Int: bytes 00 01 give "0001",
                // which is 1, and any value above 0 sets the flag.
                val count2: Int = payloadContent.toInt(16)
                val flag2: Boolean = count2 > 0
                DebugLog.debug(TAG, "feedback tone received :: == ${payloadContent}")
                device.setIsRegister(flag2)
                return true
            }

            // Only a status byte of 0 followed by at least one TLV field gives true.
            // parsePlayerInfo3 returns false for anything else, and that becomes this branch's
            // result.
            0xA6.toByte() -> {
                val localPayload = receiveCommand.payload
                if (localPayload == null) {
                    DebugLog.warn(TAG, "processCommand() >>> empty payload in receiveCommand for ${receiveCommand.commandID}")
                    return false
                }
                return parsePlayerInfo3(device, localPayload)
            }

            // Ids 0x7B, 0x6B and 0x42 are acknowledged with true and change nothing on the device.
            0x7B.toByte() -> {
                return true
            }
            0x6B.toByte() -> {
                return true
            }
            0x16.toByte() -> {
                //Role received...
                val role2: String = payloadContent.substring(0, 2)
                device.setRoleValue(role2.toInt())
                DebugLog.debug(TAG, "role received..." + role2 + " == " + device.getRoleValue())
                return true
            }
            0x42.toByte() -> {
                return true
            }
            0xB3.toByte() -> {   //PlayTimeBoost
                // The comparison uses the signed byte, so 0x01 to 0x7F enable the boost, and 0x00
                // and 0x80 to 0xFF disable it.
                device.playtimeBoostEnabled = payload[0] > 0
                DebugLog.debug(TAG, "PlayTimeBoost received... == ${device.playtimeBoostEnabled}")
                return true
            }

            0xF2.toByte() -> {
                //Authentication Check..
                val value = receiveCommand.payload?.getOrNull(0)
                DebugLog.debug(TAG, "RET_AUTHENTICATION: return value == $value")
                return value != null && value == 0x00.toByte()
            }

            // The Boolean from parseRadioInfo3 is not used, so this branch returns true even when
            // the payload was empty.
            0xB5.toByte() -> {   //RET_RADIO_INFO
                DebugLog.debug(TAG, "RET_RADIO_INFO： $payloadContent")
                parseRadioInfo3(device, payload)
                return true
            }

            // parseScreenDisplay catches its own errors, so this branch always returns true.
            0xB8.toByte() -> {  //RET_SCREEN_DISPLAY
                DebugLog.debug(TAG, "RET_SCREEN_DISPLAY received: $payloadContent")
                parseScreenDisplay(device, payload)
                return true
            }
            0xA2.toByte() -> {
                DebugLog.debug(TAG, "stereo data received: " + HexUtils.bytesToHex(payload))
                // Walks type-prefixed entries, with the type at i and the value usually at i + 2.
                // Most types take 3 bytes, 0x05 takes 6, 0x07 takes 8, and 0x06 takes 2 plus its
                // name length. Any unknown type ends the walk, and the branch returns true in
                // every case.
                var i = 0
                while (i < payload.size) {
                    when (payload[i]) {
                        // Types 0x01 and 0x03 are stepped over without reading their value.
                        0x01.toByte() -> {
                            i += 3
                        }
                        0x02.toByte() -> {
                            // Returns when the value byte at i + 2 would be past the end, so a
                            // truncated last entry keeps what earlier entries set.
                            if (i + 2 >= payload.size) return true
                            device.stereoPartnerStatus = payload[i + 2].toInt()
                            i += 3
                        }
                        0x03.toByte() -> {
                            i += 3
                        }
                        0x04.toByte() -> {
                            if (i + 2 >= payload.size) return true
                            DebugLog.debug(TAG, "DebugBLN Channel data received: " + payload[i + 2].toInt())
                            device.setChannelValue(payload[i + 2].toInt())
                            i += 3
                        }
                        0x05.toByte() -> {
                            // parse Stereo GroupID
                            DebugLog.debug(TAG, "stereoGroupId old:  " + device.groupIdentifier)
                            // Needs bytes i + 2 and i + 3 to exist, yet the step of 6 below also
                            // skips bytes i + 4 and i + 5.
                            if (i + 4 > payload.size) return true
                            val infoBytes = payload.copyOfRange(i + 2, i + 4)
                            var groupId: String = HexUtils.encodeHexStr(infoBytes)
                            // Only the hex of byte i + 2 is kept. For bytes 05 00 AB CD the stored
                            // group identifier is the two hex characters of AB.
                            groupId = groupId.substring(0, 2)
                            device.groupIdentifier = groupId
                            DebugLog.debug(TAG, "stereoGroupId new: " + device.groupIdentifier)
                            i += 6
                        }
                        0x06.toByte() -> {
                            try {
                                DebugLog.debug(TAG, "Before i: " + i)
                                val content: String = HexUtils.encodeHexStr(payload)
                                DebugLog.debug(TAG, "payloadContent: " + content)
                                // Cutting the full hex text at i * 2 + 2 starts the text at byte i
                                // + 1. That byte is the name length, and the name bytes follow it.
                                val temp = content.substring(i * 2 + 2)
                                DebugLog.debug(TAG, "temp: " + temp)
                                val nameLengthStr = temp.substring(0, 2)
                                val nameLength = nameLengthStr.toInt(16)
                                DebugLog.debug(TAG, "nameLen: " + nameLength)
                                val nameContentStr = temp.substring(2, (2 + (nameLength * 2)))
                                device.groupIdentifier = HexUtils.hexToString(nameContentStr)
                                // Moves past the length byte and the name. At i = 0 with bytes 06
                                // 03 followed by three name bytes, the length is 3, the name hex
                                // is six characters, and i becomes 5.
                                i += 2 + nameLength
                                DebugLog.debug(TAG, "stereoName: " + device.groupIdentifier)
                                DebugLog.debug(TAG, "After i: " + i)
                            } catch (exception: Exception) {
                                // A short name or a bad length ends the whole walk with true, and
                                // fields set by earlier entries stay on the device.
                                DebugLog.debug(TAG, "Exception in processACGroupResponse : " + exception.message)
                                return true
                            }
                        }
                        0x07.toByte() -> {
                            // Needs bytes i + 2 through i + 7, and those six bytes are stored as
                            // hex text rather than decoded characters.
                            if (i + 8 > payload.size) return true
                            val infoDeviceNickname = byteArrayOf(
                                payload[i + 2], payload[i + 3], payload[i + 4],
                                payload[i + 5], payload[i + 6], payload[i + 7]
                            )
                            val deviceNickname: String = HexUtils.encodeHexStr(infoDeviceNickname)
                            device.deviceNickname = deviceNickname
                            i += 8
                        }
                        else -> {
                            // An unrecognised type has no known length, so the walk cannot find
                            // the next entry and stops here.
                            return true
                        }
                    }
                }
                return true
            }

            // The Boolean from parseBravonixAssistantSource becomes the result. The current source
            // and nearby count are read after parsing, so the log shows the merged state.
            0xE8.toByte() -> {
                DebugLog.debug(TAG, "RET_BRAVONIX_ASSISTANT_SOURCE received: " + HexUtils.bytesToHex(payload))
                val parsed = parseBravonixAssistantSource(device, payload)
                val cs = device.bravonixListener?.currentSource
                DebugLog.debug(TAG, "RET_BRAVONIX_ASSISTANT_SOURCE parsed=$parsed currentSourceRole=${cs?.role} nearbyCount=${device.bravonixListener?.nearbySourceList?.size}")
                return parsed
            }

            else -> {
                // 未知命令 ID 处理
                DebugLog.warn(TAG, "processCommand() >>> unknown received cmd[${receiveCommand.commandID}] == ${(receiveCommand.commandID as Number).toByte().toInt() == 0x42} ")
                // Any id without a branch returns false and leaves the device unchanged.
                return false
            }
        }

    }

    // 解析设备分析数据 CMD:0x94
    private fun parseDeviceAnalytics2(device: V2BTDevice, bytesPayload: ByteArray): HashMap<String, Any>? {
        // An empty payload gives an empty map, not null. Null is returned only when the product id
        // is null, and the result is also stored in extraData here.
        if (Tools.isNullOrEmptyBytes(bytesPayload)) {
            DebugLog2.debug(TAG) { "parseDeviceAnalytics() >>> bytesPayload is empty" }
            return hashMapOf()
        }
        val hexPayload = HexUtils.encodeHexStr(bytesPayload)
        if (hexPayload.isNullOrBlank()) {
            DebugLog2.debug(TAG) { "parseDeviceAnalytics() >>> hexPayload is empty" }
            return hashMapOf()
        }
        DebugLog2.debug(TAG) { "arseDeviceAnalytics() >>> receivedPayload:$hexPayload" }

        val pid = device.productId
        val ret = pid?.let { parseDeviceAnalyticsMap(hexPayload, it) }
        device.extraData = ret

        return ret
    }

    fun parseDeviceAnalyticsMap(dataList: String, devicePid: String): HashMap<String, Any> {
        // A LinkedHashMap keeps the analytics groups in the order their packages were first seen.
        // The early return for text shorter than 10 hex characters (5 bytes) gives an empty
        // HashMap.
        val deviceAnalyticsMap = LinkedHashMap<String, Any>()
        if (TextUtils.isEmpty(dataList) || dataList.length < 10) {
            return HashMap(deviceAnalyticsMap)
        }
        DebugLog.debug(TAG, "processDeviceAnalytics: dataList = $dataList")
        // The first byte is skipped and never read. The packages start at the second byte.
        var preData = dataList.substring(2)
        // Each package is an id byte, an item-count byte and then count items. A leftover of 4 hex
        // characters or fewer, which is at most one header, ends the loop.
        while (!TextUtils.isEmpty(preData) && preData.length > 4) {
            val packageId = parseHexInt(preData.substring(0, 2))
            val itemCount = parseHexInt(preData.substring(2, 4))
            // The item width is in hex characters: id 1 uses 6 (3 bytes), id 2 uses 10 and id 3
            // uses 12. Any other id keeps -1.
            var len = -1
            when (packageId) {
                1 -> len = 6
                2 -> len = 10
                3 -> len = 12
            }
            val subData: String
            // Single-package product ids consume the rest of the text as one package. Others cut
            // count × width + 4 characters. For example, "0102" + "01000a" + "03001e" has id 1,
            // count 2 and width 6, which gives 16 characters.
            if (Tools.isSinglePackageAnalyticsPid(devicePid)) subData = preData else subData = preData.substring(0, itemCount * len + 4)
            val items = subData.substring(4)
            // Each call builds fresh group maps, so a later package with features in the same
            // group replaces that group's earlier entry in the result.
            parseDeviceAnalyticsItems(deviceAnalyticsMap, items, packageId, len)
            // Advancing by the cut length moves preData to the next package header.
            preData = preData.substring(subData.length)
            DebugLog.debug(TAG, "processDeviceAnalytics: preData = $subData")
        }
        DebugLog.debug(TAG, "processDeviceAnalytics: deviceAnalytics size = ${deviceAnalyticsMap.size}")
        return deviceAnalyticsMap
    }

    /**
     * Text that is not hex reads as 0 after the stack trace is printed, so one malformed field
     * does not stop parsing.
     */
    private fun parseHexInt(substring: String): Int {
        return try {
            substring.toInt(16)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
    }

    private fun parseDeviceAnalyticsItems(deviceAnalyticsMap: MutableMap<String, Any>, preData: String, packageId: Int, itemLength: Int) {
        // Only package id 1 is decoded. Packages 2 and 3 are consumed by the caller but add
        // nothing here.
        var remaining = preData
        val bravonixMap: MutableMap<String, Any?> = HashMap()
        val playMap: MutableMap<String, Any?> = HashMap()
        val powerMap: MutableMap<String, Any?> = HashMap()
        val buttonMap: MutableMap<String, Any?> = HashMap()
        val volumeMap: MutableMap<String, Any?> = HashMap()
        when (packageId) {
            1 -> while (!TextUtils.isEmpty(remaining) && remaining.length >= itemLength) {
                val data = remaining.substring(0, itemLength)
                val feature = parseHexInt(data.substring(0, 2))
                // Each item is one feature byte and then a big-endian value. In "01000a", feature
                // 0x01 gets the value 0x000a, which is 10.
                val featureData = parseHexInt(data.substring(2, itemLength))
                DebugLog.debug(TAG, "processDeviceAnalytics: featureData = $feature--$featureData")
                remaining = remaining.substring(itemLength)
                when (feature) {
                    0x01 -> bravonixMap[DeviceAnalyticsFeature4.TimesOfBravoNixUsed.cloudName] = featureData
                    0x02 -> bravonixMap[DeviceAnalyticsFeature4.DurationOfPlayAsPartyReceiver.cloudName] = featureData
                    0x03 -> playMap[DeviceAnalyticsFeature4.DurationOfMusicPlayback.cloudName] = featureData
                    0x04 -> {
                        playMap[DeviceAnalyticsFeature4.DurationOfPlaybackWithPowerPlugIn.cloudName] = featureData
                        // Battery playback time is total playback minus plugged-in playback, for
                        // example 120 - 45 = 75. This needs feature 0x03 earlier in the same
                        // package, since the as Int cast of a missing entry throws.
                        playMap[DeviceAnalyticsFeature4.PlaybackBatteryDuration.cloudName] =
                            (playMap[DeviceAnalyticsFeature4.DurationOfMusicPlayback.cloudName] as Int) -
                                (playMap[DeviceAnalyticsFeature4.DurationOfPlaybackWithPowerPlugIn.cloudName] as Int)
                    }
                    0x05 -> powerMap[DeviceAnalyticsFeature4.DurationOfPowerCableInsertDuration.cloudName] = featureData
                    0x07 -> buttonMap[DeviceAnalyticsFeature4.TimesOfDutPowerOn.cloudName] = featureData
                    0x08 -> buttonMap[DeviceAnalyticsFeature4.DurationOfPowerOn.cloudName] = featureData
                    0x09 -> buttonMap[DeviceAnalyticsFeature4.TimesOfPlayPausePressed.cloudName] = featureData
                    0x0E -> volumeMap[DeviceAnalyticsFeature4.TimesThatUserAdjustVolumeThroughPhysicalButtons.cloudName] = featureData
                    0x0F -> volumeMap[DeviceAnalyticsFeature4.TimesThatUserAdjustVolumeThroughPhysicalAVRCP.cloudName] = featureData
                    0x17 -> bravonixMap[DeviceAnalyticsFeature4.DurationOfBravoNixStereoUsed.cloudName] = featureData
                    0x18 -> bravonixMap[DeviceAnalyticsFeature4.DurationOfBravoNixPartyUsed.cloudName] = featureData
                }
            }
        }
        // Only non-empty groups are added, so a package with no known features leaves the result
        // unchanged.
        if (bravonixMap.isNotEmpty()) {
            deviceAnalyticsMap[DeviceAnalyticsFeature4.BravoNixUsage.cloudName] = bravonixMap
        }
        if (buttonMap.isNotEmpty()) {
            deviceAnalyticsMap[DeviceAnalyticsFeature4.ButtonUsage.cloudName] = buttonMap
        }
        if (volumeMap.isNotEmpty()) {
            deviceAnalyticsMap[DeviceAnalyticsFeature4.VolumeUsage.cloudName] = volumeMap
        }
        if (powerMap.isNotEmpty()) {
            deviceAnalyticsMap[DeviceAnalyticsFeature4.PowerCableInsertDuration.cloudName] = powerMap
        }
        if (playMap.isNotEmpty()) {
            DebugLog.debug(TAG, "processDeviceAnalytics: playBackMap = ${playMap.size}")
            deviceAnalyticsMap[DeviceAnalyticsFeature4.PlaybackUsage.cloudName] = playMap
        }
    }

    // 解析播放分析数据，CMD:0x96
    private fun parsePlayAnalytics2(device: V2BTDevice, bytesPayload: ByteArray): ArrayList<HashMap<String, Any>>? {
        // Returns an empty list, not null, for an empty payload. A null product id gives null, and
        // the list is stored on the device here as well as by the caller.
        if (Tools.isNullOrEmptyBytes(bytesPayload)) {
            DebugLog2.debug(TAG) { "parsePlayAnalytics() >>> bytesPayload is empty" }
            return arrayListOf()
        }
        val hexPayload = HexUtils.encodeHexStr(bytesPayload)
        if (hexPayload.isNullOrBlank()) {
            DebugLog2.debug(TAG) { "parsePlayAnalytics() >>> hexPayload is empty" }
            return arrayListOf()
        }
        DebugLog2.debug(TAG) { "parsePlayAnalytics() >>> receivedPayload:$hexPayload" }
        val pid = device.productId
        val ret = pid?.let { parsePlayAnalyticsList(hexPayload) }
        device.setPlayAnalyticsList(ret)

        return ret
    }

    private fun parsePlayAnalyticsList(dataList: String): ArrayList<HashMap<String, Any>> {
        val playAnalyticsMapList = ArrayList<HashMap<String, Any>>()
        // At most 8 hex characters (4 bytes) can't hold the two header bytes plus a full record,
        // so an empty list is returned.
        if (TextUtils.isEmpty(dataList) || dataList.length <= 8) {
            return playAnalyticsMapList
        }
        DebugLog.debug(TAG, "1 data : $dataList")
        // The first byte is the number of records to read. The second byte is only logged.
        val totalPackageCountTemp = dataList.substring(0, 2)
        var newData = dataList.substring(2)
        val totalPackageCount = parseHexInt(totalPackageCountTemp)
        val packageCountTemp = newData.substring(0, 2)
        newData = newData.substring(2)
        val packageCount = parseHexInt(packageCountTemp)
        DebugLog.debug(TAG, "totalPackageCount : $totalPackageCount")
        DebugLog.debug(TAG, "packageCount : $packageCount")
        if (totalPackageCount > 0) {
            // Each record is a run of feature-id and value pairs closed by feature 0x30. For
            // example, "0101" + "0201" + "030a" + "30003c" gives one map: charging 1, volume 10
            // and play duration 60.
            for (i in 0 until totalPackageCount) {
                val map = HashMap<String, Any>()
                // True while the current record is still open. Feature 0x30 sets it false, and
                // data running out also ends the record.
                var packageIsEnd = true
                while (packageIsEnd && !TextUtils.isEmpty(newData)) {
                    // A record that runs out of data before 0x30 is never added, and any remaining
                    // iterations find no data and add nothing.
                    val featureIdTemp = newData.substring(0, 2)
                    val rest = newData.substring(2)
                    val featureId = parseHexInt(featureIdTemp).toByte()
                    DebugLog.debug(TAG, "featureId : $featureId")
                    val featureValue: Int
                    // the play duration value takes two bytes, all others one
                    if (featureId.toInt() == 0x30) {
                        val featureValueTemp = rest.substring(0, 4)
                        newData = rest.substring(4)
                        featureValue = parseHexInt(featureValueTemp)
                    } else {
                        val featureValueTemp = rest.substring(0, 2)
                        newData = rest.substring(2)
                        featureValue = parseHexInt(featureValueTemp)
                    }
                    DebugLog.debug(TAG, "featureValue : $featureValue")
                    // An unknown feature id still takes one value byte, so parsing stays aligned
                    // and the value is dropped.
                    when (featureId.toInt()) {
                        0x02 -> map[DeviceAnalyticsFeature4.ChargingStatus.cloudName] = featureValue
                        0x03 -> map[DeviceAnalyticsFeature4.VolumeLevel.cloudName] = featureValue
                        0x05 -> map[DeviceAnalyticsFeature4.BravoNixStatus.cloudName] = featureValue
                        0x06 -> map[DeviceAnalyticsFeature4.AudioStatus.cloudName] = featureValue
                        0x10 -> map[DeviceAnalyticsFeature4.EQCategoryId.cloudName] = featureValue
                        // Only the closing 0x30 field adds the map to the list, so the fields
                        // before it belong to that record.
                        0x30 -> {
                            map[DeviceAnalyticsFeature4.PlayDuration.cloudName] = featureValue
                            playAnalyticsMapList.add(map)
                            packageIsEnd = false
                        }
                    }
                }
            }
        }
        DebugLog.debug(TAG, "playAnalyticsMapList : $playAnalyticsMapList")
        return playAnalyticsMapList
    }

    // 解析播放信息数据，CMD:0xA6
    private fun parsePlayerInfo3(device: V2BTDevice, receivedPayload: ByteArray): Boolean {
        // Byte 0 is a status, and only 0 is accepted. An empty payload also returns false.
        if (receivedPayload.isEmpty() || receivedPayload[0].toInt() != 0) {
            return false
        }
        val contents = HexUtils.encodeHexStr(receivedPayload)
        DebugLog.debug(TAG, "parsePlayerInfo() >>> raw:$contents")
        if (contents.length <= 2) { //no tlv field
            return false
        }
        // After the status byte come TLV fields, each a tag byte, a length byte and a value of
        // that length.
        var tempPayload = contents.substring(2) //TLV field List
        while (tempPayload.length >= 2) {
            val valueTag = tempPayload.substring(0, 2)
            // splitTlvField returns the value text and the remaining text. The tag is read
            // separately above because splitTlvField ignores it.
            val triple = splitTlvField(tempPayload)
            val fieldValue = triple[0].toString()
            // A malformed field leaves the rest null and stops the walk. Fields already handled
            // stay applied and the method still returns true.
            tempPayload = triple[1] ?: break
            when (valueTag) {
                "41" -> {
                    // The tag match is an exact string compare on the tag's two hex characters.
                    // Tags with no branch are skipped.
                    DebugLog.debug(TAG, "parsePlayerInfo() >>> UUID[${device.getUuid()}] PlayerInfo: playStatus[$fieldValue]")
                    val status = PlayerStatus.fromString(fieldValue)
                    // gattConnected is set true only when the status maps to the play state. Any
                    // other status, including one fromString can't match, sets it false.
                    device.gattConnected = (PlayerStatus.PLAYER_STATE_PLAY == status)
                }
                "42", "46" -> {
                    // Tags 42 and 46 both carry a hex volume. adjustRawForPid scales it for the
                    // product id, and the result goes to setRssi.
                    val vol = fieldValue.toIntOrNull(16)
                    if (vol == null) {
                        DebugLog.warn(TAG, "parsePlayerInfo() >>> UUID[${device.getUuid()}] invalid volume[$fieldValue]")
                        // The remaining text was already advanced before the when, so continue
                        // moves on to the next field instead of looping on this one.
                        continue
                    }
                    val percentage = adjustRawForPid(device.productId, vol)
                    DebugLog.info(TAG, "parsePlayerInfo() >>> UUID[${device.getUuid()}] raw[$fieldValue] int[$vol] percentage[$percentage]")
                    device.setRssi(percentage)
                }
                "43" -> {
                    DebugLog.debug(TAG, "parsePlayerInfo() >>> UUID[${device.getUuid()}] PlayerInfo: mute[$fieldValue]")
                }
                "44" -> {
                    // The song name is decoded from the value's hex and stored with setRemark. The
                    // artist below goes to setDisplayName.
                    val songName = HexUtils.hexToString(fieldValue)
                    DebugLog.debug(TAG, "parsePlayerInfo() >>> UUID[${device.getUuid()}] PlayerInfo: songName[$songName]")
                    device.setRemark(songName)
                }
                "45" -> {
                    val artistName = HexUtils.hexToString(fieldValue)
                    DebugLog.debug(TAG, "parsePlayerInfo() >>> UUID[${device.getUuid()}] PlayerInfo: artistName[$artistName]")
                    device.setDisplayName(artistName)
                }
                "36" -> {
                    DebugLog.debug(TAG, "parsePlayerInfo() >>> audio source[$fieldValue]")
                    // An empty value, as from a zero-length field, gives NONE_AUDIO. Otherwise the
                    // value's hex digits are read as a numeric string.
                    device.audioSource = if (fieldValue.isNotEmpty()) PortableAudioSource.fromNumericString(fieldValue)
                    else PortableAudioSource.NONE_AUDIO
                }
            }
        }
        return true
    }

    private fun parseIndexedPayload(device: V2BTDevice, receivedPayload: ByteArray, receiveCommand: BleCommand?) {
        // Byte 0 is an index. Index 0 means the device itself, and a positive index sends the
        // fields below to secondaryInfo.
        val contents = HexUtils.encodeHexStr(receivedPayload)
        val indexHex = contents.substring(0, 2)
        val index = Integer.parseInt(indexHex, 16)
        val temp = contents.substring(2)
        // This must be stored before parseDeviceInfoFields runs, because several fields read
        // getTimeoutSettingValue to choose main or secondary storage.
        device.setTimeoutSettingValue(index)
        // A payload holding only the index byte sets the index and stops.
        if (temp.isEmpty()) {
            return
        }

        receivedPayload.copyOfRange(1, receivedPayload.size)
        DebugLog.debug(TAG, "device index is $index")
        // The whole payload is passed on, and parseDeviceInfoFields skips the index byte itself by
        // starting at the third hex character.
        parseDeviceInfoFields(device, receivedPayload)
    }

    private fun parseDeviceInfoFields(deviceModel: V2BTDevice, receivedPayload: ByteArray) {
        // Walks tag-prefixed fields after the index byte. Each branch yields the hex characters it
        // consumed, tag included, and the loop advances by that amount. An unknown tag returns at
        // once, so fields after it are not read.
        val contents = HexUtils.encodeHexStr(receivedPayload)
        var temp = contents.substring(2)
        if (temp.length < 2) {
            return
        }
        var key = temp.substring(0, 2)
        // The loop ends when no key is left, which happens when a field's width runs past the
        // remaining text.
        while (!TextUtils.isEmpty(key)) {
            // number of hex chars consumed by this field
            val offset: Int = when {
                key.equals("48", ignoreCase = true) -> {
                    // The address is read from byte 2 of the whole payload, so it lines up with
                    // this field only when the field is first after the index. The field takes 14
                    // hex characters: the tag plus six bytes.
                    val address = parseAsMacAddress(receivedPayload)
                    DebugLog.debug(TAG, "mac address received : " + deviceModel.macAddress + " == " + address + " == " + receivedPayload)
                    // specialBytes gets every byte from byte 2 to the end, including any fields
                    // that follow this one.
                    deviceModel.specialBytes = receivedPayload.copyOfRange(2, receivedPayload.size)
                    14
                }

                key.equals("4c", ignoreCase = true) -> {
                    val value = temp.substring(2, 4)
                    val type = if (!TextUtils.isEmpty(value)) PortableBravoNixSupportType.fromCode(value)
                    else PortableBravoNixSupportType.UNKNOWN
                    // One value byte gives the support type. An empty value would give UNKNOWN,
                    // but substring(2, 4) always yields two characters when it succeeds.
                    deviceModel.setBravoNixSupportType(type)
                    DebugLog.debug(TAG, "bravoNixSupportFromDevInfo : $type")
                    4
                }

                key.equals("47", ignoreCase = true) -> {
                    val value = temp.substring(2, 4)
                    val bytes = value.toByteArray(Charsets.UTF_8)
                    deviceModel.audioSource = if (bytes.isNotEmpty()) PortableAudioSource.fromNumericString(value)
                    else PortableAudioSource.NONE_AUDIO
                    // The device is marked as streaming whenever this field is present, whatever
                    // source value it carries.
                    deviceModel.setStreaming(true)
                    DebugLog.debug(TAG, "audio : " + deviceModel.audioSource)
                    4
                }

                key.equals("46", ignoreCase = true) -> {
                    val value = temp.substring(2, 4)
                    val channel = AudioChannel.fromString(value)
                    // For a positive index, the channel goes to secondaryInfo when it exists, and
                    // its timestamp is refreshed. Otherwise the main device's channel value is
                    // set.
                    if (deviceModel.getTimeoutSettingValue() > 0) {
                        val info = deviceModel.secondaryInfo
                        if (info != null) {
                            info.audioChannel = channel
                            deviceModel.updateSecondaryInfoTime()
                        }
                    } else {
                        deviceModel.setChannelValue(channel.value)
                    }
                    DebugLog.debug(TAG, "activeChannels : $channel")
                    4
                }

                key.equals("45", ignoreCase = true) -> {
                    val value = temp.substring(2, 4)
                    DebugLog.debug(TAG, "linkedCount : " + HexUtils.hexToInt(value, "45"))
                    // The linked count is only logged. For the main device, the field's presence
                    // resets the role to NORMAL.
                    if (deviceModel.getTimeoutSettingValue() == 0) {
                        deviceModel.setRoleValue(GeneralRole.NORMAL.value)
                    }
                    4
                }

                key.equals("44", ignoreCase = true) -> {
                    val value = temp.substring(2, 4)
                    var level = HexUtils.hexToInt(value, "44")
                    // bit 7 flags charging, the rest is the battery level
                    if (deviceModel.getTimeoutSettingValue() > 0) {
                        val info = deviceModel.secondaryInfo
                        if (info != null) {
                            // For example, 0x85 is 133: bit 7 is set, so charging is 1 and the
                            // level is 5. masterLevel gets the same 7-bit level.
                            info.batteryLv = if (level >= 128) level - 128 else level
                            info.charging = if (level >= 128) 1 else 0
                            if (level >= 128) {
                                level -= 128
                            }
                            info.masterLevel = level
                            deviceModel.updateSecondaryInfoTime()
                            DebugLog.debug(TAG, "Secondary battery updated via command: batteryLv=${info.batteryLv}, charging=${info.charging}, masterLevel=${info.masterLevel}, deviceIndex=${deviceModel.getTimeoutSettingValue()}")
                        }
                    } else {
                        // For the main device, the 7-bit level goes to this field and bit 7
                        // decides the stereo-ready flag.
                        deviceModel.spotifyQuickAccess = if (level >= 128) level - 128 else level
                        deviceModel.setStereoReady(level >= 128)
                    }
                    // The scanning flag is set for both main and secondary data whenever this
                    // field arrives.
                    deviceModel.setScanningFlag(true)
                    DebugLog.debug(TAG, "${deviceModel.deviceName} batteryStatus : $value")
                    4
                }

                key.equals("43", ignoreCase = true) -> {
                    val value = temp.substring(2, 4)
                    deviceModel.setMid(value)
                    DebugLog.debug(TAG, "mid : $value")
                    4
                }

                key.equals("c2", ignoreCase = true) -> {
                    // Skips the tag and the byte after it, and decodes everything that follows as
                    // ASCII. The field consumes all remaining text, so nothing after it is parsed.
                    val bytes = HexUtils.decodeHex(temp.subSequence(4, temp.length).toString().toCharArray())
                    var serial: String
                    if (bytes != null) {
                        serial = String(bytes, StandardCharsets.US_ASCII)
                        // An all-zero serial becomes the string "0000000000000000" instead of
                        // sixteen NUL characters.
                        if (bytes.all { it.toInt() == 0 }) {
                            serial = "0000000000000000"
                        }
                    } else {
                        serial = ""
                    }
                    // Secondary data updates secondaryInfo only when it exists, though the
                    // timestamp is refreshed either way. The main device takes the serial
                    // directly.
                    if (deviceModel.getTimeoutSettingValue() > 0) {
                        deviceModel.secondaryInfo?.serialNumber = serial
                        deviceModel.updateSecondaryInfoTime()
                    } else {
                        deviceModel.serialNumber = serial
                    }
                    DebugLog.debug(TAG, "serial number received : " + temp + " == " + deviceModel.serialNumber)
                    // Returning the full remaining length makes the loop end after this field.
                    temp.length
                }

                key.equals("4f", ignoreCase = true) -> {
                    val value = temp.substring(2, 4)
                    // Only value "01" counts as connected, and this field always clears the
                    // air-touch flag.
                    deviceModel.setLongLastingStereoConnected(value == "01")
                    deviceModel.setAirTouchStereoConnected(false)
                    DebugLog.debug(TAG, "longLastingStereoConnected : $value")
                    4
                }

                key.equals("53", ignoreCase = true) -> {
                    // With fewer than 4 hex characters left, the rest is consumed and the walk
                    // ends. The same guard appears in tags 55 and 56.
                    if (temp.length < 4) {
                        temp.length
                    } else {
                        val value = temp.substring(2, 4)
                        deviceModel.spotifyConnected = value == "01"
                        DebugLog.debug(TAG, "micStatusConnected : $value")
                        4
                    }
                }

                key.equals("55", ignoreCase = true) -> {
                    if (temp.length < 4) {
                        temp.length
                    } else {
                        val value = temp.substring(2, 4)
                        deviceModel.partyMode = value == "01"
                        deviceModel.setSetupDone(true)
                        DebugLog.debug(TAG, "aiVocalRemovalStatus : $value")
                        4
                    }
                }

                key.equals("56", ignoreCase = true) -> {
                    if (temp.length < 4) {
                        temp.length
                    } else {
                        val value = temp.substring(2, 4)
                        // The value byte is read as hex, so 0x1e gives 30, and receiving it marks
                        // setup as done.
                        val volume = Integer.parseInt(value, 16)
                        deviceModel.protocolCounter = volume
                        deviceModel.setSetupDone(true)
                        DebugLog.debug(TAG, "aiVocalRemovalVolume : $volume")
                        4
                    }
                }

                key.equals("50", ignoreCase = true) -> {
                    if (temp.length >= 10) {
                        val value = temp.substring(2, 10)
                        val bytes = HexUtils.decodeHex(value.toCharArray())
                        val dabVersion = bytes?.map { (it.toInt() and 0xff).toChar() }?.joinToString(".")
                        deviceModel.setDabFirmwareVersion(dabVersion)
                        DebugLog.debug(TAG, "dabFirmwareVersion : $dabVersion")
                        // Ten hex characters: the tag plus four bytes. A shorter remainder is
                        // consumed whole and ends the walk.
                        10
                    } else {
                        temp.length
                    }
                }

                key.equals("51", ignoreCase = true) -> {
                    val value = temp.substring(2, 4)
                    val connected = value == "01"
                    // Unlike tag 4f, this field sets the long-lasting and air-touch stereo flags
                    // to the same value.
                    deviceModel.setLongLastingStereoConnected(connected)
                    deviceModel.setAirTouchStereoConnected(connected)
                    DebugLog.debug(TAG, "longLastingStereoConnected air touch : $value")
                    4
                }

                key.equals("4d", ignoreCase = true) -> {
                    val value = temp.subSequence(2, temp.length).toString()
                    // The version takes the rest of the text, so it must be the last field.
                    // Secondary data goes to secondaryInfo.
                    updateFirmwareVersion(deviceModel, value, deviceModel.getTimeoutSettingValue() > 0)
                    DebugLog.debug(TAG, "firmware version received : " + temp + "  : " + deviceModel.firmwareVersion)
                    temp.length
                }

                key.equals("42", ignoreCase = true) -> {
                    try {
                        // A two-byte product id is stored as four hex characters. If too little
                        // text remains, the exception path returns a width past the end, which
                        // ends the walk.
                        val value = temp.substring(2, 6)
                        deviceModel.pid = value
                        DebugLog.debug(TAG, "pid : $value")
                        6
                    } catch (e: Exception) {
                        temp.length + 1
                    }
                }

                key.equals("c1", ignoreCase = true) -> {
                    val rest = temp.substring(2)
                    // A length byte follows the tag, and the name bytes follow it. A length of 3
                    // reads six hex characters and consumes 3 × 2 + 4 = 10.
                    val nameLength = rest.substring(0, 2).toInt(16)
                    val nameHex = rest.substring(2, nameLength * 2 + 2)
                    val parsedName = HexUtils.hexToString(nameHex)
                    // For one product id, one exact decoded name is replaced with a spaced
                    // variant. Every other name is stored as decoded.
                    val deviceName = if (deviceModel.productId == "20dc" && parsedName == "JBL Xtreme4") {
                        DebugLog.debug(TAG, "update the device name to : JBL Xtreme 4")
                        "JBL Xtreme 4"
                    } else {
                        parsedName
                    }
                    // A null decoded name stores an empty device name and leaves the original name
                    // unchanged.
                    deviceModel.setDeviceName(deviceName ?: "")
                    if (deviceName != null) {
                        deviceModel.setOriginalDeviceName(deviceName)
                    }
                    DebugLog.debug(TAG, "deviceName : $parsedName")
                    nameLength * 2 + 4
                }

                else -> return
            }
            // A width past the remaining text ends the walk. A width that exactly uses up the text
            // leaves it empty, so the substring below throws and the catch returns.
            if (offset > temp.length) {
                key = ""
            } else {
                temp = temp.substring(offset)
                key = try {
                    temp.substring(0, 2)
                } catch (e: Exception) {
                    return
                }
            }
        }
    }

    private fun parseAsMacAddress(bytes: ByteArray?): String? {
        // A null or empty array gives no address.
        if (bytes == null || bytes.isEmpty()) {
            DebugLog.debug(TAG, "parseAsMacAddress() >>> mac address bytes is null")
            return null
        }
        // The first two bytes are skipped. For bytes 00 48 AA BB CC DD EE FF, the text becomes
        // "AA:BB:CC:DD:EE:FF".
        val hex = HexUtils.encodeHexStr(bytes.copyOfRange(2, bytes.size)).uppercase(Locale.ROOT)
        // an address made only of F is not valid
        if (hex.any { it != 'F' && it != 'f' }) {
            // An all-F value, or an empty one when only two bytes were given, fails the check
            // above and returns null.
            val address = hex.chunked(2).joinToString(":")
            DebugLog.debug(TAG, "parseAsMacAddress() >>> mac address received[$address]")
            return address
        }
        DebugLog.debug(TAG, "parseAsMacAddress() >>> mac address illegal[$hex]")
        return null
    }

    private fun updateFirmwareVersion(deviceModel: V2BTDevice, content: String, isSecondary: Boolean) {
        // Empty text formats to null, and then nothing is stored.
        val version = formatVersionString(content) ?: return
        // Secondary data goes to secondaryInfo, if present, and refreshes its timestamp without a
        // comparison.
        if (isSecondary) {
            deviceModel.secondaryInfo?.firmwareVersion = version
            deviceModel.updateSecondaryInfoTime()
            return
        }
        // The main version is replaced only when it differs ignoring case, which avoids a write
        // when only letter case differs.
        if (!version.equals(deviceModel.firmwareVersion, ignoreCase = true)) {
            deviceModel.firmwareVersion = version
        }
    }

    private fun formatVersionString(value: String): String? {
        // Each byte becomes one dot-separated part. A byte whose character is a digit keeps that
        // digit, and any other byte gives its decimal value. For example, "3102" gives "1.2" and
        // "0a" gives "10".
        if (value.isEmpty()) return null
        val byteString = StringBuffer()
        var i = 0
        // The condition needs a full pair of hex characters, so an odd trailing character is
        // ignored.
        while (i + 2 <= value.length) {
            val str = value.substring(i, i + 2)
            val ascii = String(Tools.hexToBytes(str))
            var charStr = ascii
            // Byte 0x35 decodes to "5" and is kept. Byte 0x41 decodes to a letter, so its value 65
            // is used instead.
            if (!isDigits(ascii)) {
                charStr = Integer.valueOf(str, 16).toString() // 16进制解析
            }
            byteString.append(charStr)
            if (i != value.length) byteString.append(".")
            i += 2
        }
        // Removes the dot appended after the last part.
        if (byteString.isNotEmpty()) byteString.setLength(byteString.length - 1)
        return byteString.toString()
    }

    private fun isDigits(str: String): Boolean {
        // Requires one or more characters, all digits, so a decoded control character falls
        // through to the numeric form.
        return str.matches(Regex("\\d+"))
    }


    // 解析蓝牙 Feature 数据 CMD:0xD2
    private fun parseFeaturePayload(value: ByteArray, previous: EasySingMicInfo, device: V2BTDevice?): EasySingMicInfo {
        // A payload under 2 bytes leaves the state unchanged.
        if (value.size < 2) {
            return previous
        }
        // Byte 0 is the first mic index, and the main loop reads TLVs from byte 1.
        var cursor = 1
        var micIndex = value[0].toInt() and 0xFF
        var featureId = value[1].toInt() and 0xFF
        if (value.size >= 3) {
            val nextLength = value[2].toInt() and 0xFF
            // A length byte that equals the feature id and runs past the end marks the
            // single-feature form. For example, [00 05 05 28] applies feature 5 with value [28] to
            // mic 0.
            if (nextLength == featureId && 2 + nextLength > value.size) {
                val featureValue = if (value.size > 3) value.copyOfRange(3, value.size) else ByteArray(0)
                return applyFeatureValue(previous, micIndex, featureId, featureValue, null, null, null, device)
            }
        }
        // Copied once, these lists are shared by every applyFeatureValue call in this payload and
        // are written back into the state at the end.
        val volumeList = previous.volumes.toMutableList()
        val genVersionList = previous.genVersions.toMutableList()
        val batteryList = previous.batteries.toMutableList()
        var state = previous
        // Each TLV is a feature id, a length byte and a value. For [00 01 01 01 02 01 85], mic 1
        // is selected, then its battery is set to level 5 and charging.
        while (cursor + 1 < value.size) {
            featureId = value[cursor].toInt() and 0xFF
            val length = value[cursor + 1].toInt() and 0xFF
            val start = cursor + 2
            val end = start + length
            // A field that runs past the end stops parsing, and fields already applied are kept.
            if (end > value.size) {
                break
            }
            val featureValue = value.copyOfRange(start, end)
            // Inside the loop, feature 0x01 selects the mic index for the fields that follow. It
            // also sets mode to 1 rather than to the value byte.
            if (featureId == 0x01 && featureValue.isNotEmpty()) {
                micIndex = featureValue[0].toInt() and 0xFF
                state = state.copy(mode = 1)
            } else {
                state = applyFeatureValue(state, micIndex, featureId, featureValue, volumeList, genVersionList, batteryList, device)
            }
            cursor = end
        }
        // The shared lists, possibly cleared by feature 0x0A, replace the state's lists in one
        // final copy.
        state = state.copy(volumes = volumeList, genVersions = genVersionList, batteries = batteryList)
        return state
    }

    private fun applyFeatureValue(
        state: EasySingMicInfo,
        micIndex: Int,
        featureId: Int,
        featureValue: ByteArray,
        volumeList: MutableList<SortItem>?,
        genVersionList: MutableList<GenVersionInfo>?,
        batteryList: MutableList<BatteryInfo2>?,
        device: V2BTDevice?
    ): EasySingMicInfo {
        var state = state
        // The single-feature form passes null lists, so copies of the state's own lists are used
        // instead.
        val volumes = volumeList ?: state.volumes.toMutableList()
        val genVersions = genVersionList ?: state.genVersions.toMutableList()
        val batteries = batteryList ?: state.batteries.toMutableList()
        // Ids without a branch leave the state unchanged.
        when (featureId) {
            0x01 -> if (featureValue.isNotEmpty()) {
                state = state.copy(mode = featureValue[0].toInt() and 0xFF)
            }
            0x02 -> if (featureValue.isNotEmpty()) {
                val raw = featureValue[0].toInt() and 0xFF
                val charging = (raw and 0x80) shr 7
                // Bit 7 is the charging flag and the low 7 bits are the level. 0xF0 reads as level
                // 0 with charging 1.
                val level = if (raw == 0xF0) 0 else raw and 0x7F
                // Removing the old entry first keeps one battery entry per mic index, and a
                // repeated index replaces its earlier entry.
                batteries.removeIf { it.micIndex == micIndex }
                batteries.add(BatteryInfo2(micIndex, charging, level))
                if (batteries.size > 1) {
                    batteries.sortBy { it.micIndex }
                }
                // The mic count grows to at least micIndex + 1, so a battery for mic 2 makes the
                // count at least 3.
                state = state.copy(micCount = max(state.micCount, micIndex + 1), batteries = batteries)
            }
            0x03 -> if (featureValue.isNotEmpty()) {
                val code = featureValue[0].toInt() and 0xFF
                genVersions.removeIf { it.micIndex == micIndex }
                genVersions.add(GenVersionInfo(micIndex, code))
                if (genVersions.size > 1) {
                    genVersions.sortBy { it.micIndex }
                }
                state = state.copy(micCount = max(state.micCount, micIndex + 1), genVersions = genVersions)
            }
            0x05 -> if (featureValue.isNotEmpty()) {
                val volume = featureValue[0].toInt() and 0xFF
                volumes.removeIf { it.micIndex == micIndex }
                volumes.add(SortItem(micIndex, volume))
                if (volumes.size > 1) {
                    volumes.sortBy { it.micIndex }
                }
                state = state.copy(micCount = max(state.micCount, micIndex + 1), volumes = volumes)
            }
            0x07 -> if (featureValue.isNotEmpty()) {
                state = state.copy(flag = featureValue[0].toInt() and 0xFF)
            }
            // A count different from the stored one clears all per-mic lists and marks secondary
            // info fresh. These are the shared lists, so values for mics given earlier in the same
            // payload are lost.
            0x0A -> {
                if (featureValue.isNotEmpty()) {
                    val count = featureValue[0].toInt() and 0xFF
                    if (state.micCount != count) {
                        device?.isSecondaryInfoFresh = true
                        volumes.clear()
                        genVersions.clear()
                        batteries.clear()
                    }
                    // A count of 0, like an empty value below, also clears the flag and all three
                    // settings. processCommand4 may then set the connected flag false.
                    state = if (count == 0) {
                        state.copy(
                            micCount = 0,
                            flag = 0,
                            volumes = volumes,
                            genVersions = genVersions,
                            batteries = batteries,
                            settingA = 0,
                            settingB = 0,
                            settingC = 0
                        )
                    } else {
                        state.copy(micCount = count, volumes = volumes, genVersions = genVersions, batteries = batteries)
                    }
                } else {
                    // The freshness mark is set only when the stored count was not 0, but the
                    // lists are cleared either way.
                    if (state.micCount != 0) {
                        device?.isSecondaryInfoFresh = true
                    }
                    volumes.clear()
                    genVersions.clear()
                    batteries.clear()
                    state = state.copy(
                        micCount = 0,
                        flag = 0,
                        volumes = volumes,
                        genVersions = genVersions,
                        batteries = batteries,
                        settingA = 0,
                        settingB = 0,
                        settingC = 0
                    )
                }
            }
            0x0B -> {
                // The nested entries update the shared lists in place. They are sorted here
                // because parseFeatureTlvs only replaces and appends.
                parseFeatureTlvs(featureValue, volumes, genVersions, batteries)
                if (volumes.size > 1) {
                    volumes.sortBy { it.micIndex }
                }
                if (genVersions.size > 1) {
                    genVersions.sortBy { it.micIndex }
                }
                if (batteries.size > 1) {
                    batteries.sortBy { it.micIndex }
                }
                state = state.copy(volumes = volumes, genVersions = genVersions, batteries = batteries)
            }
            // All three settings need at least three value bytes, and shorter values change
            // nothing.
            0x12 -> if (featureValue.size >= 3) {
                val settingA = featureValue[0].toInt() and 0xFF
                val settingB = featureValue[1].toInt() and 0xFF
                val settingC = featureValue[2].toInt() and 0xFF
                state = state.copy(settingA = settingA, settingB = settingB, settingC = settingC)
            }
        }
        return state
    }

    private fun parseFeatureTlvs(
        value: ByteArray,
        volumeList: MutableList<SortItem>,
        genVersionList: MutableList<GenVersionInfo>,
        batteryList: MutableList<BatteryInfo2>
    ) {
        // Each entry is a mic index, a feature id, a length and a value. Only the value's first
        // byte is used, and entries with unknown ids are skipped by their length.
        var index = 0
        while (index + 2 < value.size) {
            val micIndex = value[index].toInt() and 0xFF
            val featureId = value[index + 1].toInt() and 0xFF
            val length = value[index + 2].toInt() and 0xFF
            val start = index + 3
            val end = start + length
            // A truncated entry stops the walk, and earlier entries stay applied.
            if (end > value.size) {
                break
            }
            // For example, [01 05 01 32] sets mic 1's volume to 50. Unlike applyFeatureValue, this
            // path never changes micCount.
            when (featureId) {
                0x05 -> if (length >= 1) {
                    volumeList.removeIf { it.micIndex == micIndex }
                    volumeList.add(SortItem(micIndex, value[start].toInt() and 0xFF))
                }
                0x03 -> if (length >= 1) {
                    genVersionList.removeIf { it.micIndex == micIndex }
                    genVersionList.add(GenVersionInfo(micIndex, value[start].toInt() and 0xFF))
                }
                0x02 -> if (length >= 1) {
                    val raw = value[start].toInt() and 0xFF
                    val charging = (raw and 0x80) shr 7
                    val level = if (raw == 0xF0) 0 else raw and 0x7F
                    batteryList.removeIf { it.micIndex == micIndex }
                    batteryList.add(BatteryInfo2(micIndex, charging, level))
                }
            }
            index = end
        }
    }

    private fun parseRadioInfo3(device: V2BTDevice, bytesPayload: ByteArray): Boolean {
        // Returns false on an empty payload. Otherwise the hex text is handed to
        // ReqPortableRadioInfoCommand.parseRadioInfo, whose result replaces radioInfo.
        if (Tools.isNullOrEmptyBytes(bytesPayload)) {
            DebugLog.debug(TAG, "parseRadioInfo() >>> bytesPayload is empty")
            return false
        }
        val hexPayload = HexUtils.encodeHexStr(bytesPayload)
        if (hexPayload.isNullOrBlank()) {
            DebugLog.debug(TAG, "parseRadioInfo() >>> hexPayload is empty")
            return false
        }
        DebugLog.debug(TAG, "parseRadioInfo() >>> receivedPayload:$hexPayload")
        device.radioInfo = ReqPortableRadioInfoCommand.parseRadioInfo(TAG, device, hexPayload)
        DebugLog.debug(TAG, "parseRadioInfo() >>> radioInfo:${device.radioInfo}")

        return true
    }

    private fun parseScreenDisplay(device: V2BTDevice, payload: ByteArray) {
        try {
            val payloadContent = HexUtils.encodeHexStr(payload)
            DebugLog.debug(TAG, "payloadContent: $payloadContent")
            // Needs at least three bytes: a token byte, a byte that is skipped, and the value
            // byte.
            if (payloadContent.isNotEmpty() && payloadContent.length >= 6) {
                val tokenID = payloadContent.take(2)
                DebugLog.debug(TAG, "tokenID: $tokenID")
                // The token compare ignores case. Any other token leaves the device unchanged.
                if (tokenID.equals("cb", ignoreCase = true)) {
                    // The third byte's hex text is passed on as is, not as a number.
                    val partyModeStatus = payloadContent.substring(4, 6)
                    DebugLog.debug(TAG, "screen display value: $partyModeStatus")
                    device.setPartyMode2(partyModeStatus)
                }
            }
        } catch (e: Exception) {
            DebugLog.exception(TAG, "processScreenDisplayResponse: error processing data", e)
        }
    }

    private fun parseAdvanceEq(device: V2BTDevice, receivedPayload: ByteArray): Boolean {

        if (receivedPayload.isEmpty())
            return false

        // Byte 0 is the active EQ category, and the rest goes to parseToCalvoLinEqSettings.
        val eqId = receivedPayload[0].toInt() and 0xff
        // An unknown category returns false before any device field changes.
        val activeEq = EnumEQCategory.fromValue(eqId)
        if (activeEq == null) {
            DebugLog.warn(TAG, "parseAdvanceEQ() >>> unknown eq category for [$eqId]")
            return false
        }

        // For products that need the EQ algorithm and don't have an empty-header pid, the playtime
        // boost flag follows whether the active category is RESERVED_1, even when the rest of the
        // payload is then rejected.
        val needEqAlgorithm = ProductConfigHelper.needsEqAlgorithm(device.productId)
        val eqAndPbStatus = activeEq == EnumEQCategory.RESERVED_1
        DebugLog.debug(TAG, "eq and pb status == $needEqAlgorithm == $activeEq == $eqAndPbStatus")
        if (needEqAlgorithm) {
            val pid = device.getProductId()
            if (pid != null && !Tools.isEmptyHeader(pid))
                device.playtimeBoostEnabled = activeEq == EnumEQCategory.RESERVED_1
        }

        // At least one byte must follow the category byte, or the method returns false.
        val customBandPayload = if (receivedPayload.size > 1)
            receivedPayload.copyOfRange(1, receivedPayload.size)
        else
            null
        if (customBandPayload == null) {
            DebugLog.warn(TAG, "parseAdvanceEQ() >>> null custom EQ payload")
            return false
        }

        // eqSettings changes only for portable product ids, but the method returns true either
        // way.
        if (Tools.isPortablePid(device.productId))
            device.eqSettings = parseToCalvoLinEqSettings(activeEq, customBandPayload, needEqAlgorithm, device.productId)

        DebugLog.debug(TAG, "parseAdvanceEQ() >>> parse result: ${device.eqSettings}")
        return true
    }

//EQ START...
    private fun parseToCalvoLinEqSettings(activeEq: EnumEQCategory, customBandPayload: ByteArray, needEqAlgorithm: Boolean, pid: String?): EqConfig? {
        // Splits an optional version byte off the front, then picks the C2 layout for CUSTOM_FULL
        // and the C1 layout for every other known version.
        DebugLog.debug(TAG, "parseToCalvoLinRawEQSettings() >>> active[$activeEq] custom payload:${HexUtils.bytesToHex(customBandPayload)}")
        if (customBandPayload.isEmpty()) {
            DebugLog.warn(TAG, "parseToCalvoLinRawEQSettings() >>> empty custom EQ payload")
            return null
        }
        // A first byte below CUSTOM's value is treated as band data and the version is assumed to
        // be CUSTOM. A byte at or above it is consumed as the version.
        var eqVersion = customBandPayload[0].toInt() and 0xff
        var eqStartPos = 0 /* default to zero, for no version flag parse*/
        /*if first byte(eqVersion) >= lower limit then assign remaining custom eq payload */
        if (eqVersion < (EnumEQCategory.CUSTOM.value.toInt() and 0xff)) {
            DebugLog.warn(TAG, "parseToCalvoLinRawEQSettings() >>> unknown version[$eqVersion], assign to ${EnumEQCategory.CUSTOM.value.toInt()}")
            eqVersion = EnumEQCategory.CUSTOM.value.toInt()
        } else {
            eqStartPos = 1
        }
        DebugLog.debug(TAG, "parseToCalvoLinRawEQSettings() >>> iVersion: $eqVersion, startPos: $eqStartPos")

        // A byte at or above CUSTOM that matches no category returns null, which clears
        // eqSettings.
        val version = EnumEQCategory.fromValue(eqVersion)
        DebugLog.debug(TAG, "parseToCalvoLinRawEQSettings() >>> version: $version")
        if (version == null) {
            DebugLog.warn(TAG, "parseToCalvoLinRawEQSettings() >>> unknown version[$eqVersion]")
            return null
        }
        val rawStartPos = eqStartPos

        // Since the end is always the array size, the range check reduces to size > start. A
        // payload holding only the version byte gives null.
        val cut: ByteArray? = run {
            val rawEnd = customBandPayload.size
            if (rawEnd >= 0 && rawEnd > rawStartPos && rawEnd <= customBandPayload.size) {
                customBandPayload.copyOfRange(rawStartPos, rawEnd)
            } else null
        }
        if (cut == null || cut.isEmpty()) {
            DebugLog.warn(TAG, "parseToCalvoLinRawEQSettings() >>> empty payload after parse version flag")
            return EqConfig(
                version = version,
                activeCategory = activeEq
            )/*return empty setting when nothing to parse*/
        }
        // Both branches receive the data after the version byte.
        return when (version) {
            EnumEQCategory.CUSTOM_FULL -> {
                parseAsCustomC23(activeEq, cut, needEqAlgorithm)
            }

            else -> {
                parseAsCustomC13(activeEq, cut, pid)
            }
        }
    }

    /**
     * parse to C2 EQ
     *
     * CUSTOM_FULL **/
    private fun parseAsCustomC23(activeEq: EnumEQCategory, customBandPayload: ByteArray, needEqAlgorithm: Boolean): EqConfig {
        // The layout is a band-count byte, a 4-byte little-endian sample rate, and then the bands,
        // so it needs at least 6 bytes. A shorter payload returns a config with only the version
        // and category.
        DebugLog.debug(TAG, "parseAsCustomC2() >>> ${HexUtils.bytesToHex(customBandPayload)}")
        val bCount: Byte = customBandPayload.getOrNull(0) ?: run {
            DebugLog.warn(TAG, "parseAsCustomC2() >>> not enough length while cut bCount")
            return EqConfig(
                version = EnumEQCategory.CUSTOM_FULL,
                activeCategory = activeEq
            ) /*return empty setting when fail to parse*/
        }

        /* payload after the band count: sample rate followed by bands */
        val afterCount: ByteArray = run {
            // The check reduces to size > 1, so a lone count byte returns an empty config.
            val rawEnd = customBandPayload.size
            if (rawEnd >= 0 && rawEnd > 1 && rawEnd <= customBandPayload.size) {
                customBandPayload.copyOfRange(1, rawEnd)
            } else null
        } ?: run {
            DebugLog.warn(TAG, "parseAsCustomC2() >>> not enough length while cut sampleRate")
            return EqConfig(
                version = EnumEQCategory.CUSTOM_FULL,
                activeCategory = activeEq
            ) /*return empty setting when fail to parse*/
        }

        // Bytes 1 to 4 of the payload hold the sample rate.
        val cutSampleRate: ByteArray? = if (4 <= afterCount.size) {
            afterCount.copyOfRange(0 /*start pos*/, 4)
        } else {
            null
        }

        /* as int */
        val sampleRate: Int = cutSampleRate?.let {
            // A null from Tools.toInt returns an empty config, like a short payload.
            Tools.toInt(it, ByteOrder.LITTLE_ENDIAN)
        } ?: run {
            DebugLog.warn(TAG, "parseAsCustomC2() >>> fail to parse sample rate[${HexUtils.bytesToHex(cutSampleRate)}]")
            return EqConfig(
                version = EnumEQCategory.CUSTOM_FULL,
                activeCategory = activeEq
            ) /*return empty setting when fail to parse*/
        }

        // The check reduces to more than 4 bytes after the count, so at least one band byte must
        // follow the rate.
        val customBandC2: ByteArray = run {
            val rawEnd = afterCount.size
            if (rawEnd >= 0 && rawEnd > 4 && rawEnd <= afterCount.size) {
                afterCount.copyOfRange(4, rawEnd)
            } else null
        } ?: run {
            DebugLog.warn(TAG, "parseAsCustomC2() >>> not enough length while cut customBandC2")
            return EqConfig(
                version = EnumEQCategory.CUSTOM_FULL,
                activeCategory = activeEq
            ) /*return empty setting when fail to parse*/
        }

        // An unknown count byte falls back to 7 bands.
        val result = EqConfig(
            version = EnumEQCategory.CUSTOM_FULL,
            activeCategory = activeEq,
            customBandCount = EnumBandCount.fromValue(bCount) ?: EnumBandCount.PARAMETER_BAND_7,
            sampleRate = sampleRate,
            presetBands = if (activeEq == EnumEQCategory.CUSTOM_FULL || !needEqAlgorithm) {
                /*parse the whole response as C2 bands*/
                parseC2EqBands(customBandPayload)
            } else {
                /*parse the bands after the sample rate as preset bands*/
                parsePresetBands(customBandC2)
            }
        )

        DebugLog.info(TAG, "parseAsCustomC2() >>> custom eq settings after parse:\n$result")
        return result
    }

    /**
     * parse to C1 EQ **/
    private fun parseAsCustomC13(activeEq: EnumEQCategory, customBandPayload: ByteArray, pid: String?): EqConfig {
        // The layout is a scope byte, a band-count byte, then level pairs. Fewer than 3 bytes
        // returns a config with only the version and category.
        DebugLog.debug(TAG, "parseAsCustomC1() >>> ${HexUtils.bytesToHex(customBandPayload)}")
        var cursor = 0 /* start position */
        val scope = customBandPayload.getOrNull(cursor) ?: run {
            DebugLog.warn(TAG, "parseAsCustomC1() >>> fail to cat scope:${HexUtils.bytesToHex(customBandPayload)}")
            return EqConfig(
                version = EnumEQCategory.CUSTOM,
                activeCategory = activeEq
            ) /*return empty setting when fail to parse*/
        }
        cursor += 1

        val bCount: Byte = customBandPayload.getOrNull(cursor) ?: run {
            DebugLog.warn(TAG, "parseAsCustomC1() >>> fail to cat count:${HexUtils.bytesToHex(customBandPayload)}")
            return EqConfig(
                version = EnumEQCategory.CUSTOM,
                activeCategory = activeEq
            ) /*return empty setting when fail to parse*/
        }
        cursor += 1

        // The check reduces to size > 2, so a payload of only scope and count returns an empty
        // config.
        val customBands: ByteArray = run {
            val rawEnd = customBandPayload.size
            if (rawEnd >= 0 && rawEnd > cursor && rawEnd <= customBandPayload.size) {
                customBandPayload.copyOfRange(cursor, rawEnd)
            } else null
        } ?: run {
            DebugLog.warn(TAG, "parseAsCustomC1() >>> custom eq bands lack of length:${HexUtils.bytesToHex(customBandPayload)}")
            return EqConfig(
                version = EnumEQCategory.CUSTOM,
                activeCategory = activeEq
            ) /*return empty setting when fail to parse*/
        }

        // An unknown scope falls back to LEVEL_SCOPE_6. An unknown count falls back to 7 bands for
        // empty-header pids and 5 otherwise.
        val result = EqConfig(
            version = EnumEQCategory.CUSTOM,
            activeCategory = activeEq,
            customScope = EnumEQScope.fromValue(scope) ?: EnumEQScope.LEVEL_SCOPE_6,
            customBandCount = EnumBandCount.fromValue(bCount) ?: if (pid != null && Tools.isEmptyHeader(pid)) EnumBandCount.PARAMETER_BAND_7 else EnumBandCount.PARAMETER_BAND_5,
            customBands = parseCustomBands(customBands, pid)
        )
        DebugLog.info(TAG, "parseAsCustomC1() >>> custom eq settings after parse:\n$result")

        return result
    }

    private fun parseCustomBands(data: ByteArray, pid: String?): List<CustomEqBand2> {
        val bands = mutableListOf<CustomEqBand2>()
        val start = 0
        // Takes the last start that leaves a full pair, rounded down to even. Size 7 gives 4, so
        // pairs start at 0, 2 and 4 and the last byte is ignored. Size 1 gives -1, an empty range.
        val end = with(data.size - 2)
        {
            if (start >= this) this /*zero length*/
            else this /*trim to double size*/ - this % 2
        }
        for (index in start..end step 2) {
            // The first pair with an unknown band type ends parsing, and earlier pairs are kept.
            val type = EnumCustomEQBandType.fromValue(data[index])
                ?: break
            // Empty-header pids map the first band with one tuner table and later bands with
            // another. Other pids use EnumCustomEQLevel, and an unknown level ends parsing.
            val level = if (pid != null && Tools.isEmptyHeader(pid)) {
                if (bands.size == 0) EnumCustomTuner3Band1EQLevel.fromValue(data[index + 1].toInt() and 0xff)?.gain ?: break
                else EnumCustomTuner3EQLevel.fromValue(data[index + 1].toInt() and 0xff)?.gain ?: break
            } else {
                EnumCustomEQLevel.fromValue(data[index + 1].toInt() and 0xff)?.gain
                    ?: break
            }
            val bandItem = CustomEqBand2(type, level)
            bands.add(bandItem)
        }
        // If no pair was usable, zero-gain bands are supplied: 7 for empty-header pids, 5
        // otherwise. A type index that maps to no enum falls back to BAND_1.
        if (bands.isEmpty()) {
            DebugLog.debug(TAG, "Custom Bands are empty so add the default custom band values")
            val count = if (pid != null && Tools.isEmptyHeader(pid)) EnumBandCount.PARAMETER_BAND_7.value else EnumBandCount.PARAMETER_BAND_5.value
            for (index in 0 until count) {
                val type = EnumCustomEQBandType.fromValue(index.toByte())
                    ?: EnumCustomEQBandType.BAND_1
                val level = 0.0
                val bandItem = CustomEqBand2(type, level)
                bands.add(bandItem)
            }
        }
        return bands.toList()
    }

    /** preset eq bands of a C2 response **/
    fun parseC2EqBands(receivedPayload: ByteArray): List<PresetEqBand2> {
        val bands = mutableListOf<PresetEqBand2>()

        DebugLog.debug(TAG, "processC2EQResponse called : ${HexUtils.bytesToHex(receivedPayload)} == ${receivedPayload.size}")

        // The count is fixed at 7, and the payload's own count byte at index 0 is not used here.
        val bandCount = 7
        // Under 5 bytes there is no room for the count and sample rate, so the list is empty.
        if (receivedPayload.size < 5) return bands
        val sampleRate = byteArrayOf(receivedPayload[1], receivedPayload[2], receivedPayload[3], receivedPayload[4])

        var offset = 4
        DebugLog.debug(TAG, "processC2EQResponse bandCount : $bandCount and sampleRate : $sampleRate")
        for (i in 0 until bandCount) {
            // Each band takes 13 bytes starting one past offset: a type byte, then gain, frequency
            // and Q as 4-byte floats, read little-endian like the sample rate.
            // Offset starts at 4, so the first type byte is index 5, after the count byte and the
            // 4-byte sample rate. A full set of 7 bands needs 1 + 4 + 7 * 13 = 96 bytes, and a
            // trailing partial band is dropped.
            if (offset + 13 >= receivedPayload.size) break
            DebugLog.debug(TAG, "----------------- processC2EQResponse band $i --------------------")
            val type = receivedPayload[offset + 1]
            val gain = byteArrayOf(receivedPayload[offset + 2], receivedPayload[offset + 3], receivedPayload[offset + 4], receivedPayload[offset + 5])
            val frequency = byteArrayOf(receivedPayload[offset + 6], receivedPayload[offset + 7], receivedPayload[offset + 8], receivedPayload[offset + 9])
            val qValue = byteArrayOf(receivedPayload[offset + 10], receivedPayload[offset + 11], receivedPayload[offset + 12], receivedPayload[offset + 13])

            DebugLog.error(TAG, "type : ${type.toInt()} , gain : ${HexUtils.bytesToHex(gain)} , frequency : ${HexUtils.bytesToHex(frequency)} , qValue : ${HexUtils.bytesToHex(qValue)}")

            // An unknown type is skipped, but the offset still advances, so the bands after it
            // stay aligned.
            val tempType: EnumPresetEQBandType? = EnumPresetEQBandType.findByValue(type)

            val gainFloat = ByteBuffer.wrap(gain).order(ByteOrder.LITTLE_ENDIAN).float
            val frequencyFloat = ByteBuffer.wrap(frequency).order(ByteOrder.LITTLE_ENDIAN).float
            val qValueFloat = ByteBuffer.wrap(qValue).order(ByteOrder.LITTLE_ENDIAN).float

            DebugLog.error(TAG, " final == type : ${type.toInt()} , gain : ${HexUtils.bytesToHex(gain)} , frequency : ${HexUtils.bytesToHex(frequency)} , qValue : ${HexUtils.bytesToHex(qValue)}")

            if (tempType != null) {
                // The constructor takes frequency before gain, the reverse of their order in the
                // bytes.
                val eqBand = PresetEqBand2(tempType, frequencyFloat, gainFloat, qValueFloat)
                bands.add(eqBand)
            }

            offset += 13
        }

        return bands
    }

    private fun parsePresetBands(customBandC1: ByteArray): List<PresetEqBand2> {
        val bands = mutableListOf<PresetEqBand2>()
        with(customBandC1) {/*band array input*/
            val bandSize = 13 /*1byte band type + 4*3byte value*/
            // Each band is 13 bytes with little-endian floats, like parseC2EqBands. The range
            // stops at the last start that leaves a whole band. For example, 30 bytes give starts
            // 0 and 13, and the last 4 bytes are ignored. Fewer than 13 bytes give an empty range,
            // and an unknown type ends parsing.
            val lengthLimit = size - bandSize
            // A start is yielded only while a full 13-byte band remains, so copyOfRange below
            // stays in bounds.
            for (start in (0..lengthLimit) step bandSize) {
                val type = EnumPresetEQBandType.findByValue(this[start])
                    ?: break
                // A null from Tools.toFloat for any of the three values stops parsing, and earlier
                // bands are kept.
                val v1 = this.copyOfRange(start + 1, start + 1 + 4)/*offset 1 byte type*/.let {
                    Tools.toFloat(it, ByteOrder.LITTLE_ENDIAN/*LE*/)
                } ?: break
                val v2 = this.copyOfRange(start + 5, start + 5 + 4).let {
                    Tools.toFloat(it, ByteOrder.LITTLE_ENDIAN/*LE*/)
                } ?: break
                val v3 = this.copyOfRange(start + 9, start + 9 + 4).let {
                    Tools.toFloat(it, ByteOrder.LITTLE_ENDIAN/*LE*/)
                } ?: break
                // v1 is the gain and v2 the frequency, passed in the same order as in
                // parseC2EqBands, so both parsers read type, gain, frequency and Q.
                val bandItem = PresetEqBand2(type, v2, v1, v3)
                bands.add(bandItem)
            }
        }
        return bands.toList()
    }

//EQ END...

    private fun splitTlvField(unprocessedPayload: String): Array<String?> {
        // Returns the value, the rest and the value's end index as text. For "410103" followed by
        // "4201…", the length is 1, the value is "03", and the rest starts at "4201".
        var tlvPart = ""
        var valuePart = ""
        var restPart = ""
        val ret = arrayOfNulls<String>(3)
        try {
            // Characters 0 and 1 are the tag, which this method ignores. Characters 2 and 3 are
            // the value length in bytes.
            tlvPart = unprocessedPayload.substring(2, 4)
            val valuePartIndex = 4 + tlvPart.toInt(16) * 2
            valuePart = unprocessedPayload.substring(4, valuePartIndex)
            restPart = unprocessedPayload.substring(valuePartIndex)
            ret[0] = valuePart
            ret[1] = restPart
            ret[2] = valuePartIndex.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // On any parse error all three slots stay null, and the caller treats a null rest as the
        // end of the fields.
        return ret
    }

    // Bravonix Assistant source list parsing
    private fun parseBravonixAssistantSource(device: V2BTDevice, receivedPayload: ByteArray): Boolean {
        val assistantInfos = try {
            DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> parsing hex payload: ${HexUtils.encodeHexStr(receivedPayload)}")
            if (receivedPayload.isEmpty()) {
                DebugLog.warn(TAG, "parseBravonixAssistantSource() >>> empty payload")
                return false
            }

            // Starts from the device's existing assistant state, or a new one, so a Success reply
            // is merged into what earlier replies built.
            val infos = device.bravonixListener ?: AssistantInfos()

            // Byte 0 is the return status, and it alone decides how the rest of the payload is
            // used.
            val returnStatus = receivedPayload[0].toInt() and 0xff
            val retStatus = PortableEnumRetBravonixAssistantStatus.fromValue(returnStatus)
            DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> returnStatus: $returnStatus retStatus=$retStatus")
            // None clears the current source, Success merges the parsed sources, and ScanTimeout
            // turns party mode off and keeps the sources. Any other status returns false without
            // storing anything.
            when (retStatus) {
                PortableEnumRetBravonixAssistantStatus.None -> {
                    // None response: clear currentSource
                    clearBravonixSource(infos)
                    DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> None status, cleared currentSource and reset roles")
                }
                PortableEnumRetBravonixAssistantStatus.Success -> {
                    // Success: parse and update sources
                    val sourceList = parseSourceList(receivedPayload)
                    updateBravonixInfos2(device, infos, sourceList)
                    DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> Success, parsed ${sourceList.size} sources")
                }
                // A timeout changes only party mode, but the unchanged state is still stored back
                // below.
                PortableEnumRetBravonixAssistantStatus.ScanTimeout -> {
                    device.partyMode = false
                    DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> Scan timeout")
                }
                else -> {
                    // An unknown status returns before the store below, so a new AssistantInfos is
                    // not attached to the device.
                    DebugLog.error(TAG, "parseBravonixAssistantSource() >>> unknown returnStatus: $returnStatus")
                    return false
                }
            }

            // 重要：将修改后的 assistantInfos 保存回 device
            device.bravonixListener = infos
            infos
        } catch (e: Exception) {
            DebugLog.exception(TAG, "parseBravonixAssistantSource() >>> error parsing: ${e.message}", e)
            return false
        }
        // dump最终状态以便验证
        try {
            // Only logging follows. An error during the dump is logged and does not change the
            // result.
            val cs = assistantInfos.currentSource
            val csDump = cs?.let {
                "name=${it.name}, address=${it.address}, role=${it.role} (${PortableEnumBravonixAssistantRole.fromValue(it.role)}), subGroups=${it.subGroups?.size}"
            } ?: "null"

            DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> FINAL RESULT - currentSource: $csDump")
            val nearbyList = assistantInfos.nearbySourceList ?: emptyList()
            nearbyList.forEachIndexed { idx, nb ->
                DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> FINAL RESULT - nearby[$idx]: name=${nb.name}, addr=${nb.address}, role=${nb.role} (${PortableEnumBravonixAssistantRole.fromValue(nb.role)}), subgroups=${nb.subGroups?.size}")
                nb.subGroups?.forEachIndexed { i, sg ->
                    DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> FINAL RESULT - nearby[$idx].sub[$i]: index=${sg.index}, name=${sg.name}, active=${sg.isActive}, quality=${sg.audioQuality}")
                }
            }
        } catch (e: Exception) {
            try {
                DebugLog.error(TAG, "parseBravonixAssistantSource() >>> dump error: ${e.message}")
            } catch (e2: Exception) {
                DebugLog.exception(TAG, "parseBravonixAssistantSource() >>> error parsing: ${e2.message}", e2)
                return false
            }
        }
        // Reaching this point means the state was stored, so the method returns true.
        return try {
            DebugLog.debug(TAG, "parseBravonixAssistantSource() >>> SUMMARY - currentSourceRole=${assistantInfos.currentSource?.role}, nearbyCount=${assistantInfos.nearbySourceList?.size}")
            true
        } catch (e: Exception) {
            DebugLog.exception(TAG, "parseBravonixAssistantSource() >>> error parsing: ${e.message}", e)
            return false
        }
    }

    /**
     * Clear the current Bravonix source (when None received):
     * drops it from the nearby list and resets all nearby roles to None.
     */
    private fun clearBravonixSource(assistantInfos: AssistantInfos) {
        // Removes the current source from the nearby list by address and clears it. Every
        // remaining nearby source is then reset to role None with all subgroups inactive.
        val oldCurrentSource = assistantInfos.currentSource
        // Without a current source, the nearby list is not rebuilt, but its entries are still
        // reset in place below.
        if (oldCurrentSource != null) {
            val nearbyList = assistantInfos.nearbySourceList?.toMutableList() ?: mutableListOf()

            // Remove old currentSource from nearby list if it exists
            nearbyList.removeIf { it.address == oldCurrentSource.address }

            assistantInfos.nearbySourceList = nearbyList
        }

        // Clear currentSource
        assistantInfos.currentSource = null

        // Reset all sources in nearby list to None
        val nearbyList = assistantInfos.nearbySourceList ?: emptyList()
        // Roles and subgroups change on the existing source objects, so any other holder of these
        // objects sees the reset too.
        nearbyList.forEach { source ->
            source.role = PortableEnumBravonixAssistantRole.None.value
            source.subGroups?.forEach { subGroup ->
                subGroup.isActive = false
            }
        }
    }


    /**
     * Parse source list from the payload of Bravonix Assistant source list
     * @param payload The payload of Bravonix Assistant source list
     * @return List of AssistantSource
     */
    private fun parseSourceList(payload: ByteArray): List<AssistantSource> {
        // Byte 1 chooses the layout. If it is at least size - 1 on a payload over 2 bytes, the
        // payload is one flat source. Otherwise it is a run of groups, each a type byte, a length
        // byte and nested TLVs.
        val sourceList = mutableListOf<AssistantSource>()
        // A missing byte 1 reads as 0, which always selects the grouped form.
        val length = payload.getOrNull(1)?.toInt()?.and(0xff) ?: 0
        // For a 10-byte payload, a byte 1 of 9 or more selects the flat form. A byte 1 of 1 is
        // read as the first group's type, with its length in byte 2.
        if (payload.size > 2 && length >= payload.size - 1) {
            // Flat (ungrouped) TLV format
            val source = AssistantSource()
            val subGroupList = mutableListOf<AssistantSubGroup>()
            source.subGroups = subGroupList

            // Flat TLVs start right after the status and length bytes, each a tag, a length and a
            // value.
            var offset = 2
            var hasSubgroupQuality = false
            // The loop needs both a tag and a length byte, and a value past the end stops it.
            while (offset + 1 < payload.size) {
                val tag = payload[offset]
                val vlen = payload[offset + 1].toInt().and(0xff)
                val end = offset + 2 + vlen
                if (end > payload.size) {
                    break
                }
                val vbytes = payload.copyOfRange(offset + 2, end)
                val key: PortableEnumBravonixAssistantParameterKey? = PortableEnumBravonixAssistantParameterKey.fromValue(tag.toInt())
                when (key) {
                    PortableEnumBravonixAssistantParameterKey.BroadcastName -> source.name = ByteReader.decodeString(vbytes)
                    PortableEnumBravonixAssistantParameterKey.BroadcastStatus -> source.role = vbytes[0].toInt()
                    PortableEnumBravonixAssistantParameterKey.BroadcastAddress -> source.address = ByteReader.formatBytes(vbytes, ":")
                    // A subgroup index starts a new subgroup, and the later name, active, support
                    // and quality fields apply to the most recent one.
                    PortableEnumBravonixAssistantParameterKey.SubGroupIndex -> {
                        val subGroup = AssistantSubGroup()
                        subGroupList.add(subGroup)
                        subGroup.index = vbytes[0].toInt()
                    }
                    // A subgroup field that comes before any index has no target and is dropped,
                    // except quality.
                    PortableEnumBravonixAssistantParameterKey.SubGroupName -> subGroupList.lastOrNull()?.name = ByteReader.decodeString(vbytes)
                    PortableEnumBravonixAssistantParameterKey.SubGroupActiveStatus -> subGroupList.lastOrNull()?.isActive = vbytes[0].toInt() == 1
                    PortableEnumBravonixAssistantParameterKey.SubgroupQuality -> {
                        hasSubgroupQuality = true
                        val quality = vbytes[0].toInt()
                        // create a subgroup if none exists, or update the current one
                        val target = subGroupList.lastOrNull()
                        // Quality with no subgroup creates index 0, marked active and supported,
                        // so a source that reports only a quality still has one subgroup.
                        if (target == null) {
                            subGroupList.add(AssistantSubGroup(index = 0, isActive = true, isSupported = true, audioQuality = quality))
                        } else {
                            target.audioQuality = quality
                        }
                    }
                    PortableEnumBravonixAssistantParameterKey.NeedAuth -> source.needAuth = vbytes[0].toInt() == PortableEnumBravonixAssistantAuthType.Need.token
                    PortableEnumBravonixAssistantParameterKey.AccessCode -> source.accessCode = ByteReader.decodeString(vbytes)
                    PortableEnumBravonixAssistantParameterKey.SubGroupSupportStatus -> subGroupList.lastOrNull()?.isSupported = vbytes[0].toInt() == 1
                    null -> {
                        /*unknown key*/
                        DebugLog.warn(TAG, "parseSourceListFromPayload() >>> unknown key:$tag")
                    }
                }
                offset += 2 + vlen
            }
            DebugLog.debug(TAG, "parseSourceListFromPayload() >>> Flat TLV - source.role=${source.role}, name=${source.name}, hasSubgroupQuality=$hasSubgroupQuality, subGroupCount=${subGroupList.size}")
            // With no role field, a name or a quality makes the source Broadcasting, and otherwise
            // it is None. A reported 0 is rewritten to None's own value.
            if (source.role == null) {
                // no role reported: a name or a quality marks a broadcasting source
                if (!source.name.isNullOrEmpty() || hasSubgroupQuality) {
                    DebugLog.debug(TAG, "parseSourceListFromPayload() >>> Flat TLV: Inferring Broadcasting role")
                    source.role = PortableEnumBravonixAssistantRole.Broadcasting.value
                } else {
                    DebugLog.debug(TAG, "parseSourceListFromPayload() >>> Flat TLV: Role null, defaulting to None")
                    source.role = PortableEnumBravonixAssistantRole.None.value
                }
            } else if (source.role == 0) {
                DebugLog.debug(TAG, "parseSourceListFromPayload() >>> Flat TLV: Role is 0 (None) - nearby broadcaster")
                source.role = PortableEnumBravonixAssistantRole.None.value
            }
            sourceList.add(source)
        } else {
            // Groups start at byte 1, so byte 1 is the first group's type and byte 2 its length.
            var i = 1
            var groupType: Byte
            while (i < payload.size) {
                groupType = payload[i]
                val maybeLen2 = payload.getOrNull(i + 1)
                if (maybeLen2 == null) {
                    break
                }
                val length2 = maybeLen2.toInt().and(0xff)
                DebugLog.info(TAG, "parseSourceListFromPayload() >>> bias:$i, groupType:$groupType, length:$length2")
                // A group that runs past the payload stops the walk, and earlier groups are kept.
                if (i + 2 + length2 > payload.size) {
                    DebugLog.warn(TAG, "parseSourceListFromPayload() >>> insufficient data")
                    break
                }
                val source = AssistantSource()
                val subGroupList = mutableListOf<AssistantSubGroup>()
                source.subGroups = subGroupList
                var hasSubgroupQuality = false
                var subOffset = 0
                // The nested TLVs use the same tags as the flat form but must fit inside the
                // group's declared length.
                while (subOffset < length2) {
                    val subTag = payload[i + 2 + subOffset]
                    val subMaybeLen = payload.getOrNull(i + 2 + subOffset + 1)
                    if (subMaybeLen == null) {
                        break
                    }
                    val subLength = subMaybeLen.toInt().and(0xff)
                    // A nested value that crosses the group's end stops this group's walk. The
                    // group is still added with the fields read so far.
                    if (i + 2 + subOffset + 1 + 1 + subLength > i + 2 + length2) {
                        break
                    }
                    val subBytes = payload.copyOfRange(i + 2 + subOffset + 1 + 1, i + 2 + subOffset + 1 + 1 + subLength)
                    // The offset moves on before the key is handled, so an unknown key is skipped
                    // by its length.
                    subOffset += 2 + subLength
                    val key: PortableEnumBravonixAssistantParameterKey? = PortableEnumBravonixAssistantParameterKey.fromValue(subTag.toInt())
                    when (key) {
                        PortableEnumBravonixAssistantParameterKey.BroadcastName -> source.name = ByteReader.decodeString(subBytes)
                        PortableEnumBravonixAssistantParameterKey.BroadcastStatus -> source.role = subBytes[0].toInt()
                        PortableEnumBravonixAssistantParameterKey.BroadcastAddress -> source.address = ByteReader.formatBytes(subBytes, ":")
                        PortableEnumBravonixAssistantParameterKey.SubGroupIndex -> {
                            val subGroup = AssistantSubGroup()
                            subGroupList.add(subGroup)
                            subGroup.index = subBytes[0].toInt()
                        }
                        PortableEnumBravonixAssistantParameterKey.SubGroupName -> subGroupList.lastOrNull()?.name = ByteReader.decodeString(subBytes)
                        PortableEnumBravonixAssistantParameterKey.SubGroupActiveStatus -> subGroupList.lastOrNull()?.isActive = subBytes[0].toInt() == 1
                        PortableEnumBravonixAssistantParameterKey.SubGroupSupportStatus -> subGroupList.lastOrNull()?.isSupported = subBytes[0].toInt() == 1
                        PortableEnumBravonixAssistantParameterKey.NeedAuth -> source.needAuth = subBytes[0].toInt() == PortableEnumBravonixAssistantAuthType.Need.token
                        PortableEnumBravonixAssistantParameterKey.AccessCode -> source.accessCode = ByteReader.decodeString(subBytes)
                        PortableEnumBravonixAssistantParameterKey.SubgroupQuality -> {
                            hasSubgroupQuality = true
                            val quality = subBytes[0]
                            // create a subgroup if none exists, or update the current one
                            val target = subGroupList.lastOrNull()
                            if (target == null) {
                                subGroupList.add(AssistantSubGroup(index = 0, isActive = true, isSupported = true, audioQuality = quality.toInt()))
                            } else {
                                target.audioQuality = quality.toInt()
                            }
                        }
                        null -> {
                            /*unknown key*/
                            DebugLog.warn(TAG, "parseSourceListFromPayload() >>> unknown key:$subTag")
                        }
                    }
                }
                val role = source.role
                val name = source.name
                val count = subGroupList.size
                DebugLog.debug(TAG, "parseSourceListFromPayload() >>> Grouped TLV - source.role=$role, name=$name, hasSubgroupQuality=$hasSubgroupQuality, subGroupCount=$count")
                // Role inference works as in the flat form: a name or quality means Broadcasting,
                // no role means None, and 0 becomes None's value.
                if (source.role == null) {
                    // no role reported: a name or a quality marks a broadcasting source
                    if (!source.name.isNullOrEmpty() || hasSubgroupQuality) {
                        DebugLog.debug(TAG, "parseSourceListFromPayload() >>> Grouped TLV: Inferring Broadcasting role")
                        source.role = PortableEnumBravonixAssistantRole.Broadcasting.value
                    } else {
                        DebugLog.debug(TAG, "parseSourceListFromPayload() >>> Grouped TLV: Role null, defaulting to None")
                        source.role = PortableEnumBravonixAssistantRole.None.value
                    }
                } else if (source.role == 0) {
                    DebugLog.debug(TAG, "parseSourceListFromPayload() >>> Grouped TLV: Role is 0 (None) - nearby broadcaster")
                    source.role = PortableEnumBravonixAssistantRole.None.value
                }
                sourceList.add(source)
                // The next group starts after this group's type, length and body bytes.
                i += 2 + length2
            }
        }
        return sourceList
    }


    /**
     * Update Bravonix Assistant infos
     * @param assistantInfos The current Bravonix Assistant infos
     * @param sourceList The source list to update
     */
    private fun updateBravonixInfos2(device: V2BTDevice, assistantInfos: AssistantInfos, sourceList: List<AssistantSource>) {
        // Works on a copy of the nearby list and writes it back only at the end, so the early
        // disconnect return leaves no partial changes.
        val nearbyList = assistantInfos.nearbySourceList ?: emptyList()
        val tempList = mutableListOf<AssistantSource>()
        tempList.addAll(nearbyList)

        DebugLog.debug(TAG, "updateBravonixInfos() >>> Processing ${sourceList.size} sources, existing nearby=${nearbyList.size}")

        // a single None source without address and name means a disconnect
        if (sourceList.size == 1) {
            val src = sourceList[0]
            if (src.role == PortableEnumBravonixAssistantRole.None.value &&
                src.address.isNullOrBlank() && src.name.isNullOrBlank()
            ) {
                DebugLog.debug(TAG, "updateBravonixInfos() >>> Received None status with no identifier - clearing currentSource (disconnected)")
                assistantInfos.currentSource = null
                assistantInfos.nearbySourceList = emptyList()
                return
            }
        }

        // Sources are handled in payload order, so when several are Broadcasting or Connected, the
        // last one becomes the current source.
        sourceList.forEach { source ->
            DebugLog.debug(TAG, "updateBravonixInfos() >>> Processing source: name=${source.name}, addr=${source.address}, role=${source.role} (${PortableEnumBravonixAssistantRole.fromValue(source.role)})")

            when (PortableEnumBravonixAssistantRole.fromValue(source.role)) {
                // A None source only replaces its nearby entry by address. The current source is
                // left alone.
                PortableEnumBravonixAssistantRole.None -> {
                    DebugLog.debug(TAG, "updateBravonixInfos() >>> Setting as None (nearby only)")
                    replaceBravonixSource(tempList, source)
                }
                // A Broadcasting source becomes the current source without changing other entries'
                // roles.
                PortableEnumBravonixAssistantRole.Broadcasting -> {
                    DebugLog.debug(TAG, "updateBravonixInfos() >>> Setting as Broadcasting (currentSource)")
                    replaceBravonixSource(tempList, source)
                    assistantInfos.currentSource = source
                }
                PortableEnumBravonixAssistantRole.Connected -> {
                    DebugLog.debug(TAG, "updateBravonixInfos() >>> Setting as Connected (currentSource)")

                    // Reset all other connected sources to None (only one can be Connected at a time)
                    tempList.filter { it.role == PortableEnumBravonixAssistantRole.Connected.value }
                        .forEach { otherSource ->
                            otherSource.role = PortableEnumBravonixAssistantRole.None.value
                            // Only one source stays Connected: earlier Connected entries are
                            // demoted to None and their active subgroups switched off before the
                            // new one is added.
                            otherSource.subGroups?.filter { it.isActive == true }
                                ?.forEach { it.isActive = false }
                        }

                    // A connected source also turns party mode off on the device.
                    replaceBravonixSource(tempList, source)
                    device.partyMode = false
                    assistantInfos.currentSource = source
                }
                else -> {
                    DebugLog.warn(TAG, "updateBravonixInfos() >>> invalid role:${source.role}")
                }
            }
        }
        // The merged list replaces the stored nearby list.
        assistantInfos.nearbySourceList = tempList
        DebugLog.debug(TAG, "updateBravonixInfos() >>> FINAL nearby list size=${tempList.size}")
    }

    /**
     * Replace the source with the same address by the given one
     * @param sourceList The source list to update
     * @param source The new source
     */
    private fun replaceBravonixSource(sourceList: MutableList<AssistantSource>, source: AssistantSource) {
        // Matching is by address equality, and null addresses match each other, so one
        // null-address source replaces another.
        sourceList.removeIf { it.address == source.address }
        // The new source is appended, so a replaced source moves to the end of the list.
        sourceList.add(source)
    }

}
