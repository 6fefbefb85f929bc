/*
 * Builds the list-row state for a V5 stereo pair from one PortableV5Device, copying every value
 * once at construction. Status labels and icons are mapped from the connect status, while image
 * paths and icon scale come from a V5StereoImageBean. getBatteryViews puts the primary device's
 * battery values on the side its channel names and the secondary's values on the other side.
 */
package app.calvolin.ui

import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.getDeviceKey
import com.quavorio.getDeviceName
import com.quavorio.getDisplayName
import com.quavorio.getDeviceProject
import com.quavorio.getUiConnectStatus
import com.quavorio.hasBatteryLevel
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.log.DebugLog
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import com.quavorio.v5protocol.discover.PartyInfo
import app.ids.DrawableRes
import app.ids.ResourceIds3
import app.ids.StringIds

/**
 * Property initialisers and the init block run in the order written, so each value below may only
 * read values declared above it.
 */
class V5StereoUIBean(
    device: PortableV5Device,
) : BaseProductUIBean<PortableV5Device>(device) {
    init {
        DebugLog.debug(
            "V5StereoUIBean",
            "V5StereoUIBean init uuid = ${device.uuid} channel = ${device.channelTypeValue} deviceName = ${device.getDeviceName()}",
        )
    }

    /**
     * Declared before scale and the image paths, which read it; moved below them, it would still
     * be null when they run.
     */
    private val stereoBean = V5StereoImageBean(device)
    /**
     * Only the left-channel value puts the primary on the left in getBatteryViews; any other value
     * puts it on the right.
     */
    val channel: Int = device.channelTypeValue
    /**
     * These three primary-device values feed the primary battery item under the names given here.
     */
    val isConnected = device.isCharging
    val primaryBatteryLevel = device.batteryLevel
    val isSecondaryEnabled = device.isOverCharged
    /**
     * With no secondaryInfo, the secondary item shows not charging, level 0 and not AC-only.
     */
    val isCharging = device.secondaryInfo?.isCharging ?: false
    val batteryLevel = device.secondaryInfo?.batteryLevel ?: 0
    val isAcWithoutBattery = device.secondaryInfo?.isAcWithoutBattery == true
    override val firstTouchTime: Long = device.getFirstTouchTimeMillis()
    override val isOffline: Boolean = device.isOffline()
    override val viewType: Int = EnumViewHolderType.V5_STEREO.ordinal

    override val pid: String? = device.deviceId
    /**
     * Read by isOnline and the icon and label mappings below, so it has to be set before them.
     */
    override val uiConnectStatus: EnumUIConnectStatus = device.getUiConnectStatus()
    /**
     * buildGroupName reads dataSource, which the base class constructor has already set before these
     * initialisers run.
     */
    private val displayName5: String? = buildGroupName()

    /**
     * Whether the connect status counts as online
     * */
    val isOnline: Boolean = when (uiConnectStatus) {
        // With no else branch, these two lists must cover every status, so a new status fails to
        // compile until it is added here. COUNTERFEIT counts as online.
        EnumUIConnectStatus.WIFI_ONLINE,
        EnumUIConnectStatus.BLUETOOTH_CONNECTED,
        EnumUIConnectStatus.STANDBY,
        EnumUIConnectStatus.READY_TO_CONNECT,
        EnumUIConnectStatus.COUNTERFEIT,
        -> true

        // BLE_CONNECTED counts as not online.
        EnumUIConnectStatus.OFFLINE,
        EnumUIConnectStatus.POWERED_OFF,
        EnumUIConnectStatus.BLE_CONNECTED,
        -> false
    }

    /**
     * COUNTERFEIT takes the standby label; every status other than OFFLINE and COUNTERFEIT gets
     * the default label.
     */
    val labelRes: Int = when (uiConnectStatus) {
        EnumUIConnectStatus.COUNTERFEIT -> StringIds.statusStandby
        EnumUIConnectStatus.OFFLINE -> StringIds.statusOffline
        else -> StringIds.statusDefault
    }

    /**
     * STANDBY and READY_TO_CONNECT share one icon. COUNTERFEIT, OFFLINE, POWERED_OFF and
     * BLE_CONNECTED give null.
     */
    val statusIconRes: Int? = when (uiConnectStatus) {
        EnumUIConnectStatus.WIFI_ONLINE -> DrawableRes.statusWifiOnline
        EnumUIConnectStatus.BLUETOOTH_CONNECTED -> DrawableRes.statusBluetoothConnected
        EnumUIConnectStatus.STANDBY -> DrawableRes.statusStandby
        EnumUIConnectStatus.READY_TO_CONNECT -> DrawableRes.statusStandby
        else -> null
    }

    /**
     * Holds StringIds values; only BLE_CONNECTED gives null.
     */
    val rightIconRes: Int? = when (uiConnectStatus) {
        EnumUIConnectStatus.WIFI_ONLINE -> StringIds.statusConnected
        EnumUIConnectStatus.BLUETOOTH_CONNECTED -> StringIds.statusConnected
        EnumUIConnectStatus.STANDBY -> StringIds.statusStandby
        EnumUIConnectStatus.READY_TO_CONNECT -> StringIds.statusStandby
        EnumUIConnectStatus.COUNTERFEIT -> StringIds.statusStandby
        EnumUIConnectStatus.OFFLINE -> StringIds.statusOffline
        EnumUIConnectStatus.POWERED_OFF -> StringIds.statusPoweredOff
        EnumUIConnectStatus.BLE_CONNECTED -> null
    }

    /**
     * Each status has its own entry except BLE_CONNECTED, which gives null.
     */
    val iconRes: Int? = when (uiConnectStatus) {
        EnumUIConnectStatus.WIFI_ONLINE -> ResourceIds3.wifiOnline
        EnumUIConnectStatus.BLUETOOTH_CONNECTED -> ResourceIds3.bluetoothConnected
        EnumUIConnectStatus.STANDBY -> ResourceIds3.standby
        EnumUIConnectStatus.READY_TO_CONNECT -> ResourceIds3.readyToConnect
        EnumUIConnectStatus.COUNTERFEIT -> ResourceIds3.counterfeit
        EnumUIConnectStatus.OFFLINE -> ResourceIds3.offline
        EnumUIConnectStatus.POWERED_OFF -> ResourceIds3.poweredOff
        EnumUIConnectStatus.BLE_CONNECTED -> null
    }

    val fullName: String? =
        device.getDeviceKey()

    /**
     * True only when the device is online and also reports a battery level.
     */
    val isGroupAvailable: Boolean = device.isOnline() && device.hasBatteryLevel()
    /**
     * For a supported product this is 75 dp when the pid matches isEmptyOrMediumIdle and 60 dp
     * otherwise; for any other product it is 120 dp, in pixels.
     */
    val scale: Float = stereoBean.getIconSizeDp()
    /**
     * With a right-channel primary, the left path is the secondary image. With a channel that is
     * neither left nor right, both paths are the secondary image.
     */
    val leftImagePath = stereoBean.getLeftImagePath()
    val rightImagePath = stereoBean.getRightImagePath()

    private fun buildGroupName(): String? {
        // A null or empty project name leaves the name empty. For example, project name
        // "Alpha" gives "Alpha Stereo".
        val project5 = dataSource.getDeviceProject()
        val name5 = if (project5.isNullOrEmpty()) "" else "$project5 Stereo"
        DebugLog.debug(
            "V5StereoUIBean",
            "group name = $name5 UUID = ${dataSource.uuid}",
        )
        // A blank project name falls through to the device's display name.
        if (name5.isNotEmpty()) {
            return name5
        }
        return dataSource.getDisplayName().also {
            DebugLog.debug(
                "V5StereoUIBean",
                "group name is null, use short name = $it UUID = ${dataSource.uuid}",
            )
        }
    }

    /**
     * Returns the name built at construction; it does not read the device again.
     */
    fun getGroupName() = displayName5

    /**
     * Get battery level UI item for left and right channel.
     */
    fun getBatteryViews(): ACBatteryAreaUiBean {
        // Each branch below assigns both items exactly once.
        val leftItem: ACBatteryAreaUiBean.ACItem
        val rightItem: ACBatteryAreaUiBean.ACItem
        // For example, with the left-channel value the primary goes left and the secondary right;
        // with the right-channel value or any other value, the sides swap.
        if (channel == PartyInfo.ChannelType.LeftChannel.value) {
            // primary is on left side
            leftItem = ACBatteryAreaUiBean.ACItem(
                isCharging = isConnected,
                batteryLv = primaryBatteryLevel,
                isAcWithoutBattery = isSecondaryEnabled,
                channel = EnumBatteryViewChannel.LEFT,
            )
            rightItem = ACBatteryAreaUiBean.ACItem(
                isCharging = isCharging,
                batteryLv = batteryLevel,
                isAcWithoutBattery = isAcWithoutBattery,
                channel = EnumBatteryViewChannel.RIGHT,
            )
        } else {
            leftItem = ACBatteryAreaUiBean.ACItem(
                isCharging = isCharging,
                batteryLv = batteryLevel,
                isAcWithoutBattery = isAcWithoutBattery,
                channel = EnumBatteryViewChannel.LEFT,
            )
            rightItem = ACBatteryAreaUiBean.ACItem(
                isCharging = isConnected,
                batteryLv = primaryBatteryLevel,
                isAcWithoutBattery = isSecondaryEnabled,
                channel = EnumBatteryViewChannel.RIGHT,
            )
        }
        // The list is always ordered left, then right.
        return ACBatteryAreaUiBean(listOf(leftItem, rightItem))
    }
}
