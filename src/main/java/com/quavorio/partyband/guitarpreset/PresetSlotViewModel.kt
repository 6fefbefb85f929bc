/*
 * Builds the save slots for one channel, padded to six, from the GuitarPresetViewModel and tracks
 * which slot is chosen. attachRootViewModel must be called first, because it sets the lateinit
 * rootVm that updateSlots reads; it also takes the current item and channel. Changing the channel
 * rebuilds the slots and resets the selection, while selectSlot moves the check mark by copying
 * the two affected items.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber

class PresetSlotViewModel : ViewModel() {

    private lateinit var rootVm: GuitarPresetViewModel

    val slots = MutableLiveData<List<SaveToDeviceItem>>()
    val channelNumber = MutableLiveData<V5ChannelNumber>()

    var selectedIndex: Int = -1
        private set

    var selectedItem: UiPresetSimpleItem? = null
        private set

    private fun updateSlots() {
        val channelPresetIdList =
            rootVm.onProductPresetIds[channelNumber.value] ?: emptyList<Int>()
        // Preset ids with no matching entry in presetListLive are dropped, not kept as empty
        // slots.
        val slotItems = channelPresetIdList.mapNotNull { presetId ->
            rootVm.presetListLive.value?.find { it.presetId == presetId }?.let {
                SaveToDeviceItem(it)
            }
        }.toMutableList()
        // Pad to six slots and select the first empty one, or the first slot when all are used.
        if (slotItems.size < 6) {
            // Four presets found on the channel give selectedIndex 4, and slots 4 and 5 are filled
            // with empty items.
            selectedIndex = slotItems.size
            while (slotItems.size < 6) {
                slotItems.add(SaveToDeviceItem())
            }
        } else {
            selectedIndex = 0
        }
        slotItems[selectedIndex].apply {
            checked = true
        }
        slots.value = slotItems
    }

    fun attachRootViewModel(rootVm: GuitarPresetViewModel) {
        this.rootVm = rootVm
        selectedItem = rootVm.currentItem()
        channelNumber.value = rootVm.chNum
        updateSlots()
    }

    fun setChannelNumber(chNum: V5ChannelNumber) {
        channelNumber.value = chNum
        updateSlots()
    }

    fun selectSlot(index: Int) {
        val items = (slots.value ?: emptyList()).toMutableList()
        items[selectedIndex] = items[selectedIndex].copy(checked = false)
        items[index] = items[index].copy(checked = true)
        selectedIndex = index
        slots.value = items
    }

    val selectedPresetId: Int?
        get() = slots.value!![selectedIndex].item?.presetId
}
