/*
 * Builds the list-row model for a portable speaker in a stereo pair from a V2DeviceProxy. The
 * title is the stereo group name, with the device's short name as a fallback. Status colours,
 * icons and strings are chosen by exhaustive when expressions over the connection status. The
 * battery area always has two entries, with the local unit on its own channel side and the paired
 * unit on the other. Values are computed once at construction, and two beans are equal when their
 * devices share a group id.
 */
package com.quavorio.product.list.bean

import com.blankj.utilcode.util.ObjectUtils
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioChannel
import com.quavorio.getDeviceKey
import com.quavorio.resolveDeviceName
import com.quavorio.getUiConnectStatus
import com.quavorio.hasBatteryLevel
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.log.DebugLog
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import com.quavorio.webview.BeanMap
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.PortableStereoImageBean
import res.Colors
import res.Drawables
import res.Strings

class PortableStereoUIBean(device: V2DeviceProxy) : BaseProductUIBean<V2DeviceProxy>(device) {
    override val viewType = EnumViewHolderType.PORTABLE_STEREO.ordinal
    /**
     * Must stay declared above subtitle, caption and ratio, because Kotlin runs property
     * initializers in order and those read it.
     */
    private val portableInfo = PortableStereoImageBean(device)
    override val firstTouchTime : Long = device.getFirstTouchTimeMillis()
    override val isOffline : Boolean= device.isOffline()

    override val pid: String? = device.deviceId
    override val uiConnectStatus: EnumUIConnectStatus =device.getUiConnectStatus()

    // Stereo group name, falling back to the short device name
    val groupName: String = run {
        val uuid = dataSource.uuid
        val channel = dataSource.audioChannel
        val groupName = dataSource.btDevice?.getGroupName()
        val deviceName = dataSource.getDeviceName()
        DebugLog.debug(
            TAG,
            "PortableStereoUIBean init uuid = $uuid channel = $channel groupName = $groupName deviceName = $deviceName"
        )
        val groupName2 = with(BeanMap.instance) { dataSource.toStereoName() }
        DebugLog.debug(TAG, "group name = " +groupName2 +" UUID = "+ uuid)
        return@run if (groupName2.isNullOrEmpty()) {
            val shortConnectName = dataSource.resolveDeviceName().orEmpty()
            DebugLog.debug(
                TAG,
                "group name is null, use short name = $shortConnectName UUID = $uuid"
            )
            return@run shortConnectName
        } else groupName2
    }

    /**
     * These when expressions have no else branch, so they must cover every EnumUIConnectStatus
     * value, and a new status will not compile until each one handles it. COUNTERFEIT counts as
     * connected here, while BLE_CONNECTED does not.
     */
    val isConnectedState: Boolean = when (uiConnectStatus) {
        EnumUIConnectStatus.WIFI_ONLINE,EnumUIConnectStatus.BLUETOOTH_CONNECTED,EnumUIConnectStatus.STANDBY,EnumUIConnectStatus.READY_TO_CONNECT,EnumUIConnectStatus.COUNTERFEIT -> true
            EnumUIConnectStatus.OFFLINE ,EnumUIConnectStatus.BLE_CONNECTED,EnumUIConnectStatus.POWERED_OFF-> false
    }


    val titleTextRes : Int = when (uiConnectStatus) {
        EnumUIConnectStatus.OFFLINE -> Colors.statusOffline
        else -> Colors.statusDefault
    }
    /**
     * STANDBY and READY_TO_CONNECT share the standby icon, and the last four statuses show no icon
     * at all.
     */
    val iconRes : Int? = when(uiConnectStatus){
        EnumUIConnectStatus.WIFI_ONLINE -> Drawables.iconWifiOnline
        EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Drawables.iconBluetoothConnected
        EnumUIConnectStatus.STANDBY-> Drawables.iconStandby
        EnumUIConnectStatus.READY_TO_CONNECT-> Drawables.iconStandby
        EnumUIConnectStatus.COUNTERFEIT,
        EnumUIConnectStatus.OFFLINE ,
        EnumUIConnectStatus.BLE_CONNECTED,
        EnumUIConnectStatus.POWERED_OFF-> null
    }

