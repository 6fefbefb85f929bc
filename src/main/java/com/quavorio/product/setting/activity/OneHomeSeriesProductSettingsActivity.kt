/*
 * Builds the settings groups for a home-series CombinedDevice and handles battery-saving and
 * deep-sleep interaction. A general item list, built from capability checks, feeds both the device
 * view and the party view, where it is filtered and followed by a network group and the base
 * groups. When loaded feature support reports battery saving, the activity observes the view
 * model's status and mirrors its on state into deviceSupportInput. Item clicks forward deep-sleep
 * and battery-saving actions to the view model. Tip clicks show a deep-sleep dialog, which is
 * dismissed on destroy.
 */
package com.quavorio.product.setting.activity

import android.os.Bundle
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.isBravoNixQualitySupported
import com.quavorio.isDeepSleepSupported
import com.quavorio.isFeedbackToneSupported
import com.quavorio.isPid20c0
import com.quavorio.isUngroupedDevice
import com.quavorio.log.DebugLog
import com.quavorio.product.setting.EnumListItem
import com.quavorio.product.setting.EnumListItemType
import com.quavorio.product.setting.ProductSettingGroup
import com.quavorio.product.setting.ProductSettingItem
import app.productconfig.ProductConfigHelper
import resources.StringIds
import tips.TipsDialog
import androidx.lifecycle.MutableLiveData

class OneHomeSeriesProductSettingsActivity : BaseProductSettingsActivity() {
    /**
     * 普通家庭产品
     */
    companion object {
    }

    /**
     * At most one tips dialog is held: each deep-sleep tip click replaces it, and onDestroy
     * dismisses it.
     */
    private var tipsDialog: TipsDialog? = null
    /**
     * Holds whether battery saving is on, fed both by the live status stream and by the current
     * device snapshot.
     */
    val deviceSupportInput = MutableLiveData<Boolean>()

