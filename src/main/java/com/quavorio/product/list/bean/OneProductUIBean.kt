/*
 * Turns one CombinedDevice into the values a single-product list row shows, such as name, status
 * colours and icons, update dot, image key, battery area, shortcut row and bottom padding. Every
 * value is computed once while the bean is built, so it reflects the device as it was then, and a
 * fresh bean is needed to show later changes. The battery area comes from the companion builder
 * through a default argument unless the caller passes one. Shortcut callbacks from the row are
 * passed on to the injected listener together with the underlying device, and isSameAs lets
 * callers tell whether the shortcut set or four device flags changed between two beans.
 */
package com.quavorio.product.list.bean

import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.SizeUtils
import com.quavorio.command.one.bean.displayBattery
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKey
import com.quavorio.getProcessedName
import com.quavorio.getUiConnectStatus
import com.quavorio.hasBatteryFeature
import com.quavorio.hkone.EnumBatteryViewChannel
import com.quavorio.isRecognizedPid
import com.quavorio.log.DebugLog
import com.quavorio.product.list.EnumUIConnectStatus
import com.quavorio.product.list.EnumViewHolderType
import com.quavorio.shortcut.EnumShortcut
import com.quavorio.shortcut.ShortcutEventListener
import com.quavorio.shortcut.ShortcutSwitchListener
import com.quavorio.supportsRearSpeaker
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.getDescriptionRes
import app.calvolin.ui.getIconRes
import app.calvolin.ui.getTitleRes
import app.calvolin.ui.isConnectedStatus
import res.Colors
import app.util.DrawableTextUtils

