/*
 * Holds the current pitch of a party band device, reads it once from the device and writes changes
 * back. fetchData queries the pitch feature over GATT or BR/EDR and then seeds both pitch and
 * initialPitch, while applyPitch sends a V5PitchChange write and updates pitch. The device field
 * must be set before either call.
 */
package com.quavorio.partyband.control

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyDebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PitchChange
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import kotlinx.coroutines.launch

class ToneShifterViewModel : ViewModel() {
    lateinit var device: PartyBandDevice

    /**
     * Starting at 0 means a reset before any fetch sends nothing.
     */
    val pitch = MutableLiveData(0)
    val initialPitch = MutableLiveData<Int>()

    /**
     * Writes only when the value differs, so repeated scale callbacks or a reset at 0 send no
     * command. pitch is updated right after the asynchronous write call, without waiting for the
     * device.
     */
    fun applyPitch(pitchValue: Int) {
        if (pitchValue != pitch.value) {
            device.apply {
                asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5PitchChange(pitchValue)),
                    isBtBusy()
                )
            }
            pitch.value = pitchValue
        }
    }

    fun fetchData() {
        viewModelScope.launch {
            // While classic Bluetooth is not connected, the query goes over GATT. Otherwise it
            // uses the BR/EDR session.
            val pitchData = if (!device.isBtBusy()) {
                device.getGattSession()?.let { session ->
                    try {
                        // The feature ID comes from the class-to-ID map here, while the BR/EDR
                        // branch searches the enum entries for the same payload class. Only the
                        // first response entry is used, and anything that is not a V5PitchChange
                        // gives null.
                        session.syncSendCommand(
                            FeatureQueryCommand(
                                listOf(
                                    v5ClzDevInfoFeatIDMap[V5PitchChange::class]!!
                                )
                            ), V5DevInfoFeatParser.parser
                        )
                            .resp?.firstOrNull() as? V5PitchChange
                    } catch (e: Exception) {
                        LazyDebugLog.error("V5GattSession") {
                            "parse device info feature data exception ${V5PitchChange::class},${e.stackTraceToString()}"
                        }
                        null
                    }
                }
            } else {
                device.getBrEdrSession()?.let { session ->
                    try {
                        session.syncSendCommand(
                            FeatureQueryCommand(
                                listOf(
                                    V5DevInfoFeatID.entries.firstOrNull { it.payloadClz == V5PitchChange::class }!!
                                )
                            ), V5DevInfoFeatParser.parser
                        )
                            .resp?.firstOrNull() as? V5PitchChange
                    } catch (e: Exception) {
                        DebugLog.error("V5BaseBrEdrSession", "parse device info feature data exception ${V5PitchChange::class},${e.stackTraceToString()}")
                        null
                    }
                }
            }

            // A missing session, a failed query or an unexpected response all fall back to pitch
            // 0. initialPitch copies the final value so the scale gets its starting point.
            pitch.value = pitchData?.value ?: 0
            initialPitch.value = pitch.value
        }
    }

    fun resetPitch() {
        applyPitch(0)
    }

}
