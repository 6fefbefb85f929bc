/*
 * Gives observers a party-light device's serial number, battery figure and update readiness
 * through LiveData. The device is looked up once from the saved "uid", and serial and battery
 * queries are sent only when its group holds exactly one device. Each fetch runs on viewModelScope
 * and posts its results to the LiveData fields.
 */
package com.quavorio.product.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.quavorio.command.partylight.BatteryStatusInfo
import com.quavorio.command.partylight.PLDevInfo
import com.quavorio.command.partylight.ReqBatteryStatus
import com.quavorio.command.partylight.ReqDevInfo
import com.quavorio.connect.sendAndAwait
import com.quavorio.discover.DeviceStore
import com.quavorio.log.DebugLog
import com.quavorio.partylight.InitViewModel
import com.quavorio.partylight.checkOta
import kotlinx.coroutines.launch

class PLProdInfoViewModel(savedState: SavedStateHandle) : InitViewModel() {
    /**
     * Null when there is no saved "uid" or no known device matches it; computed once, on first
     * access.
     */
    val device by lazy {
        savedState.get<String>("uid")?.let { uuid ->
            DeviceStore.getPartyLightDevices().firstOrNull { uuid == it.uuid }
        }
    }
    val deviceList by lazy {
        device?.findSameGroupDevices()
    }
    val readyState = MutableLiveData<Boolean>(false)
    val devInfo = MutableLiveData<String?>(null)
    val batteryLevel = MutableLiveData<Int?>(null)

    /**
     * Also true for groups of several devices, since only a non-empty list is required.
     */
    fun hasSingleDevice(): Boolean {
        if (device == null)
            return false
        if (deviceList.isNullOrEmpty())
            return false
        return true
    }

    fun fetchData() {
        viewModelScope.launch {
            if(deviceList?.size == 1)
            {
                device?.let {
                    val cmd: ReqDevInfo = ReqDevInfo()
                    sendAndAwait(it, cmd, PLDevInfo.Companion::fromPayload)?.let {
                        devInfo.postValue(it.devSerialNumber)
                    }
                }
            }
            else DebugLog.debug("PartyLightBiz", "multiple device")

            // Runs for any group size; the non-null assertion throws if no device was found.
            val file = checkOta(device!!)
            readyState.postValue(file != null)
        }
    }

    fun fetchUsage(){
        viewModelScope.launch {
            if(deviceList?.size == 1)
            {
                device?.let {
                    val cmd: ReqBatteryStatus = ReqBatteryStatus()
                    sendAndAwait(it, cmd, BatteryStatusInfo.Companion::fromPayload)?.let {
                        // A null reply posts nothing, so the previous value stays.
                        batteryLevel.postValue(it.totalPowerDurationMinutes)
                    }
                }
            }
            else DebugLog.debug("PartyLightBiz", "multiple device")
        }
    }
}
