package com.quavorio.product.list

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.f1_2
import androidx.lifecycle.i0
import androidx.lifecycle.k0_2
import androidx.lifecycle.lifecycleScope
import com.quavorio.MainTabBaseFragment
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.connect.disconnectGatt
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.util.Tools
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
import kotlinx.coroutines.q1_2
import app.oobe.BleOobeDialog
import presenter.Presenter
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.PartyLightGroupUIBean
import java.util.concurrent.atomic.AtomicBoolean

class MyProductsFragment : MainTabBaseFragment(), MiniPlayerItemListener {

    companion object

    private suspend fun mapOne(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        groups: List<GetGroupInfo>,
        outputList: MutableList<BaseProductUIBean<*>>
    ) {
        // Groups are deduplicated by group id, and the first entry for each id wins. All entries
        // with a null id collapse into a single entry.
        val allGroupInfoOffline = CacheRepository.getInstance().getAllGroupInfo()
            ?.distinctBy { it.groupInfo?.group?.id }
        DebugLog.debug(
            LOG_TAG,
            "0 mapOne size = ${allGroupInfoOffline?.size} allGroupInfoOffline $allGroupInfoOffline "
        )
        // This is a second pass by groupId, so entries with different ids that share a groupId
        // keep only the first. A null groupId also collapses to one entry.
        val getOnLineGroupInfo = allGroupInfoOffline
            ?.distinctBy { it.groupInfo?.group?.groupId }
        // Group cards are appended before single-device cards, which fixes their order in
        // outputList.
        addOneGroupCard(devices, groups, outputList, getOnLineGroupInfo)
        addSingleDeviceCards(devices, groups, outputList, getOnLineGroupInfo)
    }

    /**
     * The lookup order is: the group device's own response, then a listed group that contains this
     * device as a member, then the device's own groupInfoResponse. The first non-null result wins.
     */
    private fun findGroupInfo(
        device: CombinedDevice?,
        groups: List<GetGroupInfo>?
    ): GetGroupInfo? {
        //Find from existing data. 从已有数据中查找
        var groupInfo = device?.let { Tools.findGroupDevice(it) }?.groupInfoResponse?.groupInfo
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
        // groupInfo is always null here, so this returns the device's own group info, or null.
        return groupInfo ?: device?.groupInfoResponse?.groupInfo
    }

    private fun addPartyBandCards(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        outputList: MutableList<BaseProductUIBean<*>>
    ) {
        // Each party band gets its own card, selected when devicesLiveData contains it.
        for (device in devices.filterIsInstance<PartyBandDevice>()) {
            outputList.add(
                V5DeviceGeneralUIBean(device, isSelected = Tools.containsDevice(devicesLiveData, device))
            )
        }
    }

