/*
 * Requests one kind of alarm data with command 0x78 and a one-byte payload, then folds the 0x79
 * reply into the device's stored AlarmInfo. onNotify checks the reply, turns its payload into hex
 * and calls handleAlarmPayload, which reads the first byte as the request type. An AlarmSetting
 * reply replaces the setting, while any other type merges the parsed alarms into the stored list
 * by alarmID and sorts them by time. Updates run while holding a lock on the device object, and a
 * payload of two bytes or fewer resets the stored info to an empty AlarmInfo.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import frame.BleCommand

class ReqAlarmInfoCommand(val requestType: AlarmInfo.RequestType) : GeneralGattCommand() {

    companion object {
        const val TAG = "ReqAlarmInfoCommand"

        /**
         * Walks from the end and keeps the last occurrence of each element, inserting at the front
         * so survivors keep their order; for example [A, B, A] gives [B, A]. Equality comes from
         * the element's equals.
         */
        private fun <T> List<T>.distinctReversed(): MutableList<T> {
            val result = mutableListOf<T>()
            if (isNotEmpty()) {
                val iterator = listIterator(size)
                while (iterator.hasPrevious()) {
                    val previous = iterator.previous()
                    if (!result.contains(previous)) {
                        result.add(0, previous)
                    }
                }
            }
            return result
        }

        fun BleCommand.isAlarmInfoResponse(): Boolean =
            0x79.toByte() == commandID.toByte() && !Tools.isNullOrEmptyBytes(payload)

        fun handleAlarmPayload(device: V4BTDevice, receivedPayload: String) {
            synchronized(device) {
                // onNotify calls this only with a non-empty payload, so at least two hex
                // characters are present; the first byte selects the type.
                val type = AlarmInfo.RequestType.getRequestType(receivedPayload.substring(0, 2).toInt(16))
                DebugLog2.debug(TAG) { "parseAlarmInfo requestType:$type" }
                // Reuses the stored AlarmInfo so parts not carried by this reply keep their
                // earlier values.
                val alarmInfo = device.alarmInfo ?: AlarmInfo()
                // Length counts hex characters, so more than 4 means at least three payload bytes;
                // shorter replies clear the stored info.
                if (receivedPayload.length > 4) {
                    when (type) {
                        AlarmInfo.RequestType.AlarmSetting -> {
                            alarmInfo.setting = alarmInfo.parseAlarmSetting(receivedPayload.substring(2))
                        }
                        else -> {
                            val parseAlarmList = alarmInfo.parseAlarmList(receivedPayload.substring(2))
                            var finalAlarmList: MutableList<AlarmInfo.Alarm>? = null
                            // 只要不为AlarmSetting ，都走这里
                            val orignList = alarmInfo.alarmList
                            if (orignList.isNullOrEmpty()) {
                                finalAlarmList = parseAlarmList
                            } else {
                                finalAlarmList = mergeAlarmLists(orignList, parseAlarmList)
                            }
                            alarmInfo.alarmList = finalAlarmList
                        }

                    }
                    DebugLog2.debug(TAG) { "parseAlarmInfo: alarmInfo:$alarmInfo" }
                    device.alarmInfo = alarmInfo
                } else {
                    device.alarmInfo = AlarmInfo()
                    DebugLog2.debug(TAG) { "parseAlarmInfo receivedPayload: alarm info is empty" }
                }
            }
        }

        /**
         * Parsed alarms replace stored alarms with the same alarmID, and parsed alarms with new
         * IDs are appended; parsed entries with a null alarmID are dropped, while stored ones are
         * kept. Example: stored [1 at 08:00, 2 at 09:00] and parsed [2 at 07:00, 3 at 10:00] give
         * [2 at 07:00, 1 at 08:00, 3 at 10:00], sorted by hour, minute, then second, with null
         * times first.
         */
        private fun mergeAlarmLists(
            orignList: List<AlarmInfo.Alarm>, parseAlarmList: List<AlarmInfo.Alarm>?
        ): MutableList<AlarmInfo.Alarm> {
            var finalList: MutableList<AlarmInfo.Alarm>? = null
            if (orignList.isNotEmpty()) {
                val mutableList = orignList.toMutableList()
                val filterInvalid = mutableList.filter { it.alarmID != null }
                val associateBy1 = filterInvalid.associateBy { it.alarmID }
                // 说明可能需要合并值
                if (parseAlarmList != null) {
                    val filterInvalid = parseAlarmList.filter { it.alarmID != null }
                    for (newAlarm in filterInvalid) {
                        // 已经存在的
                        if (associateBy1.containsKey(newAlarm.alarmID)) {
                            // 使用新值更新已存在的元素
                            val index = mutableList.indexOfFirst { it.alarmID == newAlarm.alarmID }
                            if (index != -1) {
                                mutableList[index] = newAlarm
                            }
                        } else {
                            // 添加新元素
                            mutableList.add(newAlarm)
                        }
                    }
                    // 对合并后的列表进行去重
                    finalList = mutableList.distinctReversed()
                } else {
                    // With no parsed alarms, the stored list is only deduplicated and then sorted
                    // below.
                    finalList = mutableList.distinctReversed()
                }
            } else {
                // 直接使用新数据列表
                finalList = (parseAlarmList?.toMutableList() ?: mutableListOf()).distinctReversed()
            }
            // 对合并后的列表进行排序
            finalList = finalList.sortedWith(
                compareBy(
                    { it.alarmTime?.hour },
                    { it.alarmTime?.minute },
                    { it.alarmTime?.second })).toMutableList()
            return finalList
        }
    }

    init {
        commandID = 0x78.toByte()
        // The request type's byte is the whole payload and tells the device which alarm data to
        // return.
        payload = byteArrayOf(requestType.type)
        responseCommandIDs.add(0x79.toByte())
        DebugLog2.debug(TAG) { "ALARM_RELATED init command:" + dataHexString() }
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false
        val commandID = receivedCommand.commandID
        val receivedPayload = receivedCommand.dataHexString()
        DebugLog2.debug(TAG) { "onNotify:commandID = $commandID, payload = $receivedPayload" }
        if (receivedCommand.isAlarmInfoResponse()) {
            // Cleared only after a valid 0x79 reply; other notifications return false and leave
            // the expected ID in place.
            responseCommandIDs.clear()
            DebugLog2.debug(TAG) { "onNotify() >>> success" }
            val payloadHex = HexUtils.toHexString(receivedCommand.payload)
            DebugLog2.debug(TAG) { "ALARM_RELATED onReceive called :$payloadHex" }
            handleAlarmPayload(device as V4BTDevice, payloadHex!!)
            return true
        }
        DebugLog2.debug(TAG) { "onNotify() >>> illegal" }
        return false
    }
}
