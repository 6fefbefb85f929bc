/*
 * Backs a bedtime screen-display settings screen for one device, found by the UUID in the saved
 * state. It copies the device's cached ScreenDisplayInfo into private state flows and sends user
 * changes back to the device. The UI reads screenData, which is Loading or a combined Success
 * state, plus flows of connection-status and item-click events, and it sends user actions through
 * onEvent or onClickItem2. updateUiState rebuilds the bedtime period list from the cache at init
 * and on each onConnected callback. Each write to the device builds a fresh ScreenDisplayInfo
 * holding only the changed fields and sends it with a command naming the change.
 */
package com.quavorio.product.controls.screendisplay.horizon

import android.annotation.SuppressLint
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.galsaza.utils.CoroutineClickDebouncer
import app.thread.AppDispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.device.listener.CalvoLinListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener

class SetBedtimeViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Throws if the "UUID" argument is missing. If the stored device is not a CalvoLinDevice,
     * device is null and every device call below does nothing.
     */
    private val device = DeviceStore.findDevice(
        savedStateHandle.get<String>("UUID")!!
    ) as? CalvoLinDevice

    //以下是 ui state
    private val bedtimeActive :MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val bedtimeBrightness :MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Holds one item per bedtime period: only BedtimeStatus1, or every BedtimeStatusTypes entry
     * when hasAllBedtimeDurations is true.
     */
    private val bedtimeStatusList :MutableStateFlow<List<BedtimePeriodItemBean>> = MutableStateFlow(emptyList())
    /**
     * bedtime1Hour/Minute hold the start and bedtime2Hour/Minute the end of the active period;
     * updateUiState writes them, and updateBedtimeStatusList uses them as the default times for
     * every rebuilt item.
     */
    private val bedtime1Hour :MutableStateFlow<Int> = MutableStateFlow(0)
    private val bedtime1Minute :MutableStateFlow<Int> = MutableStateFlow(0)
    private val bedtime2Hour :MutableStateFlow<Int> = MutableStateFlow(0)
    private val bedtime2Minute :MutableStateFlow<Int> = MutableStateFlow(0)
    /**
     * Raw slot value from the device, compared with BedtimeStatusTypes values; it stays 0 until
     * the cache reports a non-null activeBedTime.
     */
    private val activeBedTime :MutableStateFlow<Int> = MutableStateFlow(0)

    //以下是UI Event
    private val clickDebouncer = CoroutineClickDebouncer(200L, viewModelScope)
    /**
     * With no replay and one extra slot with DROP_OLDEST, tryEmit never fails: a slow collector
     * sees only the newest status, and a collector that subscribes later gets nothing until the
     * next change.
     */
    private val connectionStatusEvents =
        MutableSharedFlow<EnumConnectionStatus>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    internal val connectionStatusFlow: SharedFlow<EnumConnectionStatus> = connectionStatusEvents
    fun getConnectionStatusFlow() = connectionStatusFlow

    //export 给 UI 的事件flow
    internal val itemClickEvents = MutableSharedFlow<ItemClick>(replay = 1, extraBufferCapacity = 10)

    //导出 给 UI的数据flow
    private val screenData :StateFlow<BedtimeUiState> = combine(
        bedtimeActive,
        bedtimeBrightness,
        bedtimeStatusList,
        activeBedTime
    ) { bedtimeActive, brightness, list, activeTime ->
        BedtimeUiState.Success(
            isBedtimeActive = bedtimeActive,
            bedtimeBrightness = brightness,
            bedtimeStatusList = list,
            activeBedTime = activeTime
        )

    }.stateIn(
        scope =  viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue =  BedtimeUiState.Loading
    )

    // 以下是 使用设备listener监听事件
    private val listener = object : CalvoLinListener, SessionListener, PlayerListener {

        // Runs the default SessionListener handling first, then re-posts the status on the main
        // dispatcher, so collectors of connectionStatusFlow receive it from there.
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            super<SessionListener>.onGattStatusChanged(status, session)
            DebugLog2.debug(TAG){ "onGattStatusChanged() >>> status$status" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                connectionStatusEvents.tryEmit(status)
            }
        }

        // The only callback in this listener that refreshes UI state; it logs the cached
        // ScreenDisplayInfo and rebuilds every state flow from it.
        override fun onConnected() {
            DebugLog2.debug(TAG){ "onScreenDisplayInfo() >>> ${device?.getScreenDisplayInfo()}" }
            updateUiState()
        }
    }

    /**
     * Builds the list and state from whatever is already cached before anything is requested, so
     * screenData has content as soon as it is collected.
     */
    init {
        DebugLog2.info(TAG){ "init" }
        updateBedtimeStatusList()
        updateUiState()
        // The listener is registered before the request is launched, so callbacks the device fires
        // afterwards reach it; the request itself runs on the worker dispatcher, off the main
        // thread.
        device?.registerListener(listener)
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            device?.reqScreenDisplayInfo(device.getDeviceKind())
            DebugLog2.info(TAG){"init reqScreenDisplayInfo"}
        }
        DebugLog2.info(TAG){ "init end" }
    }

    /**
     * Unregisters the listener so the device stops calling into a cleared ViewModel, and cancels
     * any debounced brightness write still waiting.
     */
    override fun onCleared() {
        super.onCleared()
        device?.unregisterListener(listener)
        clickDebouncer.cancelPendingJob()
    }

    /**
     * Sends only the isBedtimeActive flag with the BedtimeStatus command and patches the same flag
     * in the device's cached info; the bedtimeActive flow keeps its value until updateUiState next
     * reads the cache.
     */
    private fun setBedtimeActive(isOn :Boolean) {
        //设置iBedtimeActive
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val screenDisplayInfo = ScreenDisplayInfo().apply{
                isBedtimeActive = isOn }
            device?.getScreenDisplayInfo()?.isBedtimeActive = isOn
            device?.updateScreenDisplayInfo(device.getDeviceKind(), screenDisplayInfo, ScreenDisplayInfo.Command.BedtimeStatus)
        }
    }

    /**
     * The log, cache patch and send all run inside the debouncer's onClick block, so they happen
     * only when the debouncer runs that block, not necessarily once per call; the sent object
     * carries brightness alone.
     */
    private fun setScreenBrightness(brightness :Int) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            clickDebouncer.onClick {
                DebugLog2.info(TAG){"setScreenBrightness=$brightness"}
                var screenDisplayInfo = ScreenDisplayInfo().apply {
                    this.bedtimeBrightness = brightness
                }
                device?.getScreenDisplayInfo()?.apply {
                    this.bedtimeBrightness = brightness
                }
                device?.updateScreenDisplayInfo(device.getDeviceKind(),
                    screenDisplayInfo, ScreenDisplayInfo.Command.BedtimeBrightness)
            }
        }
    }

    /**
     * True only when the cache has a non-null activeBedTime plus start and end times for slots 2
     * and 3; slot 1 times are not checked. It returns false when the device or its cached info is
     * null, because every safe call then yields null.
     */
    private fun hasAllBedtimeDurations(): Boolean {
        val screenDisplayInfo = device?.getScreenDisplayInfo()
        return screenDisplayInfo?.activeBedTime != null
                && screenDisplayInfo?.bedtime2DurationStart != null
                && screenDisplayInfo?.bedtime2DurationEnd != null
                && screenDisplayInfo?.bedtime3DurationStart != null
                && screenDisplayInfo?.bedtime3DurationEnd != null
    }

    /**
     * Sends the chosen slot and its times with the ActiveBedtime command, filling only the fields
     * of the matching slot. A value matching no BedtimeStatusTypes entry sends the slot number
     * alone. Neither the device cache nor the state flows are changed here.
     */
    private fun setBedtimeDuration(start: ScreenDisplayInfo.Timee?, end: ScreenDisplayInfo.Timee?, activeBedTime :Int) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val screenDisplayInfo = ScreenDisplayInfo().apply {
                this.activeBedTime = activeBedTime
                when(activeBedTime){
                   BedtimeStatusTypes.BedtimeStatus1.value -> {
                       bedtime1DurationStart = start
                       bedtime1DurationEnd = end
                   }
                    BedtimeStatusTypes.BedtimeStatus2.value -> {
                        bedtime2DurationStart = start
                        bedtime2DurationEnd = end
                    }
                    BedtimeStatusTypes.BedtimeStatus3.value -> {
                        bedtime3DurationStart = start
                        bedtime3DurationEnd = end
                    }
                }
            }
            device?.updateScreenDisplayInfo(device.getDeviceKind(), screenDisplayInfo,
                ScreenDisplayInfo.Command.ActiveBedtime)
            DebugLog2.debug(TAG){"setBedtimeDuration=$screenDisplayInfo"}
        }
    }

    /**
     * Rebuilds UI state from the device cache in three passes: a fresh list with every item Off,
     * then each item's times from its own slot, then the active slot marked On, or the first item
     * when the slot is unknown.
     */
    @SuppressLint("DefaultLocale")
    private fun updateUiState(){
        // bedtimeStatusList 没有duration的话 只显示Bedtime schedule1
        updateBedtimeStatusList()
        val screenDisplayInfo = device?.getScreenDisplayInfo()
        bedtimeActive.value = screenDisplayInfo?.isBedtimeActive ?:false
        bedtimeBrightness.value = screenDisplayInfo?.bedtimeBrightness ?:0
        // Without cached info, it stops here with active false, brightness 0 and the freshly built
        // list, which then holds only the BedtimeStatus1 item, set Off.
        val screenDisplayInfo2 = device?.getScreenDisplayInfo()?: return
        // bedtimeStatusList 显示bedtime
        val bedtimeDurations =  listOf(
            BedtimeDuration(
                start = screenDisplayInfo2.bedtime1DurationStart,
                end = screenDisplayInfo2.bedtime1DurationEnd
            ),
            BedtimeDuration(
                start = screenDisplayInfo2.bedtime2DurationStart,
                end = screenDisplayInfo2.bedtime2DurationEnd
            ),
            BedtimeDuration(
                start = screenDisplayInfo2.bedtime3DurationStart,
                end = screenDisplayInfo2.bedtime3DurationEnd
            )
        )
        // Indexes bedtimeDurations by list position, so it relies on the list order matching slots
        // 1, 2, 3 and on the list having no more than three items. A slot with missing times keeps
        // the defaults taken from bedtime1Hour and the others.
        bedtimeStatusList.value = bedtimeStatusList.value.mapIndexed { index, item ->
            val bedtimeDuration = bedtimeDurations[index]
            item.copy(
                startHour = bedtimeDuration.start?.hour ?: item.startHour,
                startMin = bedtimeDuration.start?.minute ?: item.startMin,
                endHour = bedtimeDuration.end?.hour ?: item.endHour,
                endMin = bedtimeDuration.end?.minute ?: item.endMin
            )
        }
        // 更新 activeBedTime 和 bedtimeStatusList
        val activeBedTime = screenDisplayInfo2.activeBedTime
        // shouldUseDefault is true when activeBedTime is null or matches no known slot; in both
        // cases the block below switches no item On.
        val shouldUseDefault = if (activeBedTime == null) {
            true
        } else {
            // Stored before the slot is matched, so an unknown slot value still reaches the UI
            // state.
            this.activeBedTime.value = activeBedTime
            val duration = when (activeBedTime) {
                BedtimeStatusTypes.BedtimeStatus1.value -> BedtimeDuration(
                    start = screenDisplayInfo2.bedtime1DurationStart,
                    end = screenDisplayInfo2.bedtime1DurationEnd
                )
                BedtimeStatusTypes.BedtimeStatus2.value -> BedtimeDuration(
                    start = screenDisplayInfo2.bedtime2DurationStart,
                    end = screenDisplayInfo2.bedtime2DurationEnd
                )
                BedtimeStatusTypes.BedtimeStatus3.value -> BedtimeDuration(
                    start = screenDisplayInfo2.bedtime3DurationStart,
                    end = screenDisplayInfo2.bedtime3DurationEnd
                )
                else -> null
            }
            if (duration == null) {
                true
            } else {
                // Saves the active slot's times into bedtime1Hour/Minute (start) and
                // bedtime2Hour/Minute (end), which updateBedtimeStatusList uses as defaults on the
                // next rebuild.
                duration.start?.let { bedtime1Hour.value = it.hour }
                duration.start?.let { bedtime1Minute.value = it.minute }
                duration.end?.let { bedtime2Hour.value = it.hour }
                duration.end?.let { bedtime2Minute.value = it.minute }
                // Example: activeBedTime 2, with slot 2 running from 22:30 to 06:00, turns On the
                // item whose type value is 2 and gives it those times, while the others stay Off.
                // If the list holds only BedtimeStatus1, no item matches, so nothing is On and
                // shouldUseDefault is still false.
                bedtimeStatusList.value = bedtimeStatusList.value.map { item ->
                    if (item.statusType.value == activeBedTime) {
                        item.copy(
                            bedtimeStatus = BedtimeStatus.On,
                            startHour = duration.start?.hour ?: item.startHour,
                            startMin = duration.start?.minute ?: item.startMin,
                            endHour = duration.end?.hour ?: item.endHour,
                            endMin = duration.end?.minute ?: item.endMin
                        )
                    } else {
                        item
                    }
                }
                false
            }
        }

        // Fallback: the first item On and all others Off.
        if (shouldUseDefault) {
            bedtimeStatusList.value = bedtimeStatusList.value.mapIndexed{ index, item ->
                item.copy(
                    bedtimeStatus = if (index == 0) BedtimeStatus.On else BedtimeStatus.Off
                )
            }
        }
        DebugLog2.info(TAG){ "screenDisplayInfo:$screenDisplayInfo2" }
    }

    /**
     * Every item starts Off, and all of them get the same start and end from bedtime1Hour/Minute
     * and bedtime2Hour/Minute; updateUiState then overwrites times and status per slot.
     */
    private fun updateBedtimeStatusList() {
        val bedTimePeriodList = if (hasAllBedtimeDurations()) {
             BedtimeStatusTypes.entries
        } else {
            listOf(BedtimeStatusTypes.BedtimeStatus1)
        }
        bedtimeStatusList.value = bedTimePeriodList.map { type ->
            BedtimePeriodItemBean(
                statusType = type,
                bedtimeStatus = BedtimeStatus.Off,
                startHour = bedtime1Hour.value,
                startMin = bedtime1Minute.value,
                endHour = bedtime2Hour.value,
                endMin = bedtime2Minute.value
            )
        }
    }

    /**
     * Returns the start hour and minute stored for the given slot. It returns (0, 0) when the slot
     * value is unknown, when the device or cache is null, or when that slot has no start. Example:
     * slot 3 with a start of 22:30 gives Pair(22, 30).
     */
    fun getBedtimeStartTime(activeBedTime: Int): Pair<Int, Int> {
        var hour: Int = 0
        var minute: Int = 0
        var timef: ScreenDisplayInfo.Timee? = null
        val screenDisplayInfo = device?.getScreenDisplayInfo()
       when(activeBedTime){
             BedtimeStatusTypes.BedtimeStatus1.value -> {
                 timef = screenDisplayInfo?.bedtime1DurationStart
             }
             BedtimeStatusTypes.BedtimeStatus2.value -> {
                 timef = screenDisplayInfo?.bedtime2DurationStart
             }
             BedtimeStatusTypes.BedtimeStatus3.value -> {
                 timef = screenDisplayInfo?.bedtime3DurationStart
             }
         }
        if(timef != null){
            hour = timef.hour
            minute = timef.minute
        }
        return Pair(hour, minute)
    }

    /**
     * Same lookup as getBedtimeStartTime, for the slot's end time, with the same (0, 0) fallback.
     */
    fun getBedtimeEndTime(activeBedTime: Int): Pair<Int, Int> {
        var hour: Int = 0
        var minute: Int = 0
        var timef: ScreenDisplayInfo.Timee? = null
        val screenDisplayInfo = device?.getScreenDisplayInfo()
        when(activeBedTime){
            BedtimeStatusTypes.BedtimeStatus1.value -> {
                timef = screenDisplayInfo?.bedtime1DurationEnd
            }
            BedtimeStatusTypes.BedtimeStatus2.value -> {
                timef = screenDisplayInfo?.bedtime2DurationEnd
            }
            BedtimeStatusTypes.BedtimeStatus3.value -> {
                timef = screenDisplayInfo?.bedtime3DurationEnd
            }
        }
        if(timef != null){
            hour = timef.hour
            minute = timef.minute
        }
        return Pair(hour, minute) 
    }

    /**
     * Ignored while bedtimeActive is false. Otherwise it emits the click and, locally only, marks
     * the item of the clicked type On and every other item Off; nothing is sent to the device and
     * activeBedTime is unchanged.
     */
    fun onClickItem2(mode: BedtimePeriodItemBean, type: ItemClickType){
        if(!bedtimeActive.value){
            DebugLog2.info(TAG){ "onClickItem() >>> isBedtimeActive:${bedtimeActive.value}" }
            return
        }
        val event = ItemClick(
            mode = mode,
            type = type
        )
        // With replay 1 and ten extra slots, tryEmit returns false only when the buffer is full
        // and a collector is behind; a new collector receives the latest click again at once. The
        // list below is updated whatever the result.
        val flag = itemClickEvents.tryEmit(event)
        bedtimeStatusList.value = bedtimeStatusList.value.map { item ->
            item.copy(
                bedtimeStatus = if (item.statusType == mode.statusType) {
                    BedtimeStatus.On
                } else {
                    BedtimeStatus.Off
                }
            )
        }
        DebugLog2.info(TAG){ "onClickItem() >>> emitted=$flag,statusType=${mode.statusType},type=$type" }
        DebugLog2.info(TAG){ "onClickItem() >>> bedtimeStatusList:${bedtimeStatusList.value}" }
    }
