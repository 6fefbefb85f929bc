package com.quavorio.product.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.calvolin.ui.BaseProductUIBean
import com.quavorio.MainTabBaseFragment
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.getIdString
import com.quavorio.hkone.DisplayUtil
import com.quavorio.isBravonixAssistantSupported
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayerState2
import com.quavorio.music.mini.MiniPlayersAdapter
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.music.mini.MomentPlayerItem
import com.quavorio.music.mini.RadioMiniPlayerItem
import com.quavorio.oobe.SecureBlePairingDialog
import com.quavorio.product.list.bean.OneProductUIBean
import com.quavorio.shortcut.EnumShortcut
import com.quavorio.shortcut.ShortcutCoordinator
import com.quavorio.supportsBravonixStereo
import com.quavorio.webview.DeviceControlHybridActivity
import app.thread.AppDispatchers
import app.databinding.MyProductsFragmentBinding2
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper

class MyProductsFragment : MainTabBaseFragment(),
    MiniPlayerItemListener {

    private var viewModel: MyProductsViewModel? = null

    private var miniPlayersViewModel: MiniPlayersViewModel? = null

    private lateinit var oobeManager: SecureBlePairingDialog

    private val shortcutCoordinator = ShortcutCoordinator()

    companion object

    private val lazyDelegate: Lazy<*>
    private val adapterState = MutableLiveData<MyProductsAdapter>()
    private val busy = AtomicBoolean(false)

    /**
     * This starts with an empty list, so readers see a non-null value before any devices arrive.
     */
    private val beansLiveData = MediatorLiveData<List<BaseProductUIBean<*>>>(mutableListOf())
    private val beanList: LiveData<List<BaseProductUIBean<*>>> = beansLiveData

    private val miniPlayerState: LiveData<MiniPlayerState2>
    private val groupItemsState: LiveData<MomentPlayerItem>
    private val lightItems: LiveData<RadioMiniPlayerItem>

    private val loadingLiveData: LiveData<Boolean>

    private val bottomPadding = MutableLiveData(0)

    private val contentPadding = MediatorLiveData<Int>()

    private val bottomMargin = MediatorLiveData<Int>()

    /**
     * Padding is applied only while a player has appeared. Otherwise it is 0.
     */
    private fun updateContentPadding(padding: Int?, appearedPlayer: Boolean?) {
        contentPadding.value = if (appearedPlayer != true || padding == null) {
            0
        } else {
            padding
        }
    }

    private fun updateBottomMargin(bottomPadding: Int?, appearedPlayer: Boolean?) {
        bottomMargin.value =if(appearedPlayer == true && bottomPadding != null){
            // When a player is shown, the margin is the padding plus 16dp, capped at 142dp. For
            // example, at 2x density with padding 100px: min(100 + 32, 284) = 132px. With no
            // player, or a null padding, it is a flat 16dp.
            Math.min(bottomPadding+DisplayUtil.dpToPx(context, 16f), DisplayUtil.dpToPx(context, 142f))
        }else{
            DisplayUtil.dpToPx(context, 16f)
        }
    }

    private val dragPosition = MutableLiveData(0)
    private val dragTouchListener: MiniPlayersDragTouchListener

    private val flagState = MediatorLiveData(false)

    private val selectedDevice = MediatorLiveData<BaseDevice<*, *, *, *, *, *>>()
    private val deviceTitle = MediatorLiveData<String>()
    private val bravoNixFlagState = MutableLiveData(false)


    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    private val eventFlow: d1_2<SetVolumeEvent>



    private fun onFoundDeviceJob(foundDeviceJob: DeviceFoundJob?) {
        // A null job throws here.
        bindFoundDevice(foundDeviceJob!!)
    }




    /**
     * Only one device is selected at a time. A pending selection blocks taking the next one.
     */
    private fun updateSelectedDevice() {
        if (null != selectedDevice.value) return

        val rawDevice = viewModel?.deviceList?.firstOrNull()
        val queriedDevice = rawDevice?.also { device -> device.deviceId?.let { viewModel?.addPid(it) } }
        // The chosen device is removed from the view model's list, so each entry is handled once.
        viewModel?.deviceList?.remove(queriedDevice)

        if (null == queriedDevice) {
            flagState.value = false
            return
        }

        selectedDevice.value = queriedDevice
        // A null deviceId gives an empty title, which clears the flag below.
        deviceTitle.value = queriedDevice.deviceId?.let {
            ProductConfigHelper.getProductImage(it, queriedDevice.speakerId)
        }.orEmpty()

        val hasTitle = deviceTitle.value?.isNotEmpty() == true
        // The flag is set only when both the product image name and the id string are non-empty.
        flagState.value = hasTitle && !queriedDevice.getIdString(requireContext()).isNullOrEmpty()

    }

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
     * A null value counts as not zero.
     */
    private fun Int?.isZeroValue() = this?.let {
        if (it == 0) {
            return@let true
        }

        return@let false
    } ?: false



    /**
     * This prefers the DeviceStore instance for the same uuid, since it carries the latest state.
     * With a null uuid or no stored match, it keeps this instance.
     */
    private fun CombinedDevice.realTimeDevice(): CombinedDevice {
        val deviceFromStore = this.uuid?.let {
            DeviceStore.findDeviceByUuid(it)
        } ?: return this

        DebugLog2.debug(
            "MyProductsFragment",
            "realTimeDevice() >>> device[${this.uuid}] currentOffline[${this.isOffline}] " +
                    "latestOffline[${deviceFromStore.isOffline}] currentObj[${System.identityHashCode(this)}] " +
                    "latestObj[${System.identityHashCode(deviceFromStore)}] in DeviceStore"
        )
        return deviceFromStore
    }

    private fun refreshProductBeansForDevice(device: CombinedDevice) {
        // This runs on the main dispatcher because it reads and refreshes LiveData.
        lifecycleScope.launch(AppDispatchers.main()) {
            val containTheDev = beansLiveData.value?.any { bean ->
                (bean as? OneProductUIBean)?.dataSource?.uuid == device.uuid
            } == true

            // Devices not shown in the list do not trigger a refetch.
            if (!containTheDev) {
                return@launch
            }

            fetchDevices()
        }
    }

    private fun notifyDeviceChanged(device: CombinedDevice) {
        // A null bean list maps to NO_POSITION (-1), which takes the early return below.
        val position = beansLiveData.value?.indexOfFirst { bean ->
            (bean as? OneProductUIBean)?.dataSource?.uuid == device.uuid
        } ?: RecyclerView.NO_POSITION

        if (position < 0) {
            DebugLog.warn("MyProductsFragment") {
                "refreshShortcutSwitcherForDevice() >>> cannot find device[${device.uuid}]"
            }
            return
        }

        val adapter = productsAdapter.value ?: return
        adapter.notifyItemChanged(position)
    }

    private fun isShortcutSupported(id: String, device: CombinedDevice): Boolean {
        if (id == EnumShortcut.BRAVONIX_ASSISTANT.configName) {
            return device.isBravonixAssistantSupported()
        }
        if (id == EnumShortcut.MOMENT.configName) {
            // Either moment version is enough.
            return device.isSupportMoment() || device.isSupportMomentV2()
        }
        if (id == EnumShortcut.SMART_EQ.configName) {
            return device.isSupportSmartEq()
        }
        // Shortcut ids without a capability check are always treated as supported.
        return true
    }

    /**
     * Both COMPACT and LIST count as compact, and a null style does not.
     */
    private fun isCompactStyle(style: ViewStyle?) =
        style == ViewStyle.COMPACT || style == ViewStyle.LIST

    /**
     * This is false whenever there is no group, the device is single, or grouping has not
     * finished. Only a formed group is checked against its online list.
     */
    private fun isDeviceGroupOnline2(groupInfo: GetGroupInfo?, oneDevice: CombinedDevice): Boolean {
        if (groupInfo == null || groupInfo.isSingle() || groupInfo.isBeforeGroup() || groupInfo.isGrouping()) {
            DebugLog.debug("MyProductsFragment") {
                "isDeviceGroupOnline() >>> groupInfo[$groupInfo]"
            }
            return false
        }

        // Missing device info starts fetchDeviceInfo, but the key below is still built from
        // whatever deviceInfoExt holds at this moment.
        if(oneDevice.deviceInfoExt == null || oneDevice.deviceInfoExt?.deviceInfo == null) {
            DebugLog.debug("MyProductsFragment") { "isDeviceGroupOnline() >>> deviceInfoExt is null" }
            oneDevice.fetchDeviceInfo()
        }
        // Stereo-capable devices are matched by their mac, and others by wlan0Mac. The key is
        // lowercased and passed through Tools.stripColons so it can be compared with the entries
        // in onlineDevices.
        val macKey = if (oneDevice.supportsBravonixStereo()) {
            Tools.stripColons(oneDevice.deviceInfoExt?.deviceInfo?.mac?.lowercase(Locale.getDefault()))
        } else {
            Tools.stripColons(oneDevice.deviceInfoExt?.deviceInfo?.wlan0Mac?.lowercase(Locale.getDefault()))
        }

        DebugLog.debug("MyProductsFragment") {
            "isDeviceGroupOnline() >>> oneDevice uuid:[${oneDevice.uuid}] " +
                    "macKey[$macKey] groupInfo.onlineDevices[${groupInfo.onlineDevices}]"
        }
        // A null onlineDevices list counts as offline.
        return groupInfo.onlineDevices?.contains(macKey) == true
    }

    private suspend fun onV5DeviceClick(bean: BaseProductUIBean<*>, device: V5DeviceSession<*>) {
        // Offline devices open the offline page straight away and never attempt a GATT connection.
        if (bean.uiConnectStatus == EnumUIConnectStatus.OFFLINE) {
            requireActivity().let {
                DeviceControlHybridActivity.startOfflineDevice(it, device)
            }
            onOfflineDevicePageOpened(device, bean.isShownInList())
            return
        }

        // The index page opens only after handleGattConnect2 reports success.
        if (!handleGattConnect2(device)) {
            return
        }

        val isSingleDev = bean.isShownInList()
        openDeviceIndexPage(device, isSingleDev)
    }

}
