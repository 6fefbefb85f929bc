package com.quavorio.product.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.calvolin.ui.BaseProductUIBean
import app.ids.ResourceIds3
import app.thread.AppDispatchers
import com.quavorio.MainTabBaseFragment
import com.quavorio.ToastUtils2
import com.quavorio.getDeviceKind
import com.quavorio.isConnectable
import com.quavorio.isGattConnectBlocked
import com.quavorio.isRemoteConfigAutoGattConnect
import com.quavorio.refreshLiveList
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.oobe.SecureBlePairingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class MyProductsFragment : MainTabBaseFragment(), MiniPlayerItemListener {

    private var viewModel: MyProductsViewModel? = null
    private var miniPlayersViewModel: MiniPlayersViewModel? = null

    private lateinit var beanList: LiveData<List<BaseProductUIBean<*>>>

    private val lazyDelegate: Lazy<*>? = null

    private val adapterLiveData = MutableLiveData<MyProductsAdapter>()

    private lateinit var loadingLiveData: LiveData<Boolean>
    private val bravoNixFlagState = MutableLiveData(false)
    private var cantFindProductJob: Job? = null

    private val busyFlag = AtomicBoolean()

    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    private var dialog: TitleDialog? = null
    private var oobeManager: SecureBlePairingDialog? = null

    companion object

    private suspend fun onHomeBTV5DeviceClick(product: BaseProductUIBean<*>, device: HomeV5DeviceInfo) {
        // An offline device opens its offline page and is recorded as most recently used;
        // otherwise the index page opens only after a successful GATT connect.
        if (product.uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
            DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
            addAsLatestUseToTop(device, isStandaloneDevice(product))
        } else {
            val isValidForNext = handleGattConnect2(device)
            if (isValidForNext) {
                openDeviceIndexPage(device, false)
            }
        }
    }
    private fun refreshDiscoveringStatus(viewStyle: ViewStyle?) {
        when (viewStyle) {
            ViewStyle.DISCOVERING -> {
                if (bravoNixFlagState.value != true) {
                    // A running timer is left alone, so repeated DISCOVERING updates do not
                    // restart the 10 s countdown.
                    if (cantFindProductJob?.isActive != true) {
                        bravoNixFlagState.value = false
                        cantFindProductJob?.cancel()
                        // Show the flag if discovering is still going on after 10 seconds
                        cantFindProductJob = lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                            delay(10_000L)
                            bravoNixFlagState.value = true
                        }
                    }
                }
            }
            else -> {
                // Any other style, null included, hides the flag and stops a pending timer.
                bravoNixFlagState.value = false
                cantFindProductJob?.cancel()
            }
        }
    }

    private suspend fun onLuxuryV5DeviceClick(product: BaseProductUIBean<*>, device: LuxuryV5DeviceInfo) {
        if (product.uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
            DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
            addAsLatestUseToTop(device, isStandaloneDevice(product))
        } else {
            val isValidForNext = handleGattConnect2(device)
            if (isValidForNext) {
                openDeviceIndexPage(device, isStandaloneDevice(product))
            }
        }
    }

    private suspend fun handleGattConnect2(device: BaseDevice<*, *, *, *, *, *>): Boolean {
        DebugLog2.debug("MyProductsFragment") {
            "isRemoteConfigAutoGattConnect[${device.isRemoteConfigAutoGattConnect()}] isConnectable[${device.isConnectable()}]" +
                    " isGattConnected[${device.isGattConnected()}] isGattConnecting[${device.isGattConnecting()}]" +
                    " deviceObj[${System.identityHashCode(device)}], device.BLE.Obj[${System.identityHashCode(device.bleDevice)}]" +
                    ", isBravoNixOn[${device.isBravoNixOn()}]"
        }

        // A device matching Tools.is2117Pid or Tools.isEmptyHeader is not GATT-connected while its
        // Bravonix is on; the conflict dialog is shown instead and the click stops with false.
        if ((device.deviceId?.let { Tools.is2117Pid(it) } == true
                    || device.deviceId?.let { Tools.isEmptyHeader(it) } == true) && device.isBravoNixOn()
        ) {
            // Only one dialog is kept in the field: the previous one is dismissed before being
            // replaced, so repeated taps do not stack dialogs.
            dialog?.dismiss()
            // A detached fragment shows nothing and reports failure to the caller.
            val fragmentActivity = activity ?: return false
            dialog = TitleDialog(fragmentActivity, ResourceIds3.conflict_device_connect_message).also {
                it.show()
            }
            return false
        } else if (device.isGattConnectBlocked()) {
            dialog?.dismiss()
            val fragmentActivity = activity ?: return false
            dialog = TitleDialog(fragmentActivity, ResourceIds3.tips_connecting).also {
                it.show()
            }
            return false
        }

        // Without a view model no connect is attempted, so the click reports failure.
        val vm = viewModel ?: return false
        // An existing GATT link succeeds at once, without touching the tracked list or the
        // adapter.
        if (device.isGattConnected()) {
            DebugLog.info(
                "MyProductsFragment",
                "handleGattConnect() >>> [${device.uuid}] already in gatt connected state."
            )

            return true
        }

        // The device is tracked and the list redrawn before the connect call, which suspends until
        // it returns a result; the list is refreshed again afterwards either way.
        Tools.addIfAbsent(devicesLiveData, device)

        getAdapterState().value
            ?.also {
                DebugLog.debug("MyProductsFragment", "handleSecureGattConnect() >>> manual update ")
                it.notifyDataSetChanged()
            }
        val rst = vm.syncInsecureGattConnectWithTimeout2(device)
        devicesLiveData.refreshLiveList(device)

        DebugLog.info(
            "MyProductsFragment",
            "handleGattConnect() >>> [${device.uuid}] rst[$rst]"
        )

        // The failure toast only appears while the page is resumed, and not if the device is still
        // connecting or ended up connected even though the call returned false.
        if (!rst && isResumed) {
            if (!device.isGattConnecting() && !device.isGattConnected()) {
                ToastUtils2.showWithIconRes(
                    toastContentId = ResourceIds3.tips_connect_device_failed,
                    duration = 1,
                )
            }
        }
        return rst
    }

    private suspend fun onOneDeviceClick2(product: BaseProductUIBean<*>, device: CombinedDevice) {
        DebugLog.debug(
            "MyProductsFragment",
            "onOneDeviceClick() >>> device[${device.uuid}] status[${product.uiConnectStatus}]， ${device.isV3BtConnected()}"
        )
        when (product.uiConnectStatus) {
            // An offline device still opens its offline page and is recorded as most recently
            // used.
            EnumUIConnectStatus.OFFLINE -> {
                DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
                addAsLatestUseToTop(device, isStandaloneDevice(product))
            }

            EnumUIConnectStatus.WIFI_ONLINE -> {
                openDeviceIndexPage(device, isStandaloneDevice(product))
            }
            // Counterfeit devices ignore taps.
            EnumUIConnectStatus.COUNTERFEIT -> {
            }

            EnumUIConnectStatus.READY_TO_CONNECT -> {
                DeviceControlHybridActivity.startReadyToConnectDevice(requireActivity(), device)
                reportOfflineDeviceEvent(device, isStandaloneDevice(product))
            }

            EnumUIConnectStatus.BLUETOOTH_CONNECTED,
            EnumUIConnectStatus.BLE_CONNECTED,
            EnumUIConnectStatus.POWERED_OFF,
            EnumUIConnectStatus.STANDBY -> {
                // Wi-Fi takes priority, then an existing V3 Bluetooth link; a GATT connect is only
                // tried when neither is available.
                if (device.isWiFiOnline()) {
                    openDeviceIndexPage(device, isStandaloneDevice(product))
                }
                else if (device.isV3BtConnected()) {
                    connectedV3Device(device, product)
                } else {
                    if (handleGattConnect2(device)) {
                        openDeviceIndexPage(device, isStandaloneDevice(product))
                    }
                }
            }
        }
    }

    private suspend fun ensureDeviceConnected(
        product: BaseProductUIBean<*>,
        device: CalvoLinDevice
    ): Boolean {
        // Standby devices are always connected over GATT
        val kind = if (product.uiConnectStatus == EnumUIConnectStatus.STANDBY) 2 else getDeviceKind(device)
        // Kinds other than 1 and 2 return false without any connection attempt.
        return when (kind) {
            1 -> {
                // For kind 1 a device that is already syncing counts as connected.
                if (device.isBtSyncing()) true
                else handleBREDRConnection2(device)
            }

            2 -> {
                // An existing GATT link skips the connect flow and its dialogs.
                if (device.isGattConnected()) true
                else handleGattConnect2(device)
            }

            else -> false
        }
    }

}
