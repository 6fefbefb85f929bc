/*
 * Backs one guitar preset page by comparing the root view model's edited copy of the preset with
 * its stored copy and publishing each slot as LiveData with a modified flag. refreshSlots drives
 * every update: it runs after a successful fetch and whenever the root event flow reports a slot
 * event for this preset number. It also sets the page-level difference flag and passes it on to
 * the root through setEditing. Bypass changes are not applied locally; they are sent to the device
 * as a write command.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PresetDetailInfo
import com.quavorio.v5protocol.bean.devinfofeat.PresetSlotInfo
import com.quavorio.v5protocol.bean.devinfofeat.SlotChangeEnum
import com.quavorio.v5protocol.bean.devinfofeat.SlotId
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSlotInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5SlotItem
import kotlinx.coroutines.launch

class GuitarPresetPageViewModel(
    private val rootViewModel: GuitarPresetViewModel,
    private val presetId: Int,
    private val savedState: SavedStateHandle
) : ViewModel() {
    private val _fx1Slot = MutableLiveData<MiniSlotItem>()
    val fx1Slot get() = _fx1Slot
    private val _fx2Slot = MutableLiveData<MiniSlotItem>()
    val fx2Slot get() = _fx2Slot
    private val _fx3Slot = MutableLiveData<MiniSlotItem>()
    val fx3Slot get() = _fx3Slot
    private val _ampSlot = MutableLiveData<MiniSlotItem>()
    val ampSlot get() = _ampSlot
    private val _cabSlot = MutableLiveData<MiniSlotItem>()
    val cabSlot get() = _cabSlot
    private val _modSlot = MutableLiveData<MiniSlotItem>()
    val modSlot get() = _modSlot
    private val _delaySlot = MutableLiveData<MiniSlotItem>()
    val delaySlot get() = _delaySlot
    private val _reverbSlot = MutableLiveData<MiniSlotItem>()
    val reverbSlot get() = _reverbSlot

    private val _auxSlot = MutableLiveData<MiniSlotItem>()
    val auxSlot get() = _auxSlot
    private val _spareSlot = MutableLiveData<MiniSlotItem>()
    val spareSlot get() = _spareSlot
    private val _reservedSlot = MutableLiveData<MiniSlotItem>()
    val reservedSlot get() = _reservedSlot

    // true while the edited preset differs from the stored one
    private val _bypassState = MutableLiveData(false)
    val bypassState get() = _bypassState

    /**
     * Looked up in the root's map on each access, so it always reflects the latest edits.
     */
    private val currentPreset: PresetDetailInfo?
        get() = rootViewModel.editedPresets[presetId]
    private val originalPreset: PresetDetailInfo?
        get() = rootViewModel.presetDetails[presetId]

    private fun updateSlotState(intactSlotItem: V5SlotItem) {
        // The when has no else branch, so every SlotId value must map to one of these eight
        // LiveData fields.
        val slotLive = when (intactSlotItem.slotId) {
            SlotId.Fx1 -> fx1Slot
            SlotId.Fx2 -> fx2Slot
            SlotId.Fx3 -> fx3Slot
            SlotId.Amp -> ampSlot
            SlotId.Cab -> cabSlot
            SlotId.Mod -> modSlot
            SlotId.Delay -> delaySlot
            SlotId.Reverb -> reverbSlot
        }
        // a slot counts as modified when it differs from the stored preset's slot
        slotLive.value = intactSlotItem.toMiniSlotItem(findOriginalSlotItem(intactSlotItem.slotId) != intactSlotItem)
    }

    private fun findOriginalSlotItem(slotId: SlotId): V5SlotItem? {
        return originalPreset?.slots?.firstOrNull { it.slotId == slotId }
    }

    private fun refreshSlots() {
        currentPreset?.slots?.forEach { updateSlotState(it) }
        // Compares whole presets by equality; when both are null the flag becomes false.
        _bypassState.value = currentPreset != originalPreset
        rootViewModel.setEditing(_bypassState.value ?: false)
    }

    /**
     * Collects for the whole lifetime of viewModelScope. Events other than the two slot events, or
     * events for another preset number, are ignored.
     */
    init {
        viewModelScope.launch {
            rootViewModel.eventFlow.collect { event ->
                when (event) {
                    is GuitarPresetEvent.SlotUpdated -> event.presetNum
                    is GuitarPresetEvent.SlotChanged -> event.presetNum
                    else -> null
                }?.let {
                    if (presetId == it) {
                        refreshSlots()
                    }
                }
            }
        }
    }

    fun fetchPreset() {
        viewModelScope.launch {
            val result = rootViewModel.fetchPreset(presetId)
            // A null result leaves all LiveData as it was.
            if (result != null) {
                refreshSlots()
            }
        }
    }

    /**
     * Reads the stored preset, not the edited one.
     */
    fun findSlotItem(slotId: SlotId):V5SlotItem? = originalPreset?.slots?.firstOrNull { it.slotId == slotId }

    override fun onCleared() {
        super.onCleared()
    }

    fun applySlotBypass(slotItem: V5SlotItem, isBypass: Boolean) {
        // Sends nothing for a slot without an algorithm or one already in the requested state.
        // Slot LiveData is not changed here; it changes only through refreshSlots.
        if (slotItem.algorithm != null && slotItem.isBypass != isBypass) {
            val info = V5GuitarPresetSlotInfo(
                PresetSlotInfo(
                    rootViewModel.chNum,
                    presetId,
                    SlotChangeEnum.BypassStatus,
                    slotItem.copy(isBypass = isBypass))
            )
            // The device's Bluetooth busy state is passed along with the write; if device is null,
            // the safe call skips the write.
            rootViewModel.device?.asyncSetDevInfoFeat(arrayOf<IV5Write>(info), rootViewModel.device.isBtBusy())
        }
    }
}
