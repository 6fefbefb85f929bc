package com.quavorio.product.list

import android.content.DialogInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.i0
import androidx.lifecycle.lifecycleScope
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.MainTabBaseFragment
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2BaseDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.findFirstAvailablePortable
import com.quavorio.isTrue
import com.quavorio.supportsManualPowerOff
import com.quavorio.supportsAutoBleConnect
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.removeSameDeviceFromList
import com.quavorio.startActivityWithDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.multiroom.MultiroomPortal
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayerState
import com.quavorio.music.mini.MiniPlayerState2
import com.quavorio.music.mini.MomentPlayerItem
import com.quavorio.music.mini.RadioMiniPlayerItem
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.oobe.DeviceDialogListener
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.oobe.wifi.WiFiOOBEDialogHelper
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5ManualPowerOff
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.AddNewProductHybridActivity
import com.quavorio.webview.DebounceGuard
import com.galsaza.utils.PermissionUtils
import com.galsaza.view.pagesmsccontent.Toaster
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.GeneralProductUIBean
import app.calvolin.ui.V5StereoUIBean
import app.productconfig.ProductConfigHelper
import resource.R
import app.thread.AppDispatchers
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch

/**
 * Product list tab, which also receives mini-player volume and multiroom events.
 */
class MyProductsFragment : MainTabBaseFragment(), MiniPlayerItemListener {
    private var viewModel: MyProductsViewModel? = null
    private var miniPlayersViewModel: MiniPlayersViewModel? = null
    private var wifiDialogHelper: WiFiOOBEDialogHelper? = null
    private lateinit var adapterLiveData: MutableLiveData<MyProductsAdapter>
    private lateinit var emptyLiveData2: MutableLiveData<ProductListEvent>
    private lateinit var busyFlag: AtomicBoolean
    private lateinit var beanList: LiveData<List<BaseProductUIBean<*>>>
    private lateinit var miniPlayerState: LiveData<MiniPlayerState2>
    private lateinit var groupItemsState: LiveData<MomentPlayerItem>
    private lateinit var lightItems: LiveData<RadioMiniPlayerItem>
    private lateinit var viewStyle: LiveData<ViewStyle>
    private lateinit var contentPadding: i0<Int>
    private lateinit var bottomMargin: i0<Int>
    private lateinit var emptyViewState: i0<Boolean>
    private lateinit var deviceTitle: i0<String>
    private lateinit var bravoNixFlagState: MutableLiveData<Boolean>
    private lateinit var isConnected: MutableLiveData<Boolean>
    private lateinit var devicesLiveData: MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>

    /**
     * Event for set volume
     */
    private lateinit var eventFlow: d1_2<SetVolumeEvent>
    private lateinit var listener: DeviceCallbacks
    private lateinit var dialogListener: DeviceDialogListener
    private lateinit var logTag: String
    /**
     * Stereo guide dialogs that are currently shown, used to block duplicate popups.
     */
    private val dialogs = mutableListOf<DeviceDialog>()
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    val unitState: LiveData<ProductListEvent>
        get() {
            return emptyLiveData2
        }

    val deviceBeans: LiveData<List<BaseProductUIBean<*>>>
        get() {
            return beanList
        }

    val deviceCountState: LiveData<Int>
        get() {
            return contentPadding
        }

    val titleState: LiveData<String>
        get() {
            return deviceTitle
        }

    val selectedCountState: LiveData<Int>
        get() {
            return bottomMargin
        }

    val wifiFlagState: LiveData<Boolean>
        get() {
            return isConnected
        }

    val bravoNixFlagStateLive: LiveData<Boolean>
        get() {
            return bravoNixFlagState
        }

    val volumeItems: LiveData<MomentPlayerItem>
        get() {
            return groupItemsState
        }

    val playerState: LiveData<MiniPlayerState2>
        get() {
            return miniPlayerState
        }

    val miniPlayerStateLive: LiveData<RadioMiniPlayerItem>
        get() {
            return lightItems
        }

    val viewStyleState: LiveData<ViewStyle>
        get() {
            return viewStyle
        }

