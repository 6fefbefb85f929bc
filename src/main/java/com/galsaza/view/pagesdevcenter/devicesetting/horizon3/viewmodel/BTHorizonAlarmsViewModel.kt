/*
 * Keeps a CalvoLinDevice's alarm list, snooze status and connection status for a screen, and sends
 * alarm edits to the device. Each request method first checks mainDev.isOnline(), then launches a
 * coroutine on Dispatchers.IO, and several of them post their outcome through LiveData. Alarm
 * edits are applied to alarmList and posted before the request goes out, and a failed create or
 * update posts an empty list instead. The lifecycle callbacks attach the device listener on start
 * and detach it on stop. That listener re-sorts incoming alarm lists, stores them in alarmList and
 * alarmSnapshot, and forwards connection changes to connectionStatusFlow.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dialog.SingleLiveEvent
import app.device.listener.CalvoLinListener
import app.thread.AppDispatchers

import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.PresetStation

import java.time.DateTimeException
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class BTHorizonAlarmsViewModel : ViewModel(), LifecycleEventObserver {

    /**
     * Every device call reads this, and so do startObserving and stopObserving, so it must be
     * assigned before the first ON_START or method call, or the lateinit access throws.
     */
    lateinit var mainDev: CalvoLinDevice

    // 是否是星期
    var weekMask = "0000000"

    private val _alarmInfoState = MutableLiveData<AlarmInfo>()
    var alarmInfoState: LiveData<AlarmInfo> = _alarmInfoState

    // 闹钟原始配置
    internal var alarmSnapshot = CopyOnWriteArrayList<AlarmInfo.Alarm>()

    /**
     * Receives optimistic edits from createAlarm, updateAlarm and enableAlarm, and sorted lists
     * from the listener. It also receives an empty list when a create or update request fails, so
     * an empty value can mean either no alarms or a failed request.
     */
    internal val _alarmListState = MutableLiveData<List<AlarmInfo.Alarm>>()
    var alarmListState: LiveData<List<AlarmInfo.Alarm>> = _alarmListState

    //----------通用事件----------
    internal val _loadingState = SingleLiveEvent<Boolean>()
    var loadingState: LiveData<Boolean> = _loadingState

    //----------结束----------

    internal val _demoState = SingleLiveEvent<Boolean>()
    var demoState: LiveData<Boolean> = _demoState

    internal val _saveState = SingleLiveEvent<Boolean>()
    var saveState: LiveData<Boolean> = _saveState

    internal val _snoozeState = SingleLiveEvent<Boolean>()
    var snoozeState: LiveData<Boolean> = _snoozeState


    internal val _snoozeStatusState = MutableLiveData<Boolean>()
    var snoozeStatusState: LiveData<Boolean> = _snoozeStatusState

    internal val _volumeState = MutableLiveData<Boolean>()
    var volumeState: LiveData<Boolean> = _volumeState


    internal val _previewState = MutableLiveData<Boolean>()
    var previewState: LiveData<Boolean> = _previewState

    internal val _lightState = MutableLiveData<Boolean>()
    var lightState: LiveData<Boolean> = _lightState

    /**
     * The five tones offered for choice, in this order; findRingTone searches every RingTone
     * value, not just these.
     */
    val ringTones = listOf(
        AlarmInfo.RingTone.Daybreak,
        AlarmInfo.RingTone.Sunbeam,
        AlarmInfo.RingTone.SoftChimes,
        AlarmInfo.RingTone.Forest,
        AlarmInfo.RingTone.Buzzer
    )

    /**
     * Working copy that edits change in place; sortAlarmList replaces it with a new list, so a
     * reference taken before a sort stops tracking it.
     */
    var alarmList = mutableListOf<AlarmInfo.Alarm>()

    private val _alarmEditState = SingleLiveEvent<AlarmInfo.Alarm>()
    var alarmEditState: LiveData<AlarmInfo.Alarm> = _alarmEditState

    /**
     * With one extra slot and DROP_OLDEST, emit never suspends; if a collector falls behind, older
     * statuses are dropped in favour of the newest.
     */
    internal val _connectionStatusFlow = MutableSharedFlow<EnumConnectionStatus>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val connectionStatusFlow: SharedFlow<EnumConnectionStatus> = _connectionStatusFlow

    /**
     * Returns null when no RingTone carries the given code.
     */
    fun findRingTone(code: Int): AlarmInfo.RingTone? {
        return AlarmInfo.RingTone.values().find { it.code == code }
    }

    init {
        DebugLog.debug(TAG, "init--->>>")
    }

    /**
     * Posts only when the request returns a non-null result within the timeout; otherwise
     * observers keep the previous list.
     */
    fun getAlarmInfoList() {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "ALARM_RELATED createAlarm:ble is not connected:")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED getAlarmInfoList")
            // The alarm list request is awaited for up to 10 s.
            // runCatching turns a timeout into a failure that posts nothing.
            val requestResult = runCatching {
                withTimeout(10_000) {
                    requestAlarmList(this@BTHorizonAlarmsViewModel)
                }
            }

            DebugLog.debug(TAG, "ALARM_RELATED getAlarmInfoList requestResult:${requestResult.getOrNull()}")

            if (!requestResult.isSuccess || requestResult.getOrNull() == null) {
                return@launch
            }

            // Reads the list the device object holds rather than the request result. This list is
            // posted unsorted, unlike the one from onAlarmInfoChanged.
            mainDev.alarmInfo?.alarmList?.apply {
                _alarmListState.postValue(this)
            }


        }
    }

    /**
     * Template for a new alarm: weekday repeat at 08:00:00, light off, the Daybreak ring tone and
     * volume 50.
     */
    fun createDefaultAlarm(): AlarmInfo.Alarm {
        val alarm = AlarmInfo.Alarm()
        alarm.repeatType = AlarmInfo.RepeatType.Weekday
        val alarmTime = AlarmInfo.Timee(hour = 8, minute = 0, second = 0)
        alarm.isLightActive = false
        alarm.alarmTime = alarmTime
        alarm.wakeupSound = AlarmInfo.WakeupSound(AlarmInfo.SoundType.RingTone, AlarmInfo.RingTone.Daybreak.code)
        alarm.volume = 50
        return alarm
    }

    /**
     * Ties the device listener to the owner's started state, so callbacks arrive only between
     * ON_START and ON_STOP; every other event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                startObserving()
            }
            Lifecycle.Event.ON_STOP -> {
                stopObserving()
            }
            else -> null
        }
    }


    fun startObserving() {
        mainDev.addListener(observer)
    }

    fun stopObserving() {
        DebugLog.debug(TAG, "onPause:")
        mainDev.removeListener(observer)
    }

    /**
     * The request's result is neither checked nor posted, and a null volume is passed on
     * unchanged.
     */
    fun playDemoWithSound(sound: AlarmInfo.WakeupSound, volume: Int?) {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "enableAlarm updateAlarm:ble is not connected:")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED playDemoWithSound:${sound}")
            playDemoWithSoundRequest(sound, volume)
        }
    }

    /**
     * The inner call takes the volume first, so it resolves to a different previewVolume overload
     * rather than recursing into this one; its result is ignored.
     */
    fun previewVolume(sound: AlarmInfo.WakeupSound?, volume: Int) {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "enableAlarm updateAlarm:ble is not connected:")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED previewVolume start: ${volume}")
            previewVolume(volume, sound)
            DebugLog.debug(TAG, "ALARM_RELATED previewVolume end")

        }
    }

    /**
     * An alarm without an ID is dropped here before any request; this method leaves alarmList and
     * the posted list untouched.
     */
    fun removeAlarm(alarm: AlarmInfo.Alarm) {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "enableAlarm updateAlarm:ble is not connected:")
            return
        }

        if (alarm.alarmID == null) {
            DebugLog.debug(TAG, "ALARM_RELATED removeAlarm:alarm id is null")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED removeAlarm:${alarm}")
            removeAlarmRequest(alarm)
        }
    }

    /**
     * Posts a one-shot true when the request returns a non-null result, and false on any exception
     * or null result.
     */
    fun setSnoozeStatus(status: Boolean) {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "enableAlarm updateAlarm:ble is not connected:")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED setSnoozeStatus:${status}")

            val requestResult = runCatching {
                requestSnoozeStatus(status)
            }

            if (requestResult.isSuccess && requestResult.getOrNull() != null) {
                _snoozeState.postValue(true)
            } else {
                _snoozeState.postValue(false)
            }
        }
    }

    /**
     * Like playDemoWithSound, this sends without checking or posting the result.
     */
    fun stopPlayDemoWithSound(sound: AlarmInfo.WakeupSound, volume: Int?) {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "enableAlarm updateAlarm:ble is not connected:")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED stopPlayDemoWithSound:${sound}")
            stopPlayDemoWithSoundRequest(sound, volume)
        }
    }


    /**
     * The matching entry is replaced and posted before the request is sent; if no ID matches, the
     * list stays as it is but the request still goes out. Success copies alarmList into
     * alarmSnapshot, while failure posts an empty list and leaves the edit in alarmList.
     */
    fun updateAlarm(info: AlarmInfo.Alarm) {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "enableAlarm updateAlarm:ble is not connected:")
            return
        }

        val index = alarmList.indexOfFirst {
            it.alarmID == info.alarmID // alarmID不会重复
        }

        if(index != -1) {
            alarmList[index] = info
            _alarmListState.postValue(alarmList)
            mainDev.alarmInfo?.alarmList = alarmList
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED updateAlarm:${info}")
            val requestResult = runCatching {
                requestUpdateAlarm(info)
            }

            DebugLog.debug(TAG, "ALARM_RELATED updateAlarm requestResult:${requestResult.getOrNull()}")
            if (requestResult.isSuccess && requestResult.getOrNull() != null) {
                // This runs on the same dispatcher that onAlarmInfoChanged uses for its own
                // replacement of alarmSnapshot.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    alarmSnapshot = CopyOnWriteArrayList(alarmList) // 更新成功
                }
            } else {
                _alarmListState.postValue(emptyList())
            }
        }
    }

    fun postAlarmEdit(alarm: AlarmInfo.Alarm?) {
        _alarmEditState.postValue(alarm)
    }

    /**
     * Builds exactly five slots; a preset station with index n in 1..5 fills slot n-1, so index 3
     * goes to position 2. Non-preset stations, a null index, an index of 0 or below, and an index
     * above 5 leave their slots empty. A later station with the same index replaces an earlier
     * one, and a null list yields five empty slots.
     */
    fun assemblePresetStations(stationList: List<RadioInfo.Station>?): List<PresetStation> {
        val pSlist = ArrayList<PresetStation>(5);
        repeat(5) {
            pSlist.add(PresetStation())
        }
        stationList?.let { list ->
            list.forEach {
                if (it.isPreset != true) {
                    return@forEach
                }
                val presetIndex = it.stationIndex ?: return@forEach
                if (presetIndex.toInt() <= 5) {
                    val pS = PresetStation()
                    pS.station = it
                    pS.presetIndex = it.stationIndex
                    if ((presetIndex.toInt() - 1) >= 0) {
                        pSlist[presetIndex.toInt() - 1] = pS
                    }
                }
            }
        }
        DebugLog.info(TAG,"assemblePresetStations:$pSlist")
        return pSlist
    }


    /**
     * Registered only while the owner is started; both callbacks move to the main dispatcher
     * before touching state.
     */
    private val observer: CalvoLinListener = object : CalvoLinListener {

        // The incoming list replaces alarmList (through sortAlarmList), alarmSnapshot and the
        // posted list together, so any local edits are overwritten. A null info or a null list
        // changes nothing.
        override fun onAlarmInfoChanged(alarmInfo: AlarmInfo?) {
            super.onAlarmInfoChanged(alarmInfo)
            DebugLog.info(TAG, "ALARM_RELATED onAlarmInfo:${alarmInfo}")

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                alarmInfo?.alarmList?.let { list ->
                    val sorted = sortAlarmList(list)
                    alarmSnapshot = CopyOnWriteArrayList(sorted)
                    _alarmListState.postValue(sorted)
                }
            }
        }

        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            super.onGattStatusChanged(status, session)

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                _connectionStatusFlow.emit(status)
            }
        }
    }

    /**
     * The result wraps around midnight, so "00:10" minus 20 gives "23:50". A negative interval
     * adds minutes, and input that is not HH:mm throws DateTimeParseException.
     */
    fun subtractMinutes(timeT: String, intervalS: Int): String {
        val formatter = DateTimeFormatter.ofPattern("HH:mm")
        val time = LocalTime.parse(timeT, formatter)

        // 计算结束时间
        val endTime = time.minusMinutes(intervalS.toLong())

        return endTime.format(formatter)
    }

    /**
     * Gives the forward gap from time1 to time2, treating an earlier time2 as falling on the next
     * day; equal times give zero.
     */
    fun timeDifference(time1: String, time2: String): Duration {
        val formatter = DateTimeFormatter.ofPattern("HH:mm")

        val startTime = LocalTime.parse(time1, formatter)
        val endTime = LocalTime.parse(time2, formatter)

        if(endTime >= startTime) {
            return Duration.between(startTime, endTime)
        } else {
            // Example: 23:00 to 01:00 gives 59m59.999999999s up to MAX; the extra nanosecond makes
            // that 60 minutes, and one hour after midnight brings the total to 2 hours.
            val endOfDay = LocalTime.MAX // 23:59:59.999999999
            val startOfDay = LocalTime.MIN // 00:00:00.000000000

            // time2 is on the next day: time to midnight plus time after midnight
            return Duration.between(startTime, endOfDay).plusNanos(1).plus(
                Duration.between(startOfDay, endTime)
            )
        }
    }

    /**
     * The alarm is appended and sorted before sending, so it shows at once. On failure an empty
     * list is posted while alarmList keeps the added alarm, and unlike updateAlarm, success leaves
     * alarmSnapshot unchanged.
     */
    fun createAlarm(alarm: AlarmInfo.Alarm) {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "ALARM_RELATED createAlarm:ble is not connected:")
            return
        }

        alarmList.add(alarm)
        // The return value is discarded, but the call still matters: it replaces alarmList with
        // the sorted copy that the next two lines use.
        sortAlarmList(alarmList)
        _alarmListState.postValue(alarmList)
        mainDev.alarmInfo?.alarmList = alarmList

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED createAlarm:${alarm}")
            val requestResult = runCatching {
                createAlarmRequest(this@BTHorizonAlarmsViewModel, alarm)
            }

            DebugLog.debug(
                TAG,
                "ALARM_RELATED createAlarm requestResult:${requestResult.getOrNull()}"
            )
            if (!requestResult.isSuccess || requestResult.getOrNull() == null) {
                _alarmListState.postValue(emptyList())
            }
        }
    }

    // Sorts by alarm time and also stores the sorted result in alarmList
    internal fun sortAlarmList(list: List<AlarmInfo.Alarm>): List<AlarmInfo.Alarm> {
        // Orders by hour, then minute, then second, with null fields placed before non-null ones,
        // so an alarm without alarmTime comes first; for example 07:30 sorts before 08:00, which
        // sorts before 08:00:05. The sort is stable, so equal times keep their input order.
        val sorted = list.sortedWith(compareBy<AlarmInfo.Alarm>(
            { it.alarmTime?.hour }, { it.alarmTime?.minute },
            { it.alarmTime?.second })
        )
        alarmList = sorted.toMutableList()
        // Returns a second copy, so a caller that changes the result does not change alarmList.
        return sorted.toMutableList()
    }

    /**
     * Like getAlarmInfoList, it posts the status the device object holds afterwards, and posts
     * nothing on timeout, failure, a null result or a null setting.
     */
    fun getSnoozeStatus() {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "enableAlarm updateAlarm:ble is not connected:")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED getSnoozeStatus")
            val requestResult = runCatching {
                withTimeout(10_000) {
                    requestSnoozeStatus(this@BTHorizonAlarmsViewModel)
                }
            }
            DebugLog.info(TAG, "ALARM_RELATED getSnoozeStatus requestResult:${requestResult.getOrNull()}")

            if (!requestResult.isSuccess || requestResult.getOrNull() == null) {
                return@launch
            }

            mainDev.alarmInfo?.setting?.snoozeStatus?.apply {
                _snoozeStatusState.postValue(this)
            }


        }
    }

    /**
     * Applies the same optimistic replacement as updateAlarm, but the result is only logged: a
     * failed request neither rolls back alarmList nor posts anything.
     */
    fun enableAlarm(alarm: AlarmInfo.Alarm) {
        if (!mainDev.isOnline()) {
            DebugLog.debug(TAG, "enableAlarm updateAlarm:ble is not connected:")
            return
        }

        val index = alarmList.indexOfFirst {
            it.alarmID == alarm.alarmID // 理论上alarmID不会重复
        }

        if(index != -1) {
            alarmList[index] = alarm
            _alarmListState.postValue(alarmList)
            mainDev.alarmInfo?.alarmList = alarmList
        }

        viewModelScope.launch(Dispatchers.IO) {
            DebugLog.debug(TAG, "ALARM_RELATED enableAlarm:${alarm}")
            val requestResult = runCatching {
                enableAlarmRequest(this@BTHorizonAlarmsViewModel, alarm)
            }

            DebugLog.debug(
                TAG,
                "ALARM_RELATED enableAlarm requestResult:${requestResult.getOrNull()}"
            )
        }
    }

    companion object {
        val TAG: String = BTHorizonAlarmsViewModel::class.java.simpleName

        /**
         * Returns one of three keys: light off, light on with a start time, or light on without
         * one.
         */
        fun getLightMode(alarm: AlarmInfo.Alarm): String {
            return if (alarm.isLightActive == true) {
                if (alarm.lightStartAt != null) "light_on_with_duration" else "light_on_no_duration"
            } else {
                "light_off"
            }
        }

        /**
         * Counts the minutes from lightStartAt to alarmTime, wrapping past midnight; it returns 0
         * when either time is missing, a field is out of range, or the two times are equal.
         */
        fun getLightTimeGap(alarm: AlarmInfo.Alarm): Int {

            if (alarm.lightStartAt == null || alarm.alarmTime == null) {
                return 0
            }
            return try {
                val alarmHour = alarm.alarmTime!!.hour
                val alarmMin = alarm.alarmTime!!.minute
                val lightHour = alarm.lightStartAt!!.hour
                val lightMin = alarm.lightStartAt!!.minute

                // Values above the range return 0 here; negative values pass this check, but then
                // LocalTime.of throws, and the catch also turns that into 0.
                if (alarmHour > 23 || alarmMin > 59 || lightHour > 23 || lightMin > 59) {
                    return 0
                }

                val alarmTime: LocalTime = LocalTime.of(alarmHour, alarmMin)
                val lightTime: LocalTime = LocalTime.of(lightHour, lightMin)

                // Example: light at 23:50 and alarm at 00:10 gives 9 whole minutes up to MAX, plus
                // 1 for the last minute, plus 10 after midnight, for 20 in all. Without the wrap,
                // light at 06:45 and alarm at 07:00 gives 15.
                if (alarmTime < lightTime) {
                    lightTime.until(LocalTime.MAX, ChronoUnit.MINUTES)
                        .plus( 1)
                        .plus(LocalTime.MIN.until(alarmTime, ChronoUnit.MINUTES))
                } else {
                    lightTime.until(alarmTime, ChronoUnit.MINUTES)
                }.toInt()

            } catch (exception: DateTimeException) {
                DebugLog.debug(TAG, "ALARM_RELATED GetLightTimeGap Exception: ${exception.message}")
                0
            }

        }
    }


}