class OneProductUIBean(device: CombinedDevice,
                       val batteryUi:BatteryAreaUiBean? = buildBatteryAreaUiBean(device), val isBLEConnecting:Boolean,val shortcuts:List<EnumShortcut>, private val shortcutBizClickListener: ShortcutEventListener
): BaseProductUIBean<CombinedDevice>(device),ShortcutSwitchListener {

    override val firstTouchTime : Long =device.getFirstTouchTimeMillis()
    override val isOffline : Boolean= device.isOffline()

    override val viewType = EnumViewHolderType.ONE.ordinal
    override val pid: String? = device.deviceId
    override val uiConnectStatus: EnumUIConnectStatus =device.getUiConnectStatus()
    val displayName2 = device.getProcessedName(notShowSubfix = true)
    /**
     * Shows the "update_dot" drawable only when Tools reports an update for this device; otherwise
     * the row gets no update marker.
     */
    val updateIcon: Drawable? = if (Tools.isUpdateAvailable(dataSource)) DrawableTextUtils.getDrawable("update_dot") else null
    val isSelectable: Boolean = uiConnectStatus.isConnectedStatus()
    /**
     * Despite the name, this holds a Colors value: the offline colour for OFFLINE and the default
     * colour for every other status.
     */
    val statusTextRes: Int = when (uiConnectStatus) {
        EnumUIConnectStatus.OFFLINE -> Colors.statusOffline
        else -> Colors.statusDefault
    }
    val primaryIcon: Int? = uiConnectStatus.getIconRes()
    val secondaryIcon: Int? = uiConnectStatus.getTitleRes()
    val stateIcon: Int? = uiConnectStatus.getDescriptionRes()
    /**
     * True only when the device is online and also reports the battery feature.
     */
    val isBatteryInfoAvailable = dataSource.isOnline() && dataSource.hasBatteryFeature()
    /**
     * The device key serves as the image address; it is logged with the uuid so a missing image
     * can be traced to its device.
     */
    val imageUrl = dataSource.getDeviceKey().also {
        DebugLog.debug(TAG, "uuid[" + device.uuid + "] imgUrl[" + it + "]")
    }
    // Shortcuts are shown only for connected states and when there are any
    val isShortcutsVisible = when (uiConnectStatus) {
        EnumUIConnectStatus.WIFI_ONLINE, EnumUIConnectStatus.BLUETOOTH_CONNECTED, EnumUIConnectStatus.BLE_CONNECTED -> {
            shortcuts.isNotEmpty()
        }

        else -> false
    }
    // Reserves space at the bottom when the shortcut row is hidden
    val bottomPadding = if(isShortcutsVisible){ 0 }else{ SizeUtils.dp2px(48f) }
    val isWifiEnabled = device.isWiFiOnline()
    /**
     * The value comes from isAIVocalRemovalEnabled(); like the three flags beside it, it only
     * matters to isSameAs.
     */
    val isBluetoothEnabled = device.isAIVocalRemovalEnabled()
    val isSpeakerReady = device.isBtSyncing()
    val isCompanionDevice = device.isSmartEQEnabled()

    /**
     * True only for another OneProductUIBean with the same number of shortcuts, equal entries at
     * indexes 0 to 2 (getOrNull gives null on both sides past the end) and equal values for the
     * four flags. Shortcut entries after index 2 are not compared.
     */
    fun isSameAs(bean: BaseProductUIBean<*>): Boolean {
        return bean is OneProductUIBean && shortcuts.size == bean.shortcuts.size && shortcuts.getOrNull(0) == bean.shortcuts.getOrNull(0) && shortcuts.getOrNull(1) == bean.shortcuts.getOrNull(1) && shortcuts.getOrNull(2) == bean.shortcuts.getOrNull(2) && isWifiEnabled == bean.isWifiEnabled && isBluetoothEnabled == bean.isBluetoothEnabled && isSpeakerReady == bean.isSpeakerReady && isCompanionDevice == bean.isCompanionDevice
    }

    /**
     * Adds the device this bean wraps, so the listener knows which product the toggle belongs to.
     */
    override fun onShortcutToggled(
        shortcut: EnumShortcut,
        isChecked: Boolean,
        isUserInitiated: Boolean
    ) {
        shortcutBizClickListener.onShortcutToggled(dataSource,shortcut,isChecked,isUserInitiated)
    }

    override fun onShortcutTapped(shortcut: EnumShortcut) {
        shortcutBizClickListener.onShortcutTapped(dataSource,shortcut)
    }

    companion object {
        private val TAG = "OneProductUIBean"

        // Battery of both rear speakers when two are attached, otherwise the device's own battery
        private fun buildBatteryAreaUiBean(device: CombinedDevice):BatteryAreaUiBean?{
            var uuid : String? =null

            // This block only logs the rear speakers of a recognized device that supports them;
            // the result below is decided separately.
            if(device.isRecognizedPid()&&device.supportsRearSpeaker()){
                uuid = device.uuid
                val rears = device.wiFiDevice?.rears
                DebugLog.info(TAG,"buildBatteryAreaUiBean() >>> NOTIFY_REAR_SPEAKER_STATUS UUID["+uuid+"] rears \n"+rears)
            }
            // With two rears, index 0 becomes the LEFT item and index 1 the RIGHT item, each only
            // if displayBattery() allows it; if neither does, there is no battery area. The "?:
            // return null" leaves the whole function.
            return if(hasTwoRears(device)){
                val rears = device.wiFiDevice?.rears
                    ?: return null
                val batterys = mutableListOf<BatteryAreaUiBean.BatteryItem>()
                rears.getOrNull(0)?.takeIf { it.displayBattery() }?.apply {
                    batterys += BatteryAreaUiBean.BatteryItem(charging, capacity, EnumBatteryViewChannel.LEFT)
                }
                rears.getOrNull(1)?.takeIf { it.displayBattery() }?.apply {
                    batterys += BatteryAreaUiBean.BatteryItem(charging, capacity, EnumBatteryViewChannel.RIGHT)
                }
                if(batterys.isNotEmpty()) BatteryAreaUiBean(batterys) else null
            }else if(device.hasBatteryFeature()){
                when(device.getUiConnectStatus()){
                    EnumUIConnectStatus.WIFI_ONLINE,EnumUIConnectStatus.BLUETOOTH_CONNECTED->{
                        if(device.batteryLevel > 0){
                            BatteryAreaUiBean(listOf(BatteryAreaUiBean.BatteryItem(device.isCharging, device.batteryLevel, EnumBatteryViewChannel.NONE)))
                        }else null
                    }
                    else -> null
                }
            }else{
                null
            }
        }

        /**
         * True only for a recognized PID that supports rear speakers and whose Wi-Fi side reports
         * exactly two rears; a missing Wi-Fi device or rear list counts as false.
         */
        fun hasTwoRears(device:CombinedDevice):Boolean{
            return if(device.isRecognizedPid()&&device.supportsRearSpeaker()){
                val rears = device.wiFiDevice?.rears
                rears?.size == 2
            }else{
                false
            }
        }
    }
}