    /**
     * 通用设置项和普通的Party
     */
    private fun buildGeneralItems(device: CombinedDevice): List<EnumListItem> {
        val result = mutableListOf<EnumListItem>()
        if (device.isUngroupedDevice()) {
            /**
             * 单独一组，添加AuraCast Assistant
             * */
            result.add(EnumListItem.BRAVONIX_ASSISTANT)
        }
        /**
         * 自动关机
         */
        val autoPowerOfTimer = device.getFeatureSupportInfo()?.featureSupport?.autoPowerOffTimer
        // The auto power off item needs non-null feature info and a timer that reports support.
        if (autoPowerOfTimer != null && autoPowerOfTimer.isSupport()) {
            result.add(EnumListItem.GS_AUTO_POWER_OFF)
        }
        //蓝牙重连
        if (ProductConfigHelper.supportsBluetoothConfiguration(device.deviceId)) {
            result.add(EnumListItem.GS_BLUETOOTH_RECONNECTION)
        }
        // The battery saving item needs both the isPid20c0 match and reported battery-saving
        // support.
        if (device.isPid20c0()) {
            if (device.isBatterySavingSupported()) {
                result.add(EnumListItem.GS_BATTERY_SAVING_MODE)
            }
        }
        //DeepSleep
        if (device.isDeepSleepSupported() && Tools.getGroupMode(device) == GroupMode.SINGLE) {
            result.add(EnumListItem.GS_DEEP_SLEEP)
        }
        /**
         * 提示音
         */
        if (device.isFeedbackToneSupported()) {
            result.add(EnumListItem.GS_FEEDBACK_TONES)
        }


        result.add(EnumListItem.GS_RENAME)

        if (isSupportedRegion) {
            result.add(EnumListItem.GS_SHORTCUTS)
        }

        // Returns a read-only copy of the collected items.
        return result.toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun observeBatterySaving() {
        // The observer follows this activity's lifecycle, and every emitted status is mirrored
        // into deviceSupportInput.
        viewModel?.batterySavingStatusLive?.observe(this) {
            applyBatterySavingStatus(this, it)
        }
        (deviceLiveData.value as? CombinedDevice)?.getBatterySavingInfo()?.batterySavingStatus?.let { status ->
            deviceSupportInput.setValue(status.isOn())
        }
        // Asks the view model for a refresh after the observer is registered, so a new status
        // reaches it.
        viewModel?.onDeviceRefresh()
    }

    private fun applyBatterySavingStatus(
        view: OneHomeSeriesProductSettingsActivity,
        it: EnumBatterySavingStatus
    ) {
        val status = it
        // LiveData.setValue must run on the main thread; the observer callback from observe()
        // satisfies this.
        view.deviceSupportInput.setValue(status.isOn())
    }

    override fun onDestroy() {
        super.onDestroy()
        tipsDialog?.dismiss()
    }

    override fun onFeatureSupportLoaded(feat: FeatureSupport) {
        // Battery-saving observation starts only when feature support reports it; otherwise
        // deviceSupportInput is never set here.
        if (feat.isBatterySavingSupport) {
            observeBatterySaving()
        }
    }

    override fun onItemClick(content: ProductSettingItem?) {
        // The base handler runs first. Only deep sleep and battery saving get extra actions here,
        // and any other item, including null, does nothing more.
        super.onItemClick(content)
        val itemType = content?.itemType
        DebugLog.debug("OneHomeSeriesProductSettingsActivity", "onItemClick() >>> itemType:${content?.itemType}")
        when (itemType) {
            EnumListItem.GS_DEEP_SLEEP -> {
                viewModel?.toggleDeepSleepConfig()
            }

            EnumListItem.GS_BATTERY_SAVING_MODE -> {
                viewModel?.cycleBatterySavingStatus()
            }


            else -> {}
        }
    }

    override fun onTipsClick(content: ProductSettingItem?) {
        super.onTipsClick(content)
        val itemType = content?.itemType
        DebugLog.debug("OneHomeSeriesProductSettingsActivity", "onTipsClick() >>> itemType:${content?.itemType}")
        when (itemType) {
            EnumListItem.GS_DEEP_SLEEP -> {
                // The previous dialog is dismissed before it is replaced, so an older one does not
                // stay visible.
                tipsDialog?.dismiss()
                tipsDialog = TipsDialog(
                    this@OneHomeSeriesProductSettingsActivity,
                    title = getString(StringIds.deepSleepTips)
                )
                tipsDialog?.show()


            }

            else -> {}
        }
    }


    override fun buildDeviceGroupsAbstract(
        device: BaseDevice<*, *, *, *, *, *>
    ): List<ProductSettingGroup> {
        // This is an unchecked cast: a device that is not a CombinedDevice throws
        // ClassCastException instead of returning an empty list.
        device as CombinedDevice
        val result = mutableListOf<ProductSettingGroup>()

        val generalSettings = buildGeneralItems(device)
        val generalSettingsGroup = ProductSettingGroup(
            EnumListItemType.GENERAL_SETTING,
            generalSettings.toList()
        )
        result.add(generalSettingsGroup)

        // The quality group needs both device support and the bravoNixQualityShown flag.
        if (device.isBravoNixQualitySupported() && bravoNixQualityShown) {
            val broadcastQualitySettingsGroup = ProductSettingGroup(
                EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                listOf(EnumListItem.BRAVONIX_QUALITY)
            )
            result.add(broadcastQualitySettingsGroup)
        }
        super.addResetGroup(device, result)

        return result.toList()
    }

    override fun buildPartyGroups(device: CombinedDevice): List<ProductSettingGroup> {
        val groups = mutableListOf<ProductSettingGroup>()
        // The builder output is used unfiltered in the device view. Here it goes through
        // filterPartyItems when the group is created.
        val generalSettings = buildGeneralItems(device)
        groups.add(
            ProductSettingGroup(
                EnumListItemType.GENERAL_SETTING,
                EnumListItem.filterPartyItems(generalSettings)
            )
        )

        if (device.isBravoNixQualitySupported() && bravoNixQualityShown) {
            groups.add(
                ProductSettingGroup(
                    EnumListItemType.BRAVONIX_BROADCAST_QUALITY,
                    listOf(EnumListItem.BRAVONIX_QUALITY)
                )
            )
        }
        val networkSettings = listOf(
            EnumListItem.N_WI_FI,
            EnumListItem.N_WI_FI_STRENGTH,
        )


        groups.add(
            ProductSettingGroup(
                EnumListItemType.NETWORK,
                networkSettings
            )
        )
        // Base groups land after the network group and before the reset group, so the order of
        // these two calls matters.
        super.buildDeviceGroups(device, groups)
        super.addResetGroup(device, groups)

        return groups.toList()
    }

}
