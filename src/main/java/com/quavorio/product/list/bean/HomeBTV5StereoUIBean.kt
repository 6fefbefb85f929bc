/*
 * Builds the list-card view state for a HomeV5 device shown as a stereo pair. It copies the charge
 * state and battery level of this device and of its secondary device. From the connection status
 * it derives the online state and the status resources. Image paths and icon size come from a
 * HomeBTV5StereoImageBean, and every value is fixed at construction in declaration order.
 * resolveGroupName picks a group label through a chain of fallbacks, and buildBatteryArea places
 * the two batteries in the left and right slots according to this device's channel.
 */
package com.quavorio.product.list.bean

import res.Colors
import res.Drawables
import res.Strings
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.HomeBTV5StereoImageBean
import com.quavorio.connect.findSecondaryDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.getDeviceKey
import com.quavorio.getDisplayName as displayShortDeviceName
import com.quavorio.getUiConnectStatus
import com.quavorio.hasBatteryLevel
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import com.quavorio.v5protocol.discover.PartyInfo

class HomeBTV5StereoUIBean(
    device: HomeV5DeviceInfo
) : BaseProductUIBean<HomeV5DeviceInfo>(device) {

    /**
     * Initialisers and init blocks run in declaration order. This log runs before imageBean and
     * every field below are set, so initLogMessage reads only dataSource.
     */
    init {
        DebugLog2.debug(TAG) { initLogMessage() }
    }

    /**
     * Must stay above pairName, pairStatus and progress, which read it while they are initialised.
     */
    private val imageBean = HomeBTV5StereoImageBean(device)

    val channel: Int = dataSource.getChannelType()
    val isAuxiliary: Boolean = dataSource.isCharging
    val batteryLevel: Int = dataSource.batteryLevel
    /**
     * When there is no secondary info, charging falls back to false and the level to 0, so
     * buildBatteryArea still fills both slots.
     */
    val secondaryCharging: Boolean = dataSource.getSecondaryInfo()?.isCharging ?: false
    val secondaryBatteryLevel: Int = dataSource.getSecondaryInfo()?.batteryLevel ?: 0
    override val firstTouchTime: Long = dataSource.getFirstTouchTimeMillis()
    override val isOffline: Boolean = dataSource.isOffline()
    override val viewType: Int = EnumViewHolderType.HOME_BT_V5_STEREO.ordinal
    override val pid: String? = dataSource.getDeviceId()
    override val uiConnectStatus: EnumUIConnectStatus = dataSource.getUiConnectStatus()
    /**
     * resolveGroupName reads only dataSource, so its result does not depend on any of the fields
     * set above it.
     */
    val groupName: String? = resolveGroupName()

    /** 实际是否在线（WiFi/蓝牙已连接、Standby、ReadyToConnect、Counterfeit 视为在线） */
    val online: Boolean =
        when (uiConnectStatus) {
            // This when has no else, so a new status must be placed in one of the two groups.
            // BLE_CONNECTED counts as not online here.
            EnumUIConnectStatus.READY_TO_CONNECT,
            EnumUIConnectStatus.WIFI_ONLINE,
            EnumUIConnectStatus.BLUETOOTH_CONNECTED,
            EnumUIConnectStatus.COUNTERFEIT,
            EnumUIConnectStatus.STANDBY -> true

            EnumUIConnectStatus.OFFLINE,
            EnumUIConnectStatus.BLE_CONNECTED,
            EnumUIConnectStatus.POWERED_OFF -> false
        }

    val statusRes: Int =
        when (uiConnectStatus) {
            EnumUIConnectStatus.COUNTERFEIT -> Colors.highlight
            EnumUIConnectStatus.OFFLINE -> Colors.offline
            else -> Colors.normal
        }

    val iconRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.WIFI_ONLINE -> Drawables.wwswifi_linear
            EnumUIConnectStatus.STANDBY -> Drawables.icon_wifi_state_24
            EnumUIConnectStatus.READY_TO_CONNECT -> Drawables.icon_wifi_state_24
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Drawables.calvolin_bluetooth
            else -> null
        }

    val tintRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.WIFI_ONLINE,
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Colors.connected
            EnumUIConnectStatus.STANDBY,
            EnumUIConnectStatus.READY_TO_CONNECT -> Colors.highlight
            EnumUIConnectStatus.OFFLINE -> Colors.offline
            EnumUIConnectStatus.POWERED_OFF -> Colors.powered_off
            else -> null
        }

    val textRes: Int? =
        when (uiConnectStatus) {
            EnumUIConnectStatus.WIFI_ONLINE -> Strings.wired
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Strings.bluetooth_connected
            EnumUIConnectStatus.STANDBY -> Strings.standby
            EnumUIConnectStatus.READY_TO_CONNECT -> Strings.ready_to_connect
            EnumUIConnectStatus.COUNTERFEIT -> Strings.calvolin_counterfeit_mode
            EnumUIConnectStatus.OFFLINE -> Strings.device_disconnected
            // This when is also exhaustive; BLE_CONNECTED is listed explicitly and yields null.
            EnumUIConnectStatus.BLE_CONNECTED -> null
            EnumUIConnectStatus.POWERED_OFF -> Strings.turned_off
        }

    /**
     * Unlike online, this reads the device's own state rather than uiConnectStatus.
     */
    val batteryVisible: Boolean = dataSource.isOnline() && dataSource.hasBatteryLevel()
    val subtitle: String? = dataSource.getDeviceKey()
    val pairName: String? = imageBean.getLeftChannelImgPath()
    val pairStatus: String? = imageBean.getRightChannelImgPath()
    val progress: Float = imageBean.getIconSizeDp()

    private fun initLogMessage() =
        "HomeBTV5StereoUIBean init uuid = ${dataSource.getUuid()} channel = ${dataSource.getChannelType()} deviceName = ${dataSource.getDeviceName()}"

    /** 先 GroupName，再副设备的 GroupName，再 displayShortDeviceName */
    private fun resolveGroupName(): String? {
        var name = dataSource.getPartyGroupName()
        DebugLog2.debug(TAG) { "group name = $name UUID = ${dataSource.getUuid()}" }

        // isNullOrEmpty treats an empty name the same as a missing one, so both fall through to
        // the secondary device.
        if (name.isNullOrEmpty()) {
            name = dataSource.findSecondaryDevice()?.getPartyGroupName()
            DebugLog2.debug(TAG) { "group name is null, try to get from secondary device = $name UUID = ${dataSource.getUuid()}" }
        }

        if (name.isNullOrEmpty()) {
            // Whatever this returns is the final result; nothing checks it afterwards.
            name = dataSource.displayShortDeviceName()
        }

        DebugLog2.debug(TAG) { "group name is null, try to get from displayShortDeviceName = $name UUID = ${dataSource.getUuid()}" }

        return name
    }

    /** 按本机声道决定本机与副设备电池的左右位置 */
    fun buildBatteryArea(): BatteryAreaUiBean {
        // Reads only fields captured at construction, so the result does not follow later changes
        // to the device.
        val leftCharging: Boolean
        val leftLevel: Int
        val rightCharging: Boolean
        val rightLevel: Int
        // Any channel other than LeftChannel, including unknown values, puts this device on the
        // right. For example, with an own level of 80 and a secondary level of 40, LeftChannel
        // gives LEFT 80 and RIGHT 40; any other channel gives LEFT 40 and RIGHT 80.
        if (channel == PartyInfo.ChannelType.LeftChannel.value) {
            leftCharging = isAuxiliary
            leftLevel = batteryLevel
            rightCharging = secondaryCharging
            rightLevel = secondaryBatteryLevel
        } else {
            leftCharging = secondaryCharging
            leftLevel = secondaryBatteryLevel
            rightCharging = isAuxiliary
            rightLevel = batteryLevel
        }
        return BatteryAreaUiBean(
            listOf(
                BatteryAreaUiBean.BatteryItem(
                    leftCharging,
                    leftLevel,
                    EnumBatteryViewChannel.LEFT
                ),
                BatteryAreaUiBean.BatteryItem(
                    rightCharging,
                    rightLevel,
                    EnumBatteryViewChannel.RIGHT
                ),
            )
        )
    }

    companion object {
        private const val TAG = "HomeBTV5StereoUIBean"
    }
}