    /**
     * Groups party lights by product id into one card per kind.
     */
    private fun addPartyLightCards(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        outputList: MutableList<BaseProductUIBean<*>>
    ) {
        // Only pids "2109" and "2108" produce cards. Lights with any other pid are left out, and a
        // kind with no lights adds no card.
        val partyLights = devices.filterIsInstance<PartyLightDevice>()
        val sticks = partyLights.filter { "2109" == it.pid }
        if (sticks.isNotEmpty()) {
            // A card shows the member count and is marked selected if any one member is in
            // devicesLiveData.
            outputList.add(
                PartyLightGroupUIBean(
                    sticks,
                    sticks.size,
                    "JBL PartyLight Stick",
                    sticks.any { Tools.containsDevice(devicesLiveData, it) }
                )
            )
        }
        val beams = partyLights.filter { "2108" == it.pid }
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

    private var viewModel: MyProductsViewModel? = null
    private var miniPlayersViewModel: MiniPlayersViewModel? = null
    private var job: q1_2? = null
    private var wifiOobeDialogHelper: WiFiOOBEDialogHelper? = null
    private var bleOobeDialog: BleOobeDialog? = null
    private var permissionRequestDialog: PermissionRequestDialog? = null
    private var alertDialog: androidx.appcompat.app.a_2? = null
    private var productListDelegate: ProductListDelegate? = null
    private var secureBlePairingDialog: SecureBlePairingDialog? = null
    /**
     * The binding is inflated on first access and reused afterwards.
     */
    private val lazyDelegate = lazy { MyProductsFragmentBinding2.inflate(layoutInflater) }
    private val adapterLiveData = k0_2<MyProductsAdapter2>()
    private val emptyLiveData2 = k0_2<SpacingItemDecoration3>()

    private val adapterLiveData2 = k0_2<MiniPlayersAdapter>()
    private val adapterHolderLiveData = k0_2<MiniPlayersItemDecoration>()
    private var adapter: Presenter? = null
    private val busyFlag = AtomicBoolean(false)
    private val busyFlag2 = AtomicBoolean(false)
    private val beansLiveData = i0<List<BaseProductUIBean<*>>>()
    private val beanList = f1_2.c(beansLiveData)

    private val groupItems = k0_2<List<MiniPlayerState>>()
    /**
     * This holds the first mini player item, or null when the list is empty.
     */
    private val miniPlayerItems = f1_2.e(miniPlayerList()) { items_ ->
        items_.firstOrNull()
    }
    /**
     * Each cast below yields null unless the first item is of that type. This means at most one of
     * the three is non-null at a time.
     */
    private val miniPlayerState = f1_2.e(miniPlayerItems) { it as? MiniPlayerState2 }
    private val groupItemsState = f1_2.e(miniPlayerItems) { it as? MomentPlayerItem }
    private val lightItems = f1_2.e(miniPlayerItems) { it as? RadioMiniPlayerItem }

    private val viewStyleLiveData = k0_2<ViewStyle>()
    private val viewStyle = f1_2.c(viewStyleLiveData)

    private val isNetworkAvailableLiveData = f1_2.c(f1_2.e(viewStyle) {
        it.type != ColumnCount.OneColumnGrid && it == ViewStyle.OneColumnGrid
    })

    private val productListLiveData = i0<Boolean>()
    private val loadingLiveData = f1_2.c(productListLiveData)
    private val connectedCountLiveData = k0_2<Int>(0)
    private val deviceCountLiveData = k0_2<Int>(0)

    private val bottomPaddingLiveData = k0_2<Int>(0)
    private val contentPadding = i0<Int>(0)
    private val bottomMargin = i0(0)

    private val emptyLiveData = i0<Boolean>()
    private val dragPosition = k0_2<Int>()
    private val dragTouchListener = MiniPlayersDragTouchListener(
        context,
        ::onPanelSizeChanged,
        miniPlayerIndex(),
        dragPosition,
        miniPlayerList(),
        lifecycleScope,
        ::onMoveDirectionChanged
    )
    private val flagState = i0<Boolean>()
    private val selectedDevice = i0<BaseDevice<*, *, *, *, *, *>>()
    private val deviceTitle = i0<String>()

    private val emptyVisibleLiveData = f1_2.e(miniPlayerList()) {
        it.isNotEmpty()
    }
    private val bravoNixFlagState = k0_2<Boolean>()
    /**
     * This is false while the fragment is not added, and for index 0 or below.
     */
    private val connectingLiveData = f1_2.e(miniPlayerIndex()) { position -> isAdded && position > 0 }
    private val isConnected = k0_2<Boolean>()
    private val devicesLiveData = k0_2<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * There is no replay and one buffered slot with DROP_OLDEST, so emit never suspends. A slow
     * collector sees only the latest event, and events sent with no collector are lost.
     */
    private val eventFlow =
        MutableSharedFlow<SetVolumeEvent>(0, 1, BufferOverflow.DROP_OLDEST)
    private val shortcutCoordinator = ShortcutCoordinator(
        this,
        { permissions, callback ->

        },
        { viewModel },
    )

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
    private var activeDialog: GroupAutoPopupDialog? = null

    private val LOG_TAG = "MyProductsFragment"
    private var btNoA2dpDialog: BTDeviceNoA2dpDialog? = null

    private fun setVisible(binding: MyProductsFragmentBinding2) {
        isConnected.p(true)
    }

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
            // Only a CombinedDevice has its GATT connection dropped. The found-device card is
            // hidden for any device type.
            super.onDeviceFound(device, isInterrupt)
            (device as? CombinedDevice)?.let { disconnectGatt(it) }
            viewModel?.hideFoundDeviceCard()
        }

        override fun onDismiss() {
            super.onDismiss()
        }

    }
    /**
     * One receiver listens for both Bluetooth adapter state changes and location provider changes.
     */
    private val bluetoothFilter = IntentFilter().apply {
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // ERROR is the fallback when the broadcast carries no state extra.
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    val previousState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_PREVIOUS_STATE,
                        BluetoothAdapter.ERROR
                    )
                    DebugLog2.debug(LOG_TAG) {
                        "ACTION_STATE_CHANGED >>> state[$state(${describeState(state)})] previousState[$previousState(${
                            describeState(
                                previousState
                            )
                        })] bluetoothEnabled[${PermissionUtils.isBluetoothEnabled()}]"
                    }
                    // A Bluetooth change refreshes both the style and the view, while a location
                    // change refreshes only the style.
                    refreshViewStyle()
                    refreshView()
                }

                LocationManager.PROVIDERS_CHANGED_ACTION -> refreshViewStyle()
            }
        }
    }

    private val dialogs = mutableListOf<DeviceDialog>()

    /**
     * Activity result launchers must be registered before the fragment is created, which is why
     * this sits in a property initializer rather than in a lifecycle callback.
     */
    private val permissionLauncher2 =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onPermissionsResult(permissions)
        }

}
