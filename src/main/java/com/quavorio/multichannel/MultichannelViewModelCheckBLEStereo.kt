package com.quavorio.multichannel

import androidx.fragment.app.FragmentActivity
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

/**
 * The first device whose info cannot be fetched ends the check with false. Infos already added
 * stay in the list, and later devices are not tried.
 */
internal suspend fun MultichannelViewModel.checkBLEStereo(
    knownDeviceList: List<CombinedDevice>,
    list: MutableList<DeviceInfo>,
    activity: FragmentActivity
) {
    for (device in knownDeviceList) {
        val info = connectAndGetDeviceInfo(device, activity) ?: kotlin.run {
            anchorSuccessLiveData.postValue(false)
            DebugLog.warn("MultichannelViewModel", "checkBLEStereo>>> fail to get device info for ${device.uuid}")
            return
        }
        list.add(info)
    }
    anchorSuccessLiveData.postValue(isSameHarmanCastVersion(list))
}
