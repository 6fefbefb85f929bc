/*
 * Builds and runs the product list tab. Device lists, group info and product infos from
 * MyProductsViewModel become product card beans in beansLiveData, while a set of LiveData values
 * picks the screen state (products, discovering, permission, Bluetooth, GPS or no network) and
 * sizes a draggable mini players panel fed by MiniPlayersViewModel. Card clicks go through
 * per-type handlers that connect over GATT, BR/EDR or secure BLE pairing before opening a device
 * control page. devicesLiveData is the shared record of devices with a connect in progress:
 * connect handlers add and remove entries, bean builders read it to mark cards as connecting, and
 * card clicks on listed devices are ignored. The lifecycle order matters: onCreate obtains the
 * view models and registers the Bluetooth/location receiver, onCreateView creates the adapters and
 * then calls dataBinding, onResume rebuilds beans and re-evaluates the style, and onDestroy
 * unregisters the receiver and dismisses every dialog.
 */
package com.quavorio.product.list

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.quavorio.MainTabBaseFragment
import com.quavorio.command.one.bean.GetGroupInfo
import app.calvolin.ui.OneDeviceRearsWrapper
import com.quavorio.connect.disconnectGatt
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.util.Tools
import com.ralteto.one.configuration.model.ProductCategory
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.repository.CacheRepository
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayerState
import com.quavorio.music.mini.MiniPlayerState2
import com.quavorio.music.mini.MiniPlayersAdapter
import com.quavorio.music.mini.MiniPlayersItemDecoration
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.music.mini.MomentPlayerItem
import com.quavorio.music.mini.RadioMiniPlayerItem
import com.quavorio.oobe.DeviceDialogListener
import com.quavorio.oobe.SecureBlePairingDialog
import com.quavorio.oobe.wifi.WiFiOOBEDialogHelper
import com.quavorio.permission.PermissionRequestDialog
import com.quavorio.product.list.bean.V5DeviceGeneralUIBean
import com.quavorio.shortcut.EnumShortcut
import com.quavorio.shortcut.ShortcutCoordinator
import com.quavorio.shortcut.ShortcutEventListener
import com.galsaza.utils.PermissionUtils
import app.databinding.MyProductsFragmentBinding2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.Job
import app.oobe.BleOobeDialog
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.PartyLightGroupUIBean
import java.util.concurrent.atomic.AtomicBoolean
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import com.quavorio.command.one.bean.GroupType
import com.quavorio.discover.info.EnumOneAuthentication
import com.quavorio.discover.info.OneRole
import com.quavorio.hkone.DisplayUtil
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.list.bean.OneHarmanCastStereoUiBean
import com.quavorio.product.list.bean.OneProductUIBean
import com.galsaza.action.AppFirstTimeSessions
import com.galsaza.app.ZentaliaApplication
import app.thread.AppDispatchers
import app.calvolin.ui.OneHarmanCastMultiChannelUIBean
import kotlinx.coroutines.withContext
import android.view.View
import app.click.setInvisible
import app.click.setVisible
import app.productconfig.ProductConfigHelper
import app.thread.mainDispatcher
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.home.HomePagesActivity
import com.quavorio.loadDeviceImage
import com.quavorio.observeFourSources
import com.quavorio.observeTwoSources
import com.quavorio.shortcut.ShortcutAnalytics
import com.quavorio.shortcut.getShortcutsSetting
import com.quavorio.supportsBleAuthentication
import com.quavorio.webview.DeviceControlHybridActivity
import com.ralteto.one.configuration.impl.AppConfigUtils
import kotlinx.coroutines.launch
import app.ids.ResourceIds3
import com.quavorio.ToastUtils2
import com.quavorio.getDeviceKind
import com.quavorio.isGattConnectBlocked
import com.quavorio.removeSameDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import kotlinx.coroutines.delay
import com.quavorio.connect.syncBrEdrConnect
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.permission.UniversalDeviceObserver
import app.config.CombinationItem
import devices.WirelessMicDevice
import toast.ToastUtil
import kotlinx.coroutines.CoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.getIdString
import com.quavorio.isBravonixAssistantSupported
import com.quavorio.supportsBravonixStereo
import java.util.Locale
import android.content.DialogInterface
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.quavorio.EventUtils.Dimension.EnumDiConnectProtocol
import com.quavorio.FirebaseEventManager
import com.quavorio.getDisplayName
import com.quavorio.product.list.bean.AccessoryDevUiBean
import com.quavorio.product.list.bean.CamV5StereoUiBean
import com.quavorio.product.list.bean.CamV5UIBean
import app.twotext.Presenter
import databinding.MyProductsFragmentBinding
import devices.BtV4Device
import res.R
import app.calvolin.ui.CalvoLinStereoUIBean
import androidx.activity.result.ActivityResultLauncher
import com.quavorio.EventUtils.Dimension.EnumOOBEType
import com.quavorio.bravonix.BravoNixActivity
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.findFirstAvailablePortable
import com.quavorio.isTrue
import com.quavorio.isBravonixCapable
import com.quavorio.supportsAutoBleConnect
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.launchDeviceActivity
import com.quavorio.multiroom.MultiroomPortal
import com.quavorio.oobe.wifi.EnumMode
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5ManualPowerOff
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.AddNewProductHybridActivity
import com.quavorio.webview.DebounceGuard
import com.galsaza.view.pagesmsccontent.Toaster
import app.calvolin.ui.GeneralProductUIBean
import app.calvolin.ui.V5StereoUIBean
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.quavorio.connect.isHomeBtCategory
import com.quavorio.interceptFullPlayer
import com.quavorio.findFirstMatchingDevice
import com.quavorio.music.mini.MiniPlayersViewModelFactory
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.product.list.bean.HomeBTV5StereoUIBean
import com.quavorio.product.list.bean.LuxuryV5UiBean
import com.quavorio.radio.RadioActivity
import popup.HintDialog

class MyProductsFragment : MainTabBaseFragment(), MiniPlayerItemListener {
    companion object {
        internal const val TAG = "MyProductsFragment"
    

        /**
         * Runs when the view model's device list changes. The mediator becomes true only when the
         * current view style is PRODUCTS and the new list has at least one device. For example, in
         * PRODUCTS style an empty list gives false, and a list of two devices while DISCOVERING
         * also gives false. updateDeviceList handles the other trigger, a change of view style.
         */
        private inline fun postFilteredDevices(
            liveData: MediatorLiveData<Boolean>,
            fragment: MyProductsFragment,
            list: List<BaseDevice<*, *, *, *, *, *>>,
        ) {
            liveData.value = fragment.shouldShowDevices(fragment.viewStyle.value, list)
        }

        /**
         * Writes the mini player list first, because groupItems feeds every derived mini player
         * value and the drag listener. updateHeight then runs, so the panel height is recomputed
         * for the new item count. The first access to dragTouchListener builds it, which needs an
         * attached context.
         */
        private fun postMiniPlayerItems(
            fragment: MyProductsFragment,
            list: List<MiniPlayerState>?,
        ) {
            fragment.groupItems.value = list
            fragment.dragTouchListener.updateHeight()
        }

        // Not inline: its body stays in the companion and calls the fragment's private
        // hasProductMiniPlayers, which the bytecode verifier refuses there (VerifyError).
        private fun postMiniPlayerVisibility(
            fragment: MyProductsFragment,
            list: List<MiniPlayerState>?,
            style: ViewStyle?,
        ) {
            // emptyLiveData is true only in PRODUCTS style with at least one mini player.
            // bottomMargin and contentPadding both depend on it.
            fragment.emptyLiveData.value = fragment.hasProductMiniPlayers(list, style)
        }

        /**
         * Gets isNetworkAvailableLiveData, which is true for every view style except NO_NETWORK.
         * The observer is therefore registered with the scan manager while a network is assumed
         * and removed on NO_NETWORK. That source applies distinctUntilChanged, so the same value
         * twice in a row does not add or remove the observer again.
         */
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

        /**
         * Each value from the view model's group popup LiveData opens a new GroupAutoPopupDialog
         * through showDeviceDialog, which dismisses the previous one first.
         */
        private inline fun handleItemUpdate(
            fragment: MyProductsFragment,
            item: CombinationItem,
        ) {
            fragment.showDeviceDialog(item)
        }

        /**
         * Runs when the view style changes and rechecks the view model's current device list
         * against the new style. When that list value is still null, the result is false.
         */
        private fun updateDeviceList(
            liveData: MediatorLiveData<Boolean>,
            fragment: MyProductsFragment,
            model: MyProductsViewModel,
            style: ViewStyle?,
        ) {
            liveData.value = fragment.shouldShowDevices(style, model.getDevices().value)
        }

        // The wifi flag follows whether the product list is the style shown.
        private fun bindViewStyle(
            fragment: MyProductsFragment,
            binding: MyProductsFragmentBinding2,
            style: ViewStyle?,
        ) {
            if (style == ViewStyle.PRODUCTS) {
                fragment.setVisible(binding)
            } else {
                fragment.hideLoading(binding)
            }
        }

        // showConfirmDialog reads the busy state itself.
        private fun onStatusChanged(fragment: MyProductsFragment, busy: Boolean?) {
            fragment.showConfirmDialog()
        }

        /**
         * Builds the debug line for onPortableDeviceClick2. The value after the isSecureBleSupport
         * label is isV3BtConnected; the next two values are the busy and bonded flags, which have
         * no labels.
         */
        private inline fun describePortableDevice(device: BaseDevice<*, *, *, *, *, *>): String {
            return "onPortableDeviceClick() >>> device[" + device.uuid + "], " +
                    "isSecureBleSupport[" +
                    device.isV3BtConnected() +
                    "] , " +
                    device.isBtBusy() +
                    ", " +
                    device.isBtBonded()
        }

        /**
         * Runs when any of the four observed sources changes: devices, group info, product infos
         * or the connecting list. A fragment that is not resumed returns at once, so no beans are
         * rebuilt and the mini players are not updated; onResume covers that gap by calling
         * forceRefreshBeans.
         */
        private fun onDataBound(
            fragment: MyProductsFragment,
            model: MiniPlayersViewModel,
            list: List<BaseDevice<*, *, *, *, *, *>>?,
            list2: List<GetGroupInfo>?,
            list3: List<OneDeviceRearsWrapper>?,
            list4: List<BaseDevice<*, *, *, *, *, *>>?,
        ) {
            if (!fragment.isResumed) return
            // Rebuilds the beans on the main dispatcher, with null device or group lists replaced
            // by empty lists so the update lambda always gets lists.
            fragment.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                DeviceListUpdateLambda(fragment, list ?: emptyList(), list2 ?: emptyList())()
            }
            // Dual-connect mode is passed to the mini players as "two or more devices". For
            // example, two devices give true, and one device or a null list give false.
            val isDualConnectMode = if (list != null) list.hasAtLeastTwoDevices() else false
            model.updateDevices2(list, isDualConnectMode)
            // Runs after every data change, but takes a new selected device only when none is
            // selected yet.
            fragment.updateSelectedDevice()
        }

    


        /**
         * Log text builders for buildDeviceItems and mapV5Device2. Their labels read
         * mapHomeBTV5Device and mapV5Device.
         */
        private fun describeStereoGroup(groupID: String?, mainDevice: HomeV5DeviceInfo?, isStereo: Boolean): String {
            return "mapHomeBTV5Device() >>> groupID[$groupID]" +
                    "mainDevice.UUID[${mainDevice?.uuid}]" +
                    "isStereo[$isStereo]"
        }

        private fun describeV5Device(groupID: String?, mainDevice: PortableV5Device): String {
            return "mapV5Device() >>> groupID[$groupID] mainDevice.UUID[${mainDevice.uuid}] show counterfeit card"
        }

        private fun describeStereoCardAdded(groupID: String?): String {
            return "mapHomeBTV5Device() >>> groupID[$groupID]  add stereo card"
        }

        private fun describeSingleCardsAdded(groupID: String?): String {
            return "mapHomeBTV5Device() >>> groupID[$groupID]  add single cards"
        }

        /**
         * Returns null both for a null list and for an empty list.
         */
        private fun firstMiniPlayerItem(list: List<MiniPlayerState>?): MiniPlayerState? {
            return list?.getOrNull(0)
        }