    companion object {
        private const val TAG = "MyProductsFragment"

        private fun describeStereoGroup(groupID: String?, mainDevice: HomeV5DeviceInfo?, isStereo: Boolean): String {
            return "mapHomeBTV5Device() >>> groupID[$groupID]" +
                    "mainDevice.UUID[${mainDevice?.uuid}]" +
                    "isStereo[$isStereo]"
        }

        private fun describeStereoCardAdded(groupID: String?): String {
            return "mapHomeBTV5Device() >>> groupID[$groupID]  add stereo card"
        }

        private fun describeSingleCardsAdded(groupID: String?): String {
            return "mapHomeBTV5Device() >>> groupID[$groupID]  add single cards"
        }

        private fun firstMiniPlayerItem(list: List<MiniPlayerState>?): MiniPlayerState? {
            // Null for a null or empty list.
            return list?.getOrNull(0)
        }

        private fun asSpeakerPlayerItem(item: MiniPlayerState?): MomentPlayerItem? {
            // Null when the item is not a MomentPlayerItem.
            return item as? MomentPlayerItem
        }
    }

    override fun onItemProgressChanged(item: MiniPlayerState, progress: Int) {
        DebugLog.debug(
            TAG,
            "onVolumeBarSeek() >>> [" + item.getDevice() + "] vol[" + progress + "]"
        )
        // Each seek step becomes a SetVolumeEvent, and the volume is not applied here.
        eventFlow.b(SetVolumeEvent(item, progress))
    }

    override fun onMultiroomEntranceClick(item: MiniPlayerState) {
        val device = item.getDevice() as CombinedDevice?
        if (device == null) {
            DebugLog.error(TAG, "onMultiroomEntranceClick() >>> device is null or not V3BaseDevice")
            return
        }
        MultiroomPortal.portalMultiroom(device, activity, TAG)
        // Called after the portal so the page is marked as left.
        onLeavePage()
    }

    private fun showStereoGuideAutoPopupDialog(device: BaseDevice<*, *, *, *, *, *>) {
        val activity = activity ?: return
        if (ProductConfigHelper.hasStereoPartnerPid(device.deviceId)) {
            val partnerPid = ProductConfigHelper.getStereoPartnerPid(device.deviceId)
            // a guide dialog is already shown for this pid or its stereo partner pid
            if (dialogs.any {
                    it.deviceId?.lowercase(Locale.ROOT) == device.deviceId?.lowercase(Locale.ROOT) ||
                            it.deviceId?.lowercase(Locale.ROOT) == partnerPid?.lowercase(Locale.ROOT)
                }) {
                DebugLog.debug(
                    TAG,
                    "showStereoGuideAutoPopupDialog() >>> block [${device.deviceId}] [${device.uuid}]"
                )
                return
            }
        } else {
            if (dialogs.any { it.deviceId?.lowercase(Locale.ROOT) == device.deviceId?.lowercase(Locale.ROOT) }) {
                DebugLog.debug(
                    TAG,
                    "showStereoGuideAutoPopupDialog() >>> block [${device.deviceId}] [${device.uuid}]"
                )
                return
            }
            // The connected-mic block applies only to pids without a stereo partner pid. A V2
            // device blocks when its mic is connected. A V5 device blocks unless its party info
            // reports the mic as disconnected, and it is not blocked when party info is null.
            if (ProductConfigHelper.hasMicFeature(device.deviceId)) {
                if (device is V2BaseDevice) {
                    val btDevice = device.btDevice
                    if (btDevice != null && btDevice.isMicConnected()) {
                        DebugLog.debug(
                            TAG,
                            "showStereoGuideAutoPopupDialog() >>> block V2BaseDevice as MIC is connected [${device.deviceId}] [${device.uuid}]"
                        )
                        return
                    }
                }
                if (device is PortableV5Device) {
                    val btDevice = device.btDevice
                    if (btDevice != null) {
                        val info = btDevice.partyInfo
                        if (info != null && !info.isMicDisconnected()) {
                            DebugLog.debug(
                                TAG,
                                "showStereoGuideAutoPopupDialog() >>> block PortableV5Device as MIC is connected [${device.deviceId}] [${device.uuid}]"
                            )
                            return
                        }
                    }
                }
            }
        }
        val dialog = DeviceDialog(activity, device, object : DeviceDialog.Listener {
            override fun onContinueClick(device: BaseDevice<*, *, *, *, *, *>) {
                // A device with a null pid does nothing on continue.
                val pid = device.deviceId ?: return
                // Non-native stereo pids open the hybrid page on the main dispatcher instead of
                // the native pairing screen.
                if (ProductConfigHelper.isNonNativeStereoPid(pid)) {
                    this@MyProductsFragment.lifecycleScope.launch(AppDispatchers.Main) {
                        openHybridPage(device, false)
                    }
                    return
                }
                DebugLog2.debug(TAG) { "createStereo native" }
                activity.startActivityWithDevice(BTStereoPairActivity::class.java, device)
            }
        })
        // Dismissing removes the dialog from the list, so a later popup for the same pid can show
        // again.
        dialog.setOnDismissListener { dialogs.remove(dialog) }
        // The dialog is added before show, so a call made while it is showing is already blocked.
        dialogs.add(dialog)
        dialog.show()
        DebugLog.debug(
            TAG,
            "showStereoGuideAutoPopupDialog() >>> show [${device.deviceId}] [${device.uuid}]"
        )
    }

