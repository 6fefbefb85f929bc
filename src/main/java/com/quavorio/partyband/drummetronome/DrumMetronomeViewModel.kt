/*
 * Drives a drum or metronome screen for one connected device, with the mode taken from the saved
 * "type" and the device looked up by the saved "uuid". On creation it registers a listener, asks
 * the device for its current sequence, tempo and start state, and marks the page as in use by the
 * app. Device reports update the LiveData fields; user actions send a write and then update the
 * same fields locally. Clearing the view model releases the in-use claim only if playback is
 * stopped, then removes the listener. Tap tempo turns recent tap timestamps into a bpm and forgets
 * them after two idle seconds.
 */
package com.quavorio.partyband.drummetronome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.InUseEnum
import com.quavorio.v5protocol.bean.devinfofeat.UseStateEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumTempo
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeTempo
import com.quavorio.v5protocol.bean.devinfofeat.V5PageInUseStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.ids.ResourceIds3

class DrumMetronomeViewModel(savedState: SavedStateHandle) : ViewModel() {

    /**
     * A missing "uuid" throws here; a device that is not a PartyBandDevice gives null, and since
     * every device call uses ?. the screen then only changes local state.
     */
    val device: PartyBandDevice? = DeviceStore.findDevice(savedState.get<String>("uuid")!!) as? PartyBandDevice

    private val isDrum = savedState.get<Int>("type") == 1 // 1 for drum, otherwise metronome

    val title = MutableLiveData(
        if (isDrum) StringUtils.getString(ResourceIds3.drumTitle) else StringUtils.getString(ResourceIds3.metronomeTitle)
    )
    val bpm = MutableLiveData(0)
    val running = MutableLiveData(false)
    val drumType = MutableLiveData<V5DrumSequence.Type>()
    val metronomeBeat = MutableLiveData<V5MetronomeSequence.MBeat>()
    /**
     * A buffer of one lets tryEmit in the listener succeed without suspending; with replay 0, an
     * event emitted while nothing collects is dropped.
     */
    val tapEvents = MutableSharedFlow<Unit>(0, 1)
    val events = MutableSharedFlow<DrumSequenceState>(0, 1)

