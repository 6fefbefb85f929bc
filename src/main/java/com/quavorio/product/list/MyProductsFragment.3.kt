package com.quavorio.product.list

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import click.setInvisible
import click.setVisible
import app.databinding.MyProductsFragmentBinding2
import app.calvolin.ui.BaseProductUIBean
import app.productconfig.ProductConfigHelper
import thread.mainDispatcher
import com.quavorio.MainTabBaseFragment
import com.quavorio.connect.hasAtLeastTwoDevices
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.home.HomePagesActivity
import com.quavorio.loadDeviceImage
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayerState
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.observeFourSources
import com.quavorio.observeTwoSources
import com.quavorio.oobe.SecureBlePairingDialog
import com.quavorio.shortcut.EnumShortcut
import com.quavorio.shortcut.ShortcutAnalytics
import com.quavorio.shortcut.getShortcutsSetting2
import com.quavorio.supportsBleAuthentication
import com.quavorio.webview.DeviceControlHybridActivity
import com.ralteto.one.configuration.impl.AppConfigUtils
import com.galsaza.utils.PermissionUtils
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Product list tab. It also receives mini-player item callbacks, which is why it implements
 * MiniPlayerItemListener.
 */
class MyProductsFragment : MainTabBaseFragment(), MiniPlayerItemListener {

    companion object {
        private const val TAG = "MyProductsFragment"
    }

    private var myViewModel: MyProductsViewModel? = null
    private var miniPlayersViewModel: MiniPlayersViewModel? = null
    private var oobeManager: SecureBlePairingDialog? = null
    /**
     * Inflated once on first access and kept for the fragment's whole life, not rebuilt for each
     * view.
     */
    private val binding: MyProductsFragmentBinding2 by lazy {
        MyProductsFragmentBinding2.inflate(layoutInflater)
    }
    private val adapterLiveData = MutableLiveData<MyProductsAdapter>()
    private val busyFlag = AtomicBoolean()
    private val beansLiveData = MediatorLiveData<List<BaseProductUIBean<*>>>()
    private val miniPlayerItems = MutableLiveData<List<MiniPlayerState>>()
    private val viewStyle: LiveData<ViewStyle> = MutableLiveData()
    private val isNetworkAvailableLiveData: LiveData<Boolean> = MutableLiveData()
    private val productListLiveData = MediatorLiveData<Boolean>()
    private val connectedCountLiveData = MutableLiveData<Int>()
    private val contentPadding = MediatorLiveData<Int>()
    private val bottomMargin = MediatorLiveData<Int>()
    private val emptyLiveData = MediatorLiveData<Boolean>()
    private val selectedDevice = MediatorLiveData<BaseDevice<*, *, *, *, *, *>>()
    private val customLayoutLiveData: LiveData<Boolean> = MutableLiveData()
    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * Does something only when Bluetooth is off. Sessions and stored BT devices are cleared first,
     * so the mini players are refreshed from the devices that remain.
     */
    private fun handleBluetoothStateChanged() {
        if (!PermissionUtils.isBluetoothEnabled()) {
            DebugLog.debug(TAG, "handleBluetoothStateChanged() >>> bt disabled")
            myViewModel?.clearAllBtSessions2()
            DeviceStore.clearBtDevices()
            miniPlayersViewModel?.updateDevices2(
                DeviceStore.getAllDevices2(), DeviceStore.getAllDevices2()
                    .hasAtLeastTwoDevices()
            )
        }
    }

    /**
     * An offline device opens its control page straight away, with no GATT connect. An online one
     * opens its index page only if the GATT connect succeeds. On failure it returns without
     * feedback.
     */
    private suspend fun onCamV5DeviceClick(bean: BaseProductUIBean<*>, device: CamV5DeviceInfo) {
        if (EnumUIConnectStatus.OFFLINE == bean.uiConnectStatus) {
            DeviceControlHybridActivity.start(requireActivity(), device)
            reportOfflineDeviceEvent(device, bean.isShownInList())
            return
        }

        val isSuc = handleGattConnect2(device)
        if (!isSuc) {
            return
        }
        openDeviceIndexPage(device, bean.isShownInList())
    }