    private fun showWiFiOOBEDialog(activity: FragmentActivity, device: CombinedDevice) {
        DebugLog.info(TAG, "showWiFiOOBEDialog() >>> show [${device.uuid}]")
        wifiDialogHelper = WiFiOOBEDialogHelper(
            TAG,
            activity,
            device,
            EnumMode.FULL,
            EnumOOBEType.AUTO,
            true,
            null,
            dialogListener,
            WiFiOOBECallback(),
            DialogInterface.OnDismissListener { },
            permissionLauncher
        ).show()
    }

    private fun hasProductMiniPlayers(miniPlayerItems: List<MiniPlayerState>?, viewStyle: ViewStyle?): Boolean {
        // False for any style but PRODUCTS, and for a null or empty item list.
        return ViewStyle.PRODUCTS == viewStyle && miniPlayerItems != null && miniPlayerItems.isNotEmpty()
    }

    fun mapV5Device2(
        devices: List<PortableV5Device>,
        output: MutableList<BaseProductUIBean<*>>
    ) {
        // LinkedHashMap keeps groups in first-seen order, so cards follow the device list order.
        // For example, A(g1), B(g2), C(g1) gives g1=[A, C] and g2=[B]. Devices with a null
        // deviceAddress2 share one group.
        val deviceMap = LinkedHashMap<String?, MutableList<PortableV5Device>>()
        devices.forEach { device ->
            val groupID = device.deviceAddress2
            deviceMap.getOrPut(groupID) {
                mutableListOf()
            }.add(device)
        }

        deviceMap.forEach { (groupID, groupDevices) ->
            DebugLog.debug(
                TAG,
                "mapV5Device() >>> groupID[$groupID]\n${Tools.listToString(groupDevices)}"
            )
            val mainDevice = groupDevices.findFirstAvailablePortable()
            // A stereo card needs all three: a main device, a Stereo group type, and
            // fillV5SecondaryInfo returning true. It is only called when the first two hold. Any
            // other group gets one general card per device.
            if (mainDevice != null && mainDevice.groupType == PartyInfo.GroupType.Stereo &&
                ProductBeanHelper.fillV5SecondaryInfo(mainDevice)
            ) {
                // A counterfeit main device gets a single general card in place of the stereo
                // card, and the other devices of that group get no card.
                if (shouldShowCounterfeitUi(mainDevice)) {
                    DebugLog2.debug("V5Counterfeit") { describeV5Device(groupID, mainDevice) }
                    // The flag is true while the device sits in devicesLiveData, which
                    // handleBREDRConnection2 fills only for the length of a connect attempt.
                    val isDeviceLiveData = Tools.containsTarget(
                        devicesLiveData,
                        mainDevice
                    )
                    val cardListItem1 = GeneralProductUIBean(mainDevice, isDeviceLiveData)
                    output.add(cardListItem1)
                } else {
                    DebugLog.debug("TAG", "mapV5Device() >>> groupID[$groupID]  add stereo card")
                    output.add(V5StereoUIBean(mainDevice))
                }
            } else {
                DebugLog.debug("TAG", "mapV5Device() >>> groupID[$groupID]  add single cards")
                groupDevices.forEach { device ->
                    val isDeviceLiveData = Tools.containsTarget(
                        devicesLiveData,
                        device
                    )
                    val cardListItem2 = GeneralProductUIBean(device, isDeviceLiveData)
                    output.add(cardListItem2)
                }
            }
        }
    }

    fun requestPermissionIfNeeded() {
        val activity = activity
        if (activity != null) {
            // Nothing happens when detached from an activity or when permission is already
            // granted.
            if (!PermissionUtils.isPermissionGranted()) {
                PermissionUtils.requestPermission(activity)
            }
        }
    }