    private val deviceListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            // viewModelScope runs on the main dispatcher, so LiveData values can be set directly
            // even if the listener is called on another thread.
            viewModelScope.launch {
                (devInfoMap[V5DevInfoFeatID.MetronomeSequence] as? V5MetronomeSequence)?.let { v5 ->
                    metronomeBeat.value = v5.beat
                }
                (devInfoMap[V5DevInfoFeatID.DrumTempo] as? V5DrumTempo)?.let { v5 ->
                    if (isDrum()) bpm.value = v5.value
                }
                (devInfoMap[V5DevInfoFeatID.MetronomeTempo] as? V5MetronomeTempo)?.let { v5 ->
                    if (!isDrum()) bpm.value = v5.value
                }
                (devInfoMap[V5DevInfoFeatID.DrumSequence] as? V5DrumSequence)?.let { v5 ->
                    drumType.value = v5.type
                }
                (devInfoMap[V5DevInfoFeatID.DrumStartEnd] as? V5DrumStartEnd)?.let { v5 ->
                    if (isDrum()) running.value = v5.start
                }
                (devInfoMap[V5DevInfoFeatID.MetronomeStartEnd] as? V5MetronomeStartEnd)?.let { v5 ->
                    if (!isDrum()) running.value = v5.start
                }
                // Only the presence of a tap entry matters; its payload is not read.
                devInfoMap[V5DevInfoFeatID.DrumTap]?.let {
                    if (isDrum()) tapEvents.tryEmit(Unit)
                }
                devInfoMap[V5DevInfoFeatID.MetronomeTap]?.let {
                    if (!isDrum()) tapEvents.tryEmit(Unit)
                }
                (devInfoMap[V5DevInfoFeatID.PageInUseStatus] as? V5PageInUseStatus)?.apply {
                    // ForceExit fires only when the device reports it is using the same function
                    // this screen shows.
                    if (
                        (func == InUseEnum.Drum && useState == UseStateEnum.DeviceInUse && isDrum())
                        || (func == InUseEnum.Metronome && useState == UseStateEnum.DeviceInUse && !isDrum())
                    ) {
                        events.tryEmit(DrumSequenceState.ForceExit)
                    }
                }
            }
        }
    }

    init {
        // Set to true for the life of this view model and back to false in onCleared.
        DrumFlagHolder.setEnabled(true)
        // The listener is added before the reads below so their replies reach it.
        device?.addListener(deviceListener)
        if (isDrum) {
            device?.asyncGetDevInfoFeat(arrayOf(
                V5DevInfoFeatID.DrumSequence,
                V5DevInfoFeatID.DrumTempo,
                V5DevInfoFeatID.DrumStartEnd
            ), device.isBtBusy())
        } else {
            device?.asyncGetDevInfoFeat(arrayOf(
                V5DevInfoFeatID.MetronomeSequence,
                V5DevInfoFeatID.MetronomeTempo,
                V5DevInfoFeatID.MetronomeStartEnd
            ), device.isBtBusy())
        }
        // Claims the page for the app; releaseInUse undoes this.
        device?.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(
                V5PageInUseStatus(
                    if (isDrum) InUseEnum.Drum else InUseEnum.Metronome,
                    UseStateEnum.AppInUse
                )
            ),
            device.isBtBusy()
        )
    }

    /**
     * Releases only when running is known to be false; a true or null running leaves the claim in
     * place.
     */
    private fun releaseInUse() {
        if (running.value != false) {
            return
        }
        device?.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(
                if (isDrum) V5PageInUseStatus(InUseEnum.Drum, UseStateEnum.NoInUse)
                else V5PageInUseStatus(InUseEnum.Metronome, UseStateEnum.NoInUse)
            ),
            device.isBtBusy()
        )
    }

    override fun onCleared() {
        super.onCleared()
        DrumFlagHolder.setEnabled(false)
        releaseInUse()
        device?.removeListener(deviceListener)
    }

    fun isDrum() = isDrum

    fun setDrumType(drumTypeIn: V5DrumSequence.Type) {
        if (drumTypeIn == drumType.value) {
            return
        }
        drumType.value = drumTypeIn
    }

    /**
     * The equality check uses the raw input, before clamping: at 240, increaseBpm passes 241,
     * which differs, clamps back to 240 and sends 240 again.
     */
    fun setBpm(bpmIn: Int) {
        val oldBpm = bpm.value
        if (oldBpm != null && bpmIn == oldBpm) {
            return
        }
        // Out-of-range input is clamped, for example 300 becomes 240 and 10 becomes 30.
        val newBpm = bpmIn.coerceIn(30..240)
        val cmd: IV5Write = if (isDrum) {
            V5DrumTempo(newBpm)
        } else {
            V5MetronomeTempo(newBpm)
        }
        // The local value is set right after the write is queued, without waiting for the device
        // to confirm it.
        device?.asyncSetDevInfoFeat(arrayOf(cmd), device.isBtBusy())
        bpm.value = newBpm
    }

    fun decreaseBpm() {
        // Assumes bpm is non-null, which holds because it starts at 0; at 30 this asks for 29,
        // which is clamped back to 30.
        setBpm(bpm.value!! - 1)
    }

    fun setMetronomeBeat(beat: V5MetronomeSequence.MBeat) {
        if (metronomeBeat.value == beat) {
            return
        }
        device?.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5MetronomeSequence(beat)), device.isBtBusy())
        metronomeBeat.value = beat
    }

    fun increaseBpm() {
        setBpm(bpm.value!! + 1)
    }

    fun toggleRunning() {
        // running starts false, so the first toggle starts playback; the local value flips before
        // the command is sent.
        val newStart = !running.value!!
        val cmd: IV5Write = if (isDrum) {
            V5DrumStartEnd(newStart)
        } else {
            V5MetronomeStartEnd(newStart)
        }
        running.value = newStart
        device?.asyncSetDevInfoFeat(arrayOf(cmd), device.isBtBusy())
    }

    private var bpmTapJob: Job? = null
    private val tapTimes = mutableListOf<Long>()
    val tapHint = MutableLiveData(false)

    /**
     * With taps at 0, 500 and 1000 ms the span is 1000 ms over 2 intervals, so 0.5 s per tap and
     * 120 bpm. Two taps are not enough, so the first two only show the hint.
     */
    fun tapTempo() {
        tapTimes.add(System.currentTimeMillis())
        if (tapTimes.size < 3) {
            tapHint.value = true
        } else {
            tapHint.value = false
            runCatching {
                val rate = tapTimes.last() - tapTimes.first()
                // average seconds between taps
                val device1tPer1 = (rate.toFloat() / (tapTimes.size - 1)) / 1000
                // Taps in the same millisecond give 60 / 0f = Infinity, which toInt turns into
                // Int.MAX_VALUE and setBpm clamps to 240.
                val tapNper1m = (60 / device1tPer1).toInt()
                setBpm(tapNper1m)
            }.onFailure {
                DebugLog2.log("DrumMetronomeViewModel") { "compute value exception: $it" }
            }
        }
        // Every tap restarts the two-second timer, so the collected taps survive only while
        // tapping continues.
        bpmTapJob?.cancel()
        bpmTapJob = viewModelScope.launch {
            delay(2000)
            tapTimes.clear()
            tapHint.value = false
        }
    }
}
