package com.quavorio.product.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.quavorio.MainTabBaseFragment
import com.quavorio.connect.isHomeBtDevice
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.interceptFullPlayer
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.matchColorDevice
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayerState
import com.quavorio.music.mini.MiniPlayersAdapter
import com.quavorio.music.mini.MiniPlayersItemDecoration
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.music.mini.MiniPlayersViewModelFactory
import com.quavorio.music.mini.RadioMiniPlayerItem
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.product.list.bean.HomeBTV5StereoUIBean
import com.quavorio.product.list.bean.LuxuryV5UiBean
import com.quavorio.radio.RadioActivity
import com.galsaza.action.AppFirstTimeSessions
import app.config.CombinationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.oobe.BleOobeDialog
import popup.HintDialog
import app.thread.AppDispatchers
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.GeneralProductUIBean
import java.util.concurrent.atomic.AtomicBoolean

class MyProductsFragment : MainTabBaseFragment(), MiniPlayerItemListener {

    private var viewModel: MyProductsViewModel? = null

    private var miniPlayersViewModel: MiniPlayersViewModel? = null

    private var hintDialog: HintDialog? = null

    private var activeDialog: GroupAutoPopupDialog? = null

    private var alertDialog: AlertDialog? = null

    private var dialog: TitleDialog? = null

    private var oobeManager: com.quavorio.oobe.SecureBlePairingDialog? = null

    private var bleOobeDialog: BleOobeDialog? = null

    private var PermissionDialog2: com.quavorio.permission.PermissionRequestDialog? = null

    private val emptyLiveData2 = MutableLiveData<SpacingItemDecoration>()

    private val adapterState = MutableLiveData<MyProductsAdapter>()

    private val busy = AtomicBoolean(false)

    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>(ArrayList())

    /**
     * Loading is true only while the device list is empty. The list starts as an empty ArrayList,
     * so loading starts true and the two flags below start false.
     */
    private val loadingLiveData: LiveData<Boolean> = devicesLiveData.map { devices ->
        devices.isEmpty()
    }

    private val connectingLiveData: LiveData<Boolean> = devicesLiveData.map { devices ->
        devices.isNotEmpty()
    }

    private val emptyVisibleLiveData: LiveData<Boolean> = devicesLiveData.map { devices ->
        devices.isNotEmpty()
    }

    private val selectedDevice = MediatorLiveData<BaseDevice<*, *, *, *, *, *>>()

    private val connectedCountLiveData = MutableLiveData(0)

    private val deviceCountLiveData = MutableLiveData(0)

    private val bottomPaddingLiveData = MutableLiveData(0)

    private val dragPosition = MutableLiveData<Int>()

    private val viewStyleLiveData = MutableLiveData<ViewStyle>()

    private val visibleLiveData = MediatorLiveData<Boolean>()

    private val miniItemsLiveData = MutableLiveData<List<MiniPlayerState>>()

    private val adapterLiveData2 = MutableLiveData<MiniPlayersAdapter>()

    private val adapterHolderLiveData = MutableLiveData<MiniPlayersItemDecoration>()

    /**
     * Playing starts as true before any source is added.
     */
    private val playingLiveData = MediatorLiveData(true)

    private val dragTouchListener = MiniPlayersDragTouchListener()

    /**
     * These device dialogs are collected so that onDestroy can dismiss each of them.
     */
    private val bleOOBEDialog: MutableList<DeviceDialog> = arrayListOf()

