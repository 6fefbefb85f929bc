/*
 * Reads a party band device's tuner settings into LiveData for the UI and writes bass mode changes
 * back to the device. On creation, a coroutine finds the device by the saved "uuid" and sends one
 * feature query. It uses the BR/EDR session when isBtBusy() is true and the GATT session
 * otherwise. It then publishes the bass mode and ukulele support and keeps the tuner mode
 * privately. changeBassMode uses that stored tuner mode to decide whether a matching string count
 * is written along with the new bass mode.
 */
package com.quavorio.partyband.tuner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerBassMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode
import kotlinx.coroutines.launch

class TunerInstrumentViewModel(savedState: SavedStateHandle) : ViewModel() {
    val bassMode = MutableLiveData<V5TunerBassMode.Mode>()
    /**
     * The !! throws if "uuid" is missing. If the device is not found or is not a PartyBandDevice,
     * init does nothing and changeBassMode only updates the LiveData.
     */
    private val device = savedState.get<String>("uuid")!!.let { DeviceStore.findDevice(it) } as? PartyBandDevice
    /**
     * Stays null until the query reports a tuner mode, and changeBassMode treats null like Auto.
     */
    private var tunerMode: V5TunerMode.Mode? = null
    /**
     * Starts false, so ukulele support is shown only after the feature list confirms it.
     */
    val ukuleleSupported = MutableLiveData(false)

    init {
        viewModelScope.launch {
            val d = device ?: return@launch
            // Query bass mode, tuner mode and supported features in one request over the active link
            val data = if (d.isBtBusy()) {
                // A missing session ends the coroutine and leaves every LiveData unchanged.
                val s = d.getBrEdrSession() ?: return@launch
                try {
                    // IDs are found by payload class, and first throws if nothing matches. The
                    // catch below turns that into an all-null result.
                    val ids = listOf(
                        V5DevInfoFeatID.entries.first { it.payloadClz == V5TunerBassMode::class },
                        V5DevInfoFeatID.entries.first { it.payloadClz == V5TunerMode::class },
                        V5DevInfoFeatID.entries.first { it.payloadClz == V5BandBoxSupportedFeatureList::class },
                    )
                    val resp = s.syncSendCommand(
                        command = FeatureQueryCommand(ids),
                        parser = V5DevInfoFeatParser.parser
                    )
                    // Results are read by position in request order: 0 is bass mode, 1 is tuner
                    // mode and 2 is the feature list. A short list or a wrong type gives null for
                    // that slot only.
                    when (val r = resp.resp) {
                        is List<*> -> Triple(
                            r.getOrNull(0) as? V5TunerBassMode,
                            r.getOrNull(1) as? V5TunerMode,
                            r.getOrNull(2) as? V5BandBoxSupportedFeatureList,
                        )
                        else -> Triple(null, null, null)
                    }
                } catch (err: Exception) {
                    DebugLog.error(
                        "V5BaseBrEdrSession",
                        "parse 3 device info feature data exception ${V5TunerBassMode::class} , ${V5TunerMode::class} , ${V5BandBoxSupportedFeatureList::class} ${err.stackTraceToString()}"
                    )
                    // Any failure gives all nulls, so the publishing steps below still run and
                    // fall back to their defaults.
                    Triple(null, null, null)
                }
            } else {
                val s = d.getGattSession() ?: return@launch
                try {
                    // A class missing from the map makes !! throw, and the catch below handles it
                    // like any other failure.
                    val ids = listOf(
                        v5ClzDevInfoFeatIDMap[V5TunerBassMode::class]!!,
                        v5ClzDevInfoFeatIDMap[V5TunerMode::class]!!,
                        v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!,
                    )
                    val resp = s.syncSendCommand(
                        command = FeatureQueryCommand(ids),
                        parser = V5DevInfoFeatParser.parser
                    )
                    when (val r = resp.resp) {
                        is List<*> -> Triple(
                            r.getOrNull(0) as? V5TunerBassMode,
                            r.getOrNull(1) as? V5TunerMode,
                            r.getOrNull(2) as? V5BandBoxSupportedFeatureList,
                        )
                        else -> Triple(null, null, null)
                    }
                } catch (err: Exception) {
                    DebugLog2.error("V5GattSession") { "parse 3 device info feature data exception ${V5TunerBassMode::class} , ${V5TunerMode::class} , ${V5BandBoxSupportedFeatureList::class} ${err.stackTraceToString()}" }
                    Triple(null, null, null)
                }
            }

            // bassMode is set only when a mode was reported. ukuleleSupported, by contrast, is
            // written every time and falls back to false.
            data.first?.mode?.let { bassMode.value = it }
            tunerMode = data.second?.mode
            ukuleleSupported.value =
                data.third?.isSupport(BandboxSupportFeatureEnum.UkuleleTuner) ?: false
        }
    }

    fun changeBassMode(mode: V5TunerBassMode.Mode) {
        // Picking the current mode again sends nothing.
        if (mode == bassMode.value) return
        val t = tunerMode
        // In Auto or with no known tuner mode, only the bass mode is written.
        if (t == null || t == V5TunerMode.Mode.Auto) {
            device?.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5TunerBassMode(mode)), device.isBtBusy())
        } else {
            device?.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(
                    V5TunerBassMode(mode),
                    V5TunerMode(
                        when (mode) {
                            // In a manual tuner mode the string count follows the instrument. For
                            // example, Ukulele gives String4 and Guitar33 gives String6. The
                            // tunerMode field itself keeps the value last read.
                            V5TunerBassMode.Mode.Guitar33, V5TunerBassMode.Mode.Guitar6InLine -> V5TunerMode.Mode.String6
                            V5TunerBassMode.Mode.Bass4String, V5TunerBassMode.Mode.Ukulele -> V5TunerMode.Mode.String4
                        }
                    )
                ),
                device.isBtBusy()
            )
        }
        // Set right after asyncSetDevInfoFeat is called, without waiting for a result, and also
        // when device is null.
        bassMode.value = mode
    }
}
