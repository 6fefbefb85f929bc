/*
 * Keeps an app-side mirror of a guitar device's presets for one channel and turns user actions
 * into device commands. The init block loads the simple preset list, genres, current selection and
 * on-product or favorite lists in a fixed order, then registers a listener. After that, state
 * changes through device notifications: dispatchDevFeat routes each payload to a handler, and the
 * handler updates the lists, the LiveData and the event flow. Each preset has two detail copies,
 * the saved one and an edited working copy, and the handlers keep them apart by deep-copying. The
 * action methods such as rename, delete and save only send operations, and the visible state
 * changes when the device reports back.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ids.ResourceIds3
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.PresetDetailInfo
import com.quavorio.v5protocol.bean.devinfofeat.PresetOperation
import com.quavorio.v5protocol.bean.devinfofeat.PresetSimpleInfo
import com.quavorio.v5protocol.bean.devinfofeat.PresetSlotInfo
import com.quavorio.v5protocol.bean.devinfofeat.SlotChangeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetAllSimpleInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetMyFavoriteList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetMyFavoriteListQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetOnProductList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetOperationEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSelect
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSelectQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetSlotInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5SlotItem
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Scoped to a single channel, chNum: operation, slot and selection notifications for other
 * channels are ignored.
 */
class GuitarPresetViewModel(private val uuid: String, val chNum: V5ChannelNumber) : ViewModel() {
    /**
     * Null when the uuid is unknown or the device is not a PartyBandDevice; init then fails at the
     * presetSimpleList check and shows an error toast.
     */
    val device = DeviceStore.findDevice(uuid) as? PartyBandDevice
    val presetListLive = MutableLiveData<List<UiPresetSimpleItem>>()    //from presetSimpleList + onProductPresetList
    val selectedIndexLive = MutableLiveData<Int>()
    val selectedItemLive = MutableLiveData<UiPresetSimpleItem?>()
    /**
     * tryEmit never suspends; with replay 0 and an unlimited extra buffer, events are dropped when no
     * collector is subscribed.
     */
    val eventFlow = MutableSharedFlow<GuitarPresetEvent>(replay = 0, extraBufferCapacity = Channel.UNLIMITED)
    val editingLive = MutableLiveData(false)    //是否处于编辑中状态
    /**
     * One deferred per preset id being fetched, so concurrent fetchPreset calls for the same id
     * share one device query; updatePresetDetail completes and removes the entry.
     */
    private val pendingRequests = linkedMapOf<Int, CompletableDeferred<PresetDetailInfo>>()
    var genres: List<V5GuitarPresetGenreList.Genre> = emptyList()    //Guitar预设分类列表。概念上和Genre是对等的
        private set
    /**
     * Keyed by channel: Trio devices fill CH1 and CH3 from their favorite lists, other devices
     * fill only chNum from the on-product list.
     */
    var onProductPresetIds = linkedMapOf<V5ChannelNumber, MutableList<Int>>()    //概念和OnProductList一致
        private set
    var presetSimpleList: MutableList<PresetSimpleInfo> = mutableListOf()
        private set
    /**
     * Saved preset details as last reported by the device; editedPresets holds a separate working
     * copy per id that slot changes are applied to.
     */
    val presetDetails = linkedMapOf<Int, PresetDetailInfo>()
    val editedPresets = linkedMapOf<Int, PresetDetailInfo>()