        /**
         * Returns null unless the item is a MomentPlayerItem.
         */
        private fun asSpeakerPlayerItem(item: MiniPlayerState?): MomentPlayerItem? {
            return item as? MomentPlayerItem
        }
    

    }

    /**
     * Obtained in onCreate from the host activity's ViewModelProvider, so it belongs to the
     * activity and outlives this fragment's view. It stays null when onCreate finds no activity,
     * and most methods below return early in that case.
     */
    private var viewModel: MyProductsViewModel? = null

    private var miniPlayersViewModel: MiniPlayersViewModel? = null

    private var job: Job? = null


    /**
     * Kept so that each new BLE OOBE dialog dismisses the previous one, and so onDestroy can
     * dismiss it.
     */
    private var bleOobeDialog: BleOobeDialog? = null


    private var alertDialog: AlertDialog? = null

    private var productListDelegate: ProductListDelegate? = null


    /**
     * The binding is inflated on first access to binding. Because the lazy belongs to the fragment
     * and not to the view, later calls to onCreateView reuse the same binding object.
     */
    private val lazyDelegate = lazy { MyProductsFragmentBinding2.inflate(layoutInflater) }

    private val binding: MyProductsFragmentBinding2
        get() = lazyDelegate.value


    /**
     * Set to a new SpacingItemDecoration in each onCreateView call and exposed through unitState.
     */
    private val emptyLiveData2 = MutableLiveData<SpacingItemDecoration>()

    /**
     * Holds the mini players adapter created in onCreateView, which is seeded with the mini player
     * list current at that moment.
     */
    private val adapterLiveData2 = MutableLiveData<MiniPlayersAdapter>()

    /**
     * Holds the item decoration built around the mini players adapter from adapterLiveData2.
     */
    private val adapterHolderLiveData = MutableLiveData<MiniPlayersItemDecoration>()

    /**
     * Holds the counterfeit dialog opened by showCounterfeitDialog2, so opening a new one
     * dismisses the old one.
     */
    private var adapter: Presenter? = null

    /**
     * showConfirmDialog uses getAndSet(true) here, so the check and the set happen as one step.
     */
    internal val busyFlag = AtomicBoolean(false)


    /**
     * Written by the update lambda from onDataBound and by forceRefreshBeans. The click, notify
     * and style code reads its current value.
     */
    internal val beansLiveData = MediatorLiveData<List<BaseProductUIBean<*>>>()

    /**
     * Drops a rebuilt list that is equal to the previous one, so deviceBeans observers do not fire
     * again for an identical rebuild. Whether two lists are equal depends on how the bean classes
     * implement equals.
     */
    internal val beanList = beansLiveData.distinctUntilChanged()

    /**
     * The mini player states from MiniPlayersViewModel, set by postMiniPlayerItems. The
     * single-player values, the visibility flags and the drag listener all derive from it.
     */
    private val groupItems = MutableLiveData<List<MiniPlayerState>>()

    private val miniPlayerItems = groupItems.map { items_ ->
        items_.firstOrNull()
    }

    /**
     * Each of the three typed values below is null when the list is empty or when the first item
     * is of another type. The single-player layout binds whichever typed value is not null.
     */
    private val miniPlayerState = miniPlayerItems.map { it as? MiniPlayerState2 }

    private val groupItemsState = miniPlayerItems.map { it as? MomentPlayerItem }

    private val lightItems = miniPlayerItems.map { it as? RadioMiniPlayerItem }

    // One mini player shows in the single layout; several show in the list.
    private val singleMiniPlayerVisible = groupItems.map { it.size == 1 }

    /**
     * Written by onCreate (initial style) and updateViewStyle. Readers use the distinct view
     * below, so writing the same style again notifies nobody.
     */
    private val viewStyleLiveData = MutableLiveData<ViewStyle>()

    private val viewStyle = viewStyleLiveData.distinctUntilChanged()

    private val isNetworkAvailableLiveData = viewStyle.map {
        it != ViewStyle.NO_NETWORK
    }.distinctUntilChanged()

    /**
     * A mediator over the view style and the device list, fed by the two companion helpers. It is
     * exposed as getLoadingLiveData after repeated values are dropped.
     */
    private val productListLiveData = MediatorLiveData<Boolean>()

    private val loadingLiveData = productListLiveData.distinctUntilChanged()

    /**
     * Despite its name, it holds the mini players panel height in pixels from setPanelSizes.
     * contentPadding, bottomMargin and connectingLiveData all read it.
     */
    private val connectedCountLiveData = MutableLiveData<Int>(0)

    /**
     * Holds 8 dp scaled by the visible percentage of the panel. It is exposed as
     * getDeviceCountLiveData and getMiniPlayerPadding.
     */
    private val deviceCountLiveData = MutableLiveData<Int>(0)

    /**
     * Holds 20 dp scaled by the visible percentage of the panel. It is exposed as
     * getTrackCountLiveData and getListTopMargin.
     */
    private val bottomPaddingLiveData = MutableLiveData<Int>(0)

    /**
     * Equals the panel height while mini players are visible, and 0 otherwise (see
     * updateContentPadding).
     */
    private val contentPadding = MediatorLiveData<Int>(0)

    /**
     * min(panel height + 16 dp, 142 dp) while mini players are visible, and 16 dp otherwise (see
     * updateBottomMargin).
     */
    private val bottomMargin = MediatorLiveData(0)

    private val emptyLiveData = MediatorLiveData<Boolean>()

    /**
     * Shared with the drag listener and returned in its mutable form by getDeviceCount.
     */
    private val dragPosition = MutableLiveData<Int>()

    /**
     * Built on first use, once the fragment is attached and has a context.
     */
    val dragTouchListener by lazy {
        // Receives setPanelSizes and onMoveDirectionChanged as callbacks and shares the
        // panel-height, drag-position and mini player LiveData. Panel sizes written during a drag
        // therefore flow back through setPanelSizes into the padding and margin values.
        MiniPlayersDragTouchListener(
            requireContext(),
            ::setPanelSizes,
            connectedCountLiveData,
            dragPosition,
            groupItems,
            lifecycleScope,
            ::onMoveDirectionChanged
        )
    }

    private fun onMoveDirectionChanged(direction: EnumMoveDirection) {
        // Dragging the panel up brings the mini players list back to its top
        if (EnumMoveDirection.UP == direction) {
            binding.includeBinding1.mList.smoothScrollToPosition(0)
        }
    }

    /**
     * Exposed as getVisibleLiveData. It is true only when the selected device has both a product
     * image and an id string (see updateSelectedDevice).
     */
    private val flagState = MediatorLiveData<Boolean>()

    /**
     * Holds at most one device taken from the view model's device list. onRedirect clears it so
     * that the next device can be taken.
     */
    private val selectedDevice = MediatorLiveData<BaseDevice<*, *, *, *, *, *>>()

    /**
     * Despite its name, it holds the value returned by ProductConfigHelper.getProductImage for the
     * selected device, or an empty string.
     */
    private val deviceTitle = MediatorLiveData<String>()

    /**
     * True while at least one mini player exists. It is exposed as getMiniPlayersVisibleLiveData.
     */
    private val emptyVisibleLiveData = groupItems.map {
        it.isNotEmpty()
    }

    /**
     * Set to true by refreshDiscoveringStatus 10 seconds after discovering begins, and reset to
     * false when any other style is shown.
     */
    private val bravoNixFlagState = MutableLiveData<Boolean>()

    /**
     * isAdded is read each time the height changes, so a detached fragment reports false even for
     * a positive height.
     */
    private val connectingLiveData = connectedCountLiveData.map { position -> isAdded && position > 0 }

    /**
     * Set by bindViewStyle to true in PRODUCTS style and to false in any other style. It is
     * exposed as wifiFlagState.
     */
    private val isConnected = MutableLiveData<Boolean>()

    // The no-network flag that the state layout reads: nothing sets it.
    val noNetworkLiveData = MutableLiveData<Boolean>()

    /**
     * Devices with a connect in progress. The connect handlers add a device before connecting and
     * remove it afterwards. Bean builders read it to set the connecting flag, and
     * onProductCardClick ignores clicks on listed devices. It is also a source of beansLiveData,
     * so each add or remove starts a rebuild.
     */
    internal val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * No replay, a buffer of one and DROP_OLDEST: while seek events arrive faster than they are
     * collected, only the newest pending volume is kept and tryEmit never fails. With no
     * subscriber, an emitted event is discarded.
     */
    internal val eventFlow =
        MutableSharedFlow<SetVolumeEvent>(0, 1, BufferOverflow.DROP_OLDEST)

    /**
     * Built at construction with the callbacks returned by openDeviceControlCallback and
     * refreshProductBeansCallback. The shortcut listener below forwards to it.
     */
    private val shortcutCoordinator = ShortcutCoordinator(
        this,
        openDeviceControlCallback(),
        refreshProductBeansCallback(),
    )

    /**
     * Passed to every OneProductUIBean, so shortcut taps and toggles on a card reach
     * shortcutCoordinator.
     */
    private val listener = object : ShortcutEventListener {
        override fun onShortcutTapped(device: CombinedDevice, shortcut: EnumShortcut) {
            shortcutCoordinator.onShortcutTapped(device, shortcut)
        }

        override fun onShortcutToggled(
            device: CombinedDevice,
            shortcut: EnumShortcut,
            isChecked: Boolean,
            isUserInitiated: Boolean
        ) {
            shortcutCoordinator.onShortcutToggled(device, shortcut, isChecked, isUserInitiated)
        }

    }

    /**
     * The group popup currently on screen. clearPendingDialog resets it only while it still refers
     * to the dialog being dismissed.
     */
    private var activeDialog: GroupAutoPopupDialog? = null

    private val LOG_TAG = "MyProductsFragment"

    /**
     * Shared by the BLE and Wi-Fi OOBE dialogs. Only onDeviceFound adds behaviour: a found
     * CombinedDevice has its GATT link dropped, and the found-device card is hidden.
     */
    private val dialogListener = object : DeviceDialogListener {
        override fun onRetry() {
            super.onRetry()
        }

        override fun onCancel() {
            super.onCancel()
        }

        override fun onDeviceFound(
            device: com.quavorio.discover.bean.BaseDevice<*, *, *, *, *, *>,
            isInterrupt: Boolean
        ) {
            super.onDeviceFound(device, isInterrupt)
            (device as? CombinedDevice)?.let { it.disconnectGatt() }
            viewModel?.hideFoundDeviceCard()
        }

        override fun onDismiss() {
            super.onDismiss()
        }

    }

    /**
     * Bluetooth on/off changes and location provider changes both make the view style be evaluated
     * again.
     */
    private val bluetoothFilter = IntentFilter().apply {
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // ERROR is the fallback when the extra is missing, and stateToString prints it
                    // as "ERROR".
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    val previousState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_PREVIOUS_STATE,
                        BluetoothAdapter.ERROR
                    )
                    DebugLog2.debug(LOG_TAG) {
                        "ACTION_STATE_CHANGED >>> state[$state(${stateToString(state)})] previousState[$previousState(${
                            stateToString(
                                previousState
                            )
                        })] bluetoothEnabled[${PermissionUtils.isBluetoothEnabled()}]"
                    }
                    // The style is re-evaluated first. handleBluetoothStateChanged then does more
                    // only when Bluetooth is now off.
                    updateViewStyle()
                    handleBluetoothStateChanged()
                }

                LocationManager.PROVIDERS_CHANGED_ACTION -> updateViewStyle()
            }
        }
    }

    /**
     * The stereo guide dialogs now open. Each one removes itself on dismiss, and
     * showStereoGuideAutoPopupDialog compares their deviceName with a pid to block duplicates.
     */
    private val dialogs = mutableListOf<DeviceDialog>()

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires. It
     * is handed to WiFiOOBEDialogHelper, and its results are passed on to the current helper.
     */
    private val permissionLauncher2 =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            handleWiFiPermissionResult(permissions)
        }



    /**
     * The secure BLE pairing dialog started by handleSecureGattConnect3. A new pairing dismisses
     * the previous dialog.
     */
    private var oobeManager: SecureBlePairingDialog? = null


    private val customLayoutLiveData: LiveData<Boolean> = MutableLiveData()

    /**
     * The 10-second timer that raises bravoNixFlagState while discovering.
     */
    private var cantFindProductJob: Job? = null

    /**
     * The TitleDialog showing the conflict or connecting tips from handleGattConnect2.
     * onCalvoLinClick skips its failure toast while this dialog is showing.
     */
    private var dialog: TitleDialog? = null


    private var btNoA2dpDialog: BTDeviceNoA2dpDialog? = null

    /**
     * Set to a new MyProductsAdapter in onCreateView. The connect handlers use it to redraw cards
     * while a connect is in progress, and forceRefreshBeans uses it to submit lists.
     */
    internal val adapterState = MutableLiveData<MyProductsAdapter>()

    private val busy = AtomicBoolean(false)

    private val bottomPadding = MutableLiveData(0)

  /**
   * Holds the helper returned by showWiFiDialog, so permission results from permissionLauncher2
   * reach the dialog that asked for them.
   */
  private var wifiDialogHelper: WiFiOOBEDialogHelper? = null










    /**
     * Read-only views for the layout. Several names differ from their backing fields:
     * deviceCountState returns contentPadding, selectedCountState returns bottomMargin, and
     * wifiFlagState returns isConnected.
     */
    val unitState: LiveData<SpacingItemDecoration>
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

    val volumeItems: LiveData<MomentPlayerItem?>
        get() {
            return groupItemsState
        }

    val playerState: LiveData<MiniPlayerState2?>
        get() {
            return miniPlayerState
        }

    val miniPlayerStateLive: LiveData<RadioMiniPlayerItem?>
        get() {
            return lightItems
        }

    val viewStyleState: LiveData<ViewStyle>
        get() {
            return viewStyle
        }

    private var hintDialog: HintDialog? = null

    private var permissionDialog2: PermissionRequestDialog? = null


    private val playingLiveData = MediatorLiveData(true)


    /**
     * Builds the CombinedDevice cards. Cached groups are de-duplicated first by group id and then
     * by groupId; for example, cached entries with ids A, A and B leave two. Group cards are
     * appended before the single-device cards. When the cache returns null, no group card is
     * added, but the single cards are still built with a null offline list.
     */
    internal suspend fun mapOne(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        groups: List<GetGroupInfo>,
        outputList: MutableList<BaseProductUIBean<*>>
    ) {
        val allGroupInfoOffline = CacheRepository.getInstance().getAllGroupInfo()
            ?.distinctBy { it.groupInfo?.group?.id }
        DebugLog.debug(
            LOG_TAG,
            "0 mapOne size = ${allGroupInfoOffline?.size} allGroupInfoOffline $allGroupInfoOffline "
        )
        val getOnLineGroupInfo = allGroupInfoOffline
            ?.distinctBy { it.groupInfo?.group?.groupId }
        addOneGroupCard(devices, groups, outputList, getOnLineGroupInfo)
        addSingleDeviceCards(devices, groups, outputList, getOnLineGroupInfo)
    }

    /**
     * Looks in three places in order. First comes the group info cached on the device's group
     * device, found through Tools.findGroupDevice. Next comes an online group that lists the
     * device's uuid as a member crc and is itself a group. Last comes the device's own group info
     * response. Only this last value can be returned when both earlier steps find nothing.
     */
    private fun findGroupInfo(
        device: CombinedDevice?,
        groups: List<GetGroupInfo>?
    ): GetGroupInfo? {
        //Find from existing data. 从已有数据中查找
        var groupInfo = device?.let { Tools.findGroupDevice(it) }?.getGroupInfoResponse()?.groupInfo
        if (groupInfo != null) {
            DebugLog.debug(
                LOG_TAG,
                "============= mapOne uuid = ${device?.uuid}  go groupInfo = $groupInfo"
            )
            return groupInfo
        }
        groupInfo = groups?.firstOrNull { g_ ->
            val members = g_.groupInfo?.members
            members?.firstOrNull { it.crc == device?.uuid } != null &&
                g_.isGroup() //Ensure not to match as slave 保证不是作为从机匹配到的
        }
        if (groupInfo != null) {
            DebugLog.debug(
                LOG_TAG,
                "============= mapOne uuid = ${device?.uuid}  groupInfo = $groupInfo"
            )
            return groupInfo
        }
        DebugLog.debug(
            LOG_TAG,
            "1.0.1 ============= mapOne uuid = ${device?.uuid}  groupInfo = $groupInfo"
        )
        return groupInfo ?: device?.getGroupInfoResponse()?.groupInfo
    }

    /**
     * Adds one general V5 card per PartyBandDevice, in list order. A card is marked connecting
     * while its device is in devicesLiveData.
     */
    internal fun addPartyBandCards(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        outputList: MutableList<BaseProductUIBean<*>>
    ) {
        for (device in devices.filterIsInstance<PartyBandDevice>()) {
            outputList.add(
                V5DeviceGeneralUIBean(device, isBleConnecting = Tools.containsDevice(devicesLiveData, device))
            )
        }
    }

    /**
     * Groups party lights by product id into one card per kind.
     */
    internal fun addPartyLightCards(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        outputList: MutableList<BaseProductUIBean<*>>
    ) {
        val partyLights = devices.filterIsInstance<PartyLightDevice>()
        // Lights match only the two fixed id strings, and lights with any other id get no card.
        // Each card carries every matching light, their count and a fixed display name, and is
        // marked connecting if any of its lights is connecting. For example, three lights of the
        // first id and none of the second give one card with a count of 3.
        val sticks = partyLights.filter { "2109" == it.deviceId }
        if (sticks.isNotEmpty()) {
            outputList.add(
                PartyLightGroupUIBean(
                    sticks,
                    sticks.size,
                    "JBL PartyLight Stick",
                    sticks.any { Tools.containsDevice(devicesLiveData, it) }
                )
            )
        }
        val beams = partyLights.filter { "2108" == it.deviceId }
        if (beams.isNotEmpty()) {
            outputList.add(
                PartyLightGroupUIBean(
                    beams,
                    beams.size,
                    "JBL PartyLight Beam",
                    beams.any { Tools.containsDevice(devicesLiveData, it) }
                )
            )
        }
    }

    /**
     * A null list and an empty list both count as nothing to show.
     */
    internal fun shouldShowDevices(style: ViewStyle?, list: List<BaseDevice<*, *, *, *, *, *>>?): Boolean {
        return style == ViewStyle.PRODUCTS && !list.isNullOrEmpty()
    }

    /**
     * Sets wifiFlagState to true. setVisible(binding.cardView) in bindFoundDevice resolves to the
     * imported app.click.setVisible, not to this member, because its argument is not a binding.
     * The same holds for setInvisible.
     */
    private fun setVisible(binding: MyProductsFragmentBinding2) {
        isConnected.setValue(true)
    }

    private fun hideLoading(binding: MyProductsFragmentBinding2) {
        isConnected.value = false
    }

    /**
     * A null or empty device list returns an empty list without switching threads. Otherwise the
     * mapping runs on AppDispatchers.singleDispatcher, and the caller resumes in its own context
     * with the result.
     */
    internal suspend fun mapToProductBeans(devices: List<BaseDevice<*, *, *, *, *, *>>?, groupInfos: List<GetGroupInfo>): List<BaseProductUIBean<*>> {
        return if (devices.isNullOrEmpty()) emptyList() else {
            withContext(AppDispatchers.singleDispatcher) {
                this@MyProductsFragment.mapToProductBeansWork(devices, groupInfos)
            }
        }
    }

    /**
     * Handles each cached group whose GO crc matches a CombinedDevice uuid. An online group gets a
     * stereo or multichannel card. An online single removes that cached group, so the next mapOne
     * no longer sees it. Anything else only looks up the offline device and adds no card. A null
     * cache returns at once.
     */
    private suspend fun addOneGroupCard(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        groupInfos: List<GetGroupInfo>,
        list: MutableList<BaseProductUIBean<*>>,
        allGroupInfoOffline: List<GetGroupInfo>?
    ) {
        DebugLog.debug(TAG,"0 mapOne after distinct size = " + allGroupInfoOffline?.size+" allGroupInfoOffline "+allGroupInfoOffline+" ")
        DebugLog.debug(TAG,"0 mapOne after distinct  onlineGroupInfos "+groupInfos+" ")


        for (groupInfoItemOffline in allGroupInfoOffline?: return) {
            val oneDevice = devices.filterIsInstance<CombinedDevice>().firstOrNull { device ->
                device.uuid == groupInfoItemOffline.getGoCrc()
            }

            // The lookup uses the matched device. A cached group with no matching device passes
            // null here, so only the online member search can still find a group.
            val groupInfoOnline = findGroupInfo(oneDevice, groupInfos)
            DebugLog.debug(TAG,"1.1  mapOne uuid = " + oneDevice?.uuid + " groupInfoItem= "+groupInfoItemOffline+" ")

            if(groupInfoOnline?.isGroup() == true){
                DebugLog.debug(TAG,"1.2 online group mapOne uuid = " + oneDevice?.uuid + " ")
                val groupInfoItem2 = groupInfoOnline
                val deviceItem2 = oneDevice
                addGroupCard(groupInfoItem2, deviceItem2, list)
            }else if(groupInfoOnline?.isSingle() == true){
                //Online single item as not group item, so group card should be removed
                DebugLog.debug(TAG,"1.2.1 remove offline group by online go mapOne uuid = " + oneDevice?.uuid + " ")
                // Removing the cache entry here affects later rebuilds only; this loop still
                // iterates the list it already read.
                CacheRepository.getInstance().removeGroupCache(oneDevice?.uuid)
            }else{
                DebugLog.debug(TAG,"1.3 mapOne uuid = " + oneDevice?.uuid + " ")
                //offline group processing
                val results = LocalCacheAdapter.getOfflineDevice(ZentaliaApplication.instance, oneDevice?.uuid?:continue) as? CombinedDevice
                if(results != null){
                    DebugLog.debug(TAG,"1.3.1 offline group mapOne uuid = " + oneDevice?.uuid + " ")
                }
            }

        }
    }

    /**
     * The first-run flag selects the resolver. onResume clears the flag 2 seconds after the first
     * resume, so only that first session uses resolveViewStyle. The discovering timer is updated
     * before the new style is published.
     */
    internal fun updateViewStyle() {
        val newViewStyle = if (AppFirstTimeSessions.getAppRunFirstStatus()) {
            resolveViewStyle()
        } else {
            resolveDiscoveryViewStyle()
        }
        refreshDiscoveringStatus(newViewStyle)
        viewStyleLiveData.value = newViewStyle
    }

    /**
     * Percentages scale fixed dp sizes. For example, if dpToPx gives 24 px for 8 dp and 60 px for
     * 20 dp, then 50 percent stores 12 and 30. Without a context, both scaled values become 0.
     */
    private fun setPanelSizes(height: Int, verticalShowingPercent: Int) {
        connectedCountLiveData.value = height
        deviceCountLiveData.value = (context?.let { DisplayUtil.dpToPx(it, 8f) } ?: 0) * verticalShowingPercent / 100
        bottomPaddingLiveData.value = verticalShowingPercent * (context?.let { DisplayUtil.dpToPx(it, 20f) } ?: 0) / 100
    }

    /**
     * Swaps each CombinedDevice for its latest DeviceStore instance. An offline device gets a
     * single card unless an online group containing its colon-free MAC reports that it is not
     * single. A null match still adds the card, since null?.isSingle() == false is false. An
     * online device gets a single card when it is non-authenticated outside the GO/GC roles, or
     * when its group is not online; otherwise no card is added here.
     */
    private fun addSingleDeviceCards(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        groupInfos: List<GetGroupInfo>?,
        list: MutableList<BaseProductUIBean<*>>,
        allGroupInfoOffline: List<GetGroupInfo>?
    ) {
            val singleDevices = devices.filterIsInstance<CombinedDevice>()

            for (orgItem in singleDevices) {
                val deviceItem = orgItem.realTimeDevice()
                DebugLog.debug(
                    TAG,
                    "isRealTimeOffline() >>> device[" + orgItem.uuid + "] offline[" + orgItem.isOffline() + "] realTimeDevice[" + deviceItem.uuid + "] realTimeOffline[" + deviceItem.isOffline() + "] in DeviceStore"
                )
                if (deviceItem.isOffline()) {
                    val uuid = deviceItem.uuid
                    DebugLog.debug(TAG, "2. mapOne uuid = " + uuid + "  ")
                    var groupInfoOfflineSingle: GetGroupInfo? = null
                    if (allGroupInfoOffline != null) {
                        groupInfoOfflineSingle = allGroupInfoOffline.firstOrNull { item ->
                            item.groupInfo?.members?.firstOrNull {
                                it.crc == deviceItem.uuid
                            } != null
                        }
                    }
                    var groupInfoItemOnline = groupInfos?.firstOrNull { device -> (device.onlineDevices?.contains(Tools.getGroupMacNoColon(deviceItem))==true) }
                    DebugLog.debug(TAG, "3. offline single mapOne uuid = " + uuid + " groupInfo = " + groupInfoItemOnline + " groupInfo.isSingle() = " + groupInfoItemOnline?.isSingle())
                    //The online device part is present, but all of the whole group is offline, in which case a single name card should be displayed
                    if (groupInfoItemOnline?.isSingle() == false) {
                        continue
                    }
                    list.add(
                        OneProductUIBean(
                            deviceItem,
                            isBLEConnecting = Tools.containsTarget(devicesLiveData, deviceItem),
                            shortcuts = getShortcuts(deviceItem),
                            shortcutBizClickListener = listener
                        )
                    )
                    continue
                }

                val groupInfoOnline = findGroupInfo(deviceItem, groupInfos)
                val uuid = deviceItem.uuid
                val roleName = deviceItem.getGroupRole().roleName
                val groupInfo = groupInfoOnline
                DebugLog.debug(TAG, "4. online single mapOne uuid = " + uuid + " role = "+roleName+" groupInfoOnline = "+groupInfo+" ")


                // A non-authenticated device is shown alone unless it is a group owner or client,
                // and any device whose group does not report it online is shown alone as well.
                if (
                    (deviceItem.btDevice?.authentication == EnumOneAuthentication.NON_AUTHENTICATION && (deviceItem.getGroupRole() != OneRole.GO && deviceItem.getGroupRole() != OneRole.GC))
                    || !(isDeviceGroupOnline2(groupInfoOnline,orgItem))
                ) {
                    val uuid = deviceItem.uuid
                    val groupInfo = groupInfoOnline
                    DebugLog.debug(TAG, "5. online single mapOne uuid = " + uuid + " groupInfoOnline = "+groupInfo+" ")
                    list.add(
                        OneProductUIBean(
                            deviceItem,
                            isBLEConnecting = Tools.containsTarget(devicesLiveData, deviceItem),
                            shortcuts = getShortcuts(deviceItem),
                            shortcutBizClickListener = listener
                        )
                    )
                    continue
                }

                val CaseNote = "7. online  group case 1.3.1"
                val uuid2 = deviceItem.uuid
                val groupInfo2 = groupInfoOnline
                val localgroupRoleName = deviceItem.getGroupRole().roleName
                DebugLog.debug(TAG, "$CaseNote mapOne uuid = " + uuid2 + " role = "+localgroupRoleName+" groupInfoOnline = "+groupInfo2+" ")

            }

    }

    /**
     * Adds nothing for a null device, or for a group type other than STEREO or MULTICHANNEL,
     * including a null type.
     */
    private fun addGroupCard(
        groupInfoItem: GetGroupInfo?,
        deviceItem: CombinedDevice?,
        list: MutableList<BaseProductUIBean<*>>
    ) {
        if (deviceItem != null) {
            when (groupInfoItem?.groupInfo?.getGroupType()) {
                GroupType.STEREO -> {
                    val uiBean = OneHarmanCastStereoUiBean(deviceItem, groupInfoItem)
                    list.add(uiBean)
                }

                GroupType.MULTICHANNEL -> {
                    val uiBean = OneHarmanCastMultiChannelUIBean(deviceItem, groupInfoItem)
                    list.add(uiBean)
                }

                else -> {}
            }
        }
    }

    /**
     * Used only to make the Bluetooth state change log readable. Values other than the five listed
     * become "UNKNOWN".
     */
    private fun stateToString(state: Int): String {
        return when (state) {
            BluetoothAdapter.STATE_ON -> "STATE_ON"
            BluetoothAdapter.STATE_TURNING_ON -> "STATE_TURNING_ON"
            BluetoothAdapter.STATE_OFF -> "STATE_OFF"
            BluetoothAdapter.STATE_TURNING_OFF -> "STATE_TURNING_OFF"
            BluetoothAdapter.ERROR -> "ERROR"
            else -> "UNKNOWN"
        }
    }

    /**
     * Acts only when Bluetooth is now off. It clears the BT sessions, drops BT devices from
     * DeviceStore, and then gives the mini players whatever devices remain, with dual-connect mode
     * computed from that same list.
     */
    private fun handleBluetoothStateChanged() {
        if (!PermissionUtils.isBluetoothEnabled()) {
            DebugLog.debug(TAG, "handleBluetoothStateChanged() >>> bt disabled")
            viewModel?.clearAllBtSessions()
            DeviceStore.clearBtDevices()
            miniPlayersViewModel?.updateDevices2(
                DeviceStore.getAllDevices2(), DeviceStore.getAllDevices2()
                    .hasAtLeastTwoDevices()
            )
        }
    }

    /**
     * An offline card opens the offline page and reports the offline event. Otherwise the index
     * page opens only when handleGattConnect2 returns true.
     */
    internal suspend fun onCamV5DeviceClick(bean: BaseProductUIBean<*>, device: CamV5DeviceInfo) {
        if (EnumUIConnectStatus.OFFLINE == bean.uiConnectStatus) {
            DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
            reportOfflineDeviceEvent(device, bean.isShownInList())
            return
        }

        val isSuc = handleGattConnect2(device)
        if (!isSuc) {
            return
        }
        openDeviceIndexPage(device, bean.isShownInList())
    }

    /**
     * Rebinds the found-device card each time a job arrives, so the click listener always uses the
     * newest device. A missing name shows as empty text.
     */
    private fun bindFoundDevice(foundDeviceJob: DeviceFoundJob) {
        val deviceInfo = foundDeviceJob.device
        val cardView = binding.cardView
        if (foundDeviceJob.showCard) {
            setVisible(cardView)
        } else {
            setInvisible(cardView)
        }
        cardView.setOnClickListener { v: View? -> onFoundDeviceClick(deviceInfo) }
        binding.appCompatImageView1.setOnClickListener { v: View? -> onScanClick() }
        loadDeviceImage(binding.appCompatImageView2, deviceInfo)
        binding.textView2.text = deviceInfo.getDeviceName() ?: ""
    }

    /**
     * The first matching rule wins: a CombinedDevice gets Wi-Fi OOBE, a device with BLE
     * authentication gets BLE OOBE, and a pid with BLE control over BT gets the no-A2DP dialog.
     * Any other device is only logged.
     */
    private fun onFoundDeviceClick(deviceInfo: BaseDevice<*, *, *, *, *, *>) {
        if (deviceInfo is CombinedDevice) {
            showWiFiOOBEDialog(requireActivity(), deviceInfo)
            return
        }

        if (deviceInfo.supportsBleAuthentication()) {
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
     * The first-run order checks permissions before the network. For example, with no beans, no
     * devices and no Bluetooth permission on Android 12 or later, the result is GRANT_PERMISSION
     * even when offline. Location permission and GPS are checked only before Android 12.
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

    /**
     * Dismisses the found-device card through the view model.
     */
    private fun onScanClick() {
        viewModel?.dismissFoundDeviceCard()
    }

    /**
     * Unlike resolveViewStyle, the network is checked before permissions. When the product config
     * has no Bluetooth config, the result is DISCOVERING even without permissions or with
     * Bluetooth off.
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

    /**
     * Cards whose data source is not a device are ignored. The handling runs in a main-dispatcher
     * coroutine because the per-type handlers suspend while connecting.
     */
    private fun onGeneralProductClick(item: BaseProductUIBean<*>) {
        val dataSource = item.dataSource as? BaseDevice<*, *, *, *, *, *> ?: return

        DebugLog.debug(
            TAG,
            "onGeneralProductClick() >>> UUID[${dataSource.uuid}] uiStatus[${item.uiConnectStatus}]"
        )
        lifecycleScope.launch(mainDispatcher) {
            handleGeneralProductClick(dataSource, item)
        }
    }

    /**
     * Shows no shortcuts unless the device is Wi-Fi online or BT authorized. A persisted setting
     * wins when present: inactive means none, otherwise up to 3 of its supported selections.
     * Without one, up to 3 supported config defaults are taken and then mapped. Because take(3)
     * comes before mapNotNull, defaults [a, b, c, d] with c unknown to EnumShortcut yield only a
     * and b.
     */
    private fun getShortcuts(device: CombinedDevice): List<EnumShortcut> {
        if (!device.isWiFiOnline() && !device.isBtAuthorized()) {
            return emptyList()
        }

        val modelId = device.deviceId ?: return emptyList()
        val persistedSetting = device.getShortcutsSetting()

        val shortcutSource = if (persistedSetting != null) {
            if (persistedSetting.isActive != true) {
                return emptyList()
            }
            persistedSetting.getSelectedShortcuts()
                .filter { isShortcutSupported(it.configName, device) }
                .take(3)
        } else {
            val fromConfig = ProductConfigHelper.getShortcutList(modelId) ?: return emptyList()

            fromConfig
                .filter { it.isDefault == true && isShortcutSupported(it.id, device) }
                .take(3)
                .mapNotNull { EnumShortcut.fromConfigName(it.id) }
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

    /**
     * The tab-state observer is attached before the view model checks, so it is still registered
     * when a view model is missing and every other binding is skipped. The observers use
     * viewLifecycleOwner and go away with the view, while the mediator sources and collectors
     * below belong to the fragment.
     */
    private fun dataBinding(binding: MyProductsFragmentBinding2) {
        (activity as? HomePagesActivity)?.getTabState()?.observe(
            viewLifecycleOwner
        ) { value ->
            onCountChanged(this, value)
        }

        val productsViewModel = viewModel
        if (productsViewModel == null) {
            DebugLog.error(TAG, "dataBinding() >>> missing myProductsViewModel instance")
            return
        }
        val playersViewModel = miniPlayersViewModel
        if (playersViewModel == null) {
            DebugLog.error(TAG, "dataBinding() >>> missing miniPlayersViewModel instance")
            return
        }
        // The busy value itself is not passed on; showConfirmDialog reads the view model again.
        productsViewModel.busy().observe(viewLifecycleOwner) { value ->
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
        // throws if the same source is added again with a different observer, so any earlier
        // registration is removed first.
        mediator.removeSource(this.viewStyle)
        mediator.removeSource(productsViewModel.getDevices())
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
        mediator.addSource(
            productsViewModel.getDevices()
        ) { list -> postFilteredDevices(mediator, this, list) }

        this.isNetworkAvailableLiveData.observe(viewLifecycleOwner) { value ->
            updateUniversalObserver(
                value
            )
        }

        playersViewModel.getItems().observe(viewLifecycleOwner) { states ->
            postMiniPlayerItems(
                this,
                states
            )
        }

        productsViewModel.getGroupPopupLiveData().observe(viewLifecycleOwner) { state ->
            handleItemUpdate(
                this,
                state
            )
        }
        // The mini players visibility depends on both the item list and the style, so it updates
        // when either changes.
        this.emptyLiveData.observeTwoSources(playersViewModel.getItems(),
            this.viewStyle
        ) { states, viewStyle ->
            postMiniPlayerVisibility(
                this,
                states,
                viewStyle
            )
        }

        // These four sources drive every bean rebuild. The connecting list is one of them, so
        // marking a device as connecting also redraws the cards.
        this.beansLiveData.observeFourSources(productsViewModel.getDevices(),
            productsViewModel.getGroupInfoList(),
            productsViewModel.getProductInfos(),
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

        // The bottom margin and the content padding both follow the panel height and the mini
        // players visibility.
        this.bottomMargin.observeTwoSources(this.connectedCountLiveData,
            this.emptyLiveData
        ) { connectedCount, isEmpty ->
            updateBottomMargin(
                connectedCount,
                isEmpty
            )
        }
        this.contentPadding.observeTwoSources(this.connectedCountLiveData,
            this.emptyLiveData
        ) { connectedCount, isEmpty ->
            updateContentPadding(
                connectedCount,
                isEmpty
            )
        }

        observeMiniPlayers(binding)

        // The four collectors are children of one coroutine in the fragment's lifecycleScope, so
        // they run until the fragment is destroyed rather than only while the view exists.
        lifecycleScope.launch(mainDispatcher) {
            launch { VolumeSetterLambda(this@MyProductsFragment, playersViewModel)() }
            launch { DeviceStreamLambda(productsViewModel, this@MyProductsFragment)() }
            launch { CounterfeitStreamLambda(productsViewModel, this@MyProductsFragment)() }
            launch { DiscoveryStreamLambda(productsViewModel, this@MyProductsFragment)() }
        }

        // Every found-device job rebinds the found-device card.
        productsViewModel.foundDeviceCard.observe(viewLifecycleOwner) { foundDeviceJob ->
            onFoundDeviceJob(
                foundDeviceJob
            )
        }
    }

    internal suspend fun onHomeBTV5DeviceClick(product: BaseProductUIBean<*>, device: HomeV5DeviceInfo) {
        // An offline device opens its offline page and its offline event is reported;
        // otherwise the index page opens only after a successful GATT connect.
        if (product.uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
            DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
            reportOfflineDeviceEvent(device, product.isShownInList())
        } else {
            val isValidForNext = handleGattConnect2(device)
            if (isValidForNext) {
                openDeviceIndexPage(device, product.isShownInList())
            }
        }
    }

    /**
     * On entering DISCOVERING with the flag down and no timer running, the flag is lowered and a
     * 10-second timer starts. Further calls during those 10 seconds change nothing, and once
     * raised the flag stays up while discovering continues. Any other style lowers the flag and
     * cancels the timer.
     */
    private fun refreshDiscoveringStatus(viewStyle: ViewStyle?) {
        when (viewStyle) {
            ViewStyle.DISCOVERING -> {
                if (bravoNixFlagState.value != true) {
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
                bravoNixFlagState.value = false
                cantFindProductJob?.cancel()
            }
        }
    }

    /**
     * Follows the same offline-or-connect path as the Home BT V5 handler.
     */
    internal suspend fun onLuxuryV5DeviceClick(product: BaseProductUIBean<*>, device: LuxuryV5DeviceInfo) {
        if (product.uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
            DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
            reportOfflineDeviceEvent(device, product.isShownInList())
        } else {
            val isValidForNext = handleGattConnect2(device)
            if (isValidForNext) {
                openDeviceIndexPage(device, product.isShownInList())
            }
        }
    }

    /**
     * Returns true when the device is already bonded or the connect succeeds. It returns false on
     * a Bravonix conflict, a blocked connect, a missing view model or activity, or a failed
     * connect. Each TitleDialog replaces the one before it.
     */
    private suspend fun handleGattConnect2(device: BaseDevice<*, *, *, *, *, *>): Boolean {
        DebugLog2.debug("MyProductsFragment") {
            "isRemoteConfigAutoGattConnect[${device.supportsAutoBleConnect()}] isConnectable[${device.isBluetoothFeatureEnabled}]" +
                    " isGattConnected[${device.isBtBonded()}] isGattConnecting[${device.isBtConnecting()}]" +
                    " deviceObj[${System.identityHashCode(device)}], device.BLE.Obj[${System.identityHashCode(device.btDevice)}]" +
                    ", isBravoNixOn[${device.isBtSyncing()}]"
        }

        // A device matching Tools.is2117Pid or Tools.isEmptyHeader is not GATT-connected while its
        // Bravonix is on; the conflict dialog is shown instead and the click stops with false.
        if ((device.deviceId?.let { Tools.is2117Pid(it) } == true
                    || device.deviceId?.let { Tools.isEmptyHeader(it) } == true) && device.isBtSyncing()
        ) {
            dialog?.dismiss()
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

        val vm = viewModel ?: return false
        if (device.isBtBonded()) {
            DebugLog.info(
                "MyProductsFragment",
                "handleGattConnect() >>> [${device.uuid}] already in gatt connected state."
            )

            return true
        }

        // Marks the device as connecting and redraws every card before the suspending connect, so
        // the card shows the connecting state.
        Tools.addIfAbsent(devicesLiveData, device)

        getAdapterState().value
            ?.also {
                DebugLog.debug("MyProductsFragment", "handleSecureGattConnect() >>> manual update ")
                it.notifyDataSetChanged()
            }
        // Suspends until the insecure GATT connect reports a result or times out. The connecting
        // mark is removed right afterwards, whatever the result.
        val rst = vm.syncInsecureGattConnectWithTimeout2(device)
        devicesLiveData.removeSameDevice(device)

        DebugLog.info(
            "MyProductsFragment",
            "handleGattConnect() >>> [${device.uuid}] rst[$rst]"
        )

        // The failure toast appears only while the fragment is resumed, and only when the device
        // is neither still connecting nor bonded, so a connect that is still going shows no toast.
        if (!rst && isResumed) {
            if (!device.isBtConnecting() && !device.isBtBonded()) {
                ToastUtils2.showPlain(
                    textRes = ResourceIds3.tips_connect_device_failed,
                    duration = 1,
                )
            }
        }
        return rst
    }

    /**
     * COUNTERFEIT cards do nothing. For the four connected-like statuses, a Wi-Fi online device
     * opens its index page directly, a V3 BT connected device goes through secure pairing, and any
     * other device must pass the insecure GATT connect first.
     */
    internal suspend fun onOneDeviceClick2(product: BaseProductUIBean<*>, device: CombinedDevice) {
        DebugLog.debug(
            "MyProductsFragment",
            "onOneDeviceClick() >>> device[${device.uuid}] status[${product.uiConnectStatus}]， ${device.isV3BtConnected()}"
        )
        when (product.uiConnectStatus) {
            // An offline device still opens its offline page and reports its offline event.
            EnumUIConnectStatus.OFFLINE -> {
                DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
                reportOfflineDeviceEvent(device, product.isShownInList())
            }

            EnumUIConnectStatus.WIFI_ONLINE -> {
                openDeviceIndexPage(device, product.isShownInList())
            }
            EnumUIConnectStatus.COUNTERFEIT -> {
            }

            EnumUIConnectStatus.READY_TO_CONNECT -> {
                DeviceControlHybridActivity.startReadyToConnectDevice(requireActivity(), device)
                reportOfflineDeviceEvent(device, product.isShownInList())
            }

            EnumUIConnectStatus.BLUETOOTH_CONNECTED,
            EnumUIConnectStatus.BLE_CONNECTED,
            EnumUIConnectStatus.POWERED_OFF,
            EnumUIConnectStatus.STANDBY -> {
                if (device.isWiFiOnline()) {
                    openDeviceIndexPage(device, product.isShownInList())
                }
                else if (device.isV3BtConnected()) {
                    handleSecureGattConnect3(device, product)
                } else {
                    if (handleGattConnect2(device)) {
                        openDeviceIndexPage(device, product.isShownInList())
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
        // Kind 1 is treated as connected when isBtSyncing is true and otherwise goes through
        // handleBREDRConnection2. Kind 2 is treated as connected when bonded and otherwise goes
        // through handleGattConnect2. Any other kind gives false.
        return when (kind) {
            1 -> {
                if (device.isBtSyncing()) true
                else handleBREDRConnection2(device)
            }

            2 -> {
                if (device.isBtBonded()) true
                else handleGattConnect2(device)
            }

            else -> false
        }
    }

    /**
     * A wireless mic that is BT discoverable opens its index page without connecting. When
     * connecting fails, the failure toast is skipped while a TitleDialog from handleGattConnect2
     * is showing, so the user does not see both.
     */
    internal suspend fun onCalvoLinClick(bean: BaseProductUIBean<*>, device: CalvoLinDevice) {
        if (EnumUIConnectStatus.OFFLINE == bean.uiConnectStatus) {
            DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
            reportOfflineDeviceEvent(device, bean.isShownInList())
            return
        }
        if (device is WirelessMicDevice && device.isBtDiscoverable()) {
            openDeviceIndexPage(device, bean.isShownInList())
            return
        }
        val result = ensureDeviceConnected(bean, device)
        if (!result) {
            if ((dialog == null) || (dialog?.isShowing != true)) {
                context?.let {
                    ToastUtils2.showPlain(it, ResourceIds3.str_fail_to_connect)
                }
            }
            return
        }
        openDeviceIndexPage(device, bean.isShownInList())
    }

    /**
     * Returns true without opening a page when any light is already bonded. Otherwise the first
     * light that connects has its index page opened with isSingleDev false. An empty list and an
     * all-failed list both toast and return false.
     */
    internal suspend fun handlePartyLightsGattConnect(devices: List<PartyLightDevice>): Boolean {
        val model = this.viewModel ?: return false
        if (devices.any { it.isBtBonded() }) {
            return true
        }
        // Try the lights one by one until a GATT connection succeeds
        val deviceLiveData = devicesLiveData
        for (d in devices) {
            Tools.addIfAbsent(deviceLiveData, d)
            val result = model.syncInsecureGattConnectWithTimeout2(d)
            deviceLiveData.removeSameDevice(d)
            if (result) {
                openDeviceIndexPage(d, false)
                return true
            }
        }
        ToastUtil.showToast(context, "Fail to connect Gatt")
        return false
    }

    /**
     * Has three outcomes: bonded and authorized opens the index page, neither connecting nor
     * connected starts secure pairing, and anything else is only logged.
     */
    private fun handleSecureGattConnect3(
        device: BaseDevice<*, *, *, *, *, *>,
        bean: BaseProductUIBean<*>
    ) {
        if (device.isBtBonded() && device.isBtAuthorized()) {
            DebugLog.debug(
                "MyProductsFragment",
                "handleSecureGattConnect() >>> [" + device.uuid + "] already in connected state."
            )
            openDeviceIndexPage(device, bean.isShownInList())
        } else if (!device.isBtConnecting() && !device.isBtConnected()) {
            val btDevice = device.btDevice
            DebugLog.debug(
                "MyProductsFragment",
                "handleSecureGattConnect() >>> start to connect gatt with " + (btDevice?.bleAddress)
            )
            // The device is marked as connecting before the card is redrawn, so the card can
            // reflect it. While it stays in this list, handleDeviceClick ignores further clicks on it.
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
                    // Only the clicked bean's row is redrawn; its position comes from the current
                    // bean list.
                    adapter.notifyItemChanged(indexOf)
                } else {
                    DebugLog.debug(
                        "MyProductsFragment",
                        "handleSecureGattConnect() >>> cannot find position"
                    )
                }
            }
            // A new pairing dialog replaces the previous one before the connect starts.
            oobeManager?.dismiss()
            val pairingDialog = SecureBlePairingDialog(requireActivity(), device)
            oobeManager = pairingDialog
            val btDevice2 = device.btDevice
            DebugLog.debug(
                "MyProductsFragment",
                "handleSecureGattConnect() >>> start to connect gatt with " + (btDevice2?.bleAddress)
            )
            // Runs in its own CoroutineScope on the single dispatcher, so the secure connect is
            // not cancelled with the fragment's lifecycle.
            CoroutineScope(AppDispatchers.singleDispatcher).launch {
                handleSecureGattConnect(this, device, pairingDialog, bean)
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

    /**
     * Launched in lifecycleScope because opening or connecting party lights suspends.
     */
    private fun onPartyLightClick(bean: PartyLightGroupUIBean) {
        lifecycleScope.launch {
            openOrConnectPartyLights(bean)
        }
    }

    /**
     * A null bean list counts as zero beans.
     */
    private fun hasDeviceBeans(): Boolean {
        val list = beansLiveData.value
        val count = list?.size ?: 0
        return count > 0
    }

    /**
     * An offline card opens the offline page, and a counterfeit card shows the counterfeit dialog.
     * Otherwise a V2 proxy first restores its cached listener, and then the device kind decides
     * how to connect. Kinds other than 1 and 2 open the index page without connecting.
     */
    internal suspend fun onPortableDeviceClick2(
        bean: BaseProductUIBean<*>,
        device: BaseDevice<*, *, *, *, *, *>,
    ) {
        val status = bean.uiConnectStatus
        when (status) {
            EnumUIConnectStatus.OFFLINE -> {
                DeviceControlHybridActivity.startOfflineDevice(requireActivity(), device)
                reportOfflineDeviceEvent(device, bean.isShownInList())
                return
            }
            EnumUIConnectStatus.COUNTERFEIT -> {
                showCounterfeitDialog2()
                return
            }
            else -> {
                if (device is V2DeviceProxy) {
                    viewModel?.restoreCachedListener(device)
                }
                when (getDeviceKind(device)) {
                    1 -> {
                        DebugLog2.debug("MyProductsFragment") {
                            describePortableDevice(
                                device
                            )
                        }
                        // Secure pairing is used only when the device is V3 BT connected, not busy
                        // and discoverable. Otherwise the GATT link is dropped and BR/EDR is
                        // attempted. A busy device skips the attempt and goes on to open the page.
                        if (device.isV3BtConnected() &&
                            !device.isBtBusy() &&
                            device.isBtDiscoverable()
                        ) {
                            handleSecureGattConnect3(device, bean)
                            return
                        }

                        device.disconnectGatt()
                        if (!device.isBtBusy()) {
                            val isBonded = device.syncBrEdrConnect(context)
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

        openDeviceIndexPage(device, bean.isShownInList())
    }

    /**
     * Counts the raw device list from the view model, not the built beans.
     */
    private fun hasDeviceList(): Boolean {
        val list = viewModel?.getDevices()?.value
        val count = list?.size ?: 0
        return count > 0
    }

    /**
     * Rapid repeated taps are dropped before any handling.
     */
    fun handleDeviceClick(bean: BaseProductUIBean<*>?) {
        if (DebounceGuard.isRapidRepeat()) return
        onProductCardClick(bean)
    }

    /**
     * Clicks on a device with a connect in progress are ignored. Party light groups have their own
     * path. For any other bean, including null, the panel is collapsed after dispatch.
     */
    private fun onProductCardClick(bean: BaseProductUIBean<*>?) {
        val any = bean?.dataSource
        val device = (any as? BaseDevice<*, *, *, *, *, *>)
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
            bean?.let { onGeneralProductClick(it) }
        }

        dismissEntryPopups()
    }

    /**
     * For example, a height of 300 px with mini players visible gives 300, and the same height
     * with them hidden, or a null height, gives 0.
     */
    private fun updateContentPadding(padding: Int?, appearedPlayer: Boolean?) {
        contentPadding.value = if (appearedPlayer != true || padding == null) {
            0
        } else {
            padding
        }
    }

    /**
     * For example, if dpToPx gives 48 px for 16 dp and 426 px for 142 dp, a visible panel of 100
     * px gives min(148, 426) = 148. A hidden panel gives 48.
     */
    private fun updateBottomMargin(bottomPadding: Int?, appearedPlayer: Boolean?) {
        bottomMargin.value =if(appearedPlayer == true && bottomPadding != null){
            Math.min(bottomPadding+DisplayUtil.dpToPx(requireContext(), 16f), DisplayUtil.dpToPx(requireContext(), 142f))
        }else{
            DisplayUtil.dpToPx(requireContext(), 16f)
        }
    }

    /**
     * Forwards each found-device job to bindFoundDevice.
     */
    private fun onFoundDeviceJob(foundDeviceJob: DeviceFoundJob?) {
        bindFoundDevice(foundDeviceJob!!)
    }

    /**
     * Works through the view model's device list as a queue. While nothing is selected, it takes
     * the first device, records its pid and removes it from the list. onRedirect later clears the
     * selection, and the next call then takes the next device. An empty list lowers the flag.
     */
    private fun updateSelectedDevice() {
        if (null != selectedDevice.value) return

        val rawDevice = viewModel?.getDeviceList()?.firstOrNull()
        val queriedDevice = rawDevice?.also { device -> device.deviceId?.let { viewModel?.addPid(it) } }
        viewModel?.getDeviceList()?.remove(queriedDevice)

        if (null == queriedDevice) {
            flagState.value = false
            return
        }

        selectedDevice.value = queriedDevice
        deviceTitle.value = queriedDevice.deviceId?.let {
            ProductConfigHelper.getProductImage(it, queriedDevice.getColorId())
        }.orEmpty()

        val hasTitle = deviceTitle.value?.isNotEmpty() == true
        // The flag requires both a non-empty product image value and a non-empty id string.
        flagState.value = hasTitle && !queriedDevice.getIdString(requireContext()).isNullOrEmpty()

    }

    /**
     * Each typed single-player value is bound to its own layout, so changing the first mini
     * player's type rebinds all three layouts.
     */
    private fun observeMiniPlayers(binding: MyProductsFragmentBinding2) {
        miniPlayerState.observe(viewLifecycleOwner) { bean ->
            MiniPlayersAdapter.bindPlayerItem(
                binding.includeBinding1.miniPlayersBinding.layoutMiniPlayer,
                bean,
                this,
                viewLifecycleOwner
            )
        }
        groupItemsState.observe(viewLifecycleOwner) { bean ->
            MiniPlayersAdapter.bindMomentItem(
                binding.includeBinding1.miniPlayersBinding.layoutMiniMoment,
                bean,
                this,
                viewLifecycleOwner
            )
        }
        lightItems.observe(viewLifecycleOwner) { bean ->
            MiniPlayersAdapter.bindRadioItem(
                binding.includeBinding1.miniPlayersBinding.layoutMiniRadio,
                bean,
                this,
                viewLifecycleOwner
            )
        }
    }

    /**
     * Returns false for null, true for 0 and false for any other value.
     */
    private fun Int?.isZeroValue() = this?.let {
        if (it == 0) {
            return@let true
        }

        return@let false
    } ?: false

    /**
     * Returns the DeviceStore instance with the same uuid when it is a CombinedDevice. Otherwise,
     * including when the uuid is null or no device is found, the receiver itself is returned.
     */
    private fun CombinedDevice.realTimeDevice(): CombinedDevice {
        val deviceFromStore = this.uuid?.let {
            DeviceStore.findDeviceByUuid(it) as? CombinedDevice
        } ?: return this

        DebugLog.debug(
            "MyProductsFragment",
            "realTimeDevice() >>> device[${this.uuid}] currentOffline[${this.isOffline()}] " +
                    "latestOffline[${deviceFromStore.isOffline()}] currentObj[${System.identityHashCode(this)}] " +
                    "latestObj[${System.identityHashCode(deviceFromStore)}] in DeviceStore"
        )
        return deviceFromStore
    }

    /**
     * Rebuilds the beans only when a OneProductUIBean for this uuid is currently listed, so
     * changes to unlisted devices cost no rebuild.
     */
    internal fun refreshProductBeansForDevice(device: CombinedDevice) {
        lifecycleScope.launch(AppDispatchers.main()) {
            val containTheDev = beansLiveData.value?.any { bean ->
                (bean as? OneProductUIBean)?.dataSource?.uuid == device.uuid
            } == true

            if (!containTheDev) {
                return@launch
            }

            forceRefreshBeans()
        }
    }

    /**
     * Redraws only the row of this device's OneProductUIBean. A missing bean list or a missing
     * device gives a negative position, which is logged and ignored.
     */
    internal fun notifyDeviceChanged(device: CombinedDevice) {
        val position = beansLiveData.value?.indexOfFirst { bean ->
            (bean as? OneProductUIBean)?.dataSource?.uuid == device.uuid
        } ?: RecyclerView.NO_POSITION

        if (position < 0) {
            DebugLog2.warn("MyProductsFragment") {
                "refreshShortcutSwitcherForDevice() >>> cannot find device[${device.uuid}]"
            }
            return
        }

        val adapter = adapterState.value ?: return
        adapter.notifyItemChanged(position)
    }

    /**
     * Only three shortcut ids are checked against the device. Any other id, including null, counts
     * as supported.
     */
    private fun isShortcutSupported(id: String?, device: CombinedDevice): Boolean {
        if (id == EnumShortcut.BRAVONIX_ASSISTANT.configName) {
            return device.isBravonixAssistantSupported()
        }
        if (id == EnumShortcut.MOMENT.configName) {
            return device.isMomentSupported() || device.isSoundScapeV2Supported()
        }
        if (id == EnumShortcut.SMART_EQ.configName) {
            return device.deviceId?.let { ProductConfigHelper.supportsSmartEq(it) } == true
        }
        return true
    }

    private fun isCompactStyle(style: ViewStyle?) =
        style == ViewStyle.COMPACT || style == ViewStyle.LIST

    /**
     * A null, single, before-group or grouping group counts as not online. Otherwise the device's
     * MAC, taken from mac for Bravonix stereo devices and from wlan0Mac for others, is lowercased
     * and passed through Tools.stripColons. The group is online when its onlineDevices list
     * contains the result.
     */
    private fun isDeviceGroupOnline2(groupInfo: GetGroupInfo?, oneDevice: CombinedDevice): Boolean {
        if (groupInfo == null || groupInfo.isSingle() || groupInfo.isBeforeGroup() || groupInfo.isGrouping()) {
            DebugLog2.debug("MyProductsFragment") {
                "isDeviceGroupOnline() >>> groupInfo[$groupInfo]"
            }
            return false
        }

        // Missing device info starts a device-info request, but the key below is still built from
        // whatever the device info response holds at this moment.
        if(oneDevice.getDeviceInfoResponse() == null || oneDevice.getDeviceInfoResponse()?.deviceInfo == null) {
            DebugLog2.debug("MyProductsFragment") { "isDeviceGroupOnline() >>> deviceInfoExt is null" }
            oneDevice.getDeviceInfo()
        }
        val macKey = if (oneDevice.supportsBravonixStereo()) {
            Tools.stripColons(oneDevice.getDeviceInfoResponse()?.deviceInfo?.mac?.lowercase(Locale.getDefault()))
        } else {
            Tools.stripColons(oneDevice.getDeviceInfoResponse()?.deviceInfo?.wlan0Mac?.lowercase(Locale.getDefault()))
        }

        DebugLog2.debug("MyProductsFragment") {
            "isDeviceGroupOnline() >>> oneDevice uuid:[${oneDevice.uuid}] " +
                    "macKey[$macKey] groupInfo.onlineDevices[${groupInfo.onlineDevices}]"
        }
        return groupInfo.onlineDevices?.contains(macKey) == true
    }

    /**
     * An offline card opens the offline page. Otherwise the index page opens only after
     * handleGattConnect2 returns true.
     */
    internal suspend fun onV5DeviceClick(bean: BaseProductUIBean<*>, device: V5DeviceSession<*>) {
        if (bean.uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
            requireActivity().let {
                DeviceControlHybridActivity.startOfflineDevice(it, device)
            }
            reportOfflineDeviceEvent(device, bean.isShownInList())
            return
        }

        if (!handleGattConnect2(device)) {
            return
        }

        val isSingleDev = bean.isShownInList()
        openDeviceIndexPage(device, isSingleDev)
    }

  /**
   * The result is dropped when no Wi-Fi OOBE helper is set.
   */
  private fun handleWiFiPermissionResult(result: Map<String, Boolean>) {
    wifiDialogHelper?.handlePermissionResult(result)
  }

  /**
   * The identity check stops an older dialog's late dismiss callback from clearing the reference
   * to a newer dialog.
   */
  private fun clearPendingDialog(
    dialog: GroupAutoPopupDialog?,
    dismiss: DialogInterface?,
  ) {
    if (activeDialog === dialog) {
      activeDialog = null
    }
  }

  /**
   * Dismisses only a dialog that is currently added, and always drops the reference.
   */
  private fun dismissBtDeviceNoA2dpDialog() {
    btNoA2dpDialog?.takeIf { it.isAdded }?.dismiss()
    btNoA2dpDialog = null
  }

  // Shows the dialog, waits until it is dismissed and then hides the found-device card.
  private fun showBtDeviceNoA2dpDialog() {
    lifecycleScope.launch {
      val fa = activity ?: return@launch
      val fm = fa.supportFragmentManager
      if (fm == null) {
        return@launch
      }
      try {
        dismissBtDeviceNoA2dpDialog()
        // showAndAwaitDismiss suspends until the user dismisses the dialog. The finally block
        // clears the reference even when the coroutine is cancelled while waiting.
        btNoA2dpDialog = BTDeviceNoA2dpDialog()
        btNoA2dpDialog?.showAndAwaitDismiss(fm)
        viewModel?.hideFoundDeviceCard()
      } finally {
        btNoA2dpDialog = null
      }
    }
  }

  /**
   * Group beans (CalvoLin stereo, stereo and multichannel) give false. The click handlers pass
   * this value as isSingleDev.
   */
  internal fun BaseProductUIBean<*>.isShownInList(): Boolean {
    return this !is CalvoLinStereoUIBean && this !is OneHarmanCastStereoUiBean && this !is OneHarmanCastMultiChannelUIBean
  }

  /**
   * The protocol is WIFI when the device is Wi-Fi online, BR_EDR when isBtBusy is true, and BLE
   * otherwise. Party lights omit the single-device parameter.
   */
  internal fun reportDeviceMainScreenEvent(device: BaseDevice<*, *, *, *, *, *>, isSingleDev: Boolean) {
    val connectProtocol = if (device.isWiFiOnline())
      EnumDiConnectProtocol.WIFI.value
    else if (device.isBtBusy())
      EnumDiConnectProtocol.BR_EDR.value
    else
      EnumDiConnectProtocol.BLE.value
    val params = mutableMapOf<String, String>("di_connect_protocol" to connectProtocol)
    if (device !is PartyLightDevice) {
      params["di_is_single_device"] = isSingleDev.toString()
    }
    FirebaseEventManager.reportDeviceEvent("event_device_main_screen", device, params)
  }

  /**
   * True only for a list with two or more items.
   */
  private fun hasMultipleItems(list: List<*>?): Boolean {
    return list != null && !list.isEmpty() && list.size > 1
  }

  /**
   * Reports the offline main screen event, with the single-device parameter for every device
   * except party lights.
   */
  private fun reportOfflineDeviceEvent(device: BaseDevice<*, *, *, *, *, *>, isSingleDev: Boolean) {
    val params = if (device is PartyLightDevice)
      mapOf<String, String>()
    else
      mapOf("di_is_single_device" to isSingleDev.toString())
    FirebaseEventManager.reportDeviceEvent("event_offline_device_main_screen", device, params)
  }

  /**
   * Enters device control on the main dispatcher, with the chosen HTML file.
   */
  internal fun openDeviceControl(dev: BaseDevice<*, *, *, *, *, *>, isSingleDev: Boolean, htmlFile: String) {
    lifecycleScope.launch(AppDispatchers.getMain()) {
      enterDeviceControl(dev, isSingleDev, htmlFile)
    }
  }

  /**
   * True when the drag position is at or below the collapsed panel height.
   */
  private fun isWithinDragRange(dragY: Int): Boolean {
    return dragY <= dragTouchListener.collapsedHeight
  }

  /**
   * Asks for the Bluetooth permission set. When a rationale should be shown, the app settings open
   * instead of the system prompt.
   */
  private fun checkLocationPermission() {
    val activity = activity ?: return
    if (PermissionUtils.shouldShowPermissionRationale(activity, PermissionUtils.BLUETOOTH_PERMISSIONS)) {
      PermissionUtils.openAppSettings(activity)
    } else {
      permissionLauncher.launch(PermissionUtils.BLUETOOTH_PERMISSIONS)
    }
  }

  /**
   * Every index entry opens "index.html".
   */
  internal fun openDeviceIndexPage(dev: BaseDevice<*, *, *, *, *, *>, isSingleDev: Boolean) {
    openDeviceControl(dev, isSingleDev, "index.html")
  }

  /**
   * Called once, from onCreate. Without a context, the receiver is not registered.
   */
  private fun registerStateReceiver() {
    val ctx = context ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // An export flag is required from Android 13 on
      ctx.registerReceiver(receiver, bluetoothFilter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      ctx.registerReceiver(receiver, bluetoothFilter)
    }
  }

  /**
   * Collapses the panel to its collapsed height with a visible percentage of 0, so the scaled
   * padding values become 0.
   */
  internal fun dismissEntryPopups() {
    setPanelSizes(dragTouchListener.collapsedHeight, 0)
  }

  /**
   * Rebuilds the beans from the view model's current devices and groups, skipping the resumed
   * check in onDataBound. The new list is submitted to the adapter only in PRODUCTS style.
   */
  private suspend fun forceRefreshBeans() {
    val vm = viewModel ?: return
    val all = vm.getDevices().value
    val groups = vm.getGroupInfoList().value ?: emptyList()
    val refreshed = mapToProductBeans(all, groups)
    beansLiveData.setValue(refreshed)
    if (viewStyle.value == ViewStyle.PRODUCTS) {
      getAdapterState().value?.submitList(refreshed)
    }
  }

  /**
   * Adds one accessory card per BtV4Device, marked connecting while it is in devicesLiveData.
   */
  internal fun buildStereoBeans(devices: List<BaseDevice<*, *, *, *, *, *>>, output: MutableList<BaseProductUIBean<*>>) {
    devices.filterIsInstance<BtV4Device>().forEach { stereoDevice ->
      val containsPro = Tools.containsTarget(devicesLiveData, stereoDevice)
      output.add(AccessoryDevUiBean(stereoDevice, containsPro))
    }
  }

  /**
   * Dismisses any earlier BLE OOBE dialog before showing a new one. A null display name is shown
   * as empty.
   */
  private fun showBleOobeDialog(activity: FragmentActivity, device: BaseDevice<*, *, *, *, *, *>) {
    DebugLog.info("MyProductsFragment", "showBLEOOBEDialog() >>> show [${device.getUuid()}]")
    bleOobeDialog?.dismiss()
    val dialog = BleOobeDialog(activity, device, device.getDisplayName().orEmpty(), true, dialogListener)
    dialog.show()
    bleOobeDialog = dialog
  }

  // Shown only once per fragment instance, guarded by busyFlag.
  private fun showConfirmDialog() {
    // Busy and Bluetooth-on are checked before getAndSet, so a call made while not busy does not
    // use up the single showing.
    val locked = viewModel?.busy()?.value == true
    val shouldShow = locked && PermissionUtils.isBluetoothEnabled()
    if (!shouldShow || busyFlag.getAndSet(true)) {
      return
    }
    alertDialog?.dismiss()
    activity?.let { act ->
      alertDialog = AlertDialog.Builder(act).apply {
        setMessage(act.getString(R.string.busy_dialog_message))
        setPositiveButton(R.string.confirm) { dialog, _ ->
          dialog.dismiss()
        }
      }.show()
    }
  }

  /**
   * Groups Cam devices by group id, and a null id is a valid key. LinkedHashMap keeps the groups
   * in the order of their first device. A group whose chosen device is in the Cam category becomes
   * one stereo card; otherwise each device in it gets its own card.
   */
  internal fun groupCamDevices(devices: List<CamV5DeviceInfo>, output: MutableList<BaseProductUIBean<*>>) {
    val grouped = LinkedHashMap<String?, MutableList<CamV5DeviceInfo>>().apply {
      for (device in devices) {
        this.getOrPut(device.getGroupId2()) { ArrayList() }.add(device)
      }
    }
    grouped.forEach { (groupId, groupDevices) ->
      DebugLog2.debug("MyProductsFragment") {
        "mapCamV5Device() >>> groupID[${groupId}]\n${Tools.listToString(groupDevices)}"
      }
      val primary = pickCamDevice(groupDevices)
      if (primary != null && isCamSupported(primary)) {
        DebugLog2.debug("TAG") {
          "mapCamV5Device() >>> groupID[${groupId}]  add stereo card"
        }
        output.add(CamV5StereoUiBean(primary))
      } else {
        DebugLog2.debug("TAG") {
          "mapCamV5Device() >>> groupID[${groupId}]  add single cards"
        }
        groupDevices.forEach { device ->
          output.add(
            CamV5UIBean(
              device = device,
              isBLEConnecting = Tools.containsTarget(devicesLiveData, device)
            )
          )
        }
      }
    }
  }

  /**
   * Any earlier counterfeit dialog is dismissed first. Without a context, nothing is shown.
   */
  private fun showCounterfeitDialog2() {
    val ctx = context ?: return
    DebugLog2.debug("V5Counterfeit") { "showCounterfeitDialog()" }
    adapter?.dismiss()
    val dialog = Presenter(ctx)
    dialog.show()
    adapter = dialog
  }

  /**
   * Replaces any earlier permission dialog. The new dialog gets permissionLauncher to ask for
   * permissions.
   */
  private fun showPermissionDialog2() {
    val activity = activity ?: return
    permissionDialog2?.dismiss()
    val dialog = PermissionRequestDialog(activity, permissionLauncher)
    dialog.show()
    permissionDialog2 = dialog
  }

  /**
   * Log text for each Home BT group in buildDeviceItems.
   */
  private fun describeHomeBtGroup(groupId: String?, devices: List<*>): String {
    return "mapHomeBTV5Device() >>> groupID[${groupId}]\n${Tools.listToString(devices)}"
  }

    /**
     * Called for every seek step. tryEmit does not suspend, so the UI callback never blocks, and
     * with one buffer slot only the newest pending volume is kept.
     */
    override fun onItemProgressChanged(item: MiniPlayerState, progress: Int) {
        DebugLog.debug(
            TAG,
            "onVolumeBarSeek() >>> [" + item.device + "] vol[" + progress + "]"
        )
        eventFlow.tryEmit(SetVolumeEvent(item, progress))
    }

    /**
     * Only mini players whose device is a CombinedDevice open the multiroom portal; others are
     * logged and ignored.
     */
    override fun onItemMoreClicked(item: MiniPlayerState) {
        val device = item.device as? CombinedDevice
        if (device == null) {
            DebugLog.error(TAG, "onMultiroomEntranceClick() >>> device is null or not V3BaseDevice")
            return
        }
        MultiroomPortal.portalMultiroom(device, activity, TAG)
        // Called after the portal, so the panels close as the page is left.
        dismissEntryPopups()
    }

    /**
     * Blocks a second guide dialog for the same pid. For pids that skip channel selection, an open
     * dialog for the partner pid from getFeedbackImage also blocks. Otherwise, pids with mic
     * support are blocked while a mic is connected on a V2 proxy or a portable V5 device.
     */
    internal fun showStereoGuideAutoPopupDialog(device: BaseDevice<*, *, *, *, *, *>) {
        val activity = activity ?: return
        if (ProductConfigHelper.isSkipStereoChannelSelection(device.deviceId)) {
            val partnerPid = ProductConfigHelper.getFeedbackImage(device.deviceId)
            // a guide dialog is already shown for this pid or its stereo partner pid
            if (dialogs.any {
                    it.deviceName?.lowercase(Locale.ROOT) == device.deviceId?.lowercase(Locale.ROOT) ||
                            it.deviceName?.lowercase(Locale.ROOT) == partnerPid?.lowercase(Locale.ROOT)
                }) {
                DebugLog.debug(
                    TAG,
                    "showStereoGuideAutoPopupDialog() >>> block [${device.deviceId}] [${device.uuid}]"
                )
                return
            }
        } else {
            if (dialogs.any { it.deviceName?.lowercase(Locale.ROOT) == device.deviceId?.lowercase(Locale.ROOT) }) {
                DebugLog.debug(
                    TAG,
                    "showStereoGuideAutoPopupDialog() >>> block [${device.deviceId}] [${device.uuid}]"
                )
                return
            }
            if (ProductConfigHelper.supportsMicSupport(device.deviceId)) {
                if (device is V2DeviceProxy) {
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
                        if (info != null && !info.isMicDisconnected) {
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
        val dialog = DeviceDialog(activity, device, object : DeviceDialog.DeviceDialogListener {
            // A device without a pid does nothing. Pids with H5 stereo continue the guide in a
            // main-dispatcher coroutine, and other pids open BTStereoPairActivity.
            override fun onConfirm(device: BaseDevice<*, *, *, *, *, *>) {
                val pid = device.deviceId ?: return
                if (ProductConfigHelper.hasH5Stereo(pid)) {
                    this@MyProductsFragment.lifecycleScope.launch(AppDispatchers.Main) {
                        continueStereoGuide(device)
                    }
                    return
                }
                DebugLog2.debug(TAG) { "createStereo native" }
                activity.launchDeviceActivity(BTStereoPairActivity::class.java, device)
            }
        })
        // The dismiss listener is set before the dialog is added and shown, so every dialog leaves
        // the list when it closes.
        dialog.setOnDismissListener { dialogs.remove(dialog) }
        dialogs.add(dialog)
        dialog.show()
        DebugLog.debug(
            TAG,
            "showStereoGuideAutoPopupDialog() >>> show [${device.deviceId}] [${device.uuid}]"
        )
    }

    /**
     * Uses FULL mode and the AUTO OOBE type, with dialogListener, a calibration guide callback, an
     * empty dismiss listener and permissionLauncher2.
     */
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
            CalibrationGuideCallback(),
            DialogInterface.OnDismissListener { },
            permissionLauncher2
        ).showWiFiDialog()
    }

    /**
     * True only in PRODUCTS style with at least one mini player.
     */
    private fun hasProductMiniPlayers(miniPlayerItems: List<MiniPlayerState>?, viewStyle: ViewStyle?): Boolean {
        return ViewStyle.PRODUCTS == viewStyle && miniPlayerItems != null && miniPlayerItems.isNotEmpty()
    }

    /**
     * Groups portable devices by deviceAddress2, keeping the order of first appearance. A group
     * whose available main device is Stereo, and for which fillV5SecondaryInfo returns true,
     * becomes one card: a general card for the main device when counterfeit UI applies, and a
     * stereo card otherwise. Every other group gets one general card per device.
     */
    fun mapV5Device2(
        devices: List<PortableV5Device>,
        output: MutableList<BaseProductUIBean<*>>
    ) {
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
            if (mainDevice != null && mainDevice.groupType == PartyInfo.GroupType.Stereo &&
                with(ProductBeanHelper) { mainDevice.fillV5SecondaryInfo() }
            ) {
                if (mainDevice.shouldShowCounterfeitUi()) {
                    DebugLog2.debug("V5Counterfeit") { describeV5Device(groupID, mainDevice) }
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

    /**
     * Starts the permission request only while attached and without the needed permissions.
     */
    fun requestPermissionIfNeeded() {
        val activity = activity
        if (activity != null) {
            if (!PermissionUtils.isPermissionGranted()) {
                checkLocationPermission()
            }
        }
    }

    /**
     * Asks to enable GPS only while attached and with location off.
     */
    fun openServiceSettingsIfNeeded() {
        val activity = activity
        if (activity != null) {
            if (!PermissionUtils.isLocationEnabled(activity.applicationContext)) {
                PermissionUtils.enableGps(activity, 30001)
            }
        }
    }

    fun openBravoNix() {
        // Without permission or connection, the missing part is handled and BravoNix is not
        // opened.
        if (isLackOfPermissionOrConnection()) {
            showPermissionDialog()
            return
        }
        val activity = activity ?: return
        BravoNixActivity.launch(activity)
        dismissEntryPopups()
    }

    /**
     * When the add-product page cannot be launched, its package load starts with a
     * VerificationCallback and a not-ready toast appears.
     */
    fun launchAddNewProductPage() {
        if (!AddNewProductHybridActivity.launchAddProduct2(activity)) {
            ProductConfigHelper.loadAddProductPackage(VerificationCallback())
            val string = getString(R.string.add_product_not_ready)
            Toaster.show(string)
        }
    }

    fun onDeviceCardChanged(bean: BaseProductUIBean<*>?) {}

    /**
     * Returns true at once when BR/EDR is already connected. Otherwise it marks the device as
     * connecting, redraws every card, waits for the connect with timeout and removes the mark.
     * Unlike handleGattConnect2, it shows no toast; callers decide what to show.
     */
    suspend fun handleBREDRConnection2(device: BaseDevice<*, *, *, *, *, *>): Boolean {
        val deviceLog = "handleBREDRConnection() >>> device[${device.uuid}]" +
                " pid[${device.deviceId}]" +
                " need to quit BravoNix first." +
                " isRemoteConfigAutoGattConnect[${device.supportsAutoBleConnect()}]" +
                " isConnectable[${device.isBluetoothFeatureEnabled}]" +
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

        Tools.addTarget(devicesLiveData, device)
        val adapter = adapterState.value
        if (adapter != null) {
            DebugLog.debug(TAG, "handleBREDRConnection() >>> manual update ")
            adapter.notifyDataSetChanged()
        }

        val rst = device.syncBrEdrConnectWithTimeout(context)
        devicesLiveData.removeSameDevice(device)
        DebugLog.info(
            TAG,
            "handleBREDRConnection() >>> [${device.uuid}] rst[$rst]"
        )
        return rst
    }

    /**
     * With every permission granted, the add-product page opens; otherwise permissions are
     * requested.
     */
    fun onAddProductClick() {
        if (PermissionUtils.hasAllPermissions(context)) {
            launchAddNewProductPage()
            return
        }
        requestPermissionIfNeeded()
    }

    /**
     * The power button acts like a normal card tap unless the card is BLUETOOTH_CONNECTED and the
     * device is Bravonix capable. A capable device that is not a V5DeviceSession gets nothing.
     * Taps in rapid succession are dropped.
     */
    fun onCardPowerButtonClick(bean: BaseProductUIBean<*>?) {
        if (!DebounceGuard.isRapidRepeat()) {
            val device = bean?.dataSource as? BaseDevice<*, *, *, *, *, *>
            if (bean?.uiConnectStatus != EnumUIConnectStatus.BLUETOOTH_CONNECTED ||
                !(device?.isBravonixCapable).isTrue()
            ) {
                onProductCardClick(bean)
                return
            }
            // connected V5 device: send manual power off
            (device as? V5DeviceSession)?.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5ManualPowerOff(0)),
                device.isBrEdrConnected()
            )
        }
    }

    /**
     * Only re-evaluates the view style; device data is not reloaded here.
     */
    fun refreshDevices() {
        updateViewStyle()
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData
    }

    fun getPlayingLiveData(): LiveData<Boolean> {
        return playingLiveData
    }

    fun getVisibleLiveData(): LiveData<Boolean> {
        return flagState
    }

    fun getConnectingLiveData(): LiveData<Boolean> {
        return connectingLiveData
    }

    fun getCurrentItemLiveData(): LiveData<BaseDevice<*, *, *, *, *, *>> {
        return selectedDevice
    }

    fun getMiniPlayersVisibleLiveData(): LiveData<Boolean> {
        return emptyVisibleLiveData
    }

    fun getAdapterHolderLiveData(): LiveData<MiniPlayersItemDecoration> {
        return adapterHolderLiveData
    }

    fun getMiniItemsLiveData(): LiveData<List<MiniPlayerState>> {
        return groupItems
    }

    /**
     * getTrackCountLiveData and getListTopMargin both return bottomPaddingLiveData.
     */
    fun getTrackCountLiveData(): LiveData<Int> {
        return bottomPaddingLiveData
    }

    /**
     * Returns dragPosition in its mutable form.
     */
    fun getDeviceCount(): MutableLiveData<Int> {
        return dragPosition
    }

    fun getAdapterLiveData(): LiveData<MiniPlayersAdapter> {
        return adapterLiveData2
    }

    // The values that the mini players layout (MyProductsFragmentBinding6) reads.
    fun getCurrentTrack(): LiveData<MiniPlayerState2?> = playerState

    /**
     * getPlaylistItems and getMiniItemsLiveData both return groupItems.
     */
    fun getPlaylistItems(): LiveData<List<MiniPlayerState>> = groupItems

    fun getMiniPlayerPadding(): LiveData<Int> = deviceCountLiveData

    fun getListTopMargin(): LiveData<Int> = bottomPaddingLiveData

    fun getMiniPlayersAdapter(): LiveData<MiniPlayersAdapter> = adapterLiveData2

    fun getRadioMiniPlayerItem(): LiveData<RadioMiniPlayerItem?> = miniPlayerStateLive

    fun getMomentPlayerItem(): LiveData<MomentPlayerItem?> = volumeItems

    fun getItemDecoration(): LiveData<MiniPlayersItemDecoration> = adapterHolderLiveData

    fun getVisibilityFlag(): LiveData<Boolean> = emptyLiveData

    fun getSingleMiniPlayerVisible(): LiveData<Boolean> = singleMiniPlayerVisible

    fun getConnectedCountLiveData(): LiveData<Int> {
        return connectedCountLiveData
    }

    fun getDeviceCountLiveData(): LiveData<Int> {
        return deviceCountLiveData
    }

    fun getAdapterState(): LiveData<MyProductsAdapter> {
        return adapterState
    }

    /**
     * A radio item opens RadioActivity. When the activity is missing, the method returns before
     * collapsing the panel. A CombinedDevice that interceptFullPlayer claims also returns without
     * collapsing. Every other item opens the full player and then collapses the panel.
     */
    override fun onItemSelected(item: MiniPlayerState) {
        DebugLog.debug("MyProductsFragment", "onRootLayoutClick() >>> [${item.device}]")

        if (item is RadioMiniPlayerItem) {
            RadioActivity.startActivity(activity ?: return, item.device as? CalvoLinDevice)
        } else {
            val device = item.device
            if (device is CombinedDevice && interceptFullPlayer(device)) {
                return
            }
            activity?.let {
                it.launchDeviceActivity(FullPlayerActivity::class.java, item.device)
            }
        }

        dismissEntryPopups()
    }

    override fun onItemPlayed(item: MiniPlayerState) {
        DebugLog.debug("MyProductsFragment", "onPlayPauseBtnClick() >>> [${item.device}]")

        // Play/pause is ignored while the item reports isDlnaPlaying.
        if (item.isDlnaPlaying) {
            DebugLog.info("MyProductsFragment", "onPlayPauseBtnClick() >>> device[${item.device.uuid}] block control cause is transitioning")
            return
        }

        miniPlayersViewModel?.playOrPause2(item)
    }

    /**
     * Cancels the sound scape of the item's device through the mini players view model.
     */
    override fun onItemDeleted(item: MiniPlayerState) {
        DebugLog.debug("MyProductsFragment", "onStopMomentClick() >>> [${item.device}]")
        miniPlayersViewModel?.cancelSoundScapeV2(item)
    }

    /**
     * Dismisses the active popup before showing a new one. Its dismiss listener clears
     * activeDialog only while activeDialog still refers to that dialog.
     */
    fun showDeviceDialog(item: CombinationItem) {
        activity?.let { activityInstance ->
            activeDialog?.dismiss()

            val dialog = GroupAutoPopupDialog(item, activityInstance).apply {
                setOnDismissListener { dialog ->
                    clearPendingDialog(this@apply, dialog)
                }
                show()
            }
            activeDialog = dialog
        }
    }

    /**
     * Without an owner activity, the method returns before anything is set up, so both view models
     * stay null and dataBinding later logs the error and returns. The initial style follows the
     * first-run flag. Both view models observe this fragment's lifecycle until onDestroy removes
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ownerActivity = activity
        if (ownerActivity == null) {
            DebugLog.error("MyProductsFragment", "onCreate() >>> missing owner activity")
            return
        }

        miniPlayersViewModel = ViewModelProvider(
            ownerActivity,
            MiniPlayersViewModelFactory(),
        )[MiniPlayersViewModel::class.java]

        viewModel = ViewModelProvider(
            ownerActivity,
            MyProductsViewModelFactory(),
        )[MyProductsViewModel::class.java]

        if (AppFirstTimeSessions.getAppRunFirstStatus()) {
            viewStyleLiveData.value = ViewStyle.GRANT_PERMISSION
        } else {
            viewStyleLiveData.value = ViewStyle.DISCOVERING
        }

        viewModel?.let(lifecycle::addObserver)
        miniPlayersViewModel?.let(lifecycle::addObserver)

        registerStateReceiver()
    }

    /**
     * The adapters and decorations are set before dataBinding so that the first observers find
     * them. The mini players adapter is seeded with the groupItems value of that moment, which is
     * null before any mini player update.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        adapterState.value = MyProductsAdapter(this)
        emptyLiveData2.value = SpacingItemDecoration()

        val initialMiniItems = getMiniItemsLiveData().value
        val miniPlayersAdapter = MiniPlayersAdapter(
            initialMiniItems,
            this,
            this,
        )
        adapterLiveData2.value = miniPlayersAdapter
        adapterHolderLiveData.value = MiniPlayersItemDecoration(miniPlayersAdapter)

        val binding = binding
        binding.setFragment(this)
        binding.lifecycleOwner = viewLifecycleOwner

        dataBinding(binding)

        return binding.root
    }

    /**
     * Dismisses every dialog this fragment can hold and unregisters the receiver registered in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        activeDialog?.dismiss()
        context?.unregisterReceiver(receiver)
        hideLoading(binding)

        viewModel?.let(lifecycle::removeObserver)
        miniPlayersViewModel?.let(lifecycle::removeObserver)
        dialogs.forEach {
            it.dismiss()
        }
        hintDialog?.dismiss()
        dialog?.dismiss()
        alertDialog?.dismiss()
        oobeManager?.dismiss()
        bleOobeDialog?.dismiss()
        dismissBtDeviceNoA2dpDialog()
        permissionDialog2?.dismiss()

    }

    /**
     * Beans are rebuilt right away because onDataBound skips updates while the fragment is not
     * resumed. Two seconds later the style is re-evaluated and the first-run flag is cleared,
     * which moves updateViewStyle to resolveDiscoveryViewStyle.
     */
    override fun onResume() {
        super.onResume()

        viewModel?.refreshVisibleDevices()

        // Give discovery a moment before the view style is re-evaluated.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            forceRefreshBeans()
            delay(2000)
            updateViewStyle()
            AppFirstTimeSessions.saveAppRunFirstStatus(false)
        }

        updateSelectedDevice()
    }

    /**
     * Records the selected pid and opens the redirect page with its id and name. The selection and
     * the flag are then cleared in a new main-scope coroutine, so updateSelectedDevice can take
     * the next queued device.
     */
    fun onRedirect() {
        selectedDevice.value?.deviceId?.let { deviceId ->
            viewModel?.addPid(deviceId)
        }
        context?.let {
            selectedDevice.value?.deviceId?.let { deviceId ->
                val activityInstance = activity
                val deviceName = selectedDevice.value?.getDeviceName()
                RedirectAppActivity.start(it, activityInstance, deviceId, deviceName)
            }
        }
        CoroutineScope(AppDispatchers.mainDispatcher).launch {
            this@MyProductsFragment.selectedDevice.value = null
            this@MyProductsFragment.flagState.value = false
        }
    }

    fun buildDeviceItems(
        devices: List<HomeV5DeviceInfo>,
        output: MutableList<BaseProductUIBean<*>>,
    ) {
        // Groups Home V5 devices by getGroupId3, keeping the order in which each group first
        // appears.
        val groupedDevices = LinkedHashMap<String?, MutableList<HomeV5DeviceInfo>>()
        devices.forEach { device ->
            val groupId = device.getGroupId3()
            groupedDevices.getOrPut(groupId) { ArrayList() }.add(device)
        }

        // A group that resolves to a home BT device becomes one stereo card; otherwise each device gets its own card.
        for ((groupId, groupDeviceList) in groupedDevices) {
            DebugLog2.debug("MyProductsFragment") { describeHomeBtGroup(groupId, groupDeviceList) }
            val matchedDevice = groupDeviceList.findFirstMatchingDevice()
            val isStereo = matchedDevice != null && isHomeBtCategory(matchedDevice.deviceId)
            DebugLog2.debug("MyProductsFragment") { describeStereoGroup(groupId, matchedDevice, isStereo) }

            if (isStereo) {
                DebugLog2.debug("TAG") { describeStereoCardAdded(groupId) }
                output.add(HomeBTV5StereoUIBean(matchedDevice))
            } else {
                DebugLog2.debug("TAG") { describeSingleCardsAdded(groupId) }
                groupDeviceList.forEach { singleDevice ->
                    output.add(
                        GeneralProductUIBean(
                            singleDevice,
                            Tools.containsTarget(devicesLiveData, singleDevice),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Adds one luxury card per device, marked connecting while the device is in devicesLiveData.
     */
    fun buildProductItems(
        devices: List<LuxuryV5DeviceInfo>,
        output: MutableList<BaseProductUIBean<*>>,
    ) {
        devices.forEach { device ->
            output.add(LuxuryV5UiBean(device, isBLEConnecting = Tools.containsTarget(devicesLiveData, device)))
        }
    }

    /**
     * Pairs a mini player with the volume chosen on its seek bar, sent through eventFlow.
     */
    internal data class SetVolumeEvent(
        val item: MiniPlayerState,
        val volume: Int,
    )

}

/** Dual-connect mode: at least two devices in the list. */
private fun List<*>.hasAtLeastTwoDevices(): Boolean = size >= 2

/**
 * The device that stands for a Cam group, as the portable groups pick theirs
 * (findFirstAvailablePortable): the first one online over Bluetooth with a non-zero group id.
 */
private fun pickCamDevice(devices: List<CamV5DeviceInfo>): CamV5DeviceInfo? =
    devices.firstOrNull { it.isBtOnline() && Tools.isNonZeroGroupId(it.getGroupId2()) }

/** The product config puts the device's pid in the Cam category (as isHomeBtCategory does for HomeBt). */
private fun isCamSupported(device: CamV5DeviceInfo): Boolean =
    ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(device.deviceId)) == ProductCategory.Cam
