/*
 * Backs a screen that edits one slot of a guitar preset on a connected device. The constructor
 * reads the device id, the working and saved slot items, the channel and the preset id from the
 * SavedStateHandle. It then builds one SlotDetailItem per algorithm the slot allows, with value
 * rows only on the selected one, and subscribes to device reports. User actions (tap tempo, slider
 * drags, algorithm picks) are written to the device, while the local state and LiveData change
 * only when a matching GuitarPresetSlotInfo report comes back through applyPresetSlotInfo. A
 * preset selection on the same channel emits Exit.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog2
import com.quavorio.partyband.guitarpreset.widget.UiSlotValue
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.Algorithm
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.PresetSlotInfo
import com.quavorio.v5protocol.bean.devinfofeat.SlotChangeEnum
import com.quavorio.v5protocol.bean.devinfofeat.SlotValue
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSelect
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSlotInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5SlotItem
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SlotDetailViewModel(savedState: SavedStateHandle) : ViewModel() {
    /**
     * One extra buffer slot lets the listener call tryEmit without suspending.
     */
    val events = MutableSharedFlow<PresetAction>(extraBufferCapacity = 1)
    private val device: PartyBandDevice?
    private var slotItem: V5SlotItem
    private val savedSlotItem: V5SlotItem
    private val channelNumber: V5ChannelNumber
    private val presetId: Int
    /**
     * Time of the last write sent by onSlotValueAdjust, used to limit writes during a drag.
     */
    private var lastAdjustTime = 0L

    private val deviceListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            // viewModelScope runs on the main dispatcher, so setting LiveData values inside
            // applyPresetSlotInfo is allowed here.
            viewModelScope.launch {
                (devInfoMap[V5DevInfoFeatID.GuitarPresetSlotInfo] as? V5GuitarPresetSlotInfo)?.also {
                    applyPresetSlotInfo(it.data)
                }
                (devInfoMap[V5DevInfoFeatID.GuitarPresetSelect] as? V5GuitarPresetSelect)?.also {
                    // A selection on another channel leaves this screen open.
                    if (it.chNum == channelNumber) {
                        events.tryEmit(PresetAction.Exit)
                    }
                }
            }
        }
    }

    val algorithmItems = MutableLiveData<List<SlotDetailItem>>()
    val selectedValue = MutableLiveData<UiSlotValue?>()

    init {
        // Each key must be present, because !! throws if one is missing.
        val uuid: String = savedState["uuid"]!!
        device = uuid.let { DeviceStore.findDevice(uuid) as? PartyBandDevice }
        slotItem = savedState["slotItem"]!!
        savedSlotItem = savedState["savedSlotItem"]!!
        channelNumber = savedState["chNum"]!!
        // Read as Number so any stored numeric type converts to Int.
        presetId = savedState.get<Number>("presetId")!!.toInt()

        // A slot with no algorithm gets the first allowed one written to the device; slotItem
        // itself is not changed until the device reports back.
        if (slotItem.algorithm == null && device != null) {
            val writeCommand = V5GuitarPresetSlotInfo(PresetSlotInfo(channelNumber, presetId, SlotChangeEnum.AlgorithmId, slotItem.copy(algorithm = slotItem.slotId.getAlgorithmsForSlot().first())))
            device.asyncSetDevInfoFeat(arrayOf(writeCommand), device.isBtBusy())
        }

        val algorithms = slotItem.slotId.getAlgorithmsForSlot()
        // Only the item matching the current algorithm is selected and gets value rows; with a
        // null algorithm no item is selected.
        algorithmItems.value = algorithms.map {
            if (it == slotItem.algorithm) SlotDetailItem(buildValueItems(slotItem.valueList ?: emptyList(), it), it, true)
            else SlotDetailItem(emptyList(), it, false)
        }
        // Registered after the state is set up and removed in onCleared.
        device?.addListener(deviceListener)
    }

    private val tapTimes = mutableListOf<Long>()
    /**
     * Tap tempo: the first two taps only highlight the row, and each later tap averages over every
     * tap so far. For taps at 0, 500 and 1000 ms, the interval is 1000 / 2 = 500 ms, which gives
     * 120 bpm and a value of 500 after clamping to the type's range.
     */
    fun timeTapping(item: UiSlotValue) {
        tapTimes.add(System.currentTimeMillis())
        if (tapTimes.size < 3) {
            selectedValue.value = item
        } else {
            selectedValue.value = null
            try {
                val bpmFloat = 60 / ((tapTimes.last() - tapTimes.first()).toFloat() / (tapTimes.size - 1) / 1000)
                val tappedValue = bpmFloat.let { 60000 / it } // bpm to time
                    .toInt()
                    .coerceIn(item.value.type.intRange)
                device?.also {
                    it.asyncSetDevInfoFeat(
                        arrayOf(
                            V5GuitarPresetSlotInfo(
                                PresetSlotInfo(
                                    channelNumber, presetId, SlotChangeEnum.UserControlInfo,
                                    slotItem.copy(
                                        valueList = listOf(
                                            item.value.copy(value = tappedValue.toFloat())
                                        )
                                    )
                                )
                            )
                        ), it.isBtBusy()
                    )
                }
            } catch (e: Throwable) {
                DebugLog2.error(TAG) { "compute value exception: $e" }
            }
        }

        // Each tap restarts a 2 s timer; when it expires the taps are cleared, so the next tap
        // starts a new measurement.
        tappingJob?.cancel()
        tappingJob = viewModelScope.launch {
            delay(2000L)
            tapTimes.clear()
            selectedValue.value = null
        }
    }

    private var tappingJob: Job? = null

    fun onSlotValueAdjust(value: SlotValue, isMoving: Boolean) {
        DebugLog2.debug(TAG) { "onSlotValueAdjust ${value.value} $isMoving" }

        // Compares against the last value the device reported, since this method does not update
        // slotItem.
        if (slotItem.valueList?.firstOrNull { it.type == value.type }?.value != value.value) {
            val current = System.currentTimeMillis()
            // notify changes every 100ms if dragging
            if (!isMoving || current - lastAdjustTime >= 100) {
                device?.also {
                    val writeCommand =
                        V5GuitarPresetSlotInfo(
                            PresetSlotInfo(
                                channelNumber, presetId, SlotChangeEnum.UserControlInfo,
                                slotItem.copy(valueList = listOf(value))
                            )
                        )

                    it.asyncSetDevInfoFeat(arrayOf(writeCommand), it.isBtBusy())
                }

                // Updated even when no device is connected.
                lastAdjustTime = current
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        device?.removeListener(deviceListener)
    }

    fun getUiAlgorithmType(): UiAlgorithmType {
        // Classic is the fallback while the slot has no algorithm.
        return slotItem.algorithm?.let { it.getAlgorithmType() } ?: UiAlgorithmType.Classic
    }

    /**
     * Flips the selection locally right away, but the value rows for the new algorithm appear only
     * after the device sends an AllInfo report. An error toast is shown if nothing is selected.
     */
    fun selectAlgorithm(targetItem: SlotDetailItem) {
        selectedAlgorithmItem.also {
            if (it == null) {
                Toaster.showError("there is no selected algorithm $targetItem")
            } else if (targetItem != it) {
                it.isSelect = false
                targetItem.isSelect = true
                // A new list holding the same mutated items, so observers receive a fresh value.
                algorithmItems.value = algorithmItems.value!!.toList() // refresh

                device?.also {
                    // The change kind comes from the current algorithm's type, not from the
                    // target's type.
                    val idChange = when (slotItem.algorithm?.let { algorithm -> algorithm.getAlgorithmType() }) {
                        UiAlgorithmType.Amp, UiAlgorithmType.Cab -> SlotChangeEnum.ConfigId
                        else -> SlotChangeEnum.AlgorithmId
                    }

                    it.asyncSetDevInfoFeat(
                        arrayOf(
                            V5GuitarPresetSlotInfo(
                                PresetSlotInfo(
                                    channelNumber, presetId, idChange,
                                    V5SlotItem(slotItem.slotId, targetItem.id)
                                )
                            )
                        ), it.isBtBusy()
                    )
                }
            }
        }
    }

    /**
     * Recomputed from the current list on each access.
     */
    private val selectedAlgorithmItem: SlotDetailItem? get() = algorithmItems.value?.firstOrNull { it.isSelect }

    private fun applyPresetSlotInfo(slotInfo: PresetSlotInfo) {
        // Reports for another channel, preset or slot are ignored.
        if (slotInfo.chNum == channelNumber &&
            slotInfo.presetId == presetId &&
            slotInfo.slotItem.slotId == slotItem.slotId
        ) {
            // The second argument is true only for AllInfo reports.
            slotItem = slotItem.copyWith(slotInfo.slotItem, slotInfo.change == SlotChangeEnum.AllInfo)

            try {
                when (slotInfo.change) {
                    SlotChangeEnum.AllInfo -> {
                        // Full report: selects the reported algorithm, rebuilds its rows and
                        // empties every other item. A null algorithm throws, which the catch turns
                        // into a toast.
                        algorithmItems.value!!.forEach { out ->
                            out.isSelect = slotInfo.slotItem.algorithm == out.id

                            out.uiValues = if (out.isSelect)
                                buildValueItems(
                                    slotInfo.slotItem.valueList ?: emptyList(),
                                    slotInfo.slotItem.algorithm!!
                                )
                            else emptyList()
                        }

                        algorithmItems.value = algorithmItems.value!!.toList()
                    }
                    SlotChangeEnum.UserControlInfo -> {
                        algorithmItems.value!!.forEach { out ->
                            out.isSelect = slotInfo.slotItem.algorithm == out.id
                            if (out.isSelect) {
                                // Only reported values are replaced and compared with the saved
                                // slot; the rest keep their state.
                                out.uiValues = out.uiValues.toMutableList().also {
                                    // markEdited returns the same instance when a row's type is
                                    // not reported, so the identity check keeps that row. Reported
                                    // rows are rebuilt through buildValueItems, which recomputes
                                    // the edited flag instead of keeping true.
                                    it.replaceAll { e ->
                                        markEdited(slotInfo, e).let { v ->
                                            if (v === e) e
                                            else buildValueItems(listOf(v.value), slotInfo.slotItem.algorithm!!).first()
                                        }
                                    }
                                }
                            }
                        }

                        algorithmItems.value = algorithmItems.value!!.toList()
                    }
                    else -> {}
                }
            } catch (e: Throwable) {
                Toaster.showError("handle guitar preset slot info error $slotInfo; $e")
            }
        }
    }

    /**
     * A row counts as edited only when the algorithm equals the saved one and the saved value of
     * the same type differs. For example, a saved value of 5 against a reported 7 is edited, while
     * any value under a different algorithm is not.
     */
    private fun buildValueItems(allSlotValues: List<SlotValue>, algorithm: Algorithm): List<UiSlotValue> {
        return allSlotValues.map { item ->
            val isEdited = if (algorithm == savedSlotItem.algorithm) {
                // simply compare by number(e.g. frequency) only
                savedSlotItem.valueList
                    ?.firstOrNull { it.type == item.type }
                    ?.let { it.value != item.value }
                    ?: false
            } else false

            UiSlotValue(item, isEdited)
        }
    }

    companion object {
        private const val TAG = "SlotDetailViewModel"

        private fun markEdited(
            slotInfo: PresetSlotInfo,
            e: UiSlotValue
        ): UiSlotValue {
            // Returns e itself when no match is found, which the caller's === check relies on.
            return slotInfo.slotItem.valueList?.firstOrNull { it.type == e.value.type }?.let { UiSlotValue(it, true) } ?: e
        }
    }
}