    /**
     * Each notification is handed to viewModelScope so dispatching and the LiveData writes run in
     * the ViewModel's coroutine context rather than in the listener's callback.
     */
    private val deviceListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            viewModelScope.launch {
                dispatchDevFeat(devInfoMap)
            }
        }
    }

    init {
        // The steps are ordered: the list and genres first, then selection, then on-product data,
        // then rebuildPresetItems, which onSelectChanged needs because it reads presetListLive.
        // Any thrown step stops the rest and shows one toast, and the listener is then never
        // added.
        viewModelScope.launch {
            runCatching {
                // Query the simple preset list and the genre list in one request over GATT.
                val presetInfoPair: Pair<V5GuitarPresetAllSimpleInfoList?, V5GuitarPresetGenreList?>? =
                    device?.getGattSession()?.let { session ->
                        try {
                            // Both features go into one FeatureQueryCommand and the response is
                            // read by position: index 0 is the simple list, index 1 the genre
                            // list, and a wrong type becomes null.
                            val allSimpleInfoListId = v5ClzDevInfoFeatIDMap[V5GuitarPresetAllSimpleInfoList::class]!!
                            val genreListId = v5ClzDevInfoFeatIDMap[V5GuitarPresetGenreList::class]!!
                            val cmd = FeatureQueryCommand(listOf(allSimpleInfoListId, genreListId))
                            val payloadList = session.syncSendCommand(cmd, V5DevInfoFeatParser.parser).resp
                            if (payloadList != null) {
                                Pair(
                                    payloadList.getOrNull(0) as? V5GuitarPresetAllSimpleInfoList,
                                    payloadList.getOrNull(1) as? V5GuitarPresetGenreList
                                )
                            } else {
                                Pair(null, null)
                            }
                        } catch (e: Exception) {
                            DebugLog2.error("V5GattSession") {
                                "parse 2 device info feature data exception ${V5GuitarPresetAllSimpleInfoList::class} , ${V5GuitarPresetGenreList::class} , ${e.stackTraceToString()}"
                            }
                            Pair(null, null)
                        }
                    }

                // A null pair, which happens when there is no device or session, or a missing list
                // both throw here, so partial data is never shown.
                presetSimpleList = presetInfoPair?.first?.list?.toMutableList() ?: throw Exception("presetSimpleList error")
                genres = presetInfoPair.second?.genres ?: throw Exception("genreList error")

                // Sends the selection query and suspends until the device's select reply arrives;
                // a null reply aborts init.
                device!!.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetSelectQuery(chNum)), device.isBtBusy())
                val select = device.awaitDevInfo<V5GuitarPresetSelect>() ?: throw Exception("selectPresetId error")

                if (device.isTrio) {
                    // Trio favorites are fetched per channel, one query and one awaited reply at a
                    // time, so each reply is stored under the channel just queried.
                    listOf(V5ChannelNumber.CH1, V5ChannelNumber.CH3).forEach { channel ->
                        device.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetMyFavoriteListQuery(channel)), device.isBtBusy())
                        onProductPresetIds[channel] =
                            device.awaitDevInfo<V5GuitarPresetMyFavoriteList>()?.presetIds?.toMutableList()
                                ?: throw Exception("my favorite preset $channel data error")
                    }
                } else {
                    val onProductList = device.getGattSession()?.let { session ->
                        try {
                            val onProductListId = v5ClzDevInfoFeatIDMap[V5GuitarPresetOnProductList::class]!!
                            val cmd = FeatureQueryCommand(listOf(onProductListId))
                            session.syncSendCommand(cmd, V5DevInfoFeatParser.parser).resp
                                ?.firstOrNull() as? V5GuitarPresetOnProductList
                        } catch (e: Exception) {
                            DebugLog2.error("V5GattSession") {
                                "parse device info feature data exception ${V5GuitarPresetOnProductList::class},${e.stackTraceToString()}"
                            }
                            null
                        }
                    }
                    onProductPresetIds[chNum] = onProductList?.presetIds?.toMutableList()
                        ?: throw Exception("on product preset data error")
                }

                rebuildPresetItems()
                onSelectChanged(select)
                // Added last so no notification is dispatched against half-loaded lists.
                device.addListener(deviceListener)
            }.exceptionOrNull()?.let {
                Toaster.showError("fetch preset data error $it")
            }
        }
    }

    private fun dispatchDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>) {
        devInfoMap.values.forEach { payload ->
            when (payload) {
                is V5GuitarPresetAllSimpleInfoList -> payload.list?.let { updatePresetSimpleList(it) }
                is V5GuitarPresetMyFavoriteList -> applyFavoriteList(payload)
                is V5GuitarPresetOnProductList -> applyOnProductList(payload)
                is V5GuitarPresetSelect -> onSelectChanged(payload)
                is V5GuitarPresetInfo -> payload.info?.let { updatePresetDetail(it) }
                is V5GuitarPresetOperation -> handleGuitarPresetOperation(payload.data)
                is V5GuitarPresetSlotInfo -> handleSlotInfo(payload.data)
                else -> {}
            }
        }
    }

    private fun handleGuitarPresetOperation(operation: PresetOperation) {
        try {
            // Catches every failed !! below, such as a notification without the needed ids or
            // name, and reports it as a toast instead of crashing.
            if (operation.chNum != chNum) return
            when (operation.operation) {
                V5GuitarPresetOperationEnum.ExitPreview -> {
                    // Roll the edited copy back to the saved preset.
                    editedPresets[operation.sourcePresetId!!] = GsonUtils.fromJson(
                        GsonUtils.toJson(presetDetails[operation.sourcePresetId!!]!!),
                        PresetDetailInfo::class.java
                    )
                    eventFlow.tryEmit(GuitarPresetEvent.SlotChanged(operation.sourcePresetId!!))
                }

                V5GuitarPresetOperationEnum.Duplicate,
                V5GuitarPresetOperationEnum.SaveAs -> {
                    // Add new preset to list. Handle both Duplicate and SaveAs.
                    presetSimpleList.add(PresetSimpleInfo(operation.newPresetId!!, operation.genre!!, operation.name!!))
                    rebuildPresetItems()
                    selectPreset(operation.newPresetId!!)
                }

                V5GuitarPresetOperationEnum.ResetToDefault -> {
                    // Runs in a coroutine because the reset refetches the preset detail from the
                    // device and waits for it.
                    viewModelScope.launch {
                        refreshDefaultPreset(operation)
                    }
                }

                V5GuitarPresetOperationEnum.Rename -> {
                    // Update item name
                    val item = presetSimpleList.find { it.presetId == operation.sourcePresetId }
                    item?.name = operation.name!!
                    rebuildPresetItems()
                    // Update stored preset name
                    presetDetails[operation.sourcePresetId]?.let { preset ->
                        preset.name = operation.name!!
                        // SlotUpdated is used when the saved detail changes and SlotChanged when
                        // the edited copy changes, matching the other handlers.
                        eventFlow.tryEmit(GuitarPresetEvent.SlotUpdated(operation.sourcePresetId!!))
                    }
                    // Also update edited preset copy
                    editedPresets[operation.sourcePresetId]?.let { ed ->
                        ed.name = operation.name!!
                        eventFlow.tryEmit(GuitarPresetEvent.SlotChanged(operation.sourcePresetId!!))
                    }
                }

                V5GuitarPresetOperationEnum.SavePreset -> {
                    // Commit edited preset as the new saved version
                    presetDetails[operation.sourcePresetId!!] = GsonUtils.fromJson(
                        GsonUtils.toJson(editedPresets[operation.sourcePresetId!!]!!),
                        PresetDetailInfo::class.java
                    )
                    eventFlow.tryEmit(GuitarPresetEvent.SlotUpdated(operation.sourcePresetId!!))
                }

                V5GuitarPresetOperationEnum.Delete -> {
                    // Remove preset from simple list and rebuild presets
                    val deletedIndex = presetSimpleList.indexOfFirst { it.presetId == operation.sourcePresetId }
                    val oldSize = presetSimpleList.size
                    if (deletedIndex >= 0) {
                        presetSimpleList.removeAt(deletedIndex)
                        presetDetails.remove(operation.sourcePresetId)
                        editedPresets.remove(operation.sourcePresetId)
                        // Picks what to select after removal: with 5 items, deleting index 4
                        // selects 3, and deleting 0 or 2 selects the same index, which now holds
                        // the item that followed. Deleting the only item selects nothing.
                        val nextIndex = when {
                            oldSize <= 1 -> null
                            deletedIndex == oldSize - 1 -> deletedIndex - 1
                            deletedIndex == 0 -> 0
                            else -> deletedIndex
                        }
                        rebuildPresetItems()
                        // Selection goes through the device; presetListLive is rebuilt first so
                        // the index refers to the list without the deleted preset.
                        nextIndex?.let { selectPresetAt(it) }
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toaster.showError("Operation notify data exception $e")
        }
    }

    private suspend fun refreshDefaultPreset(operation: PresetOperation) {
        val device = device ?: return
        val cmd = V5GuitarPresetInfoQuery(operation.sourcePresetId!!)
        // A null result from the suspending send aborts the refresh, and so does a missing detail
        // reply.
        device.setDevInfoFeat(arrayOf(cmd), device.isBtBusy()) ?: return
        val data = device.awaitDevInfo<V5GuitarPresetInfo>()?.info ?: return
        // doDefault overwrites the edited copy as well, dropping unsaved edits, and emits
        // SlotChanged.
        updatePresetDetail(data, true)
        // The reset may change the name and genre, so the simple list entry is updated before the
        // rows are rebuilt.
        presetSimpleList.find { it.presetId == data.presetId }
            ?.let { item ->
                item.genre = data.genre
                item.name = data.name
            }
        rebuildPresetItems()
    }

    fun handleSlotInfo(slotInfo: PresetSlotInfo) {
        // Apply changed slot into the edited preset copy and notify UI.
        if (slotInfo.chNum != chNum) return
        // Only presets that already have a working copy, that is ones fetched or reported before,
        // receive slot changes.
        val preset = editedPresets[slotInfo.presetId] ?: return
        preset.slots = preset.slots.map { oldSlot -> applySlotChange(slotInfo, oldSlot) }
        eventFlow.tryEmit(GuitarPresetEvent.SlotChanged(preset.presetId))
    }

    private fun applySlotChange(derivedInfo: PresetSlotInfo, oldSlot: V5SlotItem): V5SlotItem {
        val newSlot = derivedInfo.slotItem
        // Only the slot whose id matches is replaced; copyWith is told whether the change carries
        // all slot info.
        return if (newSlot.slotId == oldSlot.slotId) {
            oldSlot.copyWith(newSlot, derivedInfo.change == SlotChangeEnum.AllInfo)
        } else {
            oldSlot
        }
    }

    private fun updatePresetSimpleList(list: List<PresetSimpleInfo>) {
        // Updated in place rather than replaced, so the same list object stays in
        // presetSimpleList.
        presetSimpleList.clear()
        presetSimpleList.addAll(list)
        rebuildPresetItems()
    }

    private fun rebuildPresetItems() {
        // A row is flagged on-product when its id appears in the CH1 or CH3 list; other channel
        // keys are not consulted.
        presetListLive.value = presetSimpleList.map { info ->
            val isOnProduct = onProductPresetIds[V5ChannelNumber.CH1]?.contains(info.presetId) == true ||
                onProductPresetIds[V5ChannelNumber.CH3]?.contains(info.presetId) == true
            val item = UiPresetSimpleItem(info.presetId, info.name, findGenre(info.genre), isOnProduct)
            // Keeps selectedItemLive pointing at the rebuilt item, so a rename or genre change
            // reaches observers; selectedIndexLive is recomputed once the list is set.
            if (selectedItemLive.value?.presetId == item.presetId) {
                selectedItemLive.value = item
            }
            item
        }
        // With no selection there is nothing to re-index. Otherwise the selected id is looked up
        // again, because inserts and removals shift positions, and the index is only written when
        // it changed.
        val selectedId = selectedItemLive.value?.presetId ?: return
        val newIndex = presetListLive.value?.indexOfFirst { it.presetId == selectedId } ?: -1
        if (newIndex >= 0 && selectedIndexLive.value != newIndex) {
            selectedIndexLive.value = newIndex
        }
    }

    private fun findGenre(id: Int): V5GuitarPresetGenreList.Genre {
        // An unknown genre id yields a placeholder genre so the row can still be built.
        return genres.find { it.id == id } ?: V5GuitarPresetGenreList.Genre("", 255)
    }

    /**
     * Sends ExitPreview for the current preset if its edited copy differs from the saved one.
     */
    private fun exitPreviewIfNeeded() {
        val currentPreset = currentItem() ?: return
        val presetInfo = currentPreset.presetId
        // The check uses equals between the saved and edited detail; when both are missing they
        // are equal and nothing is sent.
        if (presetDetails[presetInfo] != editedPresets[presetInfo]) {
            val device = this.device ?: return
            device.asyncSetDevInfoFeat(arrayOf(
                V5GuitarPresetOperation(
                    PresetOperation(chNum, V5GuitarPresetOperationEnum.ExitPreview, presetInfo)
                )
            ), device.isBtBusy())
        }
    }

    private fun updatePresetDetail(info: PresetDetailInfo, doDefault: Boolean = false) {
        val oldPresetDetail = presetDetails[info.presetId]
        presetDetails[info.presetId] = info
        // Deep-copy into editedPresets only when there is no copy yet or on reset.
        if (editedPresets[info.presetId] == null || doDefault) editedPresets[info.presetId] =
            GsonUtils.fromJson(GsonUtils.toJson(info), PresetDetailInfo::class.java)
        if (doDefault) eventFlow.tryEmit(GuitarPresetEvent.SlotChanged(info.presetId))
        // Completed after editedPresets is filled, so fetchPreset can read the working copy right
        // after its await returns.
        pendingRequests.remove(info.presetId)?.complete(info)
        // A first load is not reported as an update; only a replacement of a cached detail emits
        // SlotUpdated.
        if (oldPresetDetail != null) {
            eventFlow.tryEmit(GuitarPresetEvent.SlotUpdated(info.presetId))
        }
    }

    private fun applyFavoriteList(payload: V5GuitarPresetMyFavoriteList) {
        onProductPresetIds[payload.chNum] = payload.presetIds.toMutableList()
        rebuildPresetItems()
    }

    private fun applyOnProductList(payload: V5GuitarPresetOnProductList) {
        // The on-product list carries no channel, so it is stored under this ViewModel's channel.
        onProductPresetIds[chNum] = payload.presetIds.toMutableList()
        rebuildPresetItems()
    }

    override fun onCleared() {
        super.onCleared()
        pendingRequests.clear()
        device?.removeListener(deviceListener)
        // Runs after the listener is removed, so the device's reply to this ExitPreview is not
        // handled here.
        exitPreviewIfNeeded()
    }

    /**
     * deleteCurrent uses this to refuse deleting presets with ids below 51.
     */
    fun isUserPreset(presetId: Int): Boolean = presetId >= 51

    fun onSelectChanged(select: V5GuitarPresetSelect) {
        if (select.chNum != chNum) return
        // When selection changes, make the old edited preset copy equal to old saved copy.
        runCatching {
            selectedItemLive.value?.let { oldPreset ->
                val presetId = oldPreset.presetId
                editedPresets[presetId] = GsonUtils.fromJson(
                    GsonUtils.toJson(presetDetails[presetId]!!),
                    PresetDetailInfo::class.java
                )
                eventFlow.tryEmit(GuitarPresetEvent.SlotChanged(presetId))
            }
        }
        // An id missing from the rows gives index -1, list[-1] throws, and the fallback shows an
        // error and asks the device to select row 0. A list that is not built yet also lands here.
        runCatching {
            val list = presetListLive.value!!
            val index = list.indexOfFirst { it.presetId == select.presetId }
            selectedItemLive.value = list[index]
            selectedIndexLive.value = index
            list
        }.onFailure {
            Toaster.showError("can not find preset in preset simple list ${select.presetId},app will select first preset")
            selectPresetAt(0)
        }
    }

    fun removeFavorite() {
        val data = onProductPresetIds[chNum]
        // Refuses when the channel's list has zero or one entries, so the device always keeps at
        // least one.
        if ((data?.size ?: 0) <= 1) {
            val hint = Utils.getApp().getString(ResourceIds3.keepOneOnProductPresetHint)
            Toaster.showToast(hint)
            return
        }
        val selectPresetId = currentItem()?.presetId ?: return
        // The edited copy is sent to the device; the local map changes only when the device
        // notifies the new list back.
        val realData = onProductPresetIds[chNum]?.toMutableList() ?: return
        realData.removeIf { it == selectPresetId }

        val device = device
        if (device != null && device.isTrio) {
            device.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetMyFavoriteList(chNum, realData)), device.isBtBusy())
        } else if (device != null) {
            device.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetOnProductList(realData)), device.isBtBusy())
        }
    }

    fun renamePreset(newName: String) {
        val presetId = currentItem()?.presetId ?: return
        val device = device ?: return
        device.asyncSetDevInfoFeat(arrayOf(
            V5GuitarPresetOperation(
                PresetOperation(chNum, V5GuitarPresetOperationEnum.Rename, presetId, name = newName)
            )
        ), device.isBtBusy())
    }

    fun resetToDefaultCurrent() {
        viewModelScope.launch {
            // The id is taken before the confirmation, so the reset targets the preset that was
            // current when asked. The coroutine suspends until the UI completes the deferred.
            val presetId = currentItem()?.presetId ?: return@launch
            val deferred = CompletableDeferred<Boolean>()
            eventFlow.tryEmit(GuitarPresetEvent.ConfirmB(deferred))
            val confirmed = deferred.await()
            if (confirmed) {
                val device = device ?: return@launch
                device.asyncSetDevInfoFeat(arrayOf(
                    V5GuitarPresetOperation(
                        PresetOperation(chNum, V5GuitarPresetOperationEnum.ResetToDefault, presetId)
                    )
                ), device.isBtBusy())
            }
        }
    }

    fun deleteCurrent() {
        viewModelScope.launch {
            val presetId = currentItem()?.presetId ?: return@launch
            val deferred = CompletableDeferred<Boolean>()
            eventFlow.tryEmit(GuitarPresetEvent.ConfirmC(deferred))
            val confirmed = deferred.await()
            // The checks run after confirmation: first the id must be a user preset, then it must
            // not be the channel's last on-product or favorite preset. With a list of [60],
            // deleting 60 shows the hint.
            if (!confirmed) return@launch
            if (!isUserPreset(presetId)) return@launch
            // The last remaining on-product preset can not be deleted.
            val channelPresetIds = onProductPresetIds[chNum]
            if (channelPresetIds != null && channelPresetIds.size == 1) {
                val onlyPresetId = onProductPresetIds[chNum]?.firstOrNull()
                if (onlyPresetId != null && presetId == onlyPresetId) {
                    val hint = StringUtils.getString(
                        if (device?.isTrio == true) ResourceIds3.deleteLastFavoritePresetHint
                        else ResourceIds3.deleteLastOnProductPresetHint
                    )
                    Toaster.showToast(hint)
                    return@launch
                }
            }
            // The local list is not touched here; the Delete notification from the device removes
            // the preset and moves the selection.
            device?.asyncSetDevInfoFeat(arrayOf(
                V5GuitarPresetOperation(
                    PresetOperation(chNum, V5GuitarPresetOperationEnum.Delete, presetId)
                )
            ), device.isBtBusy())
        }
    }

    fun saveAsPreset(name: String, genre: V5GuitarPresetGenreList.Genre) {
        val currentPreset = currentItem() ?: return
        val device = device ?: return
        // The new preset's id comes back in the device's SaveAs notification, which adds and
        // selects it.
        val operation = PresetOperation(chNum, V5GuitarPresetOperationEnum.SaveAs, currentPreset.presetId, genre = genre.id, name = name)
        device.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetOperation(operation)), device.isBtBusy())
    }

    fun duplicatePreset(name: String, genre: V5GuitarPresetGenreList.Genre) {
        val currentPreset = currentItem() ?: return
        val device = device ?: return
        val operation = PresetOperation(chNum, V5GuitarPresetOperationEnum.Duplicate, currentPreset.presetId, genre = genre.id, name = name)
        device.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetOperation(operation)), device.isBtBusy())
    }

    fun savePreset() {
        val currentPreset = currentItem() ?: return
        val device = device ?: return
        // Saves whatever the device holds as the current edit; the local saved copy is replaced
        // when the SavePreset notification arrives.
        device.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetOperation(PresetOperation(chNum, V5GuitarPresetOperationEnum.SavePreset, currentPreset.presetId))), device.isBtBusy())
    }

    fun addOnProductPreset(originPresetId: Int?, index: Int, cn: V5ChannelNumber) {
        // A null origin appends the current preset to channel cn's list. Otherwise the current
        // preset replaces the entry at index.
        if (originPresetId == null) {  //add
            currentItem()?.let { selectedItem ->
                val updatedPresetIds = onProductPresetIds[cn]?.toMutableList() ?: return@let
                updatedPresetIds.add(selectedItem.presetId)
                sendOnProductList(cn, updatedPresetIds)
            }
        } else {  //replace
            currentItem()?.let { selectedItem ->
                val updatedPresetIds = onProductPresetIds[cn]?.toMutableList() ?: return@let
                // An out-of-range index throws, is logged, and yields null, which makes
                // sendOnProductList send nothing.
                val newPresetIds = try {
                    updatedPresetIds[index] = selectedItem.presetId
                    updatedPresetIds
                } catch (e: Exception) {
                    DebugLog.error("GuitarPresetViewModel", "generate new on product preset ids fail.index:$index ; onProductPresetIds: ${onProductPresetIds[cn]} ; exception: $e")
                    null
                }
                sendOnProductList(cn, newPresetIds)
            }
        }
        // Runs after either branch: Trio devices show a one-time prompt, and the shown flag is
        // stored in shared preferences so it does not repeat.
        val device = device
        if (device != null && device.isTrio &&
            SPUtils.getInstance().getBoolean("SP_KEY_ADD_FAVORITE_PRESET_FIRST_TIME", true)
        ) {
            eventFlow.tryEmit(GuitarPresetEvent.Prompt)
            SPUtils.getInstance().put("SP_KEY_ADD_FAVORITE_PRESET_FIRST_TIME", false)
        }
    }

    private fun sendOnProductList(channel: V5ChannelNumber, presetIds: MutableList<Int>?) {
        val dev = this.device ?: return
        if (presetIds == null) return
        // Trio devices take a per-channel favorite list; other devices take an on-product list
        // without a channel.
        if (dev.isTrio) {
            dev.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetMyFavoriteList(channel, presetIds)), dev.isBtBusy())
        } else {
            dev.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetOnProductList(presetIds)), dev.isBtBusy())
        }
    }

    fun setEditing(editing: Boolean) {
        // Skips equal values so observers are not notified again for no change.
        if (editingLive.value == editing) return
        editingLive.value = editing
    }

    fun selectPreset(presetId: Int) {
        // Sends nothing when the id is already selected; otherwise selectedItemLive changes only
        // after the device confirms through onSelectChanged.
        if (selectedItemLive.value?.presetId == presetId) return
        val device = device ?: return
        device.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetSelect(chNum, presetId)), device.isBtBusy())
    }

    fun selectPresetAt(index: Int) {
        // An index outside the rows, or rows not built yet, sends nothing.
        val presets = presetListLive.value ?: return
        val preset = presets.getOrNull(index) ?: return
        val device = device ?: return
        device.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetSelect(chNum, preset.presetId)), device.isBtBusy())
    }

    fun currentItem(): UiPresetSimpleItem? {
        // A null selectedIndexLive maps to -1, so getOrNull returns null until a selection exists.
        return presetListLive.value?.getOrNull(selectedIndexLive.value ?: -1)
    }

    suspend fun fetchPreset(presetId: Int): Pair<PresetDetailInfo, PresetDetailInfo>? {
        return runCatching {
            // A cache hit needs both the saved detail and the working copy, and any missing one
            // falls through to a device query.
            presetDetails[presetId]!! to editedPresets[presetId]!!
        }.getOrElse {
            // Not cached yet: query the device once and wait for the detail notification.
            if (pendingRequests[presetId] == null) {
                pendingRequests[presetId] = CompletableDeferred()
                device?.asyncSetDevInfoFeat(arrayOf(V5GuitarPresetInfoQuery(presetId)), device.isBtBusy())
            }
            // Suspends until updatePresetDetail completes the shared deferred, then pairs the
            // reported detail with its working copy.
            pendingRequests[presetId]?.await()?.let { info ->
                info to editedPresets[presetId]!!
            }
        }
    }

    companion object
}
