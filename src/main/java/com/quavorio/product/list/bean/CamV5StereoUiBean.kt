/*
 * Builds the list-row state for a fifth-generation stereo device. Everything is read from the
 * device once in init, including charging and battery of the secondary side, which defaults to not
 * charging and 0 when that info is absent. The captured connect status is mapped to a connected
 * flag, an icon, a status color, a label and a text color. The group name falls back from this
 * device to the secondary device and then to the short display name. buildBatteryArea later places
 * the primary and secondary readings on the LEFT and RIGHT sides according to the channel.
 */
package com.quavorio.product.list.bean

import res.Colors
import res.Drawables
import res.Strings
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.CamV5StereoImageBean
import com.quavorio.connect.getSecondaryDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.getDisplayName as displayShortDeviceName
import com.quavorio.getDeviceKey
import com.quavorio.getUiConnectStatus
import com.quavorio.hasBatteryLevel
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import com.quavorio.v5protocol.discover.PartyInfo

/**
 * 第5代立体声设备的 UI bean
 */
class CamV5StereoUiBean(
    device: CamV5DeviceInfo,
) : BaseProductUIBean<CamV5DeviceInfo>(device) {
    // 这个是一个helper ，其用于提供图片的数据
    private val helper: CamV5StereoImageBean
    /**
     * This raw channel value is what buildBatteryArea compares with the left-channel value to
     * decide the ordering.
     */
    private val channel: Int
    private val primaryCharging: Boolean
    private val primaryBatteryLevel: Int
    private val secondaryCharging: Boolean
    private val secondaryBatteryLevel: Int
    override val firstTouchTime: Long
    private val offline: Boolean
    override val viewType: Int
    private val connected: Boolean
    private val displayName3: String?
    override val uiConnectStatus: EnumUIConnectStatus
    private val groupName: String?
    private val statusTextRes: Int
    private val statusColorRes: Int?
    private val labelRes: Int?
    private val iconRes: Int?
    val modelName: String?
    val serialNumber: String?
    val progress: Float
    private val deviceImage: String?
    private val stereoSupported: Boolean

    /**
     * The base class constructor has already run, so dataSource is available when resolveGroupName
     * is called partway through this block.
     */
    init {
        DebugLog2.debug(
            TAG,
        ) {
            "CamV5StereoUIBean init " +
                    "uuid = ${device.uuid} channel = ${device.getChannelType()} " +
                    "deviceName = ${device.getDeviceName()}"
        }
        helper = CamV5StereoImageBean(device)
        channel = device.getChannelType()
        primaryCharging = device.isCharging
        primaryBatteryLevel = device.batteryLevel

        // A missing secondary info yields false and 0 rather than null, so the battery area always
        // has two items.
        secondaryCharging = device.getSecondaryInfo()?.isCharging == true
        secondaryBatteryLevel = device.getSecondaryInfo()?.batteryLevel ?: 0

        firstTouchTime = device.getFirstTouchTimeMillis()
        offline = device.isOffline()
        viewType = EnumViewHolderType.CAM_V5_STEREO.ordinal
        displayName3 = device.getDeviceId()
        uiConnectStatus = device.getUiConnectStatus()
        groupName = resolveGroupName()
        // COUNTERFEIT counts as connected together with the four online or standby states;
        // OFFLINE, POWERED_OFF and any other status do not.
        connected = when (uiConnectStatus) {
            EnumUIConnectStatus.WIFI_ONLINE,
            EnumUIConnectStatus.BLUETOOTH_CONNECTED,
            EnumUIConnectStatus.STANDBY,
            EnumUIConnectStatus.READY_TO_CONNECT,
            EnumUIConnectStatus.COUNTERFEIT -> true
            else -> false
        }
        // This field holds Colors values. COUNTERFEIT takes the standby color, OFFLINE the offline
        // color, and every other status the normal color.
        statusTextRes = when (uiConnectStatus) {
            EnumUIConnectStatus.COUNTERFEIT -> Colors.statusStandby
            EnumUIConnectStatus.OFFLINE -> Colors.statusOffline
            else -> Colors.statusNormal
        }
        // COUNTERFEIT, OFFLINE, POWERED_OFF and any other status get no icon (null).
        iconRes = when (uiConnectStatus) {
            EnumUIConnectStatus.WIFI_ONLINE -> Drawables.iconWifi
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Drawables.iconBluetooth
            EnumUIConnectStatus.STANDBY,
            EnumUIConnectStatus.READY_TO_CONNECT -> Drawables.iconStandby
            else -> null
        }
        // COUNTERFEIT, and any status not listed, gets a null color. This is why the field is
        // nullable even though COUNTERFEIT counts as connected.
        statusColorRes = when (uiConnectStatus) {
            EnumUIConnectStatus.WIFI_ONLINE,
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Colors.statusConnected
            EnumUIConnectStatus.STANDBY,
            EnumUIConnectStatus.READY_TO_CONNECT -> Colors.statusStandby
            EnumUIConnectStatus.OFFLINE -> Colors.statusOffline
            EnumUIConnectStatus.POWERED_OFF -> Colors.statusPoweredOff
            else -> null
        }
        // Seven statuses have a label; any other status yields null.
        labelRes = when (uiConnectStatus) {
            EnumUIConnectStatus.WIFI_ONLINE -> Strings.statusWifiOnline
            EnumUIConnectStatus.BLUETOOTH_CONNECTED -> Strings.statusBluetoothConnected
            EnumUIConnectStatus.STANDBY -> Strings.statusStandby
            EnumUIConnectStatus.READY_TO_CONNECT -> Strings.statusReadyToConnect
            EnumUIConnectStatus.COUNTERFEIT -> Strings.statusCounterfeit
            EnumUIConnectStatus.OFFLINE -> Strings.statusOffline
            EnumUIConnectStatus.POWERED_OFF -> Strings.statusPoweredOff
            else -> null
        }
        // Both conditions must hold, so an online device without a battery level is not
        // stereo-supported.
        stereoSupported =
            device.isOnline()
                    && device.hasBatteryLevel()
        deviceImage = device.getDeviceKey()
        // modelName holds the helper's left image path, serialNumber the right image path, and
        // progress the icon size in dp.
        modelName = helper.getLeftImagePath()
        serialNumber = helper.getRightImagePath()
        progress = helper.getIconSizeDp()
    }

    /**
     * Each step runs only when the previous result is null or empty. For example, an empty name on
     * this device and "Band" on the secondary gives "Band". If both are missing, the short display
     * name is used.
     */
    private fun resolveGroupName(): String? {
        var groupName: String? = dataSource.getPartyGroupName()
        DebugLog2.debug(TAG) {
            "group name = $groupName UUID = ${dataSource.uuid}"
        }
        if (groupName.isNullOrEmpty()) {
            // 如果第一个device 没有用户的组名， 则从第二个 device 尝试获取
            groupName = dataSource.getSecondaryDevice()?.getPartyGroupName()
            DebugLog2.debug(TAG) { "group name is null, try to get from secondary device = $groupName UUID = ${dataSource.uuid}" }
        }
        if (groupName.isNullOrEmpty()) {
            groupName = dataSource.displayShortDeviceName()
        }
        DebugLog2.debug(TAG) { "group name is null, try to get from displayShortDeviceName = $groupName UUID = ${dataSource.uuid}" }
        return groupName
    }

    fun getChannel(): Int {
        return channel
    }

    fun getStatusTextRes(): Int {
        return statusTextRes
    }

    fun getStatusColorRes(): Int? {
        return statusColorRes
    }

    fun getLabelRes(): Int? {
        return labelRes
    }

    fun getPrimaryBatteryLevel(): Int {
        return primaryBatteryLevel
    }

    fun isPrimaryCharging(): Boolean {
        return primaryCharging
    }

    fun getSecondaryBatteryLevel(): Int {
        return secondaryBatteryLevel
    }

    fun isSecondaryCharging(): Boolean {
        return secondaryCharging
    }

    /**
     * The local values shadow the fields of the same names. A left-channel device puts its own
     * readings on LEFT; any other channel value swaps them. For example, a right-channel device at
     * 80% with a secondary at 60% yields LEFT 60 and RIGHT 80.
     */
    fun buildBatteryArea(): BatteryAreaUiBean {
        val primaryCharging: Boolean
        val primaryBatteryLevel: Int
        val secondaryCharging: Boolean
        val secondaryBatteryLevel: Int
        if (channel == PartyInfo.ChannelType.LeftChannel.value) {
            primaryCharging = isPrimaryCharging()
            primaryBatteryLevel = getPrimaryBatteryLevel()
            secondaryCharging = isSecondaryCharging()
            secondaryBatteryLevel = getSecondaryBatteryLevel()
        } else {
            primaryCharging = isSecondaryCharging()
            primaryBatteryLevel = getSecondaryBatteryLevel()
            secondaryCharging = isPrimaryCharging()
            secondaryBatteryLevel = getPrimaryBatteryLevel()
        }

        val items = listOf(
            BatteryAreaUiBean.BatteryItem(primaryCharging, primaryBatteryLevel, EnumBatteryViewChannel.LEFT),
            BatteryAreaUiBean.BatteryItem(secondaryCharging, secondaryBatteryLevel, EnumBatteryViewChannel.RIGHT)
        )
        return BatteryAreaUiBean(items)
    }


    /**
     * pid returns the device ID captured in init.
     */
    override val pid: String?
        get() = displayName3



    override val isOffline: Boolean
        get() = offline

    fun getGroupName(): String? {
        return groupName
    }

    /**
     * 获取连接状态图标资源ID
     */
    fun getIconRes(): Int? {
        return iconRes
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun isStereoSupported(): Boolean {
        return stereoSupported
    }

    companion object {
        private const val TAG = "CamV5StereoUIBean"
    }
}
