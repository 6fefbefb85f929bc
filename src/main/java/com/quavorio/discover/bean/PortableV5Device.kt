package com.quavorio.discover.bean

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import com.quavorio.log.DebugLog
import com.quavorio.product.list.MyProductsViewModel
import com.quavorio.product.list.onPortableV5DeviceOnlineOrUpdate
import com.quavorio.connect.V5BaseBrEdrSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.v5protocol.V5GattSession
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import com.quavorio.v5protocol.discover.PartyInfo
import app.productconfig.ProductConfigHelper
import java.util.HashMap

@SuppressLint("MissingPermission")
class PortableV5Device(leDevice: AbstractBTDeviceInfo?, offlineDummy: AbstractBTDeviceInfo?) : V5DeviceSession<AbstractBTDeviceInfo>(leDevice, offlineDummy) {

    /**
     * Runs after the V5DeviceSession constructor, so the parent sees both devices before they are
     * marked main.
     */
    init {
        leDevice?.mainDevice = true
        offlineDummy?.mainDevice = true
    }

    override fun getBtDevice(): PortableV5BTDevice? = getBtInstance() as? PortableV5BTDevice

    /** The power status that the speaker last reported (feature 0x45); null until it reports one. */
    var powerStatus: V5PowerStatus? = null

    // In standby: still advertising while the speaker reports its power off.
    override fun isBtDiscoverable(): Boolean = btDevice?.isReady() == true && powerStatus?.isOn == false

    /** Light syncing: no config key or feature marks it, so the page only mirrors on/off and brightness. */
    fun supportsLightSyncing(): Boolean = false

    // The portable's connect from the home list: the list's view model connects it (GATT, else
    // BR/EDR) or hands it on as found.
    suspend fun syncPortableV5Device(viewModelScope: ViewModel) {
        DebugLog.debug("PortableV5Device", "syncPortableV5Device() >>> ${viewModelScope.javaClass.simpleName}")
        (viewModelScope as? MyProductsViewModel)?.onPortableV5DeviceOnlineOrUpdate(this)
    }

    override val isCharging: Boolean
        get() = btDevice?.batteryInfo?.isCharging ?: false

    override val batteryLevel: Int
        get() {
            // Battery levels in 95..100 report as 100, e.g. 97 becomes 100 and 94 stays 94; null
            // gives 0.
            return btDevice?.batteryInfo?.batteryLevel?.run {
                if (this in 95..100) 100 else this
            } ?: 0
        }

    /**
     * Blank values fall through to the next source; "0.0.0.0.0" when neither has one.
     */
    override val deviceAddress: String
        get() = btDevice?.firmwareVersion2?.takeIf { it.isNotBlank() }
            ?: offlineDevice?.firmwareVersion2?.takeIf { it.isNotBlank() }
            ?: "0.0.0.0.0"

    /**
     * A live timestamp of 0 or less is ignored in favour of the offline one, which may itself be
     * null.
     */
    val timestamp: Long?
        get() = btDevice?.timestamp?.takeIf { it > 0L } ?: offlineDevice?.timestamp

    val deviceAddress2: String?
        get() {
            return (btDevice?.groupIdentifier ?: offlineDevice?.groupIdentifier)
        }


    val groupType: PartyInfo.GroupType
        get() = btDevice?.partyInfo?.groupType ?: PartyInfo.GroupType.Normal

    val generalRole: GeneralRole
        get() = btDevice?.getGeneralRole() ?: GeneralRole.NORMAL

    val isSupportedModel: Boolean get() = ProductConfigHelper.supportsLeAudio(deviceId)

    val isGrip: Boolean get() = deviceId == PortableV5Model.Grip.pid
    val isPulse6: Boolean get() = deviceId == PortableV5Model.Pulse6.pid
    val serialNumber: String?
        get() = btDevice?.serialNumber2 ?: offlineDevice?.serialNumber2

    val isPlayTimeBoostOn: Boolean
        get() = btDevice?.playtimeBoost ?: false

    val pairedFlag: Boolean?
        get() = btDevice?.isGrouped

    val secondaryInfo: V5SecondaryInfo?
        get() = btDevice?.secondaryInfo?:offlineDevice?.secondaryInfo

    var channelIndex = 0
        get() = field

    /**
     * Uses only the session the flag picks, with no fallback; returns null if that session is
     * absent.
     */
    suspend fun getPortableAnalyticsData(isBredrConnected: Boolean, devicePID: String): HashMap<String, Any>? {
        return if (isBredrConnected) {
            getBrEdrSession()?.getGetPortableDeviceAnalyticsData(devicePID)
        } else {
            getGattSession()?.getGetPortableDeviceAnalyticsData(devicePID)
        }
    }

    val isOverCharged: Boolean
        get() {
            val batteryLevel = btDevice?.batteryInfo?.batteryLevel

            // Elvis binds tighter than comparison, so null counts as 0 and gives false; e.g. 105
            // is true.
            return batteryLevel ?: 0 > 100
        }

    /**
     * Missing party info or channel type yields 0.
     */
    val channelTypeValue: Int
        get() = btDevice?.partyInfo?.channelType?.value ?: 0

    fun isAcWithoutBattery(): Boolean = btDevice?.batteryInfo?.acWithoutBattery ?: false

    /** As HomeV5DeviceInfo's: null without a live device. */
    fun isStereoConnected(): Boolean? = btDevice?.isGrouped

    /** Whether an OTA runs on the device; nothing sets it. */
    val isOtaInProgress: Boolean = false

    /** Standby support; the V5 advertisement has no standby bit and nothing else sets it. */
    val isStandbySupported: Boolean = false

    enum class PortableV5Model(val pid: String) {
        Bb4("214e"),
        Grip("2132"),
        Pulse6("218b"),
    }


}