    private fun bindFoundDevice(foundDeviceJob: DeviceFoundJob) {
        val deviceInfo = foundDeviceJob.device
        val cardView = binding.cardView
        if (foundDeviceJob.showCard) {
            setVisible(cardView)
        } else {
            // Invisible, not gone, so the card keeps its layout space.
            setInvisible(cardView)
        }
        cardView.setOnClickListener { v: View? -> onFoundDeviceClick(deviceInfo) }
        binding.appCompatImageView1.setOnClickListener { v: View? -> onScanClick() }
        loadDeviceImage(binding.appCompatImageView2, deviceInfo)
        binding.textView2.text = deviceInfo.speakerName ?: ""
    }

    /**
     * The order of these checks matters. A CombinedDevice always gets the Wi-Fi setup dialog, even
     * if it also supports BLE authentication. A device that matches no rule is only logged.
     */
    private fun onFoundDeviceClick(deviceInfo: BaseDevice<*, *, *, *, *, *>) {
        if (deviceInfo is CombinedDevice) {
            showWiFiOOBEDialog2(requireActivity(), deviceInfo)
            return
        }

        if (supportsBleAuthentication(deviceInfo)) {
            showBleOobeDialog(requireActivity(), deviceInfo)
            return
        }

        if (ProductConfigHelper.supportsBleControlOnBt(deviceInfo.deviceId)) {
            showBtDeviceNoA2dpDialog()
            return
        }

        DebugLog2.warn(TAG) {
            "click found device. no matched rule of this device. $deviceInfo"
        }
    }


    /**
     * Priority is fixed: products, known devices, permission, Bluetooth, location, then network.
     * Bluetooth permission is checked on Android 12 and later. Location permission and location
     * services are checked only before Android 12.
     */
    private fun resolveViewStyle(): ViewStyle {
        if (hasDeviceBeans()) {
            return ViewStyle.PRODUCTS
        }

        if (hasDeviceList()) {
            return ViewStyle.DISCOVERING
        }

        if (PermissionUtils.isAndroid12OrLater()) {
            if (!PermissionUtils.hasBluetoothPermissions(context)) {
                return ViewStyle.GRANT_PERMISSION
            }
        } else {
            if (!PermissionUtils.hasLocationPermissions(context)) {
                return ViewStyle.GRANT_PERMISSION
            }
        }

        if (!PermissionUtils.isBluetoothEnabled()) {
            return ViewStyle.TURN_ON_BLUETOOTH
        }

        if (!PermissionUtils.isAndroid12OrLater()) {
            if (!PermissionUtils.isLocationEnabled(context)) {
                return ViewStyle.TURN_ON_GPS
            }
        }

        return if (!AppConfigUtils.isNetworkAvailable(context)) {
            ViewStyle.NO_NETWORK
        } else {
            ViewStyle.DISCOVERING
        }
    }

    private fun onScanClick() {
        myViewModel?.dismissFoundDeviceCard()
    }

