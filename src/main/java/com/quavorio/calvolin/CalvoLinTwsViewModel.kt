/*
 * Holds the state of a screen that pairs a primary CalvoLin speaker with a secondary one in TWS
 * mode and exposes it as LiveData. A TwsStrategy chosen through setTwsMode filters scan results,
 * picks the post-pair view style and runs the connection. The primary must be set with
 * updateCalvoLinDevice2 and a secondary chosen through toggleTwsDevice or isInTwsMode before
 * startPair, viewAfterPair2 or the channel and light calls do anything. Disconnect and mic events
 * from the primary's listener are pushed to eventFlow for the activity to collect.
 */
package com.quavorio.calvolin

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.connect.TwsResult
import com.quavorio.connect.isSecondaryRole
import com.quavorio.connect.syncFlashLightWithTimeout
import com.quavorio.connect.syncSetPrimaryChannelWithTimeout
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.isTrue
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication
import ble.advert.parser.CalvoLinBleAdvParser
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.device.listener.CalvoLinListener
import app.thread.AppDispatchers

/**
 * The activity is held weakly so the ViewModel does not keep it alive; startPair fails when it has
 * been collected.
 */
class CalvoLinTwsViewModel(weakActivity: WeakReference<CalvoLinTwsActivity>) : ViewModel(), DefaultLifecycleObserver {
    companion object {
        private const val TAG = "CalvoLinTwsViewModel"
    }

    /**
     * Set only by setTwsMode; while null, scan results are not published and pairing, view style
     * and the strategy check all bail out.
     */
    private var businessMode: TwsStrategy? = null
    /**
     * Remembers which device was on the left channel when party mode was entered, so
     * switchChannelMode2 can restore the same stereo layout later.
     */
    private var leftDevice: CalvoLinDevice? = null
    private val activityRef = weakActivity
    private val primaryDevice = MutableLiveData<CalvoLinDevice>()// 主设备
    private val twsMode = MutableLiveData<EnumTwsMode>() // TWS模式
    private val scanResults = MutableLiveData<List<CalvoLinDevice>>()// 设备扫描结果
    private val secondaryDevice = MutableLiveData<CalvoLinDevice>()// 副设备
    /**
     * One slot of extra buffer lets tryEmit succeed from listener callbacks; with the default
     * suspend overflow policy, a second event emitted before a collector takes the first makes
     * tryEmit return false and that event is lost.
     */
    private val eventFlow: MutableSharedFlow<TwsEvent> = MutableSharedFlow(extraBufferCapacity = 1)