    fun openServiceSettingsIfNeeded() {
        val activity = activity
        if (activity != null) {
            // Settings open only when attached and the service is off.
            if (!PermissionUtils.isServiceEnabled(activity.applicationContext)) {
                PermissionUtils.openServiceSettings(activity, 30001)
            }
        }
    }

    fun onBravoNixClick() {
        // Without permission or connection, the missing part is handled and BravoNix is not
        // opened.
        if (isLackOfPermissionOrConnection) {
            handleLackOfPermission()
            return
        }
        val activity = activity ?: return
        BravoNixActivity.launch(activity)
        onLeavePage()
    }

    fun launchAddNewProductPage() {
        if (!AddNewProductHybridActivity.launch(activity)) {
            // The callback is registered only when the page could not be launched, together with
            // the not-ready toast.
            ProductConfigHelper.setAddProductCallback(AddProductCallback())
            val string = getString(R.string.add_product_not_ready)
            Toaster.show(string)
        }
    }

    fun addDeviceCard(bean: BaseProductUIBean<*>?) {
        // Rapid repeated taps are dropped.
        if (DebounceGuard.isRapidRepeat()) return
        onProductCardClick(bean)
    }

    fun onCardLongClick(bean: BaseProductUIBean<*>?) {}

    /**
     * Returns true at once if BR/EDR is already connected. Otherwise the device is marked as
     * connecting, the list is redrawn, the timed connect is awaited, and the mark is cleared
     * whatever the result was.
     */
    suspend fun handleBREDRConnection2(device: BaseDevice<*, *, *, *, *, *>): Boolean {
        val deviceLog = "handleBREDRConnection() >>> device[${device.uuid}]" +
                " pid[${device.deviceId}]" +
                " need to quit BravoNix first." +
                " isRemoteConfigAutoGattConnect[${device.supportsAutoBleConnect()}]" +
                " isConnectable[${device.isBluetoothFeatureEnabled()}]" +
                " isBrEdrConnected[${device.isBrEdrConnected()}]" +
                " isGattConnecting[${device.isBtConnecting()}]" +
                " deviceObj[${System.identityHashCode(device)}]," +
                " isBravoNixOn[${device.isBtSyncing()}]"
        DebugLog.debug(TAG, deviceLog)

        // already connected
        if (device.isBrEdrConnected()) {
            DebugLog.info(
                TAG,
                "handleBREDRConnection() >>> [${device.uuid}] already in gatt connected state."
            )
            return true
        }

        // The mark must be added before the adapter refresh so rebound cards read it. With a null
        // adapter there is no refresh.
        Tools.addTarget(devicesLiveData, device)
        val adapter = adapterState.value
        if (adapter != null) {
            DebugLog.debug(TAG, "handleBREDRConnection() >>> manual update ")
            adapter.notifyDataSetChanged()
        }

        val rst = device.syncBrEdrConnectWithTimeout(context)
        // Removal follows the connect call, so the mark is gone before the result is returned.
        removeSameDeviceFromList(devicesLiveData, device)
        DebugLog.info(
            TAG,
            "handleBREDRConnection() >>> [${device.uuid}] rst[$rst]"
        )
        return rst
    }

    fun onAddProductClick() {
        // With all required permissions the flow starts directly, otherwise they are requested
        // first.
        if (PermissionUtils.hasRequiredPermissions()) {
            startAddProduct()
            return
        }
        requestAddProductPermissions()
    }

    fun onCardPowerButtonClick(bean: BaseProductUIBean<*>?) {
        if (!DebounceGuard.isRapidRepeat()) {
            val device = bean?.dataSource as? BaseDevice<*, *, *, *, *, *>
            // Anything other than a Bluetooth-connected device that supports manual power off
            // falls back to a normal card click, including a null bean.
            if (bean?.uiConnectStatus != EnumUIConnectStatus.BLUETOOTH_CONNECTED ||
                !(device?.supportsManualPowerOff()).isTrue()
            ) {
                onProductCardClick(bean)
                return
            }
            // connected V5 device: send manual power off
            (device as? V5DeviceSession)?.writeFeatures(
                arrayOf<IV5Write>(V5ManualPowerOff(0)),
                device.isBrEdrConnected()
            )
        }
    }
}
