/*
 * Backs a screen that lists the guitar presets stored on a connected party-band device, one list
 * per channel, and lets the user replace, add, reorder and remove them. On creation it loads the
 * full preset catalog and genre list from the device, then queries each channel's selected preset
 * and preset list. The replies arrive through a listener that fills presetIdsByChannel and
 * selectedPresetIds and rebuilds itemsByChannel, from which items publishes the selected channel.
 * Edits change item types and slot contents locally and are written back with syncPresetsToDevice.
 * Confirmations and pickers go through events, carrying a CompletableDeferred that the UI must
 * complete.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import com.blankj.utilcode.util.Utils
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PresetSimpleInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetAllSimpleInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetMyFavoriteList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetMyFavoriteListQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetOnProductList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSelect
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSelectQuery
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.galsaza.view.pagesmsccontent.Toaster
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import res.R

/**
 * The device listener is registered in init and removed in onCleared, so it lives exactly as long
 * as this ViewModel.
 */
class OnDevicePresetViewModel(savedState: SavedStateHandle) : ViewModel() {

    /**
     * The saved state must hold "uuid", or the !! throws during construction. The value is null
     * when the stored device is not a PartyBandDevice, and every device call below is then
     * skipped.
     */
    val device: PartyBandDevice? = DeviceStore.getDeviceByUuid(
        savedState.get<String>("uuid")!!
    ) as? PartyBandDevice

    /**
     * Starts on CH1 and is changed only through selectChannel; listener updates for channel-less
     * payloads are filed under whatever this holds at that moment.
     */
    val selectedChannel: MutableLiveData<V5ChannelNumber> =
        MutableLiveData<V5ChannelNumber>(V5ChannelNumber.CH1)

    //编辑按钮
    val uiState = MutableLiveData(UiState())

    /**
     * A copy of the selected channel's list, re-posted by refreshVisibleItems; changes made only
     * to itemsByChannel stay invisible until that runs.
     */
    val items = MutableLiveData<List<UiOnDevicePresetItem>>(emptyList())

    // Map store data for all CH
    private val itemsByChannel: MutableMap<V5ChannelNumber, MutableList<UiOnDevicePresetItem>> =
        mutableMapOf()

    /**
     * One action can wait in the buffer for a slow collector. With no collector, tryEmit drops the
     * action and the coroutine awaiting its deferred stays suspended until viewModelScope is
     * cancelled.
     */
    val events = MutableSharedFlow<PresetAction2>(extraBufferCapacity = 1)

    //init by loadPresetData
    var presetInfos = listOf<PresetSimpleInfo>()
        private set
    /**
     * Filled together with presetInfos before any per-channel query is sent; only exposed for the
     * UI to read.
     */
    var genres = listOf<V5GuitarPresetGenreList.Genre>()
        private set

    //init by onDevFeat
    private val presetIdsByChannel: MutableMap<V5ChannelNumber, List<Int>> = mutableMapOf()

    //init by onDevFeat
    private val selectedPresetIds: MutableMap<V5ChannelNumber, Int> = mutableMapOf()

