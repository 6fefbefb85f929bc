/*
 * Backs the debug dashboard dialog. updateDevice selects a device and attaches one listener object
 * to it. That listener posts connection changes, errors and playback changes into the public
 * LiveData fields, and appends each received command payload, as hex, to a short log. Each action
 * method works on the device selected at the moment it is called, and does nothing while none is
 * selected or while that device lacks the interface the action needs. Party light OTA loads its
 * update on the main dispatcher, then runs the task on the worker dispatcher and keeps the task so
 * cancelPartyLightDfu can reach it.
 */
package com.quavorio.debug

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.listener.DeviceCommandSendListener
import app.device.listener.DeviceListener
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import ble.bytes.HexUtils
import com.quavorio.EnumSessionPriority
import com.quavorio.EvictingQueue
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.connectBrEdr
import com.quavorio.connect.connectInsecureGatt
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.syncGetOtaAccessPointWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.task.partylight.PartyLightOtaTask
import device.control.DeviceControlCallbacks
import device.control.PortableCommands
import frame.BleCommand
import java.util.Queue
import kotlinx.coroutines.launch

/**
 * The debug dashboard's state: the selected device, what its sessions report, and the OTA status
 * lines that the dfu listeners write.
 */
class DashboardDialogViewModel : ViewModel() {

    /**
     * Private and mutable, but exposed read-only through getSelectedDevice; updateDevice is the
     * only method here that assigns it.
     */
    private val selectedDevice = MutableLiveData<BaseDevice<*, *, *, *, *, *>?>()
    /**
     * Holds no queue until clearLog or the first appendLog creates one.
     */
    private val logs = MutableLiveData<Queue<String>>()
    private val sessionPriority = MutableLiveData(EnumSessionPriority.AUTO)
    /**
     * The last task started by executePartyLightOta; it stays null until one starts, so
     * cancelPartyLightDfu does nothing before that.
     */
    private var partyLightOtaTask: PartyLightOtaTask? = null

    /**
     * Starts at "IDLE"; executePartyLightOta writes "OTA Unavailable" here when no downloaded
     * update exists.
     */
    val otaStatus = MutableLiveData("IDLE")
    val connectionStatus = MutableLiveData<EnumConnectionStatus>()
    val sessionConnectionStatus = MutableLiveData<EnumConnectionStatus>()
    val songName = MutableLiveData<String>()
    val artistName = MutableLiveData<String>()
    val playLabel = MutableLiveData<String>()
    val muteLabel = MutableLiveData<String>()
    val volumeLabel = MutableLiveData<String>()
    val deviceInfo = MutableLiveData<String>()
    val debugMessage = MutableLiveData<String>()
    val productLine = MutableLiveData<EnumProductLine>()
    // The dashboard toggle's checked state, which the binding reads: nothing sets it.
    val enableState = MutableLiveData<Boolean>()

    /**
     * Each listener gets this view model so its callbacks can reach the fields above;
     * partyLightTaskCallback is attached to every party light task that this class starts.
     */
    val calvoLinTaskCallback = CalvoLinDfuListener(this)
    val partyLightTaskCallback = PartyLightDfuListener(this)

    /**
     * One object serves as both the device listener and the command-send listener, so a single
     * addListener or removeListener call covers both kinds of callback.
     */
    private val sessionListener = object : DeviceListener, DeviceCommandSendListener {
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            // postValue rather than setValue, so these callbacks may arrive on any thread.
            connectionStatus.postValue(status)
        }

