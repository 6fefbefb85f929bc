package com.quavorio.product.list

import android.bluetooth.BluetoothAdapter
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.i0
import com.quavorio.MainTabBaseFragment
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GroupType
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.EnumOneAuthentication
import com.quavorio.discover.info.OneRole
import com.quavorio.discover.util.Tools
import com.quavorio.hkone.DisplayUtil
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.repository.CacheRepository
import com.quavorio.music.mini.MiniPlayerItemListener
import com.quavorio.music.mini.MiniPlayersAdapter
import com.quavorio.music.mini.MiniPlayersViewModel
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.list.bean.OneHarmanCastStereoUiBean
import com.quavorio.product.list.bean.OneProductUIBean
import com.galsaza.action.AppFirstTimeSessions
import com.galsaza.app.ZentaliaApplication
import app.databinding.MyProductsFragmentBinding2
import app.thread.AppDispatchers
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.OneHarmanCastMultiChannelUIBean
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.withContext

class MyProductsFragment : MainTabBaseFragment(), MiniPlayerItemListener {

    companion object {
        private const val TAG = "MyProductsFragment"
    }

    /**
     * Inflated once on first access and reused after that.
     */
    private val _scope by lazy {
        MyProductsFragmentBinding2.inflate(
            layoutInflater
        )
    }

    private val adapterLiveData = MutableLiveData<MyProductsAdapter>(null)

    private val emptyLiveData2 = MutableLiveData<SpacingItemDecoration>(null)
    private val adapterLiveData2 = MutableLiveData<MiniPlayersAdapter>(null)
    private val busyFlag = AtomicBoolean(false)
    private val viewStyleLiveData = MutableLiveData<ViewStyle>(null)
    private val viewStyle = viewStyleLiveData as LiveData<ViewStyle>
    private val loadingLiveData: LiveData<Boolean> = DelegateUtil.build(this) { flag: Boolean ->
        scope.areaLoading.isVisible = flag
    }
    private val connectedCountLiveData = MutableLiveData<Int>(null)
    private val deviceCountLiveData = MutableLiveData<Int>(null)
    private val bottomPaddingLiveData = MutableLiveData<Int>(null)
    /**
     * isInvisible keeps the empty area's layout space when hidden, unlike the loading area, which
     * uses isVisible.
     */
    private val emptyLiveData: i0<Boolean> = DelegateUtil.build(this) { empty: Boolean ->
        scope.areaEmpty.isInvisible = !empty
    }
    private val dragTouchListener = MiniPlayersDragTouchListener(
        { height: Int, verticalShowingPercent: Int ->
            setPanelSizes(height, verticalShowingPercent)
        },
        { direction: EnumMoveDirection ->
            // Dragging the panel up brings the mini players list back to its top
            if (EnumMoveDirection.UP == direction) {
                scope.miniPlayersPanel.rvMiniPlayers.smoothScrollToPosition(0)
            }
        }
    )
    private lateinit var miniPlayersViewModel: MiniPlayersViewModel
    private val isConnected = MutableLiveData<Boolean>(false)
    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>(ArrayList())


    private fun hideLoading(binding: MyProductsFragmentBinding2) {
        isConnected.value = false
    }
    private val listener = ProductActionListener()

    private suspend fun mapToProductBeans(devices: List<BaseDevice<*, *, *, *, *, *>>?, groupInfos: List<GetGroupInfo>): List<BaseProductUIBean<*>> {
        // A null or empty device list returns at once without switching dispatcher.
        return if (devices.isNullOrEmpty()) emptyList() else {
            // The mapping runs on AppDispatchers.singleDispatcher and the caller suspends until it
            // finishes.
            withContext(AppDispatchers.singleDispatcher) {
                mapToProductBeansWork(devices, this@MyProductsFragment, groupInfos)
            }
        }
    }

    private suspend fun addOneGroupCard(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        groupInfos: List<GetGroupInfo>,
        list: MutableList<BaseProductUIBean<*>>,
        allGroupInfoOffline: List<GetGroupInfo>?
    ) {
        DebugLog.debug(TAG,"0 mapOne after distinct size = " + allGroupInfoOffline?.size+" allGroupInfoOffline "+allGroupInfoOffline+" ")
        DebugLog.debug(TAG,"0 mapOne after distinct  onlineGroupInfos "+groupInfos+" ")


        // A null offline list returns from the whole function, so no group card is added at all.
        for (groupInfoItemOffline in allGroupInfoOffline?: return) {
            // Offline group entries are matched to devices by comparing the device uuid with the
            // entry's goCrc.
            val oneDevice = devices.filterIsInstance<CombinedDevice>().firstOrNull { device ->
                device.uuid == groupInfoItemOffline.goCrc
            }

            val groupInfoOnline = findGroupInfo(oneDevice, groupInfos)
            DebugLog.debug(TAG,"1.1  mapOne uuid = " + oneDevice?.uuid + " groupInfoItem= "+groupInfoItemOffline+" ")

            // An online group gets a group card, an online single drops the cached group, and
            // anything else falls to offline handling.
            if(groupInfoOnline?.isGroup() == true){
                DebugLog.debug(TAG,"1.2 online group mapOne uuid = " + oneDevice?.uuid + " ")
                val groupInfoItem2 = groupInfoOnline
                val deviceItem2 = oneDevice
                addGroupCard(groupInfoItem2, deviceItem2, list)
            }else if(groupInfoOnline?.isSingle() == true){
                //Online single item as not group item, so group card should be removed
                DebugLog.debug(TAG,"1.2.1 remove offline group by online go mapOne uuid = " + oneDevice?.uuid + " ")
                // Runs even when no device matched, so the uuid passed here can be null.
                CacheRepository.getInstance().removeGroupCache(oneDevice?.uuid)
            }else{
                DebugLog.debug(TAG,"1.3 mapOne uuid = " + oneDevice?.uuid + " ")
                //offline group processing
                val results = LocalCacheAdapter.getOfflineDevice(ZentaliaApplication.me, oneDevice?.uuid?:continue) as? CombinedDevice
                if(results != null){
                    DebugLog.debug(TAG,"1.3.1 offline group mapOne uuid = " + oneDevice?.uuid + " ")
                }
            }

        }
    }