    /**
     * Device callbacks are re-dispatched onto viewModelScope so the maps and LiveData are touched
     * from the main thread.
     */
    private val deviceListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            viewModelScope.launch {
                (devInfoMap.get(V5DevInfoFeatID.GuitarPresetSelect) as? V5GuitarPresetSelect)
                    ?.let {
                        // Every channel is rebuilt, not only chNum, because the isInUse flags are
                        // recomputed from selectedPresetIds during a rebuild.
                        selectedPresetIds[it.chNum] = it.presetId
                        notifyChannelPresetsChanged(null)
                    }
                (devInfoMap.get(V5DevInfoFeatID.GuitarPresetOnProductList) as? V5GuitarPresetOnProductList)
                    ?.let {
                        // This payload carries no channel, so it is stored under the currently
                        // selected channel; only non-trio devices query it.
                        presetIdsByChannel[selectedChannel.value!!] = it.presetIds.toList()
                        // 本地更新
                        notifyChannelPresetsChanged(selectedChannel.value!!)
                    }

                (devInfoMap.get(V5DevInfoFeatID.GuitarPresetMyFavoriteList) as? V5GuitarPresetMyFavoriteList)
                    ?.let {
                        // The favourite list names its own channel, so trio replies for CH1 and
                        // CH3 land in separate entries.
                        presetIdsByChannel[it.chNum] = it.presetIds.toList()
                        // 本地更新
                        notifyChannelPresetsChanged(it.chNum)
                    }
            }
        }
    }

    init {
        viewModelScope.launch {
            try {
                // A thrown "fail." exception from a missing catalog or genre list ends here as an
                // error toast, and no channel query is sent.
                loadPresetData()
            } catch (e: Throwable) {
                Toaster.showError("data fail. ${e}")
            }
        }
        device?.addListener(deviceListener)
    }

    private suspend fun loadPresetData() {
        // The catalog must be loaded before the channel queries go out, since buildChannelItems
        // drops any id not found in presetInfos.
        val features = fetchPresetFeatures()
        val codes = features?.first?.list
            ?: throw Exception("V5GuitarPresetAllSimpleInfoList fail.")
        presetInfos = codes

        val genres = features?.second?.genres
            ?: throw Exception("V5GuitarPresetGenreList fail.")
        this.genres = genres

        // Without a device there is nothing to query; presetInfos and genres still stay filled.
        val device = device ?: return
        // Trio devices get selection and favourite queries for CH1 and CH3; others get a CH1
        // selection query and a read of the channel-less product list. Answers come back through
        // deviceListener, not as return values.
        if (device.isTrio) {
            device.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(
                    V5GuitarPresetSelectQuery(V5ChannelNumber.CH1),
                    V5GuitarPresetSelectQuery(V5ChannelNumber.CH3),
                    V5GuitarPresetMyFavoriteListQuery(V5ChannelNumber.CH1),
                    V5GuitarPresetMyFavoriteListQuery(V5ChannelNumber.CH3),
                ),
                device.isBtBusy(),
            )
        } else {
            device.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5GuitarPresetSelectQuery(V5ChannelNumber.CH1)),
                device.isBtBusy(),
            )
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.GuitarPresetOnProductList),
                device.isBtBusy(),
            )
        }
    }

    /**
     * Returns null when there is no device or no session for the chosen transport. It returns
     * Pair(null, null) when the reply is empty or the exchange throws, and a side is null when its
     * reply slot is missing or of another type.
     */
    private suspend fun fetchPresetFeatures(): Pair<V5GuitarPresetAllSimpleInfoList?, V5GuitarPresetGenreList?>? {
        val device = device ?: return null
        // While classic Bluetooth is busy the BR/EDR session is used; otherwise the GATT session
        // is used. Both paths send the same two-feature query.
        return if (device.isBtBusy()) {
            device.getBrEdrSession()?.let { session ->
                try {
                    val cmd = FeatureQueryCommand(
                        listOf(
                            V5DevInfoFeatID.entries.firstOrNull {
                                it.payloadClz == V5GuitarPresetAllSimpleInfoList::class
                            }!!,
                            V5DevInfoFeatID.entries.firstOrNull {
                                it.payloadClz == V5GuitarPresetGenreList::class
                            }!!,
                        ),
                    )
                    // Both features come back in one reply and are read by position, 0 for the
                    // catalog and 1 for genres, matching the order of the query list.
                    val resp = session.syncSendCommand(cmd, V5DevInfoFeatParser.parser)
                    resp.resp?.let {
                        Pair(
                            it.getOrNull(0) as? V5GuitarPresetAllSimpleInfoList,
                            it.getOrNull(1) as? V5GuitarPresetGenreList
                        )
                    } ?: Pair(null, null)
                } catch (e: Exception) {
                    DebugLog.error(
                        "V5BaseBrEdrSession",
                        "parse 2 device info feature data exception ${V5GuitarPresetAllSimpleInfoList::class}" +
                                " , ${V5GuitarPresetGenreList::class} , " +
                                e.stackTraceToString()
                    )
                    Pair(null, null)
                }
            }
        } else {
            device.getGattSession()?.let { session ->
                try {
                    val cmd = FeatureQueryCommand(
                        listOf(
                            v5ClzDevInfoFeatIDMap.get(V5GuitarPresetAllSimpleInfoList::class)!!,
                            v5ClzDevInfoFeatIDMap.get(V5GuitarPresetGenreList::class)!!,
                        ),
                    )
                    val resp = session.syncSendCommand(cmd, V5DevInfoFeatParser.parser)
                    //默认反馈顺序和查询顺序一致？
                    resp.resp?.let {
                        Pair(
                            it.getOrNull(0) as? V5GuitarPresetAllSimpleInfoList,
                            it.getOrNull(1) as? V5GuitarPresetGenreList
                        )
                    } ?: Pair(null, null)
                } catch (e: Exception) {
                    DebugLog2.error("V5GattSession") {
                        "parse 2 device info feature data exception ${V5GuitarPresetAllSimpleInfoList::class}" +
                                " , ${V5GuitarPresetGenreList::class} , " +
                                e.stackTraceToString()
                    }
                    Pair(null, null)
                }
            }
        }
    }


    /**
     * The remove button reflects checked items across all channels, not only the visible one,
     * since removal applies to all of them.
     */
    private fun updateSelectionState() {
        refreshVisibleItems()
        val anyChecked = itemsByChannel.values
            .any { list -> list.any { it.type == UiOnDevicePresetItem.Type.EditingChecked } }
        uiState.value?.let { uiState.value = it.copy(showRemoveBtn = anyChecked) }
    }

    /**
     * With null, every channel that has device data is rebuilt. A rebuild replaces the item
     * objects, so any editing types on them revert to Normal or NormalEmpty.
     */
    private fun notifyChannelPresetsChanged(chNum: V5ChannelNumber?) {
        chNum?.let {
            buildChannelItems(it, presetIdsByChannel[it] ?: emptyList())
        } ?: presetIdsByChannel.forEach { (channel, ids) ->
            buildChannelItems(channel, ids)
        }
    }

    private fun refreshVisibleItems() {
        // A fresh copy is posted so observers get a new list instance even after in-place changes;
        // an unknown channel shows an empty list.
        items.value = itemsByChannel[selectedChannel.value]?.toList() ?: emptyList()
    }

    /**
     * Ids are kept in device order and ids missing from the catalog are dropped. For example, ids
     * [3, 9] with 9 unknown give one Normal item followed by five NormalEmpty slots; more than six
     * known ids are all kept.
     */
    private fun buildChannelItems(chNum: V5ChannelNumber, presetIds: List<Int>) {
        val list = presetIds.mapNotNull { presetId ->
            presetInfos.firstOrNull { it.presetId == presetId }?.let { info ->
                UiOnDevicePresetItem(
                    type = UiOnDevicePresetItem.Type.Normal,
                    isInUse = selectedPresetIds[chNum] == presetId,
                    name = info.name,
                    presetId = presetId,
                )
            }
        }.toMutableList()

        while (list.size < 6) {
            list += UiOnDevicePresetItem(UiOnDevicePresetItem.Type.NormalEmpty, false, null, null)
        }
        itemsByChannel[chNum] = list
        // Other channels are only stored; they are published when selectChannel switches to them.
        if (chNum == selectedChannel.value) {
            refreshVisibleItems()
        }
    }


    /**
     * Writes each channel's ids in slot order, with empty slots skipped. Trio devices get one
     * favourite list per channel. Others get the channel-less product list, sent once for each
     * entry in itemsByChannel.
     */
    fun syncPresetsToDevice() {
        itemsByChannel.forEach { (chNum, itemList) ->
            device?.let {
                if (it.isTrio) {
                    it.asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(
                            V5GuitarPresetMyFavoriteList(chNum,
                                itemList.mapNotNull { item -> item.presetId })
                        ),
                        it.isBtBusy(),
                    )
                } else {
                    it.asyncSetDevInfoFeat(
                        arrayOf<IV5Write>(
                            V5GuitarPresetOnProductList(
                                itemList.mapNotNull { item -> item.presetId }
                            )
                        ),
                        it.isBtBusy(),
                    )
                }
            }
        }
    }

    /**
     * Moves items in place without publishing, so drag steps do not rebuild the UI list; from and
     * to must be valid indexes in the selected channel's list, or Collections.swap throws.
     */
    fun swapItems(from: Int, to: Int) {
        itemsByChannel[selectedChannel.value]?.let { items ->
            Collections.swap(items, from, to)
        }
    }

    /**
     * Called once when a dragged item is dropped, after its swapItems steps: the reordered list is
     * published and, as after a removal, Done becomes able to commit the new order.
     */
    fun onDragEnd() {
        refreshVisibleItems()
        uiState.value = uiState.value?.copy(saveEnable = true)
    }

    fun selectChannel(cn: V5ChannelNumber) {
        // Reselecting the current channel does nothing, which avoids a needless re-post.
        if (selectedChannel.value == cn) return
        selectedChannel.value = cn
        refreshVisibleItems()
    }

    /**
     * Serves as both the Edit and Done action. While editing with nothing removed or dragged
     * (saveEnable false), it returns without leaving edit mode.
     */
    fun startEditing() {
        val state = uiState.value ?: return
        if (state.editing && !state.saveEnable) return

        if (state.editing) {
            // Commit: EditingEmpty slots become NormalEmpty and every other type, including
            // still-checked items, becomes Normal before the order is written to the device.
            itemsByChannel.values.forEach { list ->
                list.forEach { item ->
                    item.type = if (item.type == UiOnDevicePresetItem.Type.EditingEmpty)
                        UiOnDevicePresetItem.Type.NormalEmpty else UiOnDevicePresetItem.Type.Normal
                }
            }
            refreshVisibleItems()
            syncPresetsToDevice()
            // saveEnable is left as it is here; entering edit mode again resets it to false.
            uiState.value = state.copy(editing = false)
            return
        }

        // Only Normal and NormalEmpty items switch to their editing forms; any other type is left
        // unchanged.
        itemsByChannel.values.forEach { list ->
            list.forEach { item ->
                when (item.type) {
                    UiOnDevicePresetItem.Type.Normal -> item.type = UiOnDevicePresetItem.Type.Editing
                    UiOnDevicePresetItem.Type.NormalEmpty -> item.type =
                        UiOnDevicePresetItem.Type.EditingEmpty

                    else -> {}
                }
            }
        }
        refreshVisibleItems()
        // Save stays disabled until a removal or a drag end sets saveEnable.
        uiState.value = state.copy(editing = true, saveEnable = false)
    }

    override fun onCleared() {
        super.onCleared()
        device?.removeListener(deviceListener)
    }

    /**
     * Refuses the removal with a toast, without asking the user, if in any channel the checked
     * items would empty the list. For example, a channel with three presets on the device and all
     * three checked gives 3 >= 3 and is refused.
     */
    fun removeCheckedPresets() {
        itemsByChannel.forEach { (channel, list) ->
            val checked = list.filter { it.type == UiOnDevicePresetItem.Type.EditingChecked }
            val filterEmpty = list.filter { it.type != UiOnDevicePresetItem.Type.EditingEmpty }
            if (filterEmpty.size > 0
                && (checked.size >= (presetIdsByChannel[channel]?.size
                    ?: 0) || checked.size >= filterEmpty.size)
            ) {
                val limitTip =
                    Utils.getApp().getString(R.string.remove_preset_limit_tip)
                Toaster.showToast(limitTip)
                // This return leaves removeCheckedPresets itself, not just the forEach lambda, so
                // one refused channel blocks removal everywhere.
                return
            }
        }

        // The UI answers the RemovePreset action by completing confirm; only true applies the
        // removal.
        viewModelScope.launch {
            val confirm = CompletableDeferred<Boolean>()
            events.tryEmit(PresetAction2.RemovePreset(confirm))
            if (confirm.await()) {
                itemsByChannel.forEach {
                    it.value.removeIf { it.type == UiOnDevicePresetItem.Type.EditingChecked }
                    // Lists are padded back to six with EditingEmpty slots, not NormalEmpty ones,
                    // because the screen is still in edit mode.
                    while (it.value.size < 6) {
                        it.value += UiOnDevicePresetItem(
                            type = UiOnDevicePresetItem.Type.EditingEmpty,
                            isInUse = false,
                            name = null,
                            presetId = null,
                        )
                    }
                }
                refreshVisibleItems()
                uiState.value?.also { s ->
                    uiState.value = s.copy(saveEnable = true, showRemoveBtn = false)
                }
            }
        }
    }

    /**
     * Drops local edits by rebuilding every channel from the last device data, then restores the
     * default UiState.
     */
    fun exitEditMode() {
        notifyChannelPresetsChanged(null)
        refreshVisibleItems()
        uiState.value = UiState()
    }

    fun onItemClick(item: UiOnDevicePresetItem) {
        when (item.type) {
            UiOnDevicePresetItem.Type.Normal -> {
                viewModelScope.launch {
                    val selected = CompletableDeferred<PresetSimpleInfo?>()
                    // -1 is passed when the slot has no id. A null result means the picker was
                    // dismissed, and choosing the same preset changes nothing.
                    events.tryEmit(PresetAction2.ReplacePreset(item.presetId ?: -1, selected))
                    selected.await()?.let { info ->
                        if (item.presetId == null || info.presetId != item.presetId) {
                            item.presetId = info.presetId
                            item.name = info.name
                            refreshVisibleItems()
                            syncPresetsToDevice()
                            // If the replaced slot held the channel's active preset, the device is
                            // also told to select the new one on the visible channel, so the slot
                            // stays in use.
                            if (item.isInUse == true) {
                                device?.let {
                                    it.asyncSetDevInfoFeat(
                                        arrayOf<IV5Write>(
                                            V5GuitarPresetSelect(
                                                selectedChannel.value!!,
                                                info.presetId,
                                            )
                                        ),
                                        it.isBtBusy(),
                                    )
                                }
                            }
                        }
                    }
                }
            }

            UiOnDevicePresetItem.Type.NormalEmpty -> {
                viewModelScope.launch {
                    val selected = CompletableDeferred<PresetSimpleInfo?>()
                    //选择操作不提供item进去
                    events.tryEmit(PresetAction2.AddPreset(selected))
                    selected.await()?.let {
                        item.type = UiOnDevicePresetItem.Type.Normal
                        // The new slot is marked in use only if the chosen preset is already the
                        // channel's selected preset.
                        item.isInUse = selectedPresetIds[selectedChannel.value] == it.presetId
                        item.name = it.name
                        item.presetId = it.presetId
                        refreshVisibleItems()
                        syncPresetsToDevice()
                    }
                }
            }

            UiOnDevicePresetItem.Type.Editing -> {
                // The preset in use cannot be checked for removal; it only shows a hint.
                if (item.isInUse == true) {
                    val inUseTip =
                        Utils.getApp().getString(R.string.preset_in_use_tip)
                    Toaster.showToast(inUseTip)
                } else {
                    item.type = UiOnDevicePresetItem.Type.EditingChecked
                    updateSelectionState()
                }
            }

            UiOnDevicePresetItem.Type.EditingChecked -> {
                item.type = UiOnDevicePresetItem.Type.Editing
                updateSelectionState()
            }

            // Empty slots ignore taps while editing.
            UiOnDevicePresetItem.Type.EditingEmpty -> {}
        }
    }
}
