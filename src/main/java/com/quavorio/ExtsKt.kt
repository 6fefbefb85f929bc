package com.quavorio

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.config.BravoNixSupportedModels
import app.config.CombinationItem
import app.productconfig.ProductConfigHelper
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.partylight.AckResp
import com.quavorio.connect.getCamHubMaster
import com.quavorio.connect.getHomeBtHubMaster
import com.quavorio.connect.getLuxuryHubMaster
import com.quavorio.connect.isHomeBtCategory
import com.quavorio.connect.isHomeBtV3HubCategory
import com.quavorio.connect.isLuxuryV3HubCategory
import com.quavorio.connect.isTwsEarphone
import com.quavorio.connect.isV3HubCategory
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.hkone.ImageLoader
import com.quavorio.log.DebugLog
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.ralteto.one.configuration.model.ProductFeature

private fun CamV5DeviceInfo.isCamControllable(): Boolean {
    // Region availability is checked first, so a model unavailable in the region is never
    // controllable, whatever its connection state.
    if (!ProductConfigHelper.isAvailableInRegion(this.getDeviceId())) return false
    // Without BLE authentication, a model with BLE control and the Bluetooth feature enabled is
    // controllable even with no active link.
    if (!supportsBleAuthentication() && ProductConfigHelper.supportsBleControl(this.getDeviceId()) && isBluetoothFeatureEnabled()) return true

    if (this.isBtOnline() || this.getBtDevice()?.isA2dpConnected().isTrue()) {
        if (this.isGroupOrStereoMember() || isBluetoothFeatureEnabled()) return true
    }

    // With BLE authentication, having a BLE device is enough only once the device is cached
    // locally.
    if (supportsBleAuthentication() && this.hasBtDevice() && isCachedLocally()) return true

    // Grouped device: controllable if either this device or its master is
    if (isV3HubCategory(this)) {
        if (this.isCachedLocally()) return true
        getCamHubMaster(this)?.let { master ->
            if (master.isCachedLocally()) return true
        }
    }

    // Last resort: needs both available misc info and a local cache. A null misc info gives false.
    return (this.getMiscInfo()?.isAvailable() == true) && isCachedLocally()
}

/**
 * Same rule order as isCamControllable, using the Home Bluetooth hub category and its master.
 */
private fun HomeV5DeviceInfo.isHomeBtControllable(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(this.getDeviceId())) return false
    if (!supportsBleAuthentication() && ProductConfigHelper.supportsBleControl(this.getDeviceId()) && isBluetoothFeatureEnabled()) return true

    if (this.isBtOnline() || this.getBtDevice()?.isA2dpConnected().isTrue()) {
        if (this.isGroupOrStereoMember() || isBluetoothFeatureEnabled()) return true
    }

    if (supportsBleAuthentication() && this.hasBtDevice() && isCachedLocally()) return true

    // Grouped device: controllable if either this device or its master is
    if (isHomeBtV3HubCategory(this)) {
        if (this.isCachedLocally()) return true
        getHomeBtHubMaster(this)?.let { master ->
            if (master.isCachedLocally()) return true
        }
    }

    return (this.getMiscInfo()?.isAvailable() == true) && isCachedLocally()
}

/**
 * Same rule order as isCamControllable, using the Luxury hub category and its master.
 */
private fun LuxuryV5DeviceInfo.isLuxuryControllable(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(this.getDeviceId())) return false
    if (!supportsBleAuthentication() && ProductConfigHelper.supportsBleControl(this.getDeviceId()) && isBluetoothFeatureEnabled()) return true

    if (this.isBtOnline() || this.getBtDevice()?.isA2dpConnected().isTrue()) {
        if  (this.isGroupOrStereoMember() || isBluetoothFeatureEnabled()) return true
    }

    if (supportsBleAuthentication() && this.hasBtDevice() && isCachedLocally()) return true

    // Grouped device: controllable if either this device or its master is
    if (isLuxuryV3HubCategory(this)) {
        if (this.isCachedLocally()) return true
        getLuxuryHubMaster(this)?.let { master ->
            if (master.isCachedLocally()) return true
        }
    }
    return (this.getMiscInfo()?.isAvailable() == true) && isCachedLocally()
}

private fun V5DeviceSession<*>.isWifiControllable(): Boolean {
    if (!ProductConfigHelper.isAvailableInRegion(this.getDeviceId())) return false
    val bluetoothEnabled = this.isBluetoothFeatureEnabled()
    // Unlike the Bluetooth checks, being cached locally is always required here.
    return isCachedLocally() && (this.isGroupOrStereoMember() || bluetoothEnabled)
}

fun BaseDevice<*, *, *, *, *, *>.getDeviceName(): String {
    val dev = getWiFiDevice()
    // Falls back from the Wi-Fi friendly name to the Bluetooth color id, then to the offline
    // serial. A Wi-Fi device with a null friendly name also falls through.
    return dev?.getFriendlyName() ?: getBtDevice()?.getColorId() ?: getOfflineSerial()
}

private fun getProductCatalog(): BravoNixSupportedModels = ProductConfigHelper.getBravoNixModels()

/** Resolves the context behind an activity or fragment lifecycle owner */
fun LifecycleOwner.getContextOrNull(): Context? {
    return when (this) {
        is ComponentActivity -> this
        is Fragment -> this.context
        else -> null
    }
}

/** Returns the device image url for the given mic color and generation version */
fun BaseDevice<*, *, *, *, *, *>?.getImageUrl(micColor: String, genVersion: String?): String {
    // The project-name lookup runs only when the device id is null, and a null receiver passes an
    // empty project name. If no pid resolves, an empty string is used.
    val pid = this?.getDeviceId()
        ?: ProductConfigHelper.getPidByProjectName((this as? CombinedDevice)?.getProjectName() ?: "")
        ?: ""
    return ImageLoader.getDeviceImageUrl(pid, micColor, genVersion)
}