    private fun updateViewStyle() {
        // The first-run status picks between the two style resolvers.
        val newViewStyle = if (AppFirstTimeSessions.getAppRunFirstStatus()) {
            resolveViewStyle()
        } else {
            resolveDiscoveryViewStyle()
        }
        // Called before the new style is published, so viewStyle still holds the previous style
        // while it runs.
        handleCantFindProductDisplay(newViewStyle)
        viewStyleLiveData.value = newViewStyle
    }

    private fun setPanelSizes(height: Int, verticalShowingPercent: Int) {
        // Stores the panel height reported by the drag listener.
        connectedCountLiveData.value = height
        // Integer math multiplies before dividing to keep precision: with 8dp as 24px and 50
        // percent, 24 * 50 / 100 = 12. A null context yields 0.
        deviceCountLiveData.value = (context?.let { DisplayUtil.dpToPx(it, 8f) } ?: 0) * verticalShowingPercent / 100
        // Same scaling with 20dp: 60px at 50 percent gives 60 * 50 / 100 = 30.
        bottomPaddingLiveData.value = verticalShowingPercent * (context?.let { DisplayUtil.dpToPx(it, 20f) } ?: 0) / 100
    }

    private fun addSingleDeviceCards(
        devices: List<BaseDevice<*, *, *, *, *, *>>,
        groupInfos: List<GetGroupInfo>?,
        list: MutableList<BaseProductUIBean<*>>,
        allGroupInfoOffline: List<GetGroupInfo>?
    ) {
            val singleDevices = devices.filterIsInstance<CombinedDevice>()

            for (orgItem in singleDevices) {
                // Decisions below use the real-time device rather than orgItem; the log shows both
                // offline flags for comparison.
                val deviceItem = orgItem.realTimeDevice2()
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
                    // Online group infos are matched by the device MAC without colons, not by
                    // uuid.
                    var groupInfoItemOnline = groupInfos?.firstOrNull { device -> (device.onlineDevices?.contains(Tools.getGroupMacNoColon(deviceItem))==true) }
                    DebugLog.debug(TAG, "3. offline single mapOne uuid = " + uuid + " groupInfo = " + groupInfoItemOnline + " groupInfo.isSingle() = " + groupInfoItemOnline?.isSingle())
                    //The online device part is present, but all of the whole group is offline, in which case a single name card should be displayed
                    if (groupInfoItemOnline?.isSingle() == false) {
                        // Skips the card only when an online group info that is not single lists
                        // this device by its colon-less MAC; when no online group matches, the
                        // device still gets a single card below.
                        continue
                    }
                    list.add(
                        OneProductUIBean(
                            deviceItem,
                            containsTarget = Tools.containsTarget(devicesLiveData, deviceItem),
                            shortcuts = getShortcuts(deviceItem),
                            listener = listener
                        )
                    )
                    continue
                }

                val groupInfoOnline = findGroupInfo(deviceItem, groupInfos)
                val uuid = deviceItem.uuid
                val roleName = deviceItem.groupRole.roleName
                val groupInfo = groupInfoOnline
                DebugLog.debug(TAG, "4. online single mapOne uuid = " + uuid + " role = "+roleName+" groupInfoOnline = "+groupInfo+" ")


                // A single card is shown for an unauthenticated Bluetooth device that is neither
                // GO nor GC, or whenever isDeviceGroupOnline2 says the group is not online; the
                // check is given orgItem, not the real-time device.
                if (
                    (deviceItem.btDevice?.authentication == EnumOneAuthentication.NON_AUTHENTICATION && (deviceItem.groupRole != OneRole.GO && deviceItem.groupRole != OneRole.GC))
                    || !(isDeviceGroupOnline2(groupInfoOnline,orgItem))
                ) {
                    val uuid = deviceItem.uuid
                    val groupInfo = groupInfoOnline
                    DebugLog.debug(TAG, "5. online single mapOne uuid = " + uuid + " groupInfoOnline = "+groupInfo+" ")
                    list.add(
                        OneProductUIBean(
                            deviceItem,
                            containsTarget = Tools.containsTarget(devicesLiveData, deviceItem),
                            shortcuts = getShortcuts(deviceItem),
                            listener = listener
                        )
                    )
                    continue
                }

                // Devices reaching this point are only logged; no single card is added for them.
                val CaseNote = "7. online  group case 1.3.1"
                val uuid2 = deviceItem.uuid
                val groupInfo2 = groupInfoOnline
                val localgroupRoleName = deviceItem.groupRole.roleName
                DebugLog.debug(TAG, "$CaseNote mapOne uuid = " + uuid2 + " role = "+localgroupRoleName+" groupInfoOnline = "+groupInfo2+" ")

            }

    }

    private fun addGroupCard(
        groupInfoItem: GetGroupInfo?,
        deviceItem: CombinedDevice?,
        list: MutableList<BaseProductUIBean<*>>
    ) {
        if (deviceItem != null) {
            // A null device, a null group type or any type other than STEREO or MULTICHANNEL adds
            // nothing.
            when (groupInfoItem?.groupInfo?.groupType) {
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
     * Maps BluetoothAdapter state constants to their names; any other value gives "UNKNOWN".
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

}