    private val broadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
        }
    }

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
        return visibleLiveData
    }

    fun getConnectingLiveData(): LiveData<Boolean> {
        return connectingLiveData
    }

    fun getCurrentItemLiveData(): LiveData<BaseDevice<*, *, *, *, *, *>> {
        return selectedDevice
    }

    fun getEmptyVisibleLiveData(): LiveData<Boolean> {
        return emptyVisibleLiveData
    }

    fun getAdapterHolderLiveData(): LiveData<MiniPlayersItemDecoration> {
        return adapterHolderLiveData
    }

    fun getMiniItemsLiveData(): LiveData<List<MiniPlayerState>> {
        return miniItemsLiveData
    }

    fun getTrackCountLiveData(): LiveData<Int> {
        return bottomPaddingLiveData
    }

    /**
     * This hands out the writable drag-position value, so callers can set it directly.
     */
    fun getDeviceCount(): MutableLiveData<Int> {
        return dragPosition
    }

    fun getAdapterLiveData(): LiveData<MiniPlayersAdapter> {
        return adapterLiveData2
    }

    fun getDragTouchListener(): MiniPlayersDragTouchListener {
        return dragTouchListener
    }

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
     * When the activity is gone, the radio branch returns early and the entry popups stay open.
     */
    override fun onItemSelected(item: MiniPlayerState) {
        DebugLog.debug("MyProductsFragment", "onRootLayoutClick() >>> [${item.device}]")

        if (item is RadioMiniPlayerItem) {
            RadioActivity.getThumbnailProxy(activity ?: return, item.device as? CalvoLinDevice)
        } else {
            val device = item.device
            // A combined device that interceptFullPlayer handles skips both the full player and
            // the popup dismissal.
            if (device is CombinedDevice && interceptFullPlayer(device)) {
                return
            }
            activity?.let {
                launchDeviceActivity(it, FullPlayerActivity::class.java, item.device)
            }
        }

        dismissEntryPopups()
    }

    override fun onItemMoreClicked(item: MiniPlayerState) {
        DebugLog.debug("MyProductsFragment", "onPlayPauseBtnClick() >>> [${item.device}]")

        // Play/pause is ignored while the item is transitioning, so no second command is sent
        // mid-change.
        if (item.isTransitioning) {
            DebugLog.info("MyProductsFragment", "onPlayPauseBtnClick() >>> device[${item.device.uuid}] block control cause is transitioning")
            return
        }

        miniPlayersViewModel?.playOrPause2(item)
    }

    override fun onItemDeleted(item: MiniPlayerState) {
        DebugLog.debug("MyProductsFragment", "onStopMomentClick() >>> [${item.device}]")
        miniPlayersViewModel?.cancelMoment(item)
    }

    /**
     * Only one group popup is kept at a time. The previous one is dismissed before the new one is
     * shown, and its dismiss listener clears the pending record.
     */
    fun showDeviceDialog(item: CombinationItem) {
        activity?.let { activityInstance ->
            activeDialog?.dismiss()

            val dialog = GroupAutoPopupDialog(item, activityInstance).apply {
                setOnDismissListener { dialog ->
                    clearPendingDialog(this@MyProductsFragment, this@apply, dialog)
                }
                show()
            }
            activeDialog = dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ownerActivity = activity
        if (ownerActivity == null) {
            DebugLog.error("MyProductsFragment", "onCreate() >>> missing owner activity")
            return
        }

        // Both view models are scoped to the owner activity, so other fragments of that activity
        // share them. Without an activity, nothing here is set up and every later view model call
        // is a no-op.
        miniPlayersViewModel = ViewModelProvider(
            ownerActivity,
            MiniPlayersViewModelFactory(),
        )[MiniPlayersViewModel::class.java]

        viewModel = ViewModelProvider(
            ownerActivity,
            MyProductsViewModelFactory(),
        )[MyProductsViewModel::class.java]

        // The permission view style is chosen only while the first-run flag is set. Otherwise the
        // list starts in the discovering state.
        if (AppFirstTimeSessions.getAppRunFirstStatus()) {
            viewStyleLiveData.value = ViewStyle.GRANT_PERMISSION
        } else {
            viewStyleLiveData.value = ViewStyle.DISCOVERING
        }

        // The view models observe this fragment's lifecycle from create until they are removed in
        // onDestroy.
        viewModel?.let(lifecycle::addObserver)
        miniPlayersViewModel?.let(lifecycle::addObserver)

        registerStateReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Adapters and decorations are set before binding, so the layout reads non-null values on
        // its first pass.
        adapterState.value = MyProductsAdapter(this)
        emptyLiveData2.value = SpacingItemDecoration()

        // The mini-player adapter is seeded with the current items, which may still be null.
        val initialMiniItems = getMiniItemsLiveData().value
        val miniPlayersAdapter = MiniPlayersAdapter(
            initialMiniItems,
            this,
            this,
        )
        adapterLiveData2.value = miniPlayersAdapter
        adapterHolderLiveData.value = MiniPlayersItemDecoration(miniPlayersAdapter)

        val binding = getScope()
        binding.setFragment(this)
        binding.lifecycleOwner = viewLifecycleOwner

        dataBinding2(getScope())

        return getScope().root
    }

    /**
     * Every dialog this fragment may have opened is dismissed here so none outlives it.
     */
    override fun onDestroy() {
        super.onDestroy()
        activeDialog?.dismiss()
        context?.unregisterReceiver(broadcastReceiver)
        hideLoading(getScope())

        viewModel?.let(lifecycle::removeObserver)
        miniPlayersViewModel?.let(lifecycle::removeObserver)
        bleOOBEDialog.forEach {
            it.dismiss()
        }
        hintDialog?.dismiss()
        dialog?.dismiss()
        alertDialog?.dismiss()
        oobeManager?.dismiss()
        bleOobeDialog?.dismiss()
        dismissBtDeviceNoA2dpDialog()
        PermissionDialog2?.dismiss()

    }

    /**
     * Each resume refreshes the visible devices, fetches, waits 2000 ms and then re-evaluates the
     * view style. The first-run flag is cleared only after that wait. If the lifecycle scope is
     * cancelled within the 2 s, the flag stays set.
     */
    override fun onResume() {
        super.onResume()

        viewModel?.refreshVisibleDevices()

        // Give discovery a moment before the view style is re-evaluated.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            fetchDevices(this@MyProductsFragment)
            delay(2000)
            refreshViewStyle(this@MyProductsFragment)
            AppFirstTimeSessions.saveAppRunFirstStatus(false)
        }

        updateSelectedDevice()
    }

    fun onRedirect() {
        selectedDevice.value?.deviceId?.let { deviceId ->
            viewModel?.addPid(deviceId)
        }
        context?.let {
            selectedDevice.value?.deviceId?.let { deviceId ->
                val activityInstance = activity
                val deviceName = selectedDevice.value?.speakerName2
                RedirectAppActivity.start(it, activityInstance, deviceId, deviceName)
            }
        }
        // Clearing the selection is posted to the main dispatcher, so it runs after the redirect
        // has read the selected device's id and name.
        CoroutineScope(AppDispatchers.mainDispatcher).launch {
            getSelectedDevice(this@MyProductsFragment).value = null
            getShortcutVisible(this@MyProductsFragment).value = false
        }
    }

    /**
     * Devices are grouped by group id in first-seen order. For example, A(g1), B(g2), C(g1) gives
     * g1 = [A, C] and g2 = [B]. Cards are appended to output, which is never cleared here, so
     * callers pass a fresh list.
     */
    fun buildDeviceItems(
        devices: List<HomeV5DeviceInfo>,
        output: MutableList<BaseProductUIBean<*>>,
    ) {
        val groupedDevices = LinkedHashMap<String, MutableList<HomeV5DeviceInfo>>()
        devices.forEach { device ->
            val groupId = device.getGroupId3
            groupedDevices.getOrPut(groupId) { ArrayList() }.add(device)
        }

        // A group that resolves to a home BT device becomes one stereo card; otherwise each device gets its own card.
        for ((groupId, groupDeviceList) in groupedDevices) {
            DebugLog2.debug("MyProductsFragment") { describeHomeBtGroup(groupId, groupDeviceList) }
            val matchedDevice = matchColorDevice(groupDeviceList)
            // A stereo card is built only when a group resolves to a matched device that is a home
            // BT device. Every other group yields one general card per member, so g1 gives one
            // card or two.
            val isStereo = matchedDevice != null && isHomeBtDevice(matchedDevice)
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
     * Each luxury device gets one card. isInList reflects whether the device is in the current
     * device list.
     */
    fun buildProductItems(
        devices: List<LuxuryV5DeviceInfo>,
        output: MutableList<BaseProductUIBean<*>>,
    ) {
        devices.forEach { device ->
            output.add(LuxuryV5UiBean(device, isInList = Tools.containsTarget(devicesLiveData, device)))
        }
    }

    companion object {
    }

    private data class SetVolumeEvent(
        val item: MiniPlayerState,
        val volume: Int,
    )
}
