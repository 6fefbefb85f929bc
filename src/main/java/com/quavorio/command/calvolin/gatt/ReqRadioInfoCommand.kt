/*
 * Builds a radio-info request for a Bluetooth device and folds the device's replies into its
 * RadioInfo. The constructor queues command 117 with a one-byte request type and expects reply
 * 118. onNotify checks that reply, turns its payload into a hex string and hands it to
 * parseRadioInfo. parseRadioInfo locks on the device and reads byte 0 as the request type, and for
 * notifications bytes 2 and 4 as a functionality code, then updates the setting, preset list,
 * scanned list or current station of one RadioInfo object. Preset and scanned lists are edited in
 * place, and the station helpers key FM stations by frequency and DAB stations by name.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One instance asks for one request type, and toString reports it by that type's code and
 * description.
 */
class ReqRadioInfoCommand(
    private val requestType: RadioInfo.RequestType
) : GeneralGattCommand() {
    init {
        // Command 117 carries only the request type code, so the payload is one byte long whatever
        // the request type.
        commandID = 117.toByte()
        payload = byteArrayOf(requestType.type.toByte())
        // Replies are matched on command ID 118, the same ID that isValidResponse checks at the
        // start of onNotify.
        responseCommandIDs.add(118.toByte())
        val hexPayload = dataHexString()
        val commandTag = TAG
        DebugLog.debug(commandTag, "init command:${hexPayload}")
    }

    /**
     * Returns true only after a 118 reply with a non-empty payload from a V4BTDevice has been
     * parsed into device.radioInfo. Every other case returns false and leaves the device's
     * RadioInfo as it was.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (!receivedCommand.isValidResponse() || device !is V4BTDevice) {
            return false
        }
        DebugLog.info(TAG, "onNotify() >>> receivedCommand radioInfo pre: ${device.radioInfo}")
        // Clearing happens only after the reply has passed the check, so a reply that fails it
        // leaves 118 listed as an expected response ID.
        responseCommandIDs.clear()
        val payload = receivedCommand.payload
        if (Tools.isNullOrEmptyBytes(payload)) {
            val message = "onNotify() >>> bytesPayload is empty"
            DebugLog.warn(TAG, message)
            return false
        }
        
        // Each byte becomes two hex chars, and parseRadioInfo and parseCommand index by char
        // offsets: chars 0-1 are byte 0, chars 4-5 are byte 2 and chars 8-9 are byte 4.
        val receivedPayload = HexUtils.bytesToHex(payload)
        if (receivedPayload.isNullOrBlank()) {
            val message = "onNotify() >>> hexPayload is empty"
            DebugLog.warn(TAG, message)
            return false
        }
        DebugLog.debug(TAG, "onNotify() >>> receivedCommand receivedPayload: $receivedPayload")
        DebugLog.debug(TAG, "onNotify() >>> receivedCommand requestType: $requestType")
        // This overload locks on the device, parses against its current radioInfo and already
        // stores the result there, so the next line writes the same object a second time, outside
        // the lock.
        var radioInfo: RadioInfo? = parseRadioInfo(TAG, device, receivedPayload)
        device.radioInfo = radioInfo
        DebugLog.debug(TAG, "onNotify() >>> receivedCommand radioInfo after:${device.radioInfo}")
        return true
    }

    override fun toString(): String {
        return "requestType[${requestType.type}][${requestType.desc}]"
    }

    companion object {
        private const val TAG = "ReqRadioInfoCommand"

        const val MAX_STATION_NAME_BYTE_LENGTH = 32
        private val scannedStationList = CopyOnWriteArrayList<RadioInfo.Station>()
        private var notifiedPresetStationList = CopyOnWriteArrayList<RadioInfo.Station>()

        /**
         * 过滤 Station：
         *  FM：frequency 非空；DAB：stationName 非空白；其它类型：frequency 非空。
         */
        private fun isValidStation(station: RadioInfo.Station): Boolean {
            // Both merge helpers pass incoming stations through this check, and most DeviceNotify
            // cases choose a current station only among stations that pass it. For example, an FM
            // station with a frequency but no name passes, while a DAB station with a frequency
            // but a blank name fails.
            return when (station.radioType) {
                RadioInfo.Type.FMRadio -> station.frequency != null
                RadioInfo.Type.DABRadio -> !station.stationName.isNullOrBlank()
                else -> station.frequency != null
            }
        }

        /**
         * 判断 Station 的类型是否与当前电台类型一致（当前类型不是 DAB 时按 FM 处理）
         */
        private fun matchesRadioType(station: RadioInfo.Station, radioInfo: RadioInfo):
                Boolean {
            // Used only to filter the list that updatePresetStationList returns. With
            // currentRadioType DAB, FM stations drop out; with an unset or other type, only FM
            // stations are kept.
            return when (radioInfo.currentRadioType) {
                RadioInfo.Type.FMRadio -> station.radioType == RadioInfo.Type.FMRadio
                RadioInfo.Type.DABRadio -> station.radioType == RadioInfo.Type.DABRadio
                else -> station.radioType == RadioInfo.Type.FMRadio
            }
        }

        /**
         * Yields a Command only when the hex holds at least 5 bytes and byte 2 equals 113. For
         * "0400710005", byte 2 is 0x71 = 113 and byte 4 is 5, so getCommandByCode(113, 5) is
         * returned. A non-hex pair at either offset, or any other byte 2, yields null, which
         * parseRadioInfo stores as the functionality.
         */
        private fun parseCommand(hexPayload: String): RadioInfo.Command? {
            // A length of 10 chars or more also satisfies the 6- and 10-char checks below, so past
            // this line both substrings are always taken.
            if (hexPayload.length < 10) return null
            // 第 3 个字节为 113 时，结合第 5 个字节解析功能命令
            val commandIDHex = if (6 <= hexPayload.length) hexPayload.substring(4, 6)
            else null
            val commandID = commandIDHex?.toIntOrNull(16)
            val commandHex = if (10 <= hexPayload.length) hexPayload.substring(8, 10)
            else null
            val command = commandHex?.toIntOrNull(16) ?: return null
            if (commandID == null || 113 != commandID) {
                return null
            }
            return RadioInfo.Command.getCommandByCode(commandID, command)
        }

        /**
         * Returns a new list and leaves stationList unchanged, so callers clear their cached list
         * and refill it from the result. First every cached station whose key matches an update is
         * dropped. Then each valid update replaces the first remaining station with the same
         * stationIndex, or is appended. Example: cache [FM f1 idx1, FM f2 idx2], update [FM f2
         * idx2, FM f3 idx1]. f2 is dropped, leaving [f1 idx1]. f2 idx2 finds no index in the map
         * and is appended, and f3 idx1 replaces f1, giving [f3 idx1, f2 idx2].
         */
        private fun mergeStationLists(
            stationList: MutableList<RadioInfo.Station>,
            updateStationList: List<RadioInfo.Station>?
        ):
                MutableList<RadioInfo.Station> {
            // With a null update list both key sets are null, so nothing is dropped, the update
            // step is skipped and the result is a plain copy of stationList.
            val currentFrequencyStationIndexMappings =
                updateStationList?.filter { it.radioType == RadioInfo.Type.FMRadio }?.map { it.frequency }?.toSet()
            val currentDABStationIndexMappings =
                updateStationList?.filter { it.radioType == RadioInfo.Type.DABRadio }?.map { it.stationName }?.toSet()
            // 先创建一个修改后的列表
            val updatedStationList = stationList.filterNot { station ->
                if (station.radioType == RadioInfo.Type.FMRadio) {
                    // Only FM stations are matched by frequency; a cached station of any other
                    // type is looked up in the DAB name set, so it is dropped when an incoming DAB
                    // station carries its name.
                    currentFrequencyStationIndexMappings?.contains(station.frequency) == true
                } else {
                    currentDABStationIndexMappings?.contains(station.stationName) == true
                }
            }.toMutableList() // 直接转换为 MutableList
            // 预处理阶段：过滤掉不合法的 Station
            val preClean = updatedStationList.filter { isValidStation(it) }
            // 用索引建立 Map 记录（以 stationIndex 作为 key）
            val map = preClean.associateBy { it.stationIndex }
            // The index map holds only the valid cached stations left after the drop, so a
            // remaining invalid station keeps its place and is never replaced by index. Appended
            // updates are not added to the map either, so two updates sharing a new stationIndex
            // are both appended.
            updateStationList?.let { list ->
                // 对更新列表预处理，同样做过滤
                val filteredUpdate = list.filter { isValidStation(it) }
                // 将更新的 Station 与已有记录合并
                filteredUpdate.forEach { station ->
                    if (map.containsKey(station.stationIndex)) {
                        val index = updatedStationList.indexOfFirst { it.stationIndex == station.stationIndex }
                        if (index != -1) {
                            updatedStationList[index] = station // 替换原有值
                        }
                    } else {
                        updatedStationList.add(station) // 添加新元素
                    }
                }
            }
            return updatedStationList
        }

        /**
         * @param stationList the cached station list, updated in place
         * @param updateStationList the newly parsed stations to merge in
         * @return the stations of [stationList] that match the current radio type
         */
        private fun updatePresetStationList(
            stationList: MutableList<RadioInfo.Station>,
            updateStationList: List<RadioInfo.Station>?,
            radioInfo: RadioInfo
        ):
                MutableList<RadioInfo.Station> {
            // Unlike mergeStationLists, this writes into the caller's list and returns a separate
            // copy, so the ScanResult caller must take the copy before it clears its own list.
            DebugLog.info(TAG, "updateNotifiedPresetStationList stationList pre:${stationList}")
            DebugLog.debug(
                TAG,
                "updateNotifiedPresetStationList updateStationList:${updateStationList}"
            )

            // 预处理阶段：过滤掉不合法的 Station
            val preClean = stationList.filter { isValidStation(it) }

            // 用复合键建立 Map 记录
            val map = preClean.associateBy { station ->
                when (station.radioType) {
                    // One map holds both frequencies and names as keys, and it is built before the
                    // loop from valid cached stations only. Stations appended below therefore
                    // never enter it: two incoming FM stations with the same new frequency are
                    // both appended. An incoming station whose key belongs only to an invalid
                    // cached station is also appended beside it.
                    RadioInfo.Type.FMRadio -> station.frequency
                    RadioInfo.Type.DABRadio -> station.stationName
                    else -> station.frequency
                }
            }

            // 将更新的 Station 与已有记录合并
            updateStationList?.filter { isValidStation(it) }?.forEach { station ->
                when (station.radioType) {
                    RadioInfo.Type.DABRadio -> {
                        // DAB 类型逻辑：用 stationName 判断
                        if (map.containsKey(station.stationName)) {
                            // The station overwritten is the first in stationList with that name,
                            // whatever its type and whether or not it is valid.
                            val index = stationList.indexOfFirst { it.stationName == station.stationName }
                            if (index != -1) {
                                stationList[index] = station
                            }
                        } else {
                            stationList.add(station)
                        }
                    }

                    else -> {
                        // 非 DAB 类型逻辑：用 frequency 判断，如果列表中已有，则替换原有值
                        if (map.containsKey(station.frequency)) {
                            // The match is on frequency alone, so a station of another type that
                            // shares the frequency and comes earlier is the one overwritten.
                            val index = stationList.indexOfFirst { it.frequency == station.frequency }
                            if (index != -1) {
                                stationList[index] = station
                            }
                        } else {
                            stationList.add(station)
                        }
                    }
                }
            }

            // Example: with currentRadioType DAB and stationList [FM f1, DAB "n1"], stationList
            // keeps both entries but only [DAB "n1"] is returned.
            val filteredList = stationList.filter { station ->
                matchesRadioType(station, radioInfo)
            }.toMutableList()
            DebugLog.info(TAG, "updateNotifiedPresetStationList stationList after:${filteredList}")
            return filteredList
        }

        /**
         * onNotify applies this as its first gate: a reply must carry command ID 118 and a
         * non-empty payload.
         */
        fun BleCommand.isValidResponse(): Boolean {
            return commandID.toInt() == 118
                    && !Tools.isNullOrEmptyBytes(payload)
        }

        /**
         * The outer lock and the lock taken by the general overload are on the same device object,
         * and JVM monitors are reentrant, so the nested lock does not block. The result is written
         * back to device.radioInfo while the lock is still held.
         */
        fun parseRadioInfo(logTag: String, device: V4BTDevice, hexPayload: String): RadioInfo =
            synchronized(device) {
                parseRadioInfo(logTag, device, device.radioInfo, hexPayload).also { device.radioInfo = it }
            }

        /**
         * The parse for any device that holds a RadioInfo: [device] is the lock and [cachedRadioInfo]
         * the RadioInfo that it holds now.
         */
        fun parseRadioInfo(logTag: String, device: Any, cachedRadioInfo: RadioInfo?, hexPayload: String):
                RadioInfo {
            // Parses for one device run one at a time, so the in-place list edits below do not
            // interleave, but only against other code that locks on the same object.
            synchronized(device) {
                DebugLog.info(TAG, "parseAsRadioInfo() >>> $logTag pre device radioInfo:${cachedRadioInfo}")
                // With a cached RadioInfo this is the same object the device holds, so every
                // change below is already visible on the device. With none, a fresh object is
                // built and filled by the branches below.
                val radioInfo: RadioInfo = cachedRadioInfo ?: RadioInfo()
                // hexPayload needs at least 2 chars or substring throws; onNotify only passes the
                // non-blank hex of a non-empty payload. A non-hex first pair hands null to
                // getRequestType.
                val requestTypeHex = hexPayload.substring(0, 2)
                val requestTypeInt = requestTypeHex.toIntOrNull(16)
                val requestType = RadioInfo.RequestType.getRequestType(requestTypeInt)
                DebugLog.debug(TAG, "parseAsRadioInfo() >>> $logTag requestType[$requestType]")
                radioInfo.requestType = requestType
                // Stored before the branch; only the DeviceNotify branch reads it back, and a null
                // value there skips all station handling.
                val functionality = parseCommand(hexPayload)
                DebugLog.debug(TAG, "parseAsRadioInfo() >>> $logTag functionality[$functionality]")
                radioInfo.functionality = functionality
                when (requestType) {
                    // Everything after byte 0 goes to parseRadioConfig, and the result replaces
                    // the stored setting as a whole.
                    RadioInfo.RequestType.RadioSetting -> {
                        val payload = hexPayload.substring(2)
                        val radioConfig = radioInfo.parseRadioConfig(payload)
                        radioInfo.setting = radioConfig
                    }
                    RadioInfo.RequestType.AllPreset -> {
                        //Save exists data
                        val cacheRadioInfo = radioInfo
                        cacheRadioInfo.let {
                            val stationList = hexPayload.substring(2)
                            val currentStationList = radioInfo.parseStationList(stationList)
                            // radioInfo and it are the same object here. A null or empty preset list takes the
                            // parsed list as is, including invalid stations. A non-empty one is
                            // merged only if at least one parsed station is valid.
                            if (!radioInfo.presetStationList.isNullOrEmpty()) {
                                it.presetStationList?.let { cacheStationListUnwrapped ->
                                    val filteredList = currentStationList.filter { isValidStation(it) }.takeIf { it.isNotEmpty() }
                                    filteredList?.toList()?.let { filteredListUnwrapped ->
                                        if (cacheStationListUnwrapped.isNotEmpty()) {
                                            // The merge result is copied back into the same list
                                            // object rather than assigned, so any holder of
                                            // presetStationList sees the new contents.
                                            val updatedPresetStationList = mergeStationLists(cacheStationListUnwrapped, filteredListUnwrapped)
                                            cacheStationListUnwrapped.clear()
                                            cacheStationListUnwrapped.addAll(updatedPresetStationList)
                                        }
                                    }
                                }
                            } else {
                                radioInfo.presetStationList = currentStationList
                            }
                        }
                    }
                    // Only the first parsed station is used; an empty parse leaves currentStation
                    // and currentRadioType as they were.
                    RadioInfo.RequestType.LastStation -> {
                        val payload = hexPayload.substring(2)
                        val stationList = radioInfo.parseStationList(payload)
                        val currentStation = stationList.getOrNull(0)
                        currentStation?.let {
                            radioInfo.currentStation = it
                            radioInfo.currentRadioType = it.radioType
                        }
                    }
                    // Every case parses stations from the bytes after byte 0, and once the current
                    // station is chosen the preset play-state sync further down runs. A null
                    // functionality skips all of this.
                    RadioInfo.RequestType.DeviceNotify -> {
                        radioInfo.functionality?.let {
                            val payload = hexPayload.substring(2)
                            val stationList = radioInfo.parseStationList(payload)
                            DebugLog.info(TAG, "parseAsRadioInfo() >>> $logTag parseStationList:$stationList")
                            when (it) {
                                // The first parsed station becomes current. For a DAB station with
                                // scan status 0 or 2, every preset is marked Stopped before the
                                // sync below may set one back to Playing; an FM station leaves
                                // preset states alone.
                                RadioInfo.Command.FunctionalitySwitchRadioType -> {
                                    val currentStation = stationList.getOrNull(0)
                                    currentStation?.let {
                                        radioInfo.currentStation = it
                                        radioInfo.currentRadioType = it.radioType
                                        // 当DAB电台的扫描状态为 0 或 2 时，重置预设播放状态
                                        if (it.radioType == RadioInfo.Type.DABRadio) {
                                            it.stationScanStatus?.let { scanStatus ->
                                                if (scanStatus == 0 || scanStatus == 2) {
                                                    radioInfo.presetStationList?.let { cacheScannedStationList ->
                                                        if (cacheScannedStationList.isNotEmpty()) {
                                                            cacheScannedStationList.forEach { cacheStationItem ->
                                                                cacheStationItem.state = RadioInfo.State.Stopped
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                RadioInfo.Command.FunctionalityScanResult -> {
                                    // Serves only for the emptiness test: a null scanned list
                                    // counts as empty and takes the first-scan path in the else
                                    // branch.
                                    val cacheScannedStationList = radioInfo.scannedStationList ?: arrayListOf()
                                    if (cacheScannedStationList.isNotEmpty()) {
                                        // Here the name refers to the real scanned list. The merge
                                        // runs only when that cached list already holds at least
                                        // one valid station with scan status 1; the test looks at
                                        // cached stations, not at the parsed ones. Otherwise the
                                        // cache stays as it was, and in this path the current
                                        // station is never changed.
                                        radioInfo.scannedStationList?.let { cacheScannedStationList ->
                                            val filteredList = cacheScannedStationList.filter { isValidStation(it) }.takeIf { it.isNotEmpty() }
                                            filteredList?.toList()?.let { nonNullList ->
                                                // 先进行筛选
                                                val workedStations = nonNullList.filter { it.stationScanStatus == 1 }
                                                // 如果筛选后的结果不为空，则使用筛选结果；否则为 null
                                                val finalWorkedStationList = workedStations.takeIf { !it.isNullOrEmpty() }
                                                finalWorkedStationList?.let { nonEmptyList ->
                                                    // 把原先列表没有的值加入，原先已有的替换为新值
                                                    val updatedScannedStationList =
                                                        updatePresetStationList(cacheScannedStationList, stationList, radioInfo)
                                                    // updatePresetStationList has already edited this
                                                    // list and returned a copy filtered to the current
                                                    // radio type, so clearing and refilling keeps only
                                                    // that type. With current type FM, cached [FM f1,
                                                    // DAB "n1"] ends as [FM f1] plus any FM updates.
                                                    cacheScannedStationList.clear()
                                                    DebugLog.info(TAG, "parseAsRadioInfo() >>> $logTag updateScannedStations:${updatedScannedStationList}")
                                                    cacheScannedStationList.addAll(updatedScannedStationList)
                                                }
                                            }
                                        }
                                    } else {
                                        //1. 赋值到扫描列表
                                        radioInfo.scannedStationList = stationList.filter { isValidStation(it) }.filter { it.stationScanStatus == 1 }.toMutableList()
                                        //2. 然后去更新当前播放电台
                                        //只有扫描状态为 0 或 2 时才更新播放电台
                                        val currentStation = stationList.getOrNull(0)
                                        // In the first-scan path only valid parsed stations with
                                        // scan status 1 are kept as scanned. The first parsed
                                        // station, valid or not, becomes current only when its
                                        // scan status is 0 or 2; status 1 or null leaves the
                                        // current station unchanged.
                                        currentStation?.let {
                                            if (it.stationScanStatus == 0) {
                                                radioInfo.currentStation = it
                                                radioInfo.currentRadioType = it.radioType
                                            } else if (it.stationScanStatus == 2) {
                                                radioInfo.currentStation = it
                                                radioInfo.currentRadioType = it.radioType
                                            }
                                        }
                                    }
                                }
                                // The same bytes are parsed again into a local list that hides the
                                // outer stationList only inside this case; the sync below uses the
                                // outer list. As in AllPreset, a null or empty preset list takes
                                // the parse as it is, and a filled list has only valid stations
                                // merged in, by clearing and refilling the same list object.
                                RadioInfo.Command.FunctionalityUpdateStation -> {
                                    DebugLog.info(TAG, "parseAsRadioInfo() >>> $logTag presetStationList:${radioInfo.presetStationList}")
                                    val payload = hexPayload.substring(2)
                                    var stationList = radioInfo.parseStationList(payload)
                                    //当前设备已经存在预设电台时，在原先数据的基础上合并更新
                                    if (radioInfo.presetStationList.isNullOrEmpty()) {
                                        radioInfo.presetStationList = stationList
                                    } else {
                                        radioInfo.presetStationList?.let { cacheScannedStationList ->
                                            val filteredList = stationList.filter { isValidStation(it) }.takeIf { it.isNotEmpty() }
                                            filteredList?.toList()?.let { nonNullList ->
                                                if (cacheScannedStationList.isNotEmpty()) {
                                                    val updatedScannedStationList = mergeStationLists(cacheScannedStationList, nonNullList)
                                                    cacheScannedStationList.clear()
                                                    cacheScannedStationList.addAll(updatedScannedStationList)
                                                } else {
                                                    radioInfo.presetStationList = stationList
                                                }
                                            }
                                        }
                                    }
                                    //获取新播放的 playing 电台
                                    val currentPlayingStation = stationList.filter { isValidStation(it) }.firstOrNull {
                                        RadioInfo.State.Playing == it.state
                                    }
                                    // The first valid parsed station in state Playing becomes
                                    // current; if there is none, the current station stays.
                                    currentPlayingStation?.let {
                                        radioInfo.currentStation = it
                                        radioInfo.currentRadioType = it.radioType
                                    }
                                }
                                // Takes the first valid parsed station whatever its state.
                                RadioInfo.Command.FunctionalityActiveStation -> {
                                    val currentPlayStation = stationList.filter { isValidStation(it) }.getOrNull(0)
                                    currentPlayStation?.let {
                                        radioInfo.currentStation = it
                                        radioInfo.currentRadioType = it.radioType
                                    }
                                }
                                // Takes the first valid parsed station in state Stopped, so after
                                // a stop notice the current station is the stopped one.
                                RadioInfo.Command.FunctionalityStop -> {
                                    val stoppedStation = stationList.filter { isValidStation(it) }.filter { it.state == RadioInfo.State.Stopped }.getOrNull(0)
                                    stoppedStation?.let {
                                        radioInfo.currentStation = it
                                        radioInfo.currentRadioType = it.radioType
                                    }
                                }
                                RadioInfo.Command.FunctionalityPlay -> {
                                    val currentPlayingStation =
                                        stationList.filter { isValidStation(it) }.filter { it.state == RadioInfo.State.Playing }.getOrNull(0)
                                    currentPlayingStation?.let {
                                        radioInfo.currentStation = it
                                        radioInfo.currentRadioType = it.radioType
                                    }
                                }
                                else -> {
                                    // Commands not handled above follow the same Playing rule as
                                    // FunctionalityPlay.
                                    val currentPlayingStation =
                                        stationList.filter { isValidStation(it) }.filter { it.state == RadioInfo.State.Playing }.getOrNull(0)
                                    currentPlayingStation?.let {
                                        radioInfo.currentStation = it
                                        radioInfo.currentRadioType = it.radioType
                                    }
                                }
                            }
                            //预设播放存储功能-start
                            stationList.filter { isValidStation(it) }.forEach { stationItem ->
                                radioInfo.presetStationList?.let { radioInfos ->
                                    if (stationItem.state == RadioInfo.State.Playing) {
                                        // 匹配的电台设为 Playing，其余电台设为 Stopped
                                        radioInfos.forEach { cacheStationItem ->
                                            if (stationItem.radioType == RadioInfo.Type.DABRadio) {
                                                // 保留 stationItem 中对应名称的状态，并更新其他状态为 Stopped
                                                if (cacheStationItem.stationName != stationItem.stationName) {
                                                    // The sync runs once for each valid parsed station
                                                    // against the stored preset list, edited in place. A
                                                    // Playing station marks the preset with the same key
                                                    // (name for DAB, frequency otherwise) as Playing and
                                                    // every other preset as Stopped. Later stations win:
                                                    // for parsed [A Playing, B Playing], A is first set
                                                    // Playing, then B is set Playing and A Stopped. A
                                                    // null preset list skips the sync.
                                                    cacheStationItem.state = RadioInfo.State.Stopped
                                                } else {
                                                    cacheStationItem.state = RadioInfo.State.Playing
                                                }
                                            } else {
                                                // 保留 stationItem 中对应频率的状态，并更新其他状态为 Stopped
                                                if (cacheStationItem.frequency != stationItem.frequency) {
                                                    cacheStationItem.state = RadioInfo.State.Stopped
                                                } else {
                                                    cacheStationItem.state = RadioInfo.State.Playing
                                                }
                                            }
                                        }
                                    } else if (stationItem.state == RadioInfo.State.Stopped) {
                                        // 如果 stationItem 的状态是 Stopped，将所有匹配的电台状态更新为 Stopped
                                        radioInfos.forEach { cacheStationItem ->
                                            if (stationItem.radioType == RadioInfo.Type.DABRadio) {
                                                // A Stopped station changes only the presets that
                                                // match it; all other presets keep their state.
                                                if (cacheStationItem.stationName == stationItem.stationName) {
                                                    cacheStationItem.state = RadioInfo.State.Stopped
                                                }
                                            } else {
                                                if (cacheStationItem.frequency == stationItem.frequency) {
                                                    cacheStationItem.state = RadioInfo.State.Stopped
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        /**
                         * 返回数据只有一个request，则无效相关指令，即无任何电台
                         */
                        if (hexPayload.length <= 4) {
                            // 情况 1：没有扫描到任何电台
                            radioInfo.scannedStationList = arrayListOf() // 确保 scannedStationList 为空列表
                        } else {
                            // 情况 2：有扫描到电台
                            val payload = hexPayload.substring(2)
                            // Request types without a case above land here. A payload of at most 4
                            // hex chars (2 bytes) means no stations and resets the scanned list to
                            // empty; longer payloads are parsed from byte 1 on.
                            val scannedStations = radioInfo.parseStationList(payload)
                            // Appending keeps earlier scan results. If scannedStationList is null,
                            // nothing is assigned and the parsed stations are dropped.
                            radioInfo.scannedStationList?.addAll(scannedStations)
                        }
                    }
                }
                DebugLog.debug(
                    TAG, "parseAsRadioInfo() >>> $logTag after device radioInfo: ${radioInfo}"
                )
                // With a cached RadioInfo this is the same object that was passed in. Otherwise it
                // is a new one, which only the V4BTDevice overload stores on the device.
                return radioInfo
            }
        }
    }
}
