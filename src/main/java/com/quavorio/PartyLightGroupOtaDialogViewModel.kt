/*
 * Runs a firmware update across a group of party light devices and exposes its state to the UI as
 * LiveData. setDevicesAndRegister stores the device list, seeds one IDLE status per device and
 * attaches a session listener; that listener turns GATT errors into short status strings and logs
 * each response payload as hex. executePartyLightOtaFlow reads the first device's product id and
 * firmware version, fetches a remote update and, if a local file path and version are present,
 * runs a group OTA task on the worker dispatcher. That task's listener updates per-device statuses
 * and a 0–100 progress value, and cancelPartyLightDfu cancels it.
 */
package com.quavorio

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.listener.DeviceCommandSendListener
import app.thread.AppDispatchers
import ble.bytes.HexUtils
import com.quavorio.command.HttpResponseCastException
import com.quavorio.command.TimeoutException
import com.quavorio.command.WriteBytesCharacteristicException
import com.quavorio.command.WriteCmdCharacteristicException
import com.quavorio.connect.BaseGattSession
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.ota.RemoteUpdateCallback
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.task.partylight.EnumPartyLightDfuStatus
import com.quavorio.task.partylight.PartyLightGroupOtaTask
import com.quavorio.task.partylight.PartyLightOtaListener
import com.quavorio.task.partylight.PartyLightOtaTask
import com.galsaza.app.debug.DebugPreferences
import frame.BleCommand
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PartyLightGroupOtaDialogViewModel : ViewModel() {
    /**
     * Assigned only after the fetch yields a non-blank version and file path, so
     * cancelPartyLightDfu does nothing to a task before that point.
     */
    private var otaTask: PartyLightGroupOtaTask? = null
    private val devices = MutableLiveData<List<PartyLightDevice>>()
    private val dfuStatuses = MutableLiveData<List<EnumPartyLightDfuStatus>>()
    private val logs = MutableLiveData<Queue<String>>()
    private val statusText = MutableLiveData("IDLE")
    private val remoteUpdate = MutableLiveData<RemoteUpdateModel>()
    private val progress = MutableLiveData<Int>()

    /**
     * Status changes are moved to the main dispatcher because updateDfuStatus reads and sets
     * dfuStatuses.value directly. Progress uses postValue, so it works from any thread; for
     * example, a fraction of 0.456 becomes 45.6 and rounds to 46.
     */
    private val dfuFlowListener = object : PartyLightOtaListener {
        override fun onStatusChanged(dfuTask: PartyLightOtaTask, status: EnumPartyLightDfuStatus, e: Exception?) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateDfuStatus(dfuTask, status, e)
            }
        }

        override fun onProgress(dfuTask: PartyLightOtaTask, total: Int, datagramSize: Int, progressFraction: Float) {
            progress.postValue((progressFraction * 100).roundToInt())
        }

        // Match results are ignored.
        override fun onMatch(dfuTask: PartyLightOtaTask, matched: Boolean) {
        }
    }

    private val sessionListener = object : DeviceCommandSendListener {
        override fun onGattError(e: Exception, gattSession: BaseGattSession<*, *, *>) {
            setErrorStatus(e)
        }

        override fun onCommandExchanged(
            btDevice: BaseBTDevice<*, *>,
            broadcastCommand: BleCommand?,
            broadcastResponseCommand: BleCommand
        ) {
            // Uses setValue, so this callback must arrive on the main thread; setErrorStatus has
            // the same requirement.
            statusText.value = "RECEIVED"
            appendLog(logs, HexUtils.byte2HexStr(broadcastResponseCommand.payload))
        }
    }

    val status: LiveData<String> get() = statusText

    /**
     * Detaches the shared listener instance from whatever list devices holds right now.
     */
    fun unregisterDeviceListeners() {
        devices.value?.forEach { it.removeListener(sessionListener) }
    }

    fun getDevices(): LiveData<List<PartyLightDevice>> = devices.also { }

    fun cancelPartyLightDfu() {
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            otaTask?.let {
                it.cancelAll()
                it.removeListener(dfuFlowListener)
            }
            progress.postValue(0)
        }
    }

    /**
     * postValue applies later on the main thread, so devices.value and dfuStatuses.value may still
     * hold the old lists immediately after this call. The status list is parallel to the device
     * list by index.
     */
    fun setDevicesAndRegister(newDevices: List<PartyLightDevice>) {
        devices.postValue(newDevices)
        dfuStatuses.postValue(ArrayList<EnumPartyLightDfuStatus>().also { list ->
            repeat(newDevices.size) { list.add(EnumPartyLightDfuStatus.IDLE) }
        })
        newDevices.forEach { it.addListener(sessionListener) }
    }

    fun getDfuStatuses(): LiveData<List<EnumPartyLightDfuStatus>> = dfuStatuses.also { }

    fun clearLogs() {
        logs.postValue(LinkedList())
    }

    fun getProgress(): LiveData<Int> = progress.also { }

    fun getLogs(): LiveData<Queue<String>> = logs.also { }

    fun executePartyLightOtaFlow(context: Context): Job = viewModelScope.launch(AppDispatchers.mainDispatcher) {
        // Each missing or blank input ends the flow without changing the status text.
        val resolvedDevices = devices.value ?: return@launch
        val btDevice = resolvedDevices.firstOrNull()?.btDevice ?: return@launch
        val productId = btDevice.productId ?: return@launch
        if (productId.isBlank()) return@launch
        val currentVersion = btDevice.firmwareVersion ?: return@launch
        // The callback-based fetch is bridged into the coroutine, and Tools.runWithTimeout bounds
        // the wait to 60,000 ms. The second argument depends on the debug flag.
        val remoteUpdateFetch: RemoteUpdateModel? = withContext(AppDispatchers.defaultDispatcher) {
            Tools.runWithTimeout(timeoutMillis = 60L * 1000) {
                suspendCoroutine<RemoteUpdateModel?> { cont ->
                    CalvoLinDeviceOtaFetchTask(
                        productId,
                        if (isDebugFlagSet()) "99.99.99" else "2.8.4",
                        currentVersion,
                        object : RemoteUpdateCallback {
                            override fun onRemoteUpdate(remoteFile: RemoteUpdateModel?) {
                                cont.resume(remoteFile)
                            }
                        }
                    ).execute(context)
                }
            }
        }

        // If there is no result, or the result has no local file, the flow reports "OTA
        // Unavailable" and stops before any task is created.
        if (remoteUpdateFetch == null || !remoteUpdateFetch.hasLocalFile()) {
            statusText.postValue("OTA Unavailable")
            return@launch
        }

        remoteUpdate.postValue(remoteUpdateFetch)
        appendLog(logs, remoteUpdateFetch.toString())
        statusText.postValue("OTA Available")

        // A blank release version or file path stops the flow even though the status already says
        // "OTA Available".
        val targetVersion = remoteUpdateFetch.releaseVersion?.takeIf { it.isNotBlank() } ?: return@launch
        val filePath = remoteUpdateFetch.localFilePath?.takeIf { it.isNotBlank() } ?: return@launch
        PartyLightGroupOtaTask(resolvedDevices, targetVersion, filePath).apply {
            addListener(dfuFlowListener)
            otaTask = this
            // The listener is removed once start2 returns on the worker dispatcher.
            viewModelScope.launch(AppDispatchers.workerDispatcher) {
                start2(context)
                removeListener(dfuFlowListener)
            }
        }
    }

    /**
     * Finds the device's slot with indexOf, which uses equality; a task whose device is not in the
     * list is skipped. The status list is copied and set again, so observers receive a new list.
     * For example, with devices [A, B] and a task for B, [IDLE, IDLE] becomes [IDLE, status].
     */
    private fun updateDfuStatus(task: PartyLightOtaTask, status: EnumPartyLightDfuStatus, e: Exception?) {
        // A null exception leaves only "Dfu [status]"; otherwise the exception's string form is
        // appended.
        statusText.postValue("Dfu [$status]${e ?: ""}")
        devices.value?.indexOf(task.device)?.takeIf { it >= 0 }?.let { index ->
            dfuStatuses.value?.toMutableList()?.apply {
                this[index] = status
                dfuStatuses.value = this
            }
        }
    }

    private fun isDebugFlagSet(): Boolean {
        return DebugPreferences.isBravonixAssistantEnabled
    }

    private fun setErrorStatus(e: Exception) {
        statusText.value = when (e) {
            is TimeoutException -> "TIMEOUT"
            is WriteCmdCharacteristicException -> "WRITE CMD ERR"
            is WriteBytesCharacteristicException -> "WRITE BYTES ERR"
            is HttpResponseCastException -> "HTTP ERR"
            else -> "UNKNOWN"
        }
    }

    /**
     * When logs is empty, an EvictingQueue of capacity 5 is created. The same queue instance is
     * then mutated and set again, so observers get the same object back each time.
     */
    @Synchronized
    private fun appendLog(liveData: MutableLiveData<Queue<String>>, newValue: String) {
        (liveData.value ?: EvictingQueue<String>(5)).let {
            it.offer(newValue)
            liveData.value = it
        }
    }
}
