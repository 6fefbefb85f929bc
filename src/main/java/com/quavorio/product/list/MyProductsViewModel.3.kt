package com.quavorio.product.list

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavorio.LifeScanViewModel
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.BravoNixGroupHelper
import com.quavorio.multichannel.MultichannelManager
import com.quavorio.ota.portable.PortableOtaFlags
import com.quavorio.partyband.ota.OtaFlags
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import com.quavorio.product.list.counterfeit.V5CounterfeitCoordinator
import com.quavorio.product.list.counterfeit.isBlockedByCounterfeit
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.isBravonixCapableDevice
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.removeDeviceFromLiveData
import com.ralteto.one.configuration.impl.MainThreadRunner
import com.galsaza.app.ZentaliaApplication
import app.config.CombinationItem
import app.device.listener.DeviceListener
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class MyProductsViewModel : LifeScanViewModel() {

    private val counterfeitFlow = MutableSharedFlow<CounterfeitEvent>()


    private val connectedDevices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()

    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    private val deviceFlow = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>()

    private val wifiProtocols = ConcurrentHashMap<String, DeviceListener>()

    private val portableV5Protocols = ConcurrentHashMap<String, V5Listener>()

    val booleanState = MutableLiveData<Boolean>()

    private val btProtocols = ConcurrentHashMap<String, V5Listener>()

    private val groupPopupLiveData = MutableLiveData<CombinationItem>()


    @Volatile
    private var autoPopupShown = false

    /**
     * Created on first use, which is the first counterfeit check after a connection.
     */
    private val counterfeitCoordinatorOf by lazy {
        V5CounterfeitCoordinator(CounterfeitListener(this))
    }


    /**
     * retryCount is only compared with zero here. A negative value skips every request.
     */
    private fun checkFeatureSupportAndBravoNix(device: CombinedDevice, retryCount: Int = 3) {
        if (device.isBravonixCapableDevice() && retryCount >= 0) {
            if (device.featureSupportInfo?.featureSupport == null) {
                // Loading is asynchronous, so the feature check below can still see null on this
                // pass. Multiroom info is then requested on a later call.
                viewModelScope.launch(AppDispatchers.defaultDispatcher) {
                    device.loadFeatureSupport()
                }
            }
            device.featureSupportInfo?.featureSupport?.let { featureSupport ->
                if (featureSupport.isMultiroomSupport) {
                    device.requestMultiroomInfo()
                }
            }
            // Check if the device is BravoNix Stereo capable
            if (BravoNixGroupHelper.checkBravoNixStereoSupport(device)) {
                device.requestBravoNixStatus()
                if (device.groupParameterInfo == null) {
                    device.requestBravoNixGroupInfo()
                }
            } else {
                // Request the original grouping state for non-BravoNix devices
                device.requestGroupState()
                if (device.groupParameterInfo == null) {
                    device.requestGroupParameters()
                }
            }

        }
    }

    private fun onPortableV5DeviceOffline(device: PortableV5Device) {
        viewModelScope.launch {
            removeDeviceFromLiveData(devicesLiveData, device)

            device.uuid?.let { id ->
                if (id.isNotBlank()) {
                    // The map entry is dropped here, so the next online event for this uuid builds
                    // a fresh listener.
                    device.registerListener(portableV5Protocols[id])
                    portableV5Protocols.remove(id)
                }
            }
        }
    }

    private fun onPortableV5DeviceOnlineOrUpdate2(device: PortableV5Device) {
        // While OTA runs, no listener is attached and no sync starts.
        if (PortableOtaFlags.isOtaInProgress) {
            return
        }
        if (!device.isBlockedByCounterfeit()) {
            DebugLog2.warn(TAG) { "onPortableV5DeviceOnlineOrUpdate() >>> block auth and auto connect by counterfeit." }
            return
        }
        device.uuid?.let { id ->
            if (id.isNotBlank() && !portableV5Protocols.containsKey(id)) {
                val portableV5ConnectionListeners = portableV5Protocols
                val portableProtocolSync = object : V5Listener {
                    override fun onBrEdrStatusChanged2(
                        status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>
                    ) {
                        when (status) {
                            EnumConnectionStatus.CONNECTED -> {
                                // Both BR/EDR and GATT CONNECTED trigger the check, so one device
                                // may be checked twice. Nothing is checked while the view is
                                // inactive.
                                if (isViewActive) {
                                    counterfeitCoordinatorOf.checkDevice(device)
                                }
                            }

                            else -> {

                            }
                        }
                    }

                    override fun onBrEdrData(bytes: ByteArray) {
                        super.onBrEdrData(bytes)
                    }

                    override fun onGattStatusChanged2(
                        status: EnumConnectionStatus, session: BaseGattSession<*, *, *>
                    ) {
                        when (status) {

                            EnumConnectionStatus.DISCONNECTED -> {
                                // A GATT disconnect drops the device from the pending set.
                                pendingDevices.remove(device)
                            }

                            EnumConnectionStatus.CONNECTED -> {
                                if (isViewActive) {
                                    counterfeitCoordinatorOf.checkDevice(device)
                                }

                            }

                            else -> {

                            }
                        }
                    }

                    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
                        super.onGattSizeChanged(size, session)
                    }

                    override fun onGattData(bytes: ByteArray) {
                        super.onGattData(bytes)
                    }

                    override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
                        super.onGattError(error, session)
                    }

                    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
                        super.onBrEdrSizeChanged(size, session)
                    }

                    override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
                        super.onBrEdrError(error, session)
                    }

                    override fun onCommand(command: V5SimpleCommand) {
                        super.onCommand(command)
                    }

                    override fun onDevInfo(
                        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
                        isNotify: Boolean
                    ) {
                        super.onDevInfo(devInfoMap, isNotify)
                    }


                    override fun onCommandResult(command: V5SimpleCommand) {
                        super.onCommandResult(command)
                    }
                }

                device.addListener(portableProtocolSync)
                portableV5ConnectionListeners[id] = portableProtocolSync
            }
        }

        //syncConnect the portable device.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            device.syncPortableV5Device(viewModelScope = this@MyProductsViewModel)
        }

    }

    private fun onV5DeviceOffline(device: V5DeviceSession<AbstractBTDeviceInfo>) {
        viewModelScope.launch {
            removeDeviceFromLiveData(devicesLiveData, device)
            device.uuid?.let { id ->
                if (id.isNotBlank()) {
                    // The btProtocols entry is dropped here, so a later online event re-registers
                    // a listener for this uuid.
                    device.registerListener(btProtocols[id])
                    btProtocols.remove(id)
                }
            }
        }
    }

    private fun onV5DeviceOnlineOrUpdate(device: V5DeviceSession<AbstractBTDeviceInfo>) {
        if (OtaFlags.isOtaInProgress) {
            return
        }
        device.uuid?.let { id ->
            if (id.isNotBlank()) {
                if (!btProtocols.containsKey(id)) {
                    val brEdrV5Listener = btProtocols
                    val v5Listener = object : V5Listener {
                        override fun onBrEdrStatusChanged2(
                            status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>
                        ) {
                            super.onBrEdrStatusChanged2(status, session)
                        }

                        override fun onBrEdrData(bytes: ByteArray) {
                            super.onBrEdrData(bytes)
                        }

                        override fun onGattStatusChanged2(
                            status: EnumConnectionStatus, session: BaseGattSession<*, *, *>
                        ) {
                            when (status) {
                                EnumConnectionStatus.DISCONNECTED -> {
                                    pendingDevices.remove(device)
                                }
                                else -> {

                                }
                            }
                        }

                        override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
                            super.onGattSizeChanged(size, session)
                        }

                        override fun onGattData(bytes: ByteArray) {
                            super.onGattData(bytes)
                        }

                        override fun onGattError(error: Exception, session: BaseGattSession<*, *, *>) {
                            super.onGattError(error, session)
                        }

                        override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
                            super.onBrEdrSizeChanged(size, session)
                        }

                        override fun onBrEdrError(error: Exception, session: BaseBrEdrSession<*, *, *>) {
                            super.onBrEdrError(error, session)
                        }

                        override fun onCommand(command: V5SimpleCommand) {
                            super.onCommand(command)
                        }

                        override fun onDevInfo(
                            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
                            isNotify: Boolean
                        ) {
                            super.onDevInfo(devInfoMap, isNotify)
                            // Each dev-info callback starts its own coroutine, so feature handling
                            // for bursts of notifications may interleave.
                            viewModelScope.launch {
                                handleDevInfoFeatures(devInfoMap, device)
                            }
                        }

                        override fun onCommandResult(command: V5SimpleCommand) {
                            super.onCommandResult(command)
                        }
                    }
                    device.addListener(v5Listener)
                    brEdrV5Listener[id] = v5Listener
                }
            }
        }

        // Only devices online over BT with the feature enabled go through the timed GATT connect.
        // All others are handed straight to handleDeviceFound on the main thread.
        if (device.isBtOnline && device.isBluetoothFeatureEnabled()) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                syncInsecureGattConnectWithTimeout2(device)
            }
        } else {
            MainThreadRunner.runOnMainThread { handleDeviceFound(device) }
        }
    }

    private fun saveRedirectedPids(pid: HashSet<String>?) {
        val appContext = ZentaliaApplication.appContext
        // The file name is package name + class simple name + "_preferences_redirected_pids".
        // Renaming this class points at a new file and loses the stored PIDs.
        val sharedPreferences = appContext.getSharedPreferences(
            "${appContext.packageName}${MyProductsViewModel::class.java.simpleName}_preferences_redirected_pids",
            Context.MODE_PRIVATE
        )
        runCatching {
            // A null set writes nothing and keeps any stored value. apply() persists
            // asynchronously.
            pid?.let {
                with(sharedPreferences.edit()) {
                    putString(KEY_REDIRECTED_PID, JsonUtils.gson.toJson(it))
                    apply()
                }
            }
        }.onFailure {
            DebugLog.error(TAG, "", it)
        }
    }

    /**
     * Shows the auto popup once for the first multichannel combination of solo Wi-Fi devices
     * whose popup has not been shown yet.
     */
    private suspend fun showGroupAutoPopup(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        // Once set, no later call shows a popup for the rest of this ViewModel's life. The flag is
        // volatile because it is read and written from coroutines on different dispatchers.
        if (autoPopupShown) return

        val allDevices = devices.filterIsInstance<CombinedDevice>()

        // Null group info counts as not solo, so such devices are excluded until their group state
        // arrives.
        val onlySoloDevices = allDevices.filter { cd ->
            cd.isWiFiOnline &&
                    (cd.groupInfoResponse?.groupInfo?.isSingle == true) // Solo: not in any group
        }

        val enabledNewCombinations = MultichannelManager.getInstance().getCombinationsFor(onlySoloDevices)
        // Null or empty leaves the flag false, so a later device update can still trigger a popup.
        if (enabledNewCombinations.isNullOrEmpty()) {
            return
        }

        // Show only the first combination not shown before
        for (combo in enabledNewCombinations) {
            // The shown-state lookup runs on the single dispatcher. Combinations already shown are
            // skipped, and the first unshown one wins.
            val alreadyShown = withContext(AppDispatchers.singleDispatcher) { combo.hasShownAutoPopup() }
            if (alreadyShown) {
                continue
            }

            // Launched separately so this function can return without waiting for the popup work.
            viewModelScope.launch(AppDispatchers.singleDispatcher) {
                showGroupPopup(combo)
            }

            // The flag is set before the value is published, so a call that overlaps this one
            // returns early instead of posting a second combination.
            autoPopupShown = true
            // LiveData.setValue must run on the main thread, so callers must invoke this from a
            // main-thread context; withContext above returns to the caller's dispatcher.
            groupPopupLiveData.setValue(combo)
            return
        }
    }

    companion object {
        private const val TAG = "MyProductsViewModel"
        /**
         * Public so readers of the redirected-PID preferences use the same key.
         */
        const val KEY_REDIRECTED_PID = "keyRedirectedPid"
    }
}
