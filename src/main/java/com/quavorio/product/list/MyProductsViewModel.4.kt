package com.quavorio.product.list

import androidx.lifecycle.MutableLiveData
import app.device.listener.DeviceListener
import app.productconfig.ProductConfigHelper
import com.quavorio.LifeScanViewModel
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.isCachedLocally
import com.quavorio.isDeviceFamilySupported
import com.quavorio.isV8Device
import com.quavorio.supportsBleAuthentication
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.list.counterfeit.V5CounterfeitCoordinator
import com.quavorio.v5protocol.V5Listener
import devices.BtV4DeviceValid
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class MyProductsViewModel : LifeScanViewModel() {
    

    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    private val deviceFlow2 = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>()

    private val devices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()

    private val handledUuids = HashSet<String>()

    private val groupInfoList = MutableLiveData<List<GetGroupInfo>>()

    private val deviceSessions = ConcurrentHashMap<String, DeviceListener>()

    private val btV5Listeners = ConcurrentHashMap<String, V5Listener>()

    private val activeV5Sessions = ConcurrentHashMap<String, V5Listener>()

    private val deviceListFlow = MutableSharedFlow<List<BaseDevice<*, *, *, *, *, *>>>()

    private val foundDeviceCard = MutableLiveData<DeviceFoundJob>()

    /**
     * 已处理过的发现设备 UUID 集合，value 仅作占位（只用 key 标记已处理）。
     */
    private val callbacks: MutableMap<String, Unit> = mutableMapOf()

    private val counterfeitCoordinator = lazy {
        V5CounterfeitCoordinator(
            activeSessions = activeV5Sessions,
            callbacks = callbacks,
            foundDeviceCard = foundDeviceCard,
        )
    }

    /**
     * The coordinator is built on first access to this property, not when the ViewModel is
     * created.
     */
    private val safeCoordinator: V5CounterfeitCoordinator
        get() = counterfeitCoordinator.value

    companion object

    //Portable设备：同型号(deviceId)>1台 -> stereo guide auto popup
    private fun showAutoPopupForDevices(newList: List<BaseDevice<*, *, *, *, *, *>>) {
        val portableChannelDevices = newList.filterIsInstance(V2DeviceProxy::class.java)
        val skipCheck = portableChannelDevices.filter {
            ProductConfigHelper.skipsStereoChannelSelection(it.getDeviceId())
        }
        //只保留BT在线且groupId为空或为"00"的设备
        val  mempty = skipCheck.filter { it.isBtOnline()&&(it.getGroupId().isNullOrEmpty() || it.getGroupId() == "00") }
        // Keyed by lowercased deviceId so a variant id differing only in case still matches; a
        // null deviceId becomes a null key and cannot match a non-null variant id.
        val skipCheckMap = mempty.associateBy { it.getDeviceId()?.lowercase(Locale.ROOT) }
        //若其型号变体也在上面的设备中且两者都未显示过stereo guide，则弹出
        for (device in skipCheck) {
            val deviceId = device.getDeviceId()?.lowercase(Locale.ROOT)
            val variantId =
                ProductConfigHelper.getModelVariant(device.getDeviceId())?.lowercase(Locale.ROOT)
            // Fires when the device's model variant is also present as an online, ungrouped device
            // and the guide has been shown for neither id, e.g. A with variant B, both online,
            // neither shown: A is emitted.
            if (variantId != null && skipCheckMap.containsKey(variantId) && listOfNotNull(
                    deviceId,
                    variantId
                ).none {
                    LocalCacheAdapter.isStereoGuideShown(it)
                }
            ) {
                if (device.isBtOnline()) {
                    deviceFlow2.tryEmit(device)
                    DebugLog.info(
                        "MyProductsViewModel",
                        "showPortableStereoGuideAutoPopupDialog() >>> display paired devices [${device.getDeviceId()}] [${device.getUuid()}]"
                    )
                    // Only the first matching variant pair is prompted, and returning here also
                    // skips the V2 and V5 same-model passes below for this list.
                    return
                }
            }
        }

        val portableDevices = newList.filterIsInstance(V2DeviceProxy::class.java)
                .filter {
                    !ProductConfigHelper.skipsStereoChannelSelection(it.getDeviceId()) && (it.getGroupId().isNullOrEmpty() || it.getGroupId() == "00")
                }
                .groupBy { it.getDeviceId() }
                .filter {
                    val key = it.key
                    // A model qualifies only with at least two online, non-active, ungrouped
                    // units, it supports stereo pairing, and its guide was not shown yet; one unit
                    // per model is emitted.
                    !key.isNullOrBlank() && ProductConfigHelper.supportsPairStereo(key) &&
                            it.value.count {
                                it.isBtOnline() && !it.isBtActive() && (it.getGroupId().isNullOrEmpty() || it.getGroupId() == "00")
                            } >= 2 && (!LocalCacheAdapter.isStereoGuideShown(it.key))
                }
        portableDevices.forEach {
            val device = (it.value.firstOrNull {
                it.isBtOnline() && !it.isBtActive() &&
                    (it.getGroupId().isNullOrEmpty() || it.getGroupId() == "00")
            })
            if (device != null) {
                deviceFlow2.tryEmit(device)
                DebugLog.info(
                    "MyProductsViewModel",
                    "showStereoGuideAutoPopupDialog() >>> display [${device.getDeviceId()}] [${device.getUuid()}]"
                )
            }
        }

        //所有PortableV5设备：同型号(deviceId)>1台 -> stereo guide auto popup
        val portableV5Devices =
            newList.filterIsInstance(PortableV5Device::class.java)
                .filter { it.getDeviceAddress2().isNullOrEmpty() || it.getDeviceAddress2() == "0" }
                .groupBy { it.getDeviceId() }
                .filter {
                    val key = it.key
                    !key.isNullOrBlank() && ProductConfigHelper.supportsPairStereo(key) &&
                            it.value.count {
                                // Each counted unit must also report valid party info from its BT
                                // device.
                                it.isBtOnline() && it.getBtDevice()?.getPartyInfo()?.isValid() == true &&
                                        (it.getDeviceAddress2().isNullOrEmpty() || it.getDeviceAddress2() == "0")
                            } >= 2 && (!LocalCacheAdapter.isStereoGuideShown(it.key))
                }
        portableV5Devices.forEach {
            val device = (it.value.firstOrNull {
                it.isBtOnline() && it.getBtDevice()?.getPartyInfo()?.isValid() == true && (it.getDeviceAddress2().isNullOrEmpty() || it.getDeviceAddress2() == "0")
            })
            if (device != null) {
                deviceFlow2.tryEmit(device)
                DebugLog.info(
                    "MyProductsViewModel",
                    "showStereoGuideAutoPopupDialog() >>> display [${device.getDeviceId()}] [${device.getUuid()}]"
                )
            }
        }
    }

    //只有PartyBox和Home设备才会弹
    private fun showStereoGuideForDevices(newList: List<BaseDevice<*, *, *, *, *, *>>) {
        val stereoGuideDevice = newList.filter {
            it is CalvoLinDevice || it is HomeV5DeviceInfo
        }.groupBy { it.getDeviceId() }
            .filter {
                val key = it.key
                // Two or more online CalvoLin or HomeV5 units with the same stereo-capable
                // deviceId trigger one prompt, using the first online unit.
                !key.isNullOrBlank() && ProductConfigHelper.supportsPairStereo(key) &&
                        it.value.count {
                            it.isBtOnline()
                        } >= 2 && (!LocalCacheAdapter.isStereoGuideShown(it.key))
            }
        stereoGuideDevice.forEach {
            val device = (it.value.firstOrNull { it.isBtOnline() })
            if (device != null) {
                // Marked shown before emitting, so each model prompts at most once even if the
                // emission is not delivered.
                LocalCacheAdapter.markStereoGuideShown(it.key)
                deviceFlow2.tryEmit(device)
                DebugLog.info(
                    "MyProductsViewModel",
                    "showStereoGuideAutoPopupDialog() >>> display [${device.getDeviceId()}] [${device.getUuid()}]"
                )
            }
        }
    }

    private fun needAuth2(device: BaseDevice<*, *, *, *, *, *>): Boolean {
        if (device.isDeviceFamilySupported()){
            DebugLog2.debug("MyProductsViewModel") {
                "isV5HotelMode universalNeedAuth() >>> device[${device.getSpeakerName2()}] UUID[${device.getUuid()}] isV5HotelMode[${device.isDeviceFamilySupported()}]"
            }
            return false
        }
        if (device.isV8Device()) {
            DebugLog2.debug("isV5DemoMode") {
                "device[${device.getUuid()}] hidden: V5 demo mode"
            }
            return false
        }
        // Auth is needed only when the device can do BLE auth or BLE control over BT, has no local
        // cache entry, and has the Bluetooth feature enabled; for example, a BLE-auth device with
        // an enabled feature that is already cached gives false.
        val rst = (
                supportsBleAuthentication(device) ||
                        ProductConfigHelper.supportsBleControlOnBt(device.getDeviceId())
                ) &&
                !isCachedLocally(device) &&
                device.isBluetoothFeatureEnabled()
        DebugLog.debug(
            "MyProductsViewModel",
            "needAuth() >>> device[${device.getUuid()}] device name [${device.getSpeakerName2()}]support BLE Auth[${
                supportsBleAuthentication(
                    device
                )
            }]hadAuthed[${isCachedLocally(device)}] isBLEConnectable[${device.isBluetoothFeatureEnabled()}]rst[$rst]"
        )
        return rst
    }

    private fun handleDeviceFound(device: BaseDevice<*, *, *, *, *, *>) {
        // A device without a UUID cannot be tracked in callbacks, so it is ignored.
        val uuid = device.getUuid() ?: return
        // Hotel mode devices skip authentication
        if (device.isDeviceFamilySupported()) {
            DebugLog.debug(
                "MyProductsViewModel",
                "isV5HotelMode() >>> device[${device.getUuid()}] pid[${device.getDeviceId()}] is in hotel mode, skip auth"
            )
            return
        }
        if(device.isV8Device()){
            DebugLog2.debug("MyProductsViewModel") {
                "isV5DemoMode() >>> device[${device.getUuid()}] pid[${device.getDeviceId()}] is in demo mode, skip auth"
            }
            return
        }
        val needAuthentication = if (device is CombinedDevice) {
            needAuth3(device)
        } else {
            if(device is BtV4DeviceValid){
                // V4 devices with isRaEnabled() never need auth, whatever needAuth2 returns.
                needAuth2(device) &&!(device.isRaEnabled())
            }else{
                needAuth2(device)
            }
        }
        DebugLog.info(
            "MyProductsViewModel",
            "handleDeviceFoundJob() >>> device[${device.getUuid()}] pid[${device.getDeviceId()}]needAuthentication[$needAuthentication] "
        )
        // LiveData.setValue must run on the main thread, so this method must be called there.
        val existingFoundDeviceJob = foundDeviceCard.value
        DebugLog2.debug("MyProductsViewModel") {
            val foundUuidsStr = callbacks.keys.joinToString(";") { "UUID[$it]" }
            "handleDeviceFoundJob() >>> fd[$existingFoundDeviceJob] handledFoundDevices[$foundUuidsStr]"
        }
        if (!needAuthentication) {
            // Only hide the card when the pending job belongs to this device; a card shown for
            // another device stays up.
            if (existingFoundDeviceJob != null && !existingFoundDeviceJob.isCompleted()) {
                if (existingFoundDeviceJob.getDevice() == device) {
                    hideFoundDeviceCard()
                }
            }
            return
        }
        // Need auth: only handle on first discovery
        if (existingFoundDeviceJob != null && !existingFoundDeviceJob.isCompleted()) {
            return
        }
        // Each UUID raises the auth card at most once for the life of this ViewModel, even if it
        // is dropped and found again.
        if (!callbacks.containsKey(uuid)) {
            callbacks[uuid] = Unit
            foundDeviceCard.value = DeviceFoundJob(device, false, true)
        }
    }

    private fun publishGroupInfo() {
        val devices = devicesLiveData.value
        // With no device list yet, an empty group list is still published; devices without a group
        // info response are skipped.
        val newList = devices?.filterIsInstance<CombinedDevice>() ?: emptyList()
        val groupInfoList: MutableList<GetGroupInfo> = mutableListOf()
        val newInfoFlow = newList.mapNotNull { it.getGroupInfoResponse()?.getGroupInfo() }
        groupInfoList.addAll(newInfoFlow)
        val listInfo = groupInfoList as List<GetGroupInfo>
        // The local groupInfoList shadows the field, so the qualified this is required to update
        // the LiveData.
        this@MyProductsViewModel.groupInfoList.value=listInfo
    }

    private fun CoroutineScope.dispatchDeviceUpdates(deviceStatus: List<BaseDevice<*, *, *, *, *, *>>) {
        deviceStatus.forEach {
            // A null deviceId is checked as an empty string, so region support for "" decides
            // whether such devices are dispatched.
            if (ProductConfigHelper.isAvailableInRegion(it.getDeviceId() ?: "")) {
                DebugLog2.debug("MyProductsViewModel") {
                    "statusChanged UUID[${it.getUuid()}] onDeviceOnlineOrUpdate"
                }
                when(it) {
                    is CombinedDevice -> onOneDeviceOnlineOrUpdate2(it)
                    is CalvoLinDevice -> onCalvoLinDeviceOnlineOrUpdate(it)
                    is PartyBandDevice,is CalvoLinV5Device -> onV5DeviceOnlineOrUpdate(it as V5DeviceSession<AbstractBTDeviceInfo>)
                    is V2DeviceProxy -> onPortableDeviceOnlineOrUpdate(it)
                    is PortableV5Device -> onPortableV5DeviceOnlineOrUpdate2(it)
                    is HomeV5DeviceInfo -> onHomeBTV5DeviceOnlineOrUpdate(it)
                    is LuxuryV5DeviceInfo -> onLuxuryV5DeviceOnlineOrUpdate(it)
                    is CamV5DeviceInfo -> onCamV5DeviceOnlineOrUpdate(it)
                    else -> Unit
                }
            }
        }
    }


}
