/*
 * Loads and changes the tuner string selected on one device. On creation it finds the device from
 * the saved "uuid" argument and sends one feature query for V5TunerString. The query uses BR/EDR
 * when isBtBusy is true and GATT otherwise. A parsed reply with a string becomes selectedString.
 * selectString writes a new choice to the device and updates selectedString at once, without
 * waiting for a reply.
 */
package com.quavorio.partyband.tuner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import com.quavorio.connect.V5BaseBrEdrSession
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import kotlinx.coroutines.launch

class TuningViewModel(savedState: SavedStateHandle) : ViewModel() {
    /**
     * The !! throws if the uuid extra is absent. A device that is not a PartyBandDevice yields
     * null, and then the query and writes are skipped.
     */
    val device = DeviceStore.findDevice(savedState.get<String>("uuid")!!) as? PartyBandDevice
    /**
     * Stays empty until the query succeeds, so the activity shows nothing before then.
     */
    val selectedString = MutableLiveData<V5TunerString.TString>()

    init {
        // Query the current tuner string over BR/EDR or GATT, depending on the device state
        viewModelScope.launch {
            device?.apply {
                val r = if (isBtBusy()) {
                    // Without a session the coroutine ends and selectedString is never set.
                    val session: V5BaseBrEdrSession = getBrEdrSession() ?: return@launch
                    try {
                        // A missing feature ID throws inside the try, so it is logged and the
                        // result becomes null.
                        val id = V5DevInfoFeatID.entries.firstOrNull { it.payloadClz == V5TunerString::class }!!
                        // Takes only the first parsed item; an empty response or an item of
                        // another type gives null.
                        session.syncSendCommand(FeatureQueryCommand(listOf(id)), V5DevInfoFeatParser.parser).resp?.firstOrNull() as? V5TunerString
                    } catch (e: Exception) {
                        DebugLog.error("V5BaseBrEdrSession", "parse device info feature data exception ${V5TunerString::class},${e.stackTraceToString()}")
                        null
                    }
                } else {
                    val session = getGattSession() ?: return@launch
                    try {
                        val id = v5ClzDevInfoFeatIDMap[V5TunerString::class]!!
                        session.syncSendCommand(FeatureQueryCommand(listOf(id)), V5DevInfoFeatParser.parser).resp?.firstOrNull() as? V5TunerString
                    } catch (e: Exception) {
                        DebugLog2.error("V5GattSession") { "parse device info feature data exception ${V5TunerString::class},${e.stackTraceToString()}" }
                        null
                    }
                }

                // A reply whose string is null leaves the current value untouched.
                r?.apply { this.string?.let { selectedString.value = it } }
            }
        }
    }

    fun selectString(str: V5TunerString.TString) {
        // Choosing the already selected string sends no write.
        if (str == selectedString.value) return

        device?.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5TunerString(str)), device.isBtBusy())
        // Set locally right after the asynchronous write is started, so the UI does not wait for
        // the device.
        selectedString.value = str
    }
}