    /**
     * Unlike resolveViewStyle, the network is checked before any permission. Permission, Bluetooth
     * and location are checked only when the support config has a bluetoothConfig. Otherwise the
     * result is DISCOVERING.
     */
    private fun resolveDiscoveryViewStyle(): ViewStyle {
        if (this.hasDeviceBeans()) {
            return ViewStyle.PRODUCTS
        }
        if (this.hasDeviceList()) {
            return ViewStyle.DISCOVERING
        }
        if (!AppConfigUtils.isNetworkAvailable(context)) {
            return ViewStyle.NO_NETWORK
        }

        if (ProductConfigHelper.getSupportConfig() != null &&
            ProductConfigHelper.getSupportConfig()?.bluetoothConfig != null
        ) {
            if (PermissionUtils.isAndroid12OrLater()) {
                if (!PermissionUtils.hasBluetoothPermissions(context)) {
                    return ViewStyle.GRANT_PERMISSION
                }
            } else if (!PermissionUtils.hasLocationPermissions(context)) {
                return ViewStyle.GRANT_PERMISSION
            }

            if (!PermissionUtils.isBluetoothEnabled()) {
                return ViewStyle.TURN_ON_BLUETOOTH
            }
            if (!PermissionUtils.isAndroid12OrLater()) {
                if (!PermissionUtils.isLocationEnabled(context)) {
                    return ViewStyle.TURN_ON_GPS
                } else {
                    return ViewStyle.DISCOVERING
                }
            } else {
                return ViewStyle.DISCOVERING
            }

        } else {
            return ViewStyle.DISCOVERING
        }
    }

    private fun onGeneralProductClick(item: BaseProductUIBean<*>) {
        // Items whose data source is not a BaseDevice are ignored.
        val dataSource = item.dataSource as? BaseDevice<*, *, *, *, *, *> ?: return

        DebugLog.debug(
            TAG,
            "onGeneralProductClick() >>> UUID[${dataSource.uuid}] uiStatus[${item.uiConnectStatus}]"
        )
        // Runs in the fragment's lifecycleScope, so the work is cancelled only when the fragment
        // is destroyed, not its view.
        lifecycleScope.launch(mainDispatcher) {
            handleGeneralProductClick(dataSource, item)
        }
    }

    /**
     * Returns an empty list if the device is neither Wi-Fi online nor BT authorized, if it has no
     * deviceId, or if its saved setting is inactive.
     */
    private fun getShortcuts(device: CombinedDevice): List<EnumShortcut> {
        if (!device.isWiFiOnline && !device.isBtAuthorized) {
            return emptyList()
        }

        val modelId = device.deviceId ?: return emptyList()
        val persistedSetting = getShortcutsSetting2(device)

        // A saved setting fully replaces the config defaults, even when it is active but selects
        // nothing.
        val shortcutSource = if (persistedSetting != null) {
            if (persistedSetting.isActive != true) {
                return emptyList()
            }
            // Unsupported shortcuts are filtered out before taking three, so they never use up a
            // slot. For example, five selected with two unsupported gives the first three
            // supported ones.
            persistedSetting.selectedShortcuts
                .filter { isShortcutSupported(it.configName, device) }
                .take(3)
        } else {
            val fromConfig = ProductConfigHelper.getShortcutList(modelId) ?: return emptyList()

            // Names are mapped after take(3), so unknown config names can leave fewer than three
            // shortcuts.
            fromConfig
                .filter { it.isDefault == true && isShortcutSupported(it.itemId, device) }
                .take(3)
                .mapNotNull { EnumShortcut.fromConfigName(it.itemId) }
        }

        // Log analytics once per device uuid, only when shortcuts are shown
        if (shortcutSource.isNotEmpty()) {
            val shouldLogModuleView = ShortcutAnalytics.addUuidIfNew(device.uuid)

            if (shouldLogModuleView) {
                // Log the module view with all config names
                ShortcutAnalytics.logShortcutModuleViewed(
                    device,
                    shortcutSource.map { it.configName },
                    "ShortcutsReporter"
                )

                // Log an item view for each shortcut
                shortcutSource.forEach { shortcut ->
                    ShortcutAnalytics.logShortcutItemViewed(
                        device,
                        shortcut.configName,
                        ShortcutAnalytics.isShortcutEnabled(modelId, shortcut.configName),
                        "ShortcutsReporter"
                    )
                }
            }
        }

        return shortcutSource
    }

