/*
 * Maps each EnumUIConnectStatus to a connected flag and to optional icon, title and description
 * resources for the product list. Every when lists all statuses without an else branch, so adding
 * a status to the enum fails compilation here until each mapping handles it.
 */
package app.calvolin.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ids.DescriptionIds
import app.ids.DrawableIds
import app.ids.StringIds
import com.quavorio.product.list.EnumUIConnectStatus

/**
 * COUNTERFEIT and STANDBY count as connected; BLE_CONNECTED does not, so for this flag a BLE-only
 * link is grouped with offline and powered off.
 */
fun EnumUIConnectStatus.isConnectedStatus(): Boolean = when (this)
{
    EnumUIConnectStatus.WIFI_ONLINE,
    EnumUIConnectStatus.BLUETOOTH_CONNECTED,
    EnumUIConnectStatus.READY_TO_CONNECT,
    EnumUIConnectStatus.STANDBY,
    EnumUIConnectStatus.COUNTERFEIT -> true

    EnumUIConnectStatus.OFFLINE,
    EnumUIConnectStatus.POWERED_OFF,
    EnumUIConnectStatus.BLE_CONNECTED -> false
}

/**
 * Only READY_TO_CONNECT, STANDBY, WIFI_ONLINE and BLUETOOTH_CONNECTED get an icon; the other four
 * return null, so callers must handle a missing icon.
 */
@DrawableRes fun EnumUIConnectStatus.getIconRes(): Int? = when (this)
{
    EnumUIConnectStatus.READY_TO_CONNECT -> DrawableIds.iconAvailable
    EnumUIConnectStatus.COUNTERFEIT -> null
    EnumUIConnectStatus.WIFI_ONLINE -> DrawableIds.iconWifi
    EnumUIConnectStatus.BLUETOOTH_CONNECTED -> DrawableIds.iconBluetooth
    EnumUIConnectStatus.OFFLINE -> null
    EnumUIConnectStatus.BLE_CONNECTED -> null
    EnumUIConnectStatus.POWERED_OFF -> null
    EnumUIConnectStatus.STANDBY -> DrawableIds.iconAvailable
}

@StringRes fun EnumUIConnectStatus.getTitleRes() = when (this)
{
    EnumUIConnectStatus.WIFI_ONLINE -> StringIds.statusConnected
    EnumUIConnectStatus.BLUETOOTH_CONNECTED -> StringIds.statusConnected
    EnumUIConnectStatus.OFFLINE -> StringIds.statusOffline
    EnumUIConnectStatus.READY_TO_CONNECT -> StringIds.statusAvailable
    // BLE_CONNECTED is the only status with neither a title nor a description, which is why both
    // functions return Int? and can give null.
    EnumUIConnectStatus.BLE_CONNECTED -> null
    EnumUIConnectStatus.POWERED_OFF -> StringIds.statusPoweredOff
    EnumUIConnectStatus.STANDBY -> StringIds.statusAvailable
    EnumUIConnectStatus.COUNTERFEIT -> StringIds.statusAvailable
}

@StringRes fun EnumUIConnectStatus.getDescriptionRes() = when (this)
{
    EnumUIConnectStatus.WIFI_ONLINE -> DescriptionIds.wifiOnline
    EnumUIConnectStatus.BLUETOOTH_CONNECTED -> DescriptionIds.bluetoothConnected
    EnumUIConnectStatus.READY_TO_CONNECT -> DescriptionIds.readyToConnect
    EnumUIConnectStatus.OFFLINE -> DescriptionIds.offline
    EnumUIConnectStatus.BLE_CONNECTED -> null
    EnumUIConnectStatus.POWERED_OFF -> DescriptionIds.poweredOff
    EnumUIConnectStatus.STANDBY -> DescriptionIds.standby
    EnumUIConnectStatus.COUNTERFEIT -> DescriptionIds.counterfeit
}
