/*
 * Builds a fixed snapshot of one device's list-row display state. Each constructor default reads
 * the device once, at construction, and most of them branch on uiConnectStatus. Defaults are
 * evaluated in parameter order, so later ones can use earlier ones: batteryRelatedVisible reads
 * uiConnectStatus, and dividerVisible reads icConnectStatusVisible and batteryRelatedVisible.
 * Because this is a data class, equality covers every constructor property, including device.
 */
package app.calvolin.ui

import app.ids.DialogTheme
import app.ids.DrawableRes
import app.ids.StringIds
import com.quavorio.getDeviceKey
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.hasBatteryLevel
import com.quavorio.isBravonixCapableDevice
import com.quavorio.getProductName
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import com.quavorio.getUiConnectStatus

data class GeneralProductUIBean(
    val device: BaseDevice<*, *, *, *, *, *>,
    val isBLEConnecting: Boolean,
    override val uiConnectStatus: EnumUIConnectStatus = device.getUiConnectStatus(),
    val deviceName: String = device.getProductName(),
    override val pid: String? = device.deviceId,
    val batteryRelatedVisible: Boolean =
        when (uiConnectStatus) {
            /**
             * Battery info needs one of these statuses and also an online device that reports a
             * battery level. For example, READY_TO_CONNECT with an offline device gives false.
             */
            EnumUIConnectStatus.WIFI_ONLINE,
            EnumUIConnectStatus.BLUETOOTH_CONNECTED,
            EnumUIConnectStatus.BLE_CONNECTED,
            EnumUIConnectStatus.READY_TO_CONNECT -> {
                device.isOnline() && device.hasBatteryLevel()
            }

            /**
             * This when has no else branch, so it compiles only while these eight entries cover
             * every status. A new status must be placed in one of the two groups.
             */
            EnumUIConnectStatus.STANDBY,
            EnumUIConnectStatus.OFFLINE,
            EnumUIConnectStatus.COUNTERFEIT,
            EnumUIConnectStatus.POWERED_OFF -> false
        },
    val isCharging: Boolean = device.isCharging,
    val batteryLevel: Int = device.batteryLevel,
    val onlineDeviceHashCode: Int? = if (device.isOnline()) Tools.identityHash(device) else null,

    val isV4ACWithNoBattery: Boolean? = (device as? CalvoLinDevice)?.isAcWithoutBattery(),

    val icConnectStatusVisible: Boolean = uiConnectStatus.isConnectedStatus(),

    val dividerVisible: Boolean = icConnectStatusVisible && batteryRelatedVisible,

    val tvConnectStatusColor: Int? = uiConnectStatus.getTitleRes(),

    val tvConnectStatusText: Int? = uiConnectStatus.getDescriptionRes(),

    val statusDeviceNameTextColor: Int = when(uiConnectStatus) {
        // Only offline and counterfeit devices get their own name color. Every other status uses
        // the default.
        EnumUIConnectStatus.OFFLINE -> {
            StringIds.offline_text_color
        }
        EnumUIConnectStatus.COUNTERFEIT -> {
            StringIds.counterfeit_text_color
        }
        else -> StringIds.default_text_color
    },

    val icConnectStatusRes: Int? = uiConnectStatus.getIconRes(),

    val imgUrl: String? = when(uiConnectStatus) {
        // A counterfeit device gets no image URL, so the row has to fall back to imgDefaultResId.
        EnumUIConnectStatus.COUNTERFEIT -> null
        else -> device.getDeviceKey()
    },

    val imgDefaultResId: Int? = when(uiConnectStatus) {
        EnumUIConnectStatus.COUNTERFEIT -> {
            DrawableRes.img_counterfeit_default
        }
        else -> null
    },

    val textAppearanceRes: Int? = when(uiConnectStatus) {
        // Counterfeit and powered-off rows both use the disabled text appearance.
        EnumUIConnectStatus.COUNTERFEIT -> {
            DialogTheme.text_appearance_disabled
        }
        EnumUIConnectStatus.POWERED_OFF -> {
            DialogTheme.text_appearance_disabled
        }
        else -> {
            DialogTheme.text_appearance_default
        }
    },

    val icMoreVisible: Boolean = uiConnectStatus != EnumUIConnectStatus.COUNTERFEIT,

    val icMoreRes: Int = if (device.isBravonixCapableDevice()) {
        // Only devices that pass isBravonixCapableDevice have an offline variant of the more icon.
        // Any other device uses ic_more in every status.
        when(uiConnectStatus) {
            EnumUIConnectStatus.OFFLINE -> {
                DrawableRes.ic_more_bravonix_offline
            }
            else -> DrawableRes.ic_more_bravonix
        }
    } else {
        DrawableRes.ic_more
    }
) : BaseProductUIBean<BaseDevice<*, *, *, *, *, *>>(dataSource = device) {
    // These base-class overrides are read from dataSource, which is the same device passed to the
    // constructor, and are fixed at construction.
    override val firstTouchTime: Long = dataSource.getFirstTouchTimeMillis()
    override val isOffline: Boolean = dataSource.isOffline()
    // The view type is the enum's ordinal, so reordering EnumViewHolderType changes this value.
    override val viewType: Int = EnumViewHolderType.GENERAL.ordinal
}