    private fun dataBinding(binding: MyProductsFragmentBinding2) {
        (activity as? HomePagesActivity)?.tabState?.observe(
            viewLifecycleOwner
        ) { value ->
            onCountChanged(this, value)
        }

        val productsViewModel = myViewModel
        if (productsViewModel == null) {
            DebugLog.error(TAG, "dataBinding() >>> missing myProductsViewModel instance")
            return
        }
        val playersViewModel = miniPlayersViewModel
        if (playersViewModel == null) {
            DebugLog.error(TAG, "dataBinding() >>> missing miniPlayersViewModel instance")
            return
        }
        productsViewModel.busy.observe(viewLifecycleOwner) { value ->
            onStatusChanged(
                this,
                value
            )
        }

        this.viewStyle.observe(viewLifecycleOwner) { viewStyle: ViewStyle ->
            bindViewStyle(
                this, binding, viewStyle
            )
        }

        val mediator = this.productListLiveData
        // The mediators live as long as the fragment, not the view. MediatorLiveData.addSource
        // throws if the same source is added again with a different observer, so this must run
        // only once per fragment instance.
        mediator.addSource(
            this.viewStyle
        ) { style: ViewStyle ->
            updateDeviceList(
                mediator,
                this,
                productsViewModel,
                style
            )
        }
        // productListLiveData is recomputed when either the view style or the device list emits.
        mediator.addSource(
            productsViewModel.devices
        ) { list -> postFilteredDevices(mediator, this, list) }

        this.isNetworkAvailableLiveData.observe(viewLifecycleOwner) { value ->
            updateUniversalObserver(
                value
            )
        }

        playersViewModel.items.observe(viewLifecycleOwner) { states ->
            postMiniPlayerItems(
                this,
                states
            )
        }

        productsViewModel.scanState.observe(viewLifecycleOwner) { state ->
            handleItemUpdate(
                this,
                state
            )
        }
        observeTwoSources(
            this.emptyLiveData,
            playersViewModel.items,
            this.viewStyle
        ) { states, viewStyle ->
            postMiniPlayerVisibility(
                this,
                states,
                viewStyle
            )
        }

        // Five LiveData are passed here, and the callback gets the last four values. The value of
        // devicesLiveData arrives as refresher.
        observeFourSources(
            this.beansLiveData,
            productsViewModel.devices,
            productsViewModel.groupInfos,
            productsViewModel.productInfos,
            this.devicesLiveData
        ) { devices, groupInfoList, productInfoList, refresher ->
            onDataBound(
                this,
                playersViewModel,
                devices,
                groupInfoList,
                productInfoList,
                refresher
            )
        }

        // Bottom margin and content padding come from the same two sources. Change them together
        // so the spacing stays consistent.
        observeTwoSources(
            this.bottomMargin,
            this.connectedCountLiveData,
            this.emptyLiveData
        ) { connectedCount, isEmpty ->
            updateBottomMargin(
                this,
                connectedCount,
                isEmpty
            )
        }
        observeTwoSources(
            this.contentPadding,
            this.connectedCountLiveData,
            this.emptyLiveData
        ) { connectedCount, isEmpty ->
            updateContentPadding(
                this,
                connectedCount,
                isEmpty
            )
        }

        observeMiniPlayers(binding)

        // The four collectors run at the same time as children of one coroutine. They stop
        // together when the fragment's lifecycleScope is cancelled.
        lifecycleScope.launch(mainDispatcher) {
            launch { volumeSetterLambda(this@MyProductsFragment, playersViewModel) }
            launch { deviceStreamLambda(productsViewModel, this@MyProductsFragment) }
            launch { counterfeitStreamLambda(productsViewModel, this@MyProductsFragment) }
            launch { discoveryStreamLambda(productsViewModel, this@MyProductsFragment) }
        }

        productsViewModel.foundDeviceCard.observe(viewLifecycleOwner) { foundDeviceJob ->
            onFoundDeviceJob(
                this,
                foundDeviceJob
            )
        }
    }
}
