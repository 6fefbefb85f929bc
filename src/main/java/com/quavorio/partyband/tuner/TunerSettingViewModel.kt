/*
 * Holds the tuner settings screen state for one PartyBand device, found by the "uuid" saved-state
 * argument. On creation it registers a listener and requests bass mode, string, tempo and
 * chromatic tuning; replies and notifications are posted into LiveData on the main thread.
 * Chromatic tuning changes are sent to the device and show up only once the device reports back,
 * while the in-tune sound effect is a local preference. The listener is removed in onCleared.
 */
package com.quavorio.partyband.tuner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.SPUtils
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerBassMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerChromaticTuning
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerTempo
import kotlinx.coroutines.launch
import app.device.listener.SessionListener

class TunerSettingViewModel(savedState: SavedStateHandle) : ViewModel() {
    companion object {}

    /**
     * A missing "uuid" throws here; a device that is not a PartyBandDevice gives null, and every
     * device call below then does nothing.
     */
    val device = DeviceStore.getDevice(savedState["uuid"]!!) as? PartyBandDevice
    private val deviceListener = object : V5Listener, SessionListener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            // viewModelScope runs on the main thread, so setting LiveData values there is allowed.
            // Only the features present in the map are applied, so a partial update leaves the
            // other fields unchanged.
            viewModelScope.launch {
                (devInfoMap[V5DevInfoFeatID.TunerBassMode] as? V5TunerBassMode)?.let {
                    bassMode.value = it.mode
                }
                (devInfoMap[V5DevInfoFeatID.TunerString] as? V5TunerString)?.let {
                    string.value = it.string
                }
                (devInfoMap[V5DevInfoFeatID.TunerTempo] as? V5TunerTempo)?.let {
                    tempo.value = it
                }
                (devInfoMap[V5DevInfoFeatID.TunerChromaticTuning] as? V5TunerChromaticTuning)?.let {
                    chromaticTuning.value = it.isOn
                }
            }
        }
    }
    val bassMode = MutableLiveData<V5TunerBassMode.Mode>()
    val string = MutableLiveData<V5TunerString.TString>()
    val tempo = MutableLiveData<V5TunerTempo>()
    /**
     * Defaults to true when nothing has been saved under the key yet.
     */
    val inTuneSoundEffect = MutableLiveData(SPUtils.getInstance().getBoolean("inTuneSoundEffectKey", true))
    val chromaticTuning = MutableLiveData(false)

    init {
        device?.registerListener(deviceListener)
        // Request the current tuner settings; results arrive through deviceListener
        device?.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.TunerBassMode, V5DevInfoFeatID.TunerString,
            V5DevInfoFeatID.TunerTempo, V5DevInfoFeatID.TunerChromaticTuning), device.isBtBusy())
    }

    fun setChromaticTuning(isOn: Boolean) {
        // The local value is not set here; chromaticTuning changes only when onDevInfo echoes it.
        // Since it starts false, calling with false before any reply sends nothing.
        if (chromaticTuning.value != isOn) {
            device?.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5TunerChromaticTuning(isOn)), device.isBtBusy())
        }
    }

    fun setInTuneSoundEffect(isOn: Boolean) {
        if (inTuneSoundEffect.value == isOn) return
        SPUtils.getInstance().put("inTuneSoundEffectKey", isOn)
        inTuneSoundEffect.value = isOn
    }

    override fun onCleared() {
        super.onCleared()
        device?.removeListener(deviceListener)
    }
}