/**
 * The notify helpers differ only in argument order: value then observer, observer then value, or
 * observer followed by both values.
 */
private fun LiveData<*>.notifyObserver(action: (Any?, Any?) -> Unit, observer: Any?) =
    action(this.value, observer)

private fun LiveData<*>.notifyObserverSwapped(action: (Any?, Any?) -> Unit, observer: Any?) =
    action(observer, this.value)

private fun LiveData<*>.notifyObserverPair(action: (Any?, Any?, Any?) -> Unit, other: LiveData<*>, observer: Any?) =
    action(observer, this.value, other.value)

fun BaseDevice<*, *, *, *, *, *>?.getUiConnectStatus(): EnumUIConnectStatus {
    // A null receiver yields OFFLINE without writing the debug log.
    val uiConnectStatus = this?.run {
        // Branches are checked in order and the first match wins, so reordering changes the shown
        // status. A discoverable Bravonix-capable device shows POWERED_OFF even when it is a
        // PortableV5Device, and Wi-Fi online outranks Bluetooth standby.
        when {
            // A TWS earphone with its capsule closed is OFFLINE regardless of any other link.
            this is V2DeviceProxy && isTwsEarphone(this) && !isTwsCapsuleOpen() -> EnumUIConnectStatus.OFFLINE
            isBtDiscoverable() && this.isBravonixCapable() -> EnumUIConnectStatus.POWERED_OFF
            this is PortableV5Device && isBtDiscoverable() ->
                if (isV3BtConnected()) EnumUIConnectStatus.STANDBY else EnumUIConnectStatus.OFFLINE
            isWiFiOnline() -> EnumUIConnectStatus.WIFI_ONLINE
            // Home Bluetooth category devices, and devices with a null id, never get STANDBY here
            // and fall through to the later checks.
            isBtDiscoverable() && getDeviceId()?.let { !isHomeBtCategory(it) } == true -> EnumUIConnectStatus.STANDBY
            shouldShowCounterfeitUi(this) -> EnumUIConnectStatus.COUNTERFEIT
            isVisibleOnline() -> EnumUIConnectStatus.BLUETOOTH_CONNECTED
            // PortableV5Device skips this branch, so an updatable portable goes on to the
            // auto-scan and connectable checks.
            isUpdatableDevice() && this !is PortableV5Device -> EnumUIConnectStatus.BLE_CONNECTED
            isEligibleForAutoScan() -> EnumUIConnectStatus.READY_TO_CONNECT
            isDeviceConnectable() -> EnumUIConnectStatus.BLE_CONNECTED
            isOffline() -> EnumUIConnectStatus.OFFLINE
            else -> EnumUIConnectStatus.OFFLINE
        }.also {
            DebugLog.debug("uiConnectStatus",
                "UUID[${getUuid()}] ui[$it] pid[${getDeviceId()}] dev.name[${getSpeakerName2()}] a2dp: ${isVisibleOnline()}, connect: ${isEligibleForAutoScan()} WiFi[${isWiFiOnline()}] A2DP[${isBtOnline()}] Gatt[${isBtBonded()}] BLE[${hasBtDevice()}] Offline[${isOffline()}] standby[${isBtDiscoverable()}] isNetworkConnected[${isCalvoLinDevice()}] [${getBtDevice()}]objectUniID: [${Tools.identityHash(this)}]"
            )
        }
    } ?: EnumUIConnectStatus.OFFLINE
    return uiConnectStatus
}

private fun setLightPatternLog(pattern: EnumLightPattern?): String =
    "handleSetLightControlForGen2() >>> set light pattern[$pattern]"

private fun lightPatternChangedLog(previous: EnumLightPattern?, current: EnumLightPattern?): String =
    "handleSetLightControlForGen2() >>> previous pattern[$previous] is different from current pattern[$current]"

private fun customLightShuffleLog(result: AckResp?): String =
    "handleSetLightControlForGen2() >>> set custom light shuffle result: $result"

/** Gets the Home Audio System combination name, falling back to speaker name */
fun CombinedDevice.getCombinationName(editable: Boolean, combinationItem: CombinationItem): String? =
    if(editable) "Stereo".takeIf { combinationItem.isTwoPointZeroType() } ?: "Bar 1300MK2+One Commander".takeIf { combinationItem.isKnownMultichannelId() } ?: "HOME THEATRE".takeIf { isRecognizedPid() } ?: "HOME AUDIO SYSTEM" else getSpeakerName2()

private fun hasRearSpeaker(p: BaseDevice<*, *, *, *, *, *>?): Boolean {
    // A null or blank device id, or a model with no config, counts as having no rear speaker.
    return p?.getDeviceId()?.let {
        if (it.isNotBlank()) ProductConfigHelper.getModelConfig(it)?.getCapability()?.contains(ProductFeature.RearSpeaker) == true else false
    }?:false
}

fun BaseDevice<*, *, *, *, *, *>.getProductName(): String {
    return when (this) {

        is HomeV5DeviceInfo,
        is LuxuryV5DeviceInfo,
        is CamV5DeviceInfo,
        is PortableV5Device -> {
            (this as V5DeviceSession<*>).getSpeakerName2() ?: getDisplayName()
        }

        is V2DeviceProxy -> {
            this.getModelName() ?: getDisplayName()
        }

        else -> {
            getDisplayName()
        }
    }
}

fun BaseDevice<*, *, *, *, *, *>.getProductInfo(): String? {
    // Null when the device id is null or the model type lookup finds nothing.
    return getDeviceId()?.let { ProductConfigHelper.getModelType(it) }
}