    /**
     * Holds Colors values: online for Wi-Fi or Bluetooth, pending for standby, ready or
     * counterfeit, offline for offline or powered off, and none for BLE_CONNECTED.
     */
    val stateIconRes : Int? = when(uiConnectStatus){
        EnumUIConnectStatus.WIFI_ONLINE ,EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Colors.statusOnline
        EnumUIConnectStatus.STANDBY,EnumUIConnectStatus.READY_TO_CONNECT,EnumUIConnectStatus.COUNTERFEIT -> Colors.statusPending
        EnumUIConnectStatus.OFFLINE,EnumUIConnectStatus.POWERED_OFF -> Colors.statusOffline
        EnumUIConnectStatus.BLE_CONNECTED-> null
    }
     /**
      * Holds the Strings status text for each state; only BLE_CONNECTED has no text.
      */
     val tintRes : Int?= when(uiConnectStatus){
         EnumUIConnectStatus.WIFI_ONLINE -> Strings.statusWifiOnline
         EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Strings.statusBluetoothConnected
         EnumUIConnectStatus.STANDBY -> Strings.statusStandby
         EnumUIConnectStatus.READY_TO_CONNECT -> Strings.statusReadyToConnect
         EnumUIConnectStatus.COUNTERFEIT ->Strings.statusCounterfeit
         EnumUIConnectStatus.OFFLINE ->Strings.statusOffline
         EnumUIConnectStatus.BLE_CONNECTED->null
         EnumUIConnectStatus.POWERED_OFF -> Strings.statusPoweredOff
     }

    /**
     * Same as isOnline() && hasBatteryLevel(): true only when both hold.
     */
    val isMultiRoomCapable = !(!dataSource.isOnline() || !dataSource.hasBatteryLevel())

    private val imageUrl: String = dataSource.getDeviceKey()
    /**
     * These come from the image bean's left and right image paths and icon size in dp, despite
     * their names.
     */
    val subtitle: String?= portableInfo.getLeftImagePath()
    val caption: String?= portableInfo.getRightImagePath()
    val ratio: Float= portableInfo.getIconSizeDp()
    val audioChannel: AudioChannel? = dataSource.audioChannel
    /**
     * Runs at construction and needs only dataSource, which the base class sets before these
     * initializers run.
     */
    val batteryArea: BatteryAreaUiBean = buildBatteryArea()


    // The local device's battery goes on its own channel side, the secondary's on the other
    private fun buildBatteryArea(): BatteryAreaUiBean {
        val leftBattery: BatteryAreaUiBean.BatteryItem
        val rightBattery: BatteryAreaUiBean.BatteryItem
        // For example, when the channel is STEREO_LEFT and the local level is 80, LEFT shows 80.
        // If there is no secondary info, RIGHT shows not charging with level 0. Any other channel,
        // null included, puts the local battery on RIGHT.
        if (dataSource.audioChannel == AudioChannel.STEREO_LEFT) {
            leftBattery = BatteryAreaUiBean.BatteryItem(
                dataSource.isCharging,
                dataSource.batteryLevel,
                EnumBatteryViewChannel.LEFT
            )
            val isRightCharging = dataSource.secondaryInfoOrOffline?.isCharging?:false
            val rightLevel = dataSource.secondaryInfoOrOffline?.masterBatteryLevel?:0
            rightBattery = BatteryAreaUiBean.BatteryItem(
                isRightCharging,
                rightLevel,
                EnumBatteryViewChannel.RIGHT
            )
        } else {
            val isLeftCharging = dataSource.secondaryInfoOrOffline?.isCharging?:false
            val leftLevel = dataSource.secondaryInfoOrOffline?.masterBatteryLevel?:0
            leftBattery = BatteryAreaUiBean.BatteryItem(
                isLeftCharging,
                leftLevel,
                EnumBatteryViewChannel.LEFT
            )
            rightBattery = BatteryAreaUiBean.BatteryItem(
                dataSource.isCharging,
                dataSource.batteryLevel,
                EnumBatteryViewChannel.RIGHT
            )
        }
        return BatteryAreaUiBean(listOf(leftBattery, rightBattery))
    }

    /**
     * Equality and hashCode both use only the group id, so beans for the same stereo group count
     * as equal even when status or battery differ. A subclass instance never equals this class
     * because the exact runtime classes must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || PortableStereoUIBean::class.java != other.javaClass) return false
        val that = other as PortableStereoUIBean
        return dataSource.groupId == that.dataSource.groupId
    }

    override fun hashCode(): Int {
        return ObjectUtils.hashCode(dataSource.groupId)
    }

    companion object {
        private const val TAG = "PortableStereoUIBean"
    }
}
