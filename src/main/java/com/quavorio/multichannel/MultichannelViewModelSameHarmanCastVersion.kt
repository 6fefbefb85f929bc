package com.quavorio.multichannel

import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.log.DebugLog
import java.util.HashMap

/**
 * 比较列表内设备HarmanCast版本中第一个点之前的主版本号是否一致
 */
private suspend fun MultichannelViewModel.isSameHarmanCastVersion(list: List<DeviceInfo>): Boolean {
    DebugLog.warn("MultichannelViewModel", "isSameHarmanCastVersion>>> $list")
    val map = HashMap<String?, DeviceInfo>()
    list.forEach {
        it.hmCastVer?.indexOf(".")
        it.hmCastVer?.let { version ->
            map[it.hmCastVer?.substring(0, version.indexOf("."))] = it
        }
    }
    // Null versions are skipped. "3.1" and "3.7" share the key "3", giving true. An empty list
    // gives false.
    return map.size == 1
}
