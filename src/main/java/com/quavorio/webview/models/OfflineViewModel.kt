/*
 * Serves the web page of a device that is not connected, answering the page's custom events
 * through processCustomEventAsync. Every report it sends marks the device as DISCONNECTED and is
 * built from the deviceDummy the view model was made with. That device also drives the group
 * lookup (cache first, then discovered combined devices) and the cache cleanup done before the
 * page closes. The other events open product info, What's New, Quick Start Guide, support or setup
 * screens. Listeners and the web bridge are kept in fields that the base class reads through the
 * overridden getters.
 */
package com.quavorio.webview.models

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import com.google.gson.JsonObject
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isSecondaryRole
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.hasDeviceName
import com.quavorio.log.DebugLog2
import com.quavorio.multichannel.repository.CacheRepository
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.webview.AddNewProductHybridActivity
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.EnumDeviceInfoStatus
import com.quavorio.webview.EnumGroupType
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.WhatIsNewHybridActivity
import com.quavorio.webview.getPartyConnectMode
import com.quavorio.webview.models.cam.CamDeviceInfoMapper
import com.quavorio.webview.models.luxury.LuxuryV5DeviceRepository
import com.galsaza.model.DeviceItem
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//region ----------  Offline ViewModel ----------

class OfflineViewModel(private val deviceDummy: BaseDevice<*, *, *, *, *, *>) :
    DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {

    companion object {
        private const val TAG = "OneDeviceOfflineViewModel"
    }

    override fun getTag(): String = TAG

    /**
     * Created once when the view model is built, so getDeviceScannerObserver hands every caller
     * the same listener instance.
     */
    private val state = createDeviceScannerObserver()

    override fun getDeviceScannerObserver(): DiscoverListener = state

    /**
     * The offline device it was built with, when that is of this view model's device type.
     */
    override fun getSelectedDevice(): CombinedDevice? = deviceDummy as? CombinedDevice

    /**
     * Coroutines launched by the handlers below run in viewModelScope, so they are cancelled when
     * the view model is cleared.
     */
    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    /**
     * Holds a single listener: each call replaces the previous one, and passing null clears it.
     */
    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusListener = listener
    }

    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? =
        null

    /**
     * Same single-slot rule as the GATT listener: the latest call wins.
     */
    override fun addBrEdrConnectionListener(listener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
        brEdrStatusListener = listener
    }

    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null

    /**
     * Set from outside through setWebBridge and read back by getWebBridge; starts as null until a
     * bridge is set.
     */
    private var bridgeValue: JsEventCallback? = null
    override fun getWebBridge(): JsEventCallback? = bridgeValue
    override fun setWebBridge(bridge: JsEventCallback?) {
        bridgeValue = bridge
    }

    /**
     * Used only by notifyGroupInfo, for the LuxuryV5DeviceInfo branch.
     */
    private val luxuryState = LuxuryV5DeviceRepository()
    /**
     * Used only by notifyGroupInfo, for the CamV5DeviceInfo branch.
     */
    private val camState = CamDeviceInfoMapper()

    //region Get Device Info
    private fun handleGetDeviceInfo() {
        // The first report carries no group info, so the page gets a disconnected device right
        // away while the lookup runs off the main thread.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            notifyGroupInfo(null)

            val groupInfo = withContext(AppDispatchers.workerDispatcher) {
                // Prefer the cached group info, then fall back to a lookup by member CRC
                CacheRepository.getInstance().getGroupInfo(deviceDummy.uuid)
                    ?: getGroupInfoByMemberCrc(deviceDummy.uuid)
            }

            // A second report follows with whatever the lookup found, which is still null when
            // neither the cache nor the member search has a match; for a CombinedDevice with no
            // cached group both reports therefore carry null.
            notifyGroupInfo(groupInfo)
        }
    }
    //endregion

    //region Remove Offline Product
    private fun handleRemoveOfflineProduct(hybridActivity: CommonHybridActivity) {
        // A null or blank uuid closes the page at once, without touching any cache.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val uuidAboutClearCache = deviceDummy.uuid
            if (uuidAboutClearCache.isNullOrBlank()) {
                hybridActivity.finish()
                return@launch
            }

            // Both deletions run on the single dispatcher. Only the eight listed device types get
            // deleteDeviceCache2, but removeGroupCache runs for any device type.
            withContext(AppDispatchers.singleDispatcher) {
                deviceDummy.also {
                    if (it is CombinedDevice ||
                        it is CalvoLinDevice ||
                        it is PartyBandDevice ||
                        it is V2DeviceProxy ||
                        it is PortableV5Device ||
                        it is HomeV5DeviceInfo ||
                        it is LuxuryV5DeviceInfo ||
                        it is CamV5DeviceInfo
                    ) {
                        LocalCacheAdapter.deleteDeviceCache2(it, hybridActivity)
                    }
                }

                CacheRepository.getInstance().removeGroupCache(uuidAboutClearCache)
            }

            DebugLog2.info(TAG) {
                "handleRemoveOfflineProduct() >>> clear cache about[$uuidAboutClearCache]"
            }

            // Reached only after the withContext block returns, so the page closes after both
            // deletions have finished.
            hybridActivity.finish()
        }
    }
    //endregion

    //region Enter Setup Product
    private fun handleSetupProduct(hybridActivity: CommonHybridActivity) {
        // The device to connect to is taken from deviceId, not uuid, while the log lines print
        // uuid.
        val uuidExpectConnectTo = deviceDummy.deviceId
        val pIdExpectConnectTo = deviceDummy.getColorId()
        // A blank deviceId logs an error and returns without opening setup; the page gets no
        // answer either way, since this handler takes no callback.
        if (uuidExpectConnectTo.isNullOrBlank()) {
            DebugLog2.error(TAG) {
                "handleSetupProduct() >>> missing UUID for device[${deviceDummy.uuid}]"
            }
            return
        }

        DebugLog2.debug(TAG) {
            "handleSetupProduct() >>> device uuid[${deviceDummy.uuid}], cid[${pIdExpectConnectTo}]"
        }

        AddNewProductHybridActivity.launchWithPidAndCid(
            hybridActivity,
            uuidExpectConnectTo,
            pIdExpectConnectTo
        )
    }
    //endregion

    //region Enter Product Info
    private fun handleEnterQSG(hybridActivity: CommonHybridActivity, onCompleteCallback: (String, String?, Any?) -> Unit, pid: String?) {
        DebugLog2.debug(TAG) { "handleEnterQSG()" }

        // "0" is sent when the pid, its model config and a Quick Start Guide URL are all present;
        // otherwise "1" is sent and no page opens.
        pid?.let {
            // Each let yields its inner result, so a null at any link (no config, no url block, no
            // urlQsg) makes the whole chain null and the elvis below sends "1". Only a full chain
            // returns Unit and skips it.
            ProductConfigHelper.getModelConfig(it)?.url?.let { urls ->
                urls.urlQsg?.let { url ->
                    DebugLog2.debug(TAG) { "launchQsg pid: $pid, \nurls: $url" }
                    val linkTitle = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
                    loadingUrlInAppWebView(hybridActivity, url, linkTitle)
                    onCompleteCallback("0", null, null)
                }
            }
        } ?: onCompleteCallback("1", null, "Quick start guide URL not found for pId: $pid")
    }

    private fun handleEnterProductSupport(hybridActivity: CommonHybridActivity, onCompleteCallback: (String, String?, Any?) -> Unit, pid: String?) {
        DebugLog2.debug(TAG) { "handleEnterProductSupport()" }

        // No pid, config or support URL means no page and no callback.
        pid?.let {
            ProductConfigHelper.getModelConfig(it)?.url?.let { urls ->
                urls.urlSupport?.let { url ->
                    DebugLog2.debug(TAG) { "handleEnterProductSupport pid: $pid, \nurls: $url" }
                    val linkTitle = DrawableTextUtils.getString("harmanbar_jbl_Product_Support")
                    loadingUrlInAppWebView(hybridActivity, url, linkTitle)
                    onCompleteCallback("0", null, null)
                }
            }
        }
    }

    /**
     * Both the Quick Start Guide and the product support page open through this, in
     * QuickStartGuideWebActivity with the given title.
     */
    private fun loadingUrlInAppWebView(hybridActivity: CommonHybridActivity, linkUrl: String, linkTitle: String) {
        DebugLog2.debug(TAG) { "loadingUrlInAppWebView Url: $linkUrl" }
        QuickStartGuideWebActivity.launch(
            activity = hybridActivity,
            url = linkUrl,
            title = linkTitle
        )
    }

    /**
     * Sends "0" right after starting ProductInfoActivity, without waiting for that screen to do
     * anything.
     */
    private fun handleEnterProductInfo(hybridActivity: Activity, device: BaseDevice<*, *, *, *, *, *>, onCompleteCallback: (String, String?, Any?) -> Unit) {
        DebugLog2.debug(TAG) { "handleEnterProductInfo() >>> " }

        val productDevice = device

        ProductInfoActivity.launch(
            activity = hybridActivity,
            device = productDevice,
        )

        onCompleteCallback("0", null, null)
    }
    //endregion

    private fun handleWhatsNew(
        hybridActivity: CommonHybridActivity,
        device: BaseDevice<*, *, *, *, *, *>,
    ) {
        // Unlike the other screen handlers, this one sends no completion callback.
        WhatIsNewHybridActivity.start(hybridActivity, device)
    }

    //region Notify Group Info
    private fun notifyGroupInfo(groupInfo: GetGroupInfo?) {
        // Branches are checked in order and the first match wins. Each one maps the device to a
        // bean with DISCONNECTED status and sends it through notifyDeviceInfo2. Only the
        // CombinedDevice branch uses groupInfo, so for every other type the two reports from
        // handleGetDeviceInfo are the same. A device type not listed sends nothing.
        when (val d = this.deviceDummy) {
            is CombinedDevice -> {
                val bean = with(BeanMap) { d.toOneDeviceInfo(EnumDeviceInfoStatus.DISCONNECTED, groupInfo) }
                notifyDeviceInfo2(bean)
            }
            is V2DeviceProxy -> {
                val bean = with(BeanMap) { d.toV2DeviceInfo(EnumDeviceInfoStatus.DISCONNECTED.value) }
                notifyDeviceInfo2(bean)
            }
            is CalvoLinDevice -> {
                DebugLog2.debug(TAG) {
                    "notify >>> deviceDummy.toGen2WirelessTWSMode(): ${d.getPartyConnectMode()} "
                }

                // Worked cases: secondary with a name and party mode 2 gives STEREO; secondary
                // with a name and mode 1 gives SINGLE; secondary without a name gives SINGLE;
                // non-secondary with a name gives STEREO, and without one gives SINGLE.
                val isStereoGroup = if (d.isSecondaryRole()) {
                    if (d.hasDeviceName()) {
                        d.getPartyConnectMode() == 2
                    } else {
                        false
                    }
                } else {
                    d.hasDeviceName()
                }

                DebugLog2.debug(TAG) {
                    "notify >>> isStereoGroup: $isStereoGroup"
                }

                val groupType = if (isStereoGroup) {
                    EnumGroupType.STEREO.value
                } else {
                    EnumGroupType.SINGLE.value
                }

                DebugLog2.debug(TAG) {
                    "notify >>> groupType: $groupType "
                }

                val bean = with(BeanMap) { d.toCalvoLinDeviceInfo(EnumDeviceInfoStatus.DISCONNECTED.value, groupType) }
                notifyDeviceInfo2(bean)
            }
            is PortableV5Device -> {
                val bean = with(BeanMap) { d.toPortableV5DeviceInfo(EnumDeviceInfoStatus.DISCONNECTED.value) }
                notifyDeviceInfo2(bean)
            }
            is HomeV5DeviceInfo -> {
                val bean = with(BeanMap) { d.toHomeDeviceInfo(EnumDeviceInfoStatus.DISCONNECTED.value) }
                notifyDeviceInfo2(bean)
            }
            is PartyBandDevice -> {
                val bean = with(BeanMap) { d.toPartyBandDeviceInfo(EnumDeviceInfoStatus.DISCONNECTED.value) }
                notifyDeviceInfo2(bean)
            }
            is LuxuryV5DeviceInfo -> {
                val bean = luxuryState.toDeviceInfo(
                    device = d,
                    connectStatus = EnumDeviceInfoStatus.DISCONNECTED.value
                )
                notifyDeviceInfo2(bean)
            }
            is CamV5DeviceInfo -> {
                val bean = camState.toDeviceInfo(
                    device = d,
                    connectStatus = EnumDeviceInfoStatus.DISCONNECTED.value
                )
                notifyDeviceInfo2(bean)
            }
        }
    }
    //endregion

    private fun handleSecondaryDeviceInfos() {
        // A CombinedDevice sends two reports: first one with null group info and parameter, then
        // one built from the cached group info and group parameter. Unlike handleGetDeviceInfo,
        // these cache reads run on the main dispatcher.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            when (val device = deviceDummy) {
                is CombinedDevice -> {
                    val left = with(BeanMap) { device.toOneSecondaryDeviceInfoList(null, null) }
                    notifySecondaryDeviceInfos2(left)

                    val groupInfo = CacheRepository.getInstance().getGroupInfo(device.uuid)
                    val rsp = CacheRepository.getInstance().getGroupParameter(device.uuid)
                    // Either cached value may be null, in which case the mapper gets null for it
                    // just as in the first report.
                    val right = with(BeanMap) { device.toOneSecondaryDeviceInfoList(groupInfo, rsp) }
                    notifySecondaryDeviceInfos2(right)
                }
                is CalvoLinDevice -> {
                    // A CalvoLinDevice needs only the one report. Other device types send no
                    // secondary info.
                    val left = with(BeanMap) { device.toCalvoLinSecondaryDeviceInfoList() }
                    notifySecondaryDeviceInfos2(left)
                }
            }
        }
    }

    override suspend fun processCustomEventAsync(
        hybridActivity: CommonHybridActivity,
        event: String?,
        data: JsonObject?,
        onCompleteCallback: (code: String, status: String?, data: Any?) -> Unit
    ): Boolean {
        // The base class sees every event first, and its result is ignored. This method returns
        // true for every event, including null and unrecognised ones.
        super.processCustomEventAsync(hybridActivity, event, data, onCompleteCallback)
        DebugLog2.debug(TAG) { "onCustomEvent() >>> event[$event] ${data?.toString()}" }
        // An event not listed here falls through with no action and no callback.
        when (event) {
            "enterProductInfo" -> {
                handleEnterProductInfo(hybridActivity, deviceDummy, onCompleteCallback)
            }
            "showWhatsNewDialog" -> {
                handleWhatsNew(hybridActivity, deviceDummy)
            }
            "getDeviceInfo" -> {
                // Each handler launches its own coroutine, so this call returns before any report
                // is sent.
                handleGetDeviceInfo()
                handleSecondaryDeviceInfos()
            }
            "removeOfflineProduct" -> {
                handleRemoveOfflineProduct(hybridActivity)
            }
            "setupProduct" -> {
                handleSetupProduct(hybridActivity)
            }
            "enterQSG" -> {
                // A missing "pId" passes null, which the handler answers with "1".
                val pid = data?.get("pId")?.asString
                handleEnterQSG(hybridActivity, onCompleteCallback, pid)
            }
            "enterProductSupport" -> {
                // An absent "pId" passes null, and unlike enterQSG the support handler then sends
                // no callback at all.
                val pid = data?.get("pId")?.asString
                handleEnterProductSupport(hybridActivity, onCompleteCallback, pid)
            }
        }
        return true
    }

    // Searches cached groups first, then the groups reported by discovered combined devices
    suspend fun getGroupInfoByMemberCrc(memberCrc: String?): GetGroupInfo? {
        // Called with the device uuid, which is matched against each member's crc; a null or blank
        // value finds nothing.
        if (memberCrc.isNullOrBlank()) return null

        // A group whose groupInfo or members is null never matches, because the let yields null
        // and "== true" fails. The first cached group holding a member with an equal crc is
        // returned.
        val info = CacheRepository.getInstance()
            .getAllGroupInfo()
            .orEmpty()
            .find { groupInfo ->
                groupInfo.groupInfo?.members?.let {
                    it.any { member -> member.crc == memberCrc }
                } == true
            }

        if (info != null) {
            return info
        }

        // Groups come from each discovered combined device's last group info response. Devices
        // with none map to null and are skipped by the safe calls, and the first match in
        // DeviceStore order wins.
        val mcInfo = DeviceStore.getCombinedDevices()
            .map { d -> d.getGroupInfoResponse()?.groupInfo }
            .find { groupInfo ->
                groupInfo?.groupInfo?.members?.let {
                    it.any { member -> member.crc == memberCrc }
                } == true
            }

        // Null when neither the cache nor any discovered device lists this crc as a member.
        return mcInfo
    }
}
//endregion