        override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
            sessionConnectionStatus.postValue(status)
        }

        override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {
            debugMessage.postValue(e.toString())
        }

        override fun onBrEdrError(e: Exception, session: BaseBrEdrSession<*, *, *>) {
            debugMessage.postValue(e.toString())
        }

        override fun onSongChanged(songName: String?) {
            this@DashboardDialogViewModel.songName.postValue(songName)
        }

        override fun onArtistChanged(artistName: String?) {
            this@DashboardDialogViewModel.artistName.postValue(artistName)
        }

        override fun onPlayStateChanged(isPlay: Boolean) {
            playLabel.postValue(isPlay.toString())
        }

        override fun onMuteChanged(isMute: Boolean) {
            muteLabel.postValue(isMute.toString())
        }

        override fun onVolumeChanged(volume: Int) {
            volumeLabel.postValue(volume.toString())
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand,
        ) {
            // Only the received payload is logged; sendCommand is ignored. The hop to the main
            // dispatcher is needed because appendLog assigns logs.value, and LiveData allows that
            // only on the main thread.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                appendLog(HexUtils.byte2HexStr(receivedCommand.payload))
            }
        }
    }

    fun getSelectedDevice(): LiveData<BaseDevice<*, *, *, *, *, *>?> = selectedDevice

    fun getLogQueue(): LiveData<Queue<String>> = logs

    fun updateDevice(device: BaseDevice<*, *, *, *, *, *>) {
        // The listener must be detached before the field is overwritten, because afterwards the
        // old device can no longer be reached and would keep posting into these fields.
        selectedDevice.value?.removeListener(sessionListener)
        selectedDevice.value = device
        device.addListener(sessionListener)
        refresh()
    }

    /**
     * Called when the dialog is destroyed: the session listener leaves the selected device.
     */
    fun attachSessionListener() {
        selectedDevice.value?.removeListener(sessionListener)
    }

    fun refresh() {
        // Does nothing while no device is selected. Devices that are not DeviceControlCallbacks
        // update only the two fields and are not asked for their info.
        val device = selectedDevice.value ?: return
        deviceInfo.value = device.toString()
        productLine.value = device.getProductLine()
        (device as? DeviceControlCallbacks)?.requestDeviceInfo()
    }

    fun requestDeviceState() {
        (selectedDevice.value as? DeviceControlCallbacks)?.requestDeviceStatus()
    }

    fun hardReset() {
        (selectedDevice.value as? DeviceControlCallbacks)?.factoryReset()
    }

    fun clearLog() {
        // Replaces the queue with a new, empty five-line one instead of clearing the old one, so
        // observers get a new value.
        logs.value = EvictingQueue<String>(5)
    }

    fun setSessionPriority(priority: EnumSessionPriority) {
        sessionPriority.value = priority
    }

    fun connectGatt(context: Context) {
        // The device is captured before the launch, so a later updateDevice does not redirect a
        // connect that is already on its way.
        val device = selectedDevice.value ?: return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.connectInsecureGatt(context)
        }
    }

    fun disconnectSelectedDevice() {
        selectedDevice.value?.disconnectGatt()
    }

    fun connectBluetooth(context: Context) {
        selectedDevice.value?.connectBrEdr(context)
    }

    fun disconnectBluetooth() {
        selectedDevice.value?.disconnectBrEdr()
    }

    suspend fun getJBLCheckFwVersion(): CheckFWResp? {
        // Returns null when the selected device is not a CombinedDevice or when no OTA access
        // point comes back; only then does it ask for the firmware check reply.
        val device = selectedDevice.value as? CombinedDevice ?: return null
        val rsp = syncGetOtaAccessPointWithTimeout(device, TAG) ?: return null
        return getJblCheckFwVersionRsp(rsp, device)
    }

    fun launchOtaForBtDevice(device: CalvoLinDevice, activity: Activity) {
        // A device without a deviceId is ignored without any status change.
        val pid = device.deviceId ?: return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            launchOtaFlow(device, activity, this@DashboardDialogViewModel, pid)
        }
    }

    fun launchOtaForDevice(device: PartyLightDevice, activity: Activity) {
        val pid = device.deviceId ?: return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            launchOtaPartyLight(device, activity, this@DashboardDialogViewModel, pid)
        }
    }

    /**
     * Fetches the selected party light's update and runs its OTA, the way the group OTA dialog
     * does for one device.
     */
    fun executePartyLightOta(context: Context?) {
        val ctx = context ?: return
        // Each of these early returns leaves otaStatus untouched. Only a missing update, or one
        // without a local file, writes "OTA Unavailable" below.
        val device = selectedDevice.value as? PartyLightDevice ?: return
        val pid = device.deviceId ?: return
        val firmwareVer = device.getMacAddress2() ?: return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val model = loadPartyLightRemoteUpdate(pid, firmwareVer, ctx)
            if (model == null || !model.hasLocalFile()) {
                otaStatus.value = "OTA Unavailable"
                return@launch
            }
            // A blank release version or file path also stops the flow, but without any status
            // change.
            val targetVersion = model.releaseVersion?.takeIf { it.isNotBlank() } ?: return@launch
            val filePath = model.localFilePath?.takeIf { it.isNotBlank() } ?: return@launch
            // The CRC type is looked up by the image URL that the product config gives for the
            // pid; when fromName finds no match, CRC_TYPE_NONE is used.
            val crcType = EnumOtaCrcType.fromName(ProductConfigHelper.getDeviceImageUrl(pid))
                ?: EnumOtaCrcType.CRC_TYPE_NONE
            val task = PartyLightOtaTask(device, targetVersion, filePath)
            // The listener is attached and the task is stored before the worker coroutine starts,
            // so the task's first callbacks reach the listener and a cancel issued right away
            // finds the task.
            task.addListener(partyLightTaskCallback)
            partyLightOtaTask = task
            viewModelScope.launch(AppDispatchers.workerDispatcher) {
                executePartyLightOtaFlowStep(task, ctx, crcType, this@DashboardDialogViewModel)
            }
        }
    }

    fun cancelPartyLightDfu() {
        val task = partyLightOtaTask ?: return
        // The callback is removed only after cancelOta returns, so it stays attached for the whole
        // cancel.
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            task.cancelOta()
            task.removeListener(partyLightTaskCallback)
        }
    }

    /** Sends the bytes over the selected portable device's link. */
    fun sendRawContent(bytes: ByteArray) {
        // Does nothing unless the selected device is PortableCommands; the kind passed along is
        // the one getDeviceKind derives from the device.
        val device = selectedDevice.value ?: return
        (device as? PortableCommands)?.sendRawBytes(device.getDeviceKind(), bytes)
    }

    fun sendContentBytes(bytes: ByteArray) = sendRawContent(bytes)

    // The debug actions below only log.
    fun enterDfuMode() = DebugLog.debug(TAG, "enterDfuMode()")

    fun sendCommandAck() = DebugLog.debug(TAG, "sendCommandAck()")

    fun disable() = DebugLog.debug(TAG, "disable()")

    fun resetError() = DebugLog.debug(TAG, "resetError()")

    fun sendPlayAuth() = DebugLog.debug(TAG, "sendPlayAuth()")

    fun cancelCalvoLinDfu() = DebugLog.debug(TAG, "cancelCalvoLinDfu()")

    fun startOrResumeCalvoLinOta() = DebugLog.debug(TAG, "startOrResumeCalvoLinOta()")

    fun launchJblOta(context: Context) = DebugLog.debug(TAG, "launchJblOta() >>> $context")

    fun launchDeviceOtaDownload(context: Context) = DebugLog.debug(TAG, "launchDeviceOtaDownload() >>> $context")

    override fun onCleared() {
        super.onCleared()
        // Detaches the listener so the selected device stops calling into a view model that has
        // been cleared.
        selectedDevice.value?.removeListener(sessionListener)
    }

    /**
     * Keeps the last five lines, as the group OTA dialog does.
     */
    @Synchronized
    private fun appendLog(line: String) {
        (logs.value ?: EvictingQueue<String>(5)).let {
            // The same queue instance is reassigned; setValue notifies observers even when the
            // value is the same object, so the new line is shown.
            it.offer(line)
            logs.value = it
        }
    }

    companion object {
        /**
         * Tags the debug logs and is also passed to syncGetOtaAccessPointWithTimeout.
         */
        private const val TAG = "DashboardDialogViewModel"
    }
}
