/*
 * Runs a group sound-calibration for one device and reports the outcome as a single navigation
 * event. startSoundTuning sends the calibration command, registers a listener for pushed
 * calibration state, and launches a coroutine that either waits a size-based time or polls the
 * calibration state. Pushed results and polling both end in handleCalibrationFeedback, which maps
 * feedback to a success, fail or timeout screen. navigateTo lets only the first result reach the
 * navigator LiveData, so whichever path finishes first decides the screen.
 */
package com.quavorio.multichannel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.EnumCalibrationFeedback
import com.quavorio.command.one.bean.GetGroupCalibrationStateRsp
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.syncGetGroupCalibrationStateWithTimeout
import com.quavorio.connect.syncGetGroupInfoWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.product.info.ViewNavigator
import com.quavorio.support.UpnpEventListener

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.device.listener.DeviceListener

class SoundTuningViewModel(private val device: CombinedDevice) : ViewModel(),DefaultLifecycleObserver {
    private val navigatorSource = MutableLiveData<ViewNavigator>()
    val navigator: LiveData<ViewNavigator> = navigatorSource

    /**
     * Each override first runs the UpnpEventListener implementation of the same method, then adds
     * its own handling.
     */
    private val calibrationCallback = object : DeviceListener ,UpnpEventListener{
        override fun onGroupCalibrationState(uuid: String, result: GetGroupCalibrationStateRsp) {
            DebugLog.debug(TAG," onUpnpNotifyGroupCalibrationState uuid = $uuid result = $result")
            super<UpnpEventListener>.onGroupCalibrationState(uuid, result)
            result.calibration?.let {
                // Only an exact, case-sensitive "done" is acted on, unlike the case-insensitive
                // polling check, and a null result from fromValue is dropped.
                if (it.state == "done"){
                    val calibrationResult = EnumCalibrationFeedback.fromValue(result.calibration?.feedback)
                    calibrationResult?.let {
                        handleCalibrationFeedback(it)
                    }
                }
            }

        }

        // Only logs and forwards, so this event never leads to navigation.
        override fun onCalibration2(uuid: String, calibration: Calibration) {
            DebugLog.debug(TAG," onUpnpCalibrationState uuid = $uuid result = $calibration")
            super<UpnpEventListener>.onCalibration2(uuid, calibration)
        }
    }

    private var negativeCount = 0
    private var navigated = false //移花接木，支持多次notify,value相同只收到一次

    // seconds to wait for the whole group; a bar adds a longer base time
    private val waitSeconds : Int
    get() {
        // Missing group info counts as one member with no bar; three members with a bar give
        // (3-1)*6+45 = 57 seconds, and three without give 3*6 = 18.
        val size = device.getGroupInfoResponse()?.groupInfo?.groupInfo?.members?.size?:1
        val containBar = device.getGroupInfoResponse()?.groupInfo?.groupInfo?.containBar()?:false
        return if (containBar) ((size - 1) * 6 + 45) else (size * 6)
    }


    suspend fun loopGetGroupCalibrationState(): EnumCalibrationFeedback?{
        // Integer division sets the poll count: 57 seconds gives 11 polls, 6 gives 1, and under 5
        // gives none, so success is returned at once.
        val loopTime = waitSeconds/5
        for (i in 0 ..< loopTime){
            val result = device.syncGetGroupCalibrationStateWithTimeout(TAG, 0, 5000)
            val state = result?.calibration?.state
            val feedback = result?.calibration?.feedback
            // A null state never matches, and a done state with empty feedback keeps polling.
            if (state.equals("done",true) &&!feedback.isNullOrEmpty()) {
                return EnumCalibrationFeedback.fromValue(feedback)
            }
            delay(5000)
        }
        // Running out of polls without a done result counts as success, not timeout.
        return EnumCalibrationFeedback.CALI_GROUP_FEEDBACK_SUCCESS
    }

    suspend fun loopGetGroupInfo(): Boolean{
        // Up to six queries, each with a 10-second timeout and a 10-second pause; true as soon as
        // the single group mode is reported.
        val loopTime = 6
        for (i in 0 ..<loopTime){
            val result = device.syncGetGroupInfoWithTimeout(TAG, 0, 10000)
            if (result?.groupMode == GroupMode.SINGLE.value) {
                return true
            }
            delay(10000)
        }
        return false
    }

    fun navigateTo(state: ViewNavigator) {
        // navigated is never reset, so every call after the first is ignored, whether from the
        // listener or the polling coroutine.
        if(!navigated) {
            navigatorSource.value = state
            navigated = true
        }
    }
    fun startSoundTuning() {
        val mac = Tools.getGroupMacNoColon(device)
        // Without a group MAC no command is sent and no listener is added, yet the coroutine below
        // still runs.
        if (mac != null){
            device.groupCalibration(mac, 0, null)
            device.addListener(calibrationCallback)
        }
        viewModelScope.launch {
            val groupInfo = device.getGroupInfoResponse()?.groupInfo?.groupInfo
            // Missing group info or a group needing no calibration just waits the full waitSeconds
            // and reports success without polling.
            if (groupInfo == null || groupInfo.notNeedCalibration()){
                delay(waitSeconds * 1000L)
                navigateTo(ViewNavigator.SOUND_TUNING_Success)
                return@launch
            }else{ // initialize 需要等 5s
                delay(5000)
                val feedback = loopGetGroupCalibrationState()
                handleCalibrationFeedback(feedback)
            }

        }

    }

    /**
     * Null does nothing; otherwise the listener is removed, then success, fail and negative are
     * tested in that order, and a value matching none navigates nowhere.
     */
    fun handleCalibrationFeedback(calibrationResult: EnumCalibrationFeedback?) {
        calibrationResult?.let {
            device.removeListener(calibrationCallback)
            when {
                with(EnumCalibrationFeedback) { it.success() } -> {
                    navigateTo(ViewNavigator.SOUND_TUNING_Success)
                }
                with(EnumCalibrationFeedback) { it.fail() } -> {
                    navigateTo(ViewNavigator.SOUND_TUNING_Fail)
                }
                with(EnumCalibrationFeedback) { it.negative() } -> {
                    // Pre-increment: the first negative gives 1 and the timeout screen, the second
                    // gives 2, the fail screen and a reset to 0.
                    if (++negativeCount >= 2){
                        navigateTo(ViewNavigator.SOUND_TUNING_Fail)
                        negativeCount = 0
                    }else{
                        navigateTo(ViewNavigator.SOUND_TUNING_Timeout)
                    }

                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCleared() {
        // Removes the listener even when no handled feedback arrived before the ViewModel is
        // cleared.
        device.removeListener(calibrationCallback)
        super.onCleared()
    }

    companion object {
        private const val TAG = "SoundTuningViewModel"
    }
}