    private val scanObserver = object : DiscoverListener {
        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            // Work moves to the main dispatcher because LiveData.value may only be assigned on the
            // main thread.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // If no strategy is set when the block runs, the whole batch is ignored rather
                // than published unfiltered.
                val businessMode = businessMode ?: return@launch
                val calvoLinDevices = devices.filterIsInstance<CalvoLinDevice>()
                // A device is listed only if it has a BT device, a non-empty resolved MAC, and the
                // strategy accepts it as a partner for the current primary.
                val matchedDevices = calvoLinDevices.filter {
                    it.hasBtDevice()
                            && !it.resolveMacAddress().isNullOrEmpty()
                            && businessMode.isPairable(primaryDevice.value, it)
                }

                scanResults.value = matchedDevices

                // 更新副设备引用
                if (secondaryDevice.value != null) {
                    // A selected secondary that has no BT device is swapped for the scanned device
                    // with the same MAC, so later calls use the live instance; a selection that
                    // already has a BT device is left as is.
                    val currentSecondary =
                        matchedDevices.firstOrNull {
                            it.resolveMacAddress() == secondaryDevice.value?.resolveMacAddress() && secondaryDevice.value?.hasBtDevice() == false
                        }

                    if (currentSecondary != null) {
                        secondaryDevice.value = currentSecondary
                    }
                }
            }
        }
    }

    // 初始化
    init {
        DeviceScanManager.addObserver(scanObserver)
        // Feeds the devices already in the store through the same path as a fresh scan, so the
        // list need not wait for the next discovery callback.
        scanObserver.onDevicesFound(DeviceStore.getAllDevices())
    }

    override fun onCleared() {
        super.onCleared()
        DeviceScanManager.removeObserver(scanObserver)
        // Both registrations made by this ViewModel are undone here so the scan manager and the
        // device do not keep calling into a cleared instance.
        primaryDevice.value?.removeListener(deviceListener)
    }

    /**
     * 切换副设备
     */
    fun toggleTwsDevice(device: CalvoLinDevice?) {
        DebugLog.debug(TAG, "updateTwsMode() >>> $device")
        // Tapping the selected device again clears the selection; tapping any other device
        // replaces it.
        if (device == null) {
            return
        }
        if (device == secondaryDevice.value) {
            secondaryDevice.value = null
        } else {
            secondaryDevice.value = device
        }
    }

    fun getSecondaryDevice(): LiveData<CalvoLinDevice> = secondaryDevice

    fun getPrimaryDevice(): LiveData<CalvoLinDevice> = primaryDevice

    fun getTwsModeFlow(): LiveData<EnumTwsMode> = twsMode

    fun getScanResults(): LiveData<List<CalvoLinDevice>> = scanResults

    fun setTwsMode(mode: EnumTwsMode) {
        DebugLog.info(TAG, "updateTwsMode() >>> $mode")
        twsMode.value = mode
        // The mode carries its own strategy, so the LiveData and businessMode change together.
        businessMode = mode.bizMode
    }

    fun getEventFlow() = eventFlow

    fun updateCalvoLinDevice2(device: CalvoLinDevice) {
        DebugLog.info(TAG, "updateCalvoLinDevice() >>> \n$device")
        primaryDevice.value = device
        // The listener is added to each device passed in; onCleared removes it only from the last
        // one.
        device.addListener(deviceListener)
    }

    /**
     * 设备处于TWS模式时，查找在线副设备，找不到时根据副设备信息构建离线设备
     */
    fun isInTwsMode(device: CalvoLinDevice): Boolean {
        // Only a wireless-connected or wired party status counts as TWS; every other status
        // returns false without touching the selection.
        when (device.partyConnectStatus) {
            PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED, PartyConnectStatus.PARTY_CONNECT_WIRED -> Unit
            else -> return false
        }

        // An online secondary found by Tools is preferred over the cached info.
        val onlineSecondary = Tools.findSecondaryDevice(device)
        if (onlineSecondary != null) {
            secondaryDevice.value = onlineSecondary
            return true
        }

        val secondaryInfo = device.secondaryInfo
        if (secondaryInfo != null) {
            // Without an online match, a BLE-only device is built from the cached secondary info
            // so the screen can still show the partner.
            secondaryDevice.value = CalvoLinDevice(
                bleDevice = V4BTDevice.Builder(
                    vendorID = CalvoLinBleAdvParser.manufacturerId,
                    macAddress = secondaryInfo.macAddress,
                    pid = secondaryInfo.pid,
                    colorID = secondaryInfo.colorID,
                    deviceName = secondaryInfo.deviceName
                ).build()
            )
            return true
        }

        DebugLog.error(
            TAG,
            "isInTwsMode() >>> device is in TWS Mode,but can not find online/offline secondary device. secondary:${device.secondaryInfo}"
        )
        return false
    }

    fun applyTwsPair() {
        primaryDevice.value?.let {
            // Passes the current selection as is, which may be null when no secondary is chosen.
            it.bindTwsSecondary(it.getDeviceKind(), secondaryDevice.value)
        }
    }

    /**
     * Returns null when the primary, the secondary or the strategy is missing, logging the first
     * two cases.
     */
    fun viewAfterPair2(): ViewStyle? {
        val mainDevice = primaryDevice.value
        if (mainDevice == null) {
            DebugLog.error(TAG, "viewAfterPair() >>> missing main device")
            return null
        }

        val secondaryDevice = secondaryDevice.value
        if (secondaryDevice == null) {
            DebugLog.error(TAG, "viewAfterPair() >>> missing secondary device")
            return null
        }

        val businessMode = businessMode ?: return null
        return businessMode.viewStyleFor(mainDevice, secondaryDevice)
    }

    /**
     * Checks context, primary, secondary and strategy in that order; the first missing one yields
     * ErrorOther without attempting a connection.
     */
    internal suspend fun startPair(): TwsResult {
        val context = activityRef.get()
        if (context == null) {
            DebugLog.error(TAG, "startPair() >>> missing context")
            return TwsResult.ErrorOther
        }

        val mainDevice = primaryDevice.value
        if (mainDevice == null) {
            DebugLog.error(TAG, "startPair() >>> missing main device")
            return TwsResult.ErrorOther
        }

        val secondaryDevice = secondaryDevice.value
        if (secondaryDevice == null) {
            DebugLog.error(TAG, "startPair() >>> missing secondary device")
            return TwsResult.ErrorOther
        }

        val businessMode = businessMode
        if (businessMode == null) {
            DebugLog.error(TAG, "startPair() >>> missing businessMode")
            return TwsResult.ErrorOther
        }
        val result = businessMode.connectTws(TAG, context, mainDevice, secondaryDevice)
        if (result == TwsResult.Success) {
            // Secondary info is cached only after a successful connection and only when the
            // primary already reports secondary info.
            mainDevice.secondaryInfo?.let {
                LocalCacheAdapter.saveCalvoLinSecondaryInfo(
                    it, ZentaliaApplication.instance, mainDevice, secondaryDevice
                )
            }
        }
        return result
    }

    fun isTwsConnected(): Boolean {
        val primary = primaryDevice.value
        val secondary = secondaryDevice.value
        // True only when isSecondaryRole reports true for the primary, and the two devices either
        // share a deviceId or both IDs are in the supported product list.
        return (primary?.isSecondaryRole()).isTrue() && (primary?.deviceId == secondary?.deviceId || TwsStrategy.getSupportedProductIds().containsAll(
            listOf(
                primary?.deviceId, secondary?.deviceId
            )
        ))
    }

    suspend fun switchChannelMode2(mode: EnumChannelMode): Boolean {
        val primary = primaryDevice.value ?: return false
        val secondary = secondaryDevice.value
        DebugLog.debug(
            TAG,
            "switchChannelMode() >>> primary[${primary.uuid} ${primary.audioChannel?.channelName}] secondary[${secondary?.uuid} ${secondary?.audioChannel?.channelName}]"
        )
        return when (mode) {
            EnumChannelMode.PARTY -> {
                // For example, if the secondary is on STEREO_LEFT, it is remembered as left and
                // both devices go to NONE_CHANNEL; otherwise the primary is remembered.
                leftDevice = if (secondary?.audioChannel == AudioChannel.STEREO_LEFT) secondary
                else primary

                syncSetPrimaryChannelWithTimeout(
                    primary, AudioChannel.NONE_CHANNEL, secondary, primary.getDeviceKind()
                )
            }

            // If the secondary was the remembered left device the primary takes STEREO_RIGHT,
            // otherwise STEREO_LEFT; with no secondary and no remembered device both are null and
            // the primary takes STEREO_RIGHT.
            EnumChannelMode.STEREO -> syncSetPrimaryChannelWithTimeout(
                primary,
                if (secondary == leftDevice) AudioChannel.STEREO_RIGHT else AudioChannel.STEREO_LEFT,
                secondary,
                primary.getDeviceKind()
            )
        }
    }

    /**
     * 主设备切换到相反声道，未知时切换为右声道
     */
    suspend fun switchChannel(): Boolean {
        val primary = primaryDevice.value ?: return false
        val secondary = secondaryDevice.value
        DebugLog.debug(
            TAG,
            "switchChannel() >>> primary[${primary.uuid} ${primary.audioChannel?.channelName}] secondary[${secondary?.uuid} ${secondary?.audioChannel?.channelName}]"
        )
        // A primary with no known channel goes to STEREO_RIGHT; otherwise it gets the opposite of
        // its current channel.
        val targetChannel = primary.audioChannel?.opposite() ?: AudioChannel.STEREO_RIGHT
        return syncSetPrimaryChannelWithTimeout(primary, targetChannel, secondary, primary.getDeviceKind())
    }

    fun flashLight(primary: Boolean) {
        val mainDevice = primaryDevice.value ?: return
        // The flags are sent unchanged when the primary is left or unassigned and swapped
        // otherwise, so, for example, flashLight(true) on a STEREO_RIGHT primary sends
        // primary=false, secondary=true.
        if (mainDevice.audioChannel == AudioChannel.STEREO_LEFT || mainDevice.audioChannel == AudioChannel.NONE_CHANNEL) {
            viewModelScope.launch(AppDispatchers.workerDispatcher) {
                mainDevice.syncFlashLightWithTimeout(
                    TAG,
                    primary = primary,
                    secondary = !primary,
                    mainDevice.getDeviceKind(),
                )
            }
        } else {
            viewModelScope.launch(AppDispatchers.workerDispatcher) {
                mainDevice.syncFlashLightWithTimeout(
                    TAG,
                    primary = !primary,
                    secondary = primary,
                    mainDevice.getDeviceKind(),
                )
            }
        }
    }

    /**
     * 设备监听
     */
    private val deviceListener = object : CalvoLinListener {
        override fun onDeviceInfoUpdate() {
            super.onDeviceInfoUpdate()
            val primaryDevice = primaryDevice.value ?: return
            // A device info update counts as a disconnect when the party connection status is off.
            if (primaryDevice.partyConnectStatus == PartyConnectStatus.PARTY_CONNECT_OFF) {
                eventFlow.tryEmit(TwsEvent.Disconnected(primaryDevice))
            }
        }

        override fun onGeneralMicChanged(generalMicInfo: GeneralMicInfo) {
            super.onGeneralMicChanged(generalMicInfo)
            if (generalMicInfo.jaldeTraDongleConnectStatus) {
                // Runs on viewModelScope's main dispatcher so that primaryDevice.value is read on
                // the main thread.
                viewModelScope.launch {
                    val primaryDevice = primaryDevice.value ?: return@launch
                    eventFlow.tryEmit(TwsEvent.JaldeTraMicChanged(primaryDevice))
                }
            }
        }
    }
}