// 以下是 用户事件UI接口
    fun getItemClickEvents() :MutableSharedFlow<ItemClick>{
        return itemClickEvents
    }

    /**
     * Collecting this flow starts the combine. It stays active for five seconds after the last
     * collector leaves and begins as Loading.
     */
    fun getScreenDataFlow() :StateFlow<BedtimeUiState>{
        return screenData
    }

    /**
     * Routes each UI event to its write method; none of them set the state flows directly.
     */
    fun onEvent(screenEvent: SetBedtimeEvent) {
        DebugLog2.debug(TAG){"handEvent=$screenEvent"}
        when(screenEvent){
            is SetBedtimeEvent.SetBedtimeActiveEvent -> {
                setBedtimeActive(screenEvent.isOn)
            }
            is SetBedtimeEvent.SetBedtimeBrightnessEvent -> {
                setScreenBrightness(screenEvent.value)
            }
            is SetBedtimeEvent.SetBedtimeDurationEvent -> {
                // Both times are wrapped as non-null Timee values, so every slot write carries
                // both a start and an end.
                setBedtimeDuration(
                    ScreenDisplayInfo.Timee(screenEvent.startHour, screenEvent.startMin),
                    ScreenDisplayInfo.Timee(screenEvent.endHour, screenEvent.endMin),
                    screenEvent.activeBedTime
                )
            }
        }
    }

    /**
     * Pairs a slot's start and end so updateUiState can treat the three slots the same way; either
     * side may be null when the cache lacks it.
     */
    data class BedtimeDuration(
        val start: ScreenDisplayInfo.Timee?,
        val end: ScreenDisplayInfo.Timee?
    ) {
        override fun toString(): String = "BedtimeData(start=$start, end=$end)"
    }
    /**
     * Payload of itemClickEvents: the clicked item and the kind of click.
     */
    data class ItemClick(
        val mode: BedtimePeriodItemBean,
        val type: ItemClickType
    )
    //UI 数据流
    sealed interface BedtimeUiState{
        /**
         * Initial value of screenData, held until the combine first emits.
         */
        data object Loading : BedtimeUiState
        /**
         * activeBedTime is the raw slot value, 0 until the cache reports one.
         */
        data class Success(
            val isBedtimeActive: Boolean,
            val bedtimeBrightness :Int,
            val bedtimeStatusList: List<BedtimePeriodItemBean>,
            val activeBedTime :Int,
        ) :BedtimeUiState
    }

    //UI 事件
    sealed interface SetBedtimeEvent {
        data class SetBedtimeActiveEvent(val isOn: Boolean) : SetBedtimeEvent
        data class SetBedtimeBrightnessEvent(val value: Int) : SetBedtimeEvent
        /**
         * activeBedTime names the target slot by its BedtimeStatusTypes value; a value matching no
         * entry makes setBedtimeDuration send the slot number alone.
         */
        data class SetBedtimeDurationEvent(
            val startHour: Int,
            val startMin: Int,
            val endHour: Int,
            val endMin: Int,
            val activeBedTime: Int
        ) : SetBedtimeEvent
    }

    companion object {
        private const val TAG = "SetBedtimeViewModel"
    }
}
