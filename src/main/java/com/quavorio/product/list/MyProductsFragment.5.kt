package com.quavorio.product.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.PartyLightGroupUIBean
import com.quavorio.MainTabBaseFragment
import com.quavorio.ToastUtils2
import com.quavorio.connect.connectAndAwait
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.hasAtLeastTwoDevices
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayerState
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.oobe.SecureBlePairingDialog
import com.quavorio.permission.UniversalDeviceObserver
import com.quavorio.refreshDeviceLiveData
import com.quavorio.webview.DeviceControlHybridActivity
import app.config.CombinationItem
import devices.WirelessMicDevice
import app.ids.ResourceIds3
import app.thread.AppDispatchers
import toast.ToastUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MyProductsFragment : MainTabBaseFragment(), MiniPlayerItemListener {

    private val fragmentTag by lazy {
        "MyProductsFragment"
    }

    private lateinit var adapterLiveData: MutableLiveData<MyProductsAdapter>

    private lateinit var busyFlag: AtomicBoolean

    private lateinit var busyFlag2: AtomicBoolean

    private var viewModel: MyProductsViewModel? = null
    private var miniPlayersViewModel: MiniPlayersViewModel? = null

    private lateinit var beansLiveData: MediatorLiveData<List<BaseProductUIBean<*>>>

    private lateinit var beanList: LiveData<List<BaseProductUIBean<*>>>

    /**
     * Mini-player state list
     */
    private lateinit var groupItems: MutableLiveData<List<MiniPlayerState>>

    private lateinit var viewStyle: LiveData<ViewStyle>

    private lateinit var emptyLiveData: MediatorLiveData<Boolean>

    private lateinit var dragTouchListener: MiniPlayersDragTouchListener

    private lateinit var devicesLiveData: MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>

    companion object {

        private inline fun postFilteredDevices(
            liveData: MediatorLiveData<Boolean>,
            fragment: MyProductsFragment,
            list: List<BaseDevice<*, *, *, *, *, *>>,
        ) {
            // Visibility is derived from the current view style, which may still be null.
            liveData.value = fragment.shouldShowDevices(fragment.viewStyle.value, list)
        }

        private fun postMiniPlayerItems(
            fragment: MyProductsFragment,
            list: List<MiniPlayerState>,
        ) {
            fragment.groupItems.value = list
            // The drag listener's height is recomputed after the new mini-player list is set, so
            // it measures the updated list.
            fragment.dragTouchListener.updateHeight()
        }

        private inline fun postMiniPlayerVisibility(
            fragment: MyProductsFragment,
            list: List<MiniPlayerState>,
            style: ViewStyle?,
        ) {
            fragment.emptyLiveData.value = fragment.hasProductMiniPlayers(list, style)
        }

        // The universal observer is registered only while scanning and removed otherwise.
        private fun updateUniversalObserver(scanning: Boolean) {
            if (scanning) {
                DeviceScanManager.addObserver(
                    UniversalDeviceObserver
                )
            } else {
                DeviceScanManager.removeObserver(
                    UniversalDeviceObserver
                )
            }
        }

        private inline fun handleItemUpdate(
            fragment: MyProductsFragment,
            item: CombinationItem,
        ) {
            fragment.showDeviceDialog(item)
        }

        private inline fun describePortableDevice(device: BaseDevice<*, *, *, *, *, *>): String {
            return "onPortableDeviceClick() >>> device[" + device.uuid + "], " +
                    "isSecureBleSupport[" +
                    device.isV3BtConnected() +
                    "] , " +
                    device.isBtBusy() +
                    ", " +
                    device.isBtBonded()
        }

        private fun onDataBound(
            fragment: MyProductsFragment,
            model: MiniPlayersViewModel,
            list: List<BaseDevice<*, *, *, *, *, *>>?,
            list2: List<PartyLightGroupUIBean>?,
            list3: List<DeviceItem>?,
            list4: List<BaseProductUIBean<*>>?,
        ) {
            // Updates that arrive while the fragment is not resumed are dropped. They do not reach
            // the mini-player model or the selected device.
            if (!fragment.isResumed) return
            fragment.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            }
            // A null device list counts as single-device mode. Dual-connect mode needs at least
            // two devices in the list.
            val isDualConnectMode = if (list != null) hasAtLeastTwoDevices(list) else false
            model.updateDevices2(list, isDualConnectMode)
            fragment.updateSelectedDevice()
        }

    }

    private suspend fun onCalvoLinClick(bean: BaseProductUIBean<*>, device: CalvoLinDevice) {
        if (EnumUIConnectStatus.OFFLINE == bean.uiConnectStatus) {
            DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
            reportOfflineDeviceEvent(device, isShownInList(bean))
            return
        }
        // A discoverable wireless mic opens its page without a connection attempt.
        if (device is WirelessMicDevice && device.isBtDiscoverable()) {
            openDeviceIndexPage(device, isShownInList(bean))
            return
        }
        val result = ensureDeviceConnected(bean, device)
        if (!result) {
            // The failure toast is suppressed while the title dialog is showing.
            if ((dialog == null) || (dialog?.isShowing != true)) {
                context?.let {
                    ToastUtils2.showInfo(it, ResourceIds3.str_fail_to_connect)
                }
            }
            return
        }
        openDeviceIndexPage(device, isShownInList(bean))
    }

    private suspend fun handlePartyLightsGattConnect(devices: List<PartyLightDevice>): Boolean {
        val model = this.viewModel ?: return false
        // If any light is already bonded, this returns true without connecting and without opening
        // a page.
        if (devices.any { it.isBtBonded() }) {
            return true
        }
        // Try the lights one by one until a GATT connection succeeds
        val deviceLiveData = devicesLiveData
        // Lights are tried in order, and the first successful GATT connection opens its page and
        // stops the loop. The connecting list is refreshed after every attempt, whether it
        // succeeded or failed. An empty list skips the loop and ends in the failure toast.
        for (d in devices) {
            Tools.addIfAbsent(deviceLiveData, d)
            val result = model.syncInsecureGattConnectWithTimeout2(d)
            refreshDeviceLiveData(deviceLiveData, d)
            if (result) {
                openDeviceIndexPage(d, false)
                return true
            }
        }
        ToastUtil.showToast(context, "Fail to connect Gatt")
        return false
    }

    private fun handleSecureGattConnect3(
        device: BaseDevice<*, *, *, *, *, *>,
        bean: BaseProductUIBean<*>
    ) {
        // A device that is both bonded and authorized skips pairing and opens its page directly.
        if (device.isBtBonded() && device.isBtAuthorized()) {
            DebugLog.debug(
                "MyProductsFragment",
                "handleSecureGattConnect() >>> [" + device.uuid + "] already in connected state."
            )
            openDeviceIndexPage(device, isShownInList(bean))
        } else if (!device.isBtConnecting() && !device.isBtConnected()) {
            val btDevice = device.btDevice
            DebugLog.debug(
                "MyProductsFragment",
                "handleSecureGattConnect() >>> start to connect gatt with " + (btDevice?.bleAddress)
            )
            // The device is marked as connecting before the card is redrawn, so the card can
            // reflect it. While it stays in this list, addDeviceCard ignores further clicks on it.
            Tools.addIfAbsent(devicesLiveData, device)
            val adapter = adapterState.value
            if (null != adapter) {
                val list = beansLiveData.value
                if (null != list) {
                    val indexOf = list.indexOf(bean)
                    DebugLog.debug(
                        "MyProductsFragment",
                        "handleSecureGattConnect() >>> manual update $indexOf"
                    )
                    adapter.notifyItemChanged(indexOf)
                } else {
                    DebugLog.debug(
                        "MyProductsFragment",
                        "handleSecureGattConnect() >>> cannot find position"
                    )
                }
            }
            // Any earlier pairing dialog is dismissed first, so oobeManager only ever refers to
            // the newest one.
            oobeManager?.dismiss()
            val pairingDialog = SecureBlePairingDialog(requireActivity(), device)
            oobeManager = pairingDialog
            val btDevice2 = device.btDevice
            DebugLog.debug(
                "MyProductsFragment",
                "handleSecureGattConnect() >>> start to connect gatt with " + (btDevice2?.bleAddress)
            )
            // The connection runs on the single dispatcher in a new scope that is not bound to the
            // fragment lifecycle. The "end" log below fires as soon as the job is launched, not
            // when the connection finishes.
            CoroutineScope(AppDispatchers.singleDispatcher).launch {
                doConnectSecureBle(device, bean, pairingDialog)
            }
            DebugLog.debug(
                "MyProductsFragment",
                "doConnectSecureBle() >>> end"
            )
        } else {
            DebugLog.debug(
                "MyProductsFragment",
                "handleSecureGattConnect() >>> [" + device.uuid + "] already in connecting state."
            )
        }
    }

    private var dialog: TitleDialog? = null
    private var btNoA2dpDialog: BTDeviceNoA2dpDialog? = null
    private var oobeManager: SecureBlePairingDialog? = null

    private fun onPartyLightClick(bean: PartyLightGroupUIBean) {
        lifecycleScope.launch {
            onPartyLightClick2(bean)
        }
    }

    private fun hasDeviceBeans(): Boolean {
        val list = beansLiveData.value
        // A null bean list counts as zero beans.
        val count = list?.size ?: 0
        val has = count > 0
        return has
    }
    private suspend fun onPortableDeviceClick2(
        bean: BaseProductUIBean<*>,
        device: BaseDevice<*, *, *, *, *, *>,
    ) {
        val status = bean.uiConnectStatus
        when (status) {
            EnumUIConnectStatus.OFFLINE -> {
                DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
                reportOfflineDeviceEvent(device, isShownInList(bean))
                return
            }
            // A counterfeit device only gets the dialog; its page is never opened.
            EnumUIConnectStatus.COUNTERFEIT -> {
                showCounterfeitDialog2()
                return
            }
            else -> {
                if (device is V2DeviceProxy) {
                    viewModel?.restoreCachedListener(device)
                }
                // For kind 1, the secure path needs V3 connected, not busy, and discoverable.
                // Otherwise GATT is dropped first and BR/EDR is connected. If the device is busy,
                // the connect is skipped and the page still opens. For kind 2, GATT is used unless
                // V3 is already connected. Any other kind opens the page with no connection step.
                when (getDeviceKind(device)) {
                    1 -> {
                        DebugLog2.debug("MyProductsFragment") {
                            describePortableDevice(
                                device
                            )
                        }
                        if (device.isV3BtConnected() &&
                            !device.isBtBusy() &&
                            device.isBtDiscoverable()
                        ) {
                            handleSecureGattConnect3(device, bean)
                            return
                        }

                        disconnectGatt(device)
                        if (!device.isBtBusy()) {
                            val isBonded = connectAndAwait(device, context)
                            if (!isBonded) {
                                ToastUtil.showToast(context, "Fail to connect BR/EDR")
                                return
                            }
                        }
                    }
                    2 -> {
                        if (device.isV3BtConnected()) {
                            handleSecureGattConnect3(device, bean)
                            return
                        } else {
                            val result = handleGattConnect2(device)
                            if (!result) return
                        }
                    }
                }
            }
        }

        openDeviceIndexPage(device, isShownInList(bean))
    }
    private fun hasDeviceList(): Boolean {
        val list = viewModel?.devices?.value
        // A missing view model or a null device list counts as empty.
        val count = list?.size ?: 0
        return count > 0
    }

    private fun addDeviceCard(bean: BaseProductUIBean<*>?) {
        val any = bean?.dataSource
        val device = (any as? BaseDevice<*, *, *, *, *, *>)
        // Clicks on a device that is still in the connecting list are ignored. The entry popups
        // also stay open in that case.
        if ((null != device) && Tools.containsTarget(devicesLiveData, device)) {
            DebugLog.debug(
                "MyProductsFragment",
                "onDeviceItemClick() >>> device[" + device.uuid + "] is connecting"
            )
            return
        }
        if (bean is PartyLightGroupUIBean) {
            onPartyLightClick(bean)
        } else {
            bean?.let { onGeneralProductClick2(it) }
        }

        // The party-light handler runs in a launched coroutine, so the popups close before that
        // handler completes.
        dismissEntryPopups()
    }

}
