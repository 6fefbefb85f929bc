/*
 * Holds sleep-mode state for one device and forwards user actions to it as sleep-mode commands.
 * Received info comes in through updateSleepModeInfo, while the save, preview and stop-preview
 * actions each build or take a SleepModeInfo and send it with a different Command from
 * viewModelScope on the main dispatcher. As a lifecycle observer it only logs creation and
 * destruction.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import kotlinx.coroutines.launch
import dialog.SingleLiveEvent

class SleepModeViewModel(private val device: CalvoLinDevice) : ViewModel(), DefaultLifecycleObserver {

    /**
     * These are the ambients offered for selection: every Ambient entry except Error, in
     * declaration order.
     */
    val ambients: List<SleepModeInfo.Ambient> = SleepModeInfo.Ambient.entries.filter {
        it != SleepModeInfo.Ambient.Error
    }.toList()

    private val mutableSleepModeInfo = SingleLiveEvent<SleepModeInfo>()
    private var sleepModeInfo: LiveData<SleepModeInfo> = mutableSleepModeInfo

    /**
     * A null argument is ignored, so the last delivered info stays in place.
     */
    fun updateSleepModeInfo(sleepModeInfo: SleepModeInfo?) {
        sleepModeInfo?.let {
            mutableSleepModeInfo.value = it
        }
    }

    /**
     * Unlike the preview calls, this sends without checking whether the device is online.
     */
    fun saveSleepModeInfo(sleepModeInfo: SleepModeInfo) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            device.setSleepModeInfo(
                device.getDeviceKind(),
                sleepModeInfo,
                SleepModeInfo.Command.SaveSleepMode,
            )
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DebugLog.info(TAG, "onCreate")
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DebugLog.info(TAG, "onDestroy")
    }

    fun previewSleepModeAmbientSound(sound: SleepModeInfo.AmbientSound?) {
        // The online check runs before the null check, so an offline device logs even when sound
        // is null.
        if (!device.isOnline()) {
            DebugLog.debug(
                TAG,
                "SLEEP_MODE_RELATED createAlarm:ble is not connected",
            )
            return
        }
        sound ?: return

        DebugLog.debug(
            TAG,
            "SLEEP_MODE_RELATED previewSleepModeAmbientSound: sound:$sound",
        )
        // The info carries only the ambient sound, and its other fields keep SleepModeInfo's
        // defaults.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            val info = SleepModeInfo().also { it.ambientSound = sound }
            device.setSleepModeInfo(device.getDeviceKind(), info, SleepModeInfo.Command.PreviewAmbientSound)
        }
    }

    /**
     * Mirrors the preview method with the same guards, sending StopPreviewAmbientSound for the
     * given sound.
     */
    fun stopPreviewSleepModeAmbientSound(sound: SleepModeInfo.AmbientSound?) {
        if (!device.isOnline()) {
            DebugLog.debug(
                TAG,
                "SLEEP_MODE_RELATED createAlarm:ble is not connected",
            )
            return
        }
        sound ?: return
        DebugLog.debug(
            TAG,
            "SLEEP_MODE_RELATED stopPreviewSleepModeAmbientSound: sound:$sound",
        )
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            val info = SleepModeInfo().also { it.ambientSound = sound }
            device.setSleepModeInfo(
                device.getDeviceKind(),
                info,
                SleepModeInfo.Command.StopPreviewAmbientSound
            )
        }
    }

    /**
     * TAG labels every log line written by this class.
     */
    companion object {
        private val TAG: String = SleepModeViewModel::class.java.simpleName
    }
}
