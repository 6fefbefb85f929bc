/*
 * Sends an ambient sound file to a device and exposes the resulting view state. Call updateBundle2
 * first: it stores the device, turns the sound name into an asset path and sets Transferring or
 * BTNotConnected. startAmbientTransfer2 then runs the file transfer on singleDispatcher, waits 1.5
 * s and sets Success or Fail on the main dispatcher. terminateTasks4, which onDestroy also runs,
 * cancels the running job.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog
import com.quavorio.task.calvolin.file.CalvoLinTransFileTask
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.ViewStyle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.thread.mainDispatcher
import app.thread.singleDispatcher

class AmbientSoundTransferViewModel : ViewModel(), DefaultLifecycleObserver {

    private val deviceData = MutableLiveData<CalvoLinDevice?>()

    private val ambientPathData = MutableLiveData<String?>()
    private val viewStyleData = MutableLiveData<ViewStyle>()

    private var transferTask: CalvoLinTransFileTask? = null
    private var transferJob: Job? = null

    fun getViewStyle(): LiveData<ViewStyle> {
        // distinctUntilChanged drops repeated values, so observers see Fail only once even if
        // several failures are posted in a row.
        return viewStyleData.distinctUntilChanged()
    }

    fun startAmbientTransfer2(context: Context) {
        DebugLog.info(TAG, "startAmbientTransfer() >>>")

        val device = this.deviceData.value

        // Without a prior updateBundle2 call the device is null, and the view goes straight to
        // Fail.
        if (device == null) {
            DebugLog.error(TAG, "startAmbientTransfer() >>> device is null")
            viewStyleData.postValue(ViewStyle.Fail)
            return
        }

        val filePath = this.ambientPathData.value
        if (filePath == null) {
            DebugLog.error(TAG, "startAmbientTransfer() >>> ambientSoundName is null")
            viewStyleData.postValue(ViewStyle.Fail)
            return
        }

        DebugLog.info(TAG, "startAmbientTransfer() >>> filePath:$filePath")

        // The job is kept so that terminateTasks4 can cancel it, and the transfer itself runs on
        // singleDispatcher rather than the main dispatcher.
        transferJob = viewModelScope.launch(mainDispatcher) {
            val result = withContext(singleDispatcher) {
                val task = CalvoLinTransFileTask(device)
                transferTask = task
                task.syncFileTransFlow(context, filePath)
            }

            DebugLog.error(TAG, "startAmbientTransfer() >>> result：$result")

            // Holds the Transferring state for 1.5 s before showing the outcome.
            delay(1500)
            val state = if (result) ViewStyle.Success else ViewStyle.Fail
            viewStyleData.value = state
        }
    }

    private suspend fun mockTransferTask(): Boolean {
        delay(9000)
        return true
    }

    fun terminateTasks4() {
        DebugLog.warn(TAG, "terminateTasks() >>> start")
        // Only the reference to the task is cleared here; the coroutine job is what gets
        // cancelled.
        transferTask = null
        transferJob?.cancel()
        transferJob = null
    }

    fun updateBundle2(device: CalvoLinDevice, ambientSound: String) {
        DebugLog.info(TAG, "updateBundle() >>> \n$device")
        deviceData.value = device
        ambientPathData.value = ambientSound.toAssetPath()

        DebugLog.info(TAG, "updateBundle() >>> isA2dpConnect:${device.isBtOnline()}")
        viewStyleData.value = if (device.isBtOnline()) {
            ViewStyle.Transferring
        } else {
            ViewStyle.BTNotConnected
        }
    }

    /**
     * For example, "Rain" becomes assets/tone_rain.bin.
     */
    private fun String.toAssetPath(): String {
        val fileName = "tone_${lowercase()}.bin"
        return "assets/$fileName"
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancels any running transfer when the observed lifecycle owner is destroyed.
        terminateTasks4()
    }

    companion object {
        private const val TAG = "AmbientSoundTransferViewModel"
    }

}
