package app.calvolin.ui

import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.getDeviceKey
import com.quavorio.getDisplayName as displayShortDeviceName
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import app.ids.DrawableRes

/**
 * Bean for Party LIGHT group:
 * @param devices    All the Party LIGHT devices to display in this group
 * @param devCount   Number of devices in this group
 * @param title      Title of this group
 */
data class PartyLightGroupUIBean(
    val devices: List<PartyLightDevice>,
    val devCount: Int,
    val title: String,
    val isBLEConnecting: Boolean,
    override val isOffline: Boolean = devices.all { it.isOffline() },
    override val uiConnectStatus: EnumUIConnectStatus =
        if (isOffline) EnumUIConnectStatus.OFFLINE else EnumUIConnectStatus.BLUETOOTH_CONNECTED,
) : BaseProductUIBean<List<PartyLightDevice>>(devices) {

    // Earliest first-touch time among devices that report one. It is 0 when the list is empty or
    // none report a time, e.g. [null, 500, 300] gives 300.
    override val firstTouchTime: Long = devices.mapNotNull { it.getFirstTouchTimeMillis() }.minOrNull() ?: 0

    // Null for an empty group, so imageResId falls to -1. Such a group also defaults to offline,
    // because all() is true on an empty list.
    override val pid = devices.getOrNull(0)?.deviceId

    private val firstDevice: PartyLightDevice? = devices.getOrNull(0)

    val shortName: String? = devices.getOrNull(0)?.displayShortDeviceName()

    // Product image of the group, chosen by the pid of the first device
    val imageResId = when (pid) {
        "2108" -> DrawableRes.partyLight2108
        "2109" -> DrawableRes.partyLight2109
        else -> -1
    }

    val deviceTitle: String? = firstDevice.getDeviceKey()

    override val viewType: Int = EnumViewHolderType.PARTY_LIGHT_GROUP.ordinal
}
