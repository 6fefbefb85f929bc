/*
 * Converts device objects from several protocol families, and their EQ, battery, group, light and
 * audio-source state, into the plain models the web view reads. It also turns EQ edits sent back
 * from the page into settings beans. The families are V2 proxies, combined Wi-Fi devices, CalvoLin
 * devices and the V5 home, portable and party-band devices. Most members are extension functions:
 * a top-level mapper such as toV2DeviceInfo gets its connect status from a private per-type
 * helper, derives the group type through toGroupType, and takes its battery list from a private
 * helper. Each secondary-speaker list resolves its fields from the stored secondary info first,
 * then the online partner device, then a cache, and last from the primary itself. Apart from calls
 * into device methods, the only writes to outside state happen in toV2SecondaryDeviceInfoList,
 * which updates or creates the primary's stored secondary info.
 */
package com.quavorio.webview

import com.quavorio.webview.HybridTools.roundToFloat
import com.quavorio.command.one.bean.Channel
import com.quavorio.command.one.bean.DeviceAudioSourceInfo
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GroupMode
import com.quavorio.command.one.bean.GroupType
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.quavorio.command.calvolin.gatt.light.EnumLightDynamicLevel
import com.quavorio.command.calvolin.gatt.light.EnumLightElement
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.command.calvolin.gatt.light.LightElement
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.findSecondaryDevice
import com.quavorio.connect.stereoPartner
import com.quavorio.connect.hasFeedbackTone
import com.quavorio.connect.isLightOnByPattern
import com.quavorio.isMultiChannelSupported
import com.quavorio.connect.isShowMacAddress
import com.quavorio.connect.supportsAudioSourceSwitch
import com.quavorio.connect.mapSourceName
import com.quavorio.connect.toSourceIcon
import com.quavorio.db.CalvoLinSecondaryInfoCache
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.decodeElement
import com.quavorio.discover.bean.bt.encodeElement
import com.quavorio.discover.bean.bt.formatElementCode
import com.quavorio.discover.bean.bt.LightSettings
import com.quavorio.discover.bean.isSupportPartyTogether
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.CalvoLinSecondaryInfo
import com.quavorio.discover.info.PlayerStatus
import com.quavorio.discover.info.PortableSecondaryInfo
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.getDisplayName
import com.quavorio.getImageName
import com.quavorio.getProductName
import com.quavorio.hasBatteryLevel
import com.quavorio.findV5SecondaryInfoCache
import com.quavorio.isEligibleForAutoScan
import com.quavorio.isChinaRegion
import com.quavorio.isNamedGroup
import com.quavorio.getProcessedName
import com.quavorio.supportsBleControl
import com.quavorio.findSecondaryInfoCache
import com.quavorio.toModelName
import com.quavorio.findModelName
import com.quavorio.supportsGroupBattery
import com.quavorio.findSecondaryInfoCacheForV2
import com.quavorio.log.Logger
import com.quavorio.music.MusicSourceUtils
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.discover.PartyInfo
import com.quavorio.webview.models.protocol.FusionDeviceInfo
import com.quavorio.webview.models.protocol.NearbyItem
import com.ralteto.one.configuration.model.EnumEQCategory
import com.ralteto.one.configuration.model.ProductFeature
import com.quavorio.discover.info.AudioSource as AudioSourceInfo
import app.productconfig.ProductConfigHelper
import devices.StandbyCalvoLinDevice
import app.eq.model.CustomBand
import app.eq.model.CustomEQ
import app.eq.EqSetting as EqBean
import app.eq.model.EqSettings
import app.eq.PresetEqBand as FullCustomBand
import app.eq.CustomFullEq as FullCustomEq
import app.eq.EqPreset2 as PresetEq
import app.light.HKPattern as StudioLightPattern
import app.eq.CustomEqBand as PortableCustomBand
import app.eq.CustomEq as PortableCustomEq
import app.eq.EqSetting as PortableEqBean
import app.eq.EqSettings as PortableEqSettings
import app.eq.PresetEqBand as PortableFullCustomBand
import app.eq.CustomFullEq as PortableFullCustomEq
import app.eq.EqPreset2 as PortablePresetEq
import res.R
import java.util.Locale

/**
 * A singleton with no fields of its own; every result is computed fresh from the device or
 * response passed in.
 */
object BeanMap {
    /**
     * Returns the object itself, so BeanMap.instance and BeanMap name the same singleton.
     */
    val instance: BeanMap
        get() = this


    /**
     * Turns a "#RRGGBB" string into its three channel values, for example "#FF8000" gives (255,
     * 128, 0). Null input returns null rather than throwing.
     */
    fun parseRgbColor(colorStr: String?): Triple<Int, Int, Int>? {
        if (colorStr == null) return null
        // trim('#') strips every leading and trailing '#', so "##FF8000#" still leaves six digits.
        val hex = colorStr.trim('#')
        // Any other length throws IllegalArgumentException. A pair that is not hex throws
        // NumberFormatException from toInt(16) on the lines below.
        require(hex.length == 6) { "Invalid color string: $colorStr" }
        val r = hex.substring(0, 2).toInt(16)
        val g = hex.substring(2, 4).toInt(16)
        val b = hex.substring(4, 6).toInt(16)
        return Triple(r, g, b)
    }

    /**
     * Runs the raw source through mapSourceName and swaps three short codes for localized strings;
     * any other name is returned as mapped. toJsAudioSourceInfo passes in a name it has already
     * mapped, so mapSourceName runs twice on that value.
     */
    private fun toDisplayName(source: String): String {
        val name = source.mapSourceName()
        // The match ignores case under the root locale, so "bt", "Bt" and "BT" all pick the
        // Bluetooth string.
        return when (name.uppercase(Locale.ROOT)) {
            "UAC" -> MusicSourceUtils.appContext.getString(R.string.v2_3_5_mm_audio)
            "TV" -> MusicSourceUtils.appContext.getString(R.string.v2_tv_reference)
            "BT" -> MusicSourceUtils.appContext.getString(R.string.bluetooth)
            else -> name
        }
    }

    /**
     * The model config's lowBattery value for this pid; 15 when the lookup yields nothing,
     * including a null pid.
     */
    private fun getLowBatteryThreshold(pid: String?): Int =
        ProductConfigHelper.getModelConfig(pid)?.lowBattery ?: 15

    /**
     * Builds EQ settings from a page SetEQ for the plain custom EQ. The version slot is always
     * CUSTOM, and the channel comes from channelId. Band gains are filled only when the page says
     * EQ is enabled.
     */
    fun toCustomEqSettings(setEQ: SetEQ): EqSettings {
        // An unknown channelId falls back to CUSTOM rather than failing.
        val channel = EnumEQCategory.fromId(setEQ.channelId) ?: EnumEQCategory.CUSTOM
        var custom: CustomEQ? = null
        // When disabled, custom stays null, so the result carries only the two categories and no
        // bands.
        if (setEQ.enabled) {
            val scope = EnumEQScope.LEVEL_SCOPE_2
            val count = EnumBandCount.PARAMETER_BAND_3
            // Scope and band count are fixed. Each gain's index picks the band type, and an index
            // that fromIndex does not know drops that gain, so extra gains are silently cut.
            val bands = setEQ.gains?.mapIndexedNotNull { index, value ->
                val type = EnumCustomEQBandType.fromIndex(index) ?: return@mapIndexedNotNull null
                // A gain that fromGain cannot map is stored as level ZERO, not dropped. Every band
                // gets frequency 0.0.
                val level = EnumCustomEQLevel.fromGain(value.toDouble()) ?: EnumCustomEQLevel.ZERO
                CustomBand(type, level, 0.0f)
            }
            custom = CustomEQ(scope, count, bands, "CUSTOM")
        }
        // The same CUSTOM category is passed for version whatever the channel; the preset slot is
        // null.
        return EqSettings(EnumEQCategory.CUSTOM, channel, null, custom)
    }

    /**
     * Merges the page's SetEQ into a portable EQ bean, dispatching on the bean's subtype. A preset
     * is copied unchanged, a custom bean takes the page gains (converted to step indexes on
     * high-gain devices), and a full custom bean takes page gains and frequencies per band.
     * localEQConfig supplies the display name for both custom kinds.
     */
    fun PortableEqBean.toPortableEqSettings(
        version: EnumEQCategory,
        setEQ: SetEQ?,
        localEQConfig: PortableEqBean,
        device: V2DeviceProxy
    ): PortableEqSettings = when (this) {
        is PortablePresetEq -> PortableEqSettings(
            version,
            category,
            PortablePresetEq(category, bandCount, sampleRate, bands, displayName)
        )

        is PortableCustomEq -> {
            // The pid is read for every band. On an ordinary or unknown device, a band with no
            // page gain at its index is dropped, so a shorter gains list gives fewer bands. On a
            // high-gain device a missing page gain falls back to the band's own gain before
            // conversion.
            val bands = bands?.mapIndexedNotNull { index, band ->
                val pid = device.getDeviceId()
                // Worked example on a high-gain device: page gain -1.5 at index 0 goes through
                // toBassGainStep and gives -2.0, while the same -1.5 at index 1 goes through
                // toGainStep and gives -3.0.
                val gain = if (pid == null || !Tools.isHighGainDevice(pid)) {
                    setEQ?.gains?.getOrNull(index) ?: return@mapIndexedNotNull null
                } else if (index == 0) {
                    // The first band uses its own gain table
                    toBassGainStep(setEQ?.gains?.getOrNull(index) ?: band.gain)
                } else {
                    toGainStep(setEQ?.gains?.getOrNull(index) ?: band.gain)
                }
                // Only the gain is replaced; the band id and frequency come from the existing
                // bean.
                PortableCustomBand(band.band, gain, band.frequency)
            }
            PortableEqSettings(
                version,
                category,
                null,
                PortableCustomEq(scope, bandCount, bands, localEQConfig.displayName)
            )
        }

        is PortableFullCustomEq -> {
            // mapIndexed keeps every band, and each field falls back on its own. With one page
            // gain and three bands, band 0 takes the page value passed through roundToFloat(2),
            // and bands 1 and 2 keep their stored gains.
            val bands = bands?.mapIndexed { index, band ->
                val gain = setEQ?.gains?.getOrNull(index)?.roundToFloat(2)
                    ?: band.gain
                val frequency = setEQ?.frequencies?.getOrNull(index)?.roundToFloat(2)
                    ?: band.frequency
                // The q factor always comes from the stored band; the page cannot change it.
                PortableFullCustomBand(band.band, gain, frequency, band.q)
            }
            // Full custom settings sit in the fifth constructor slot, with the preset and custom
            // slots null.
            PortableEqSettings(
                version,
                category,
                null,
                null,
                PortableFullCustomEq(bandCount, sampleRate, bands, localEQConfig.displayName)
            )
        }

        // A bean of another kind gives no EQ to apply.
        else -> PortableEqSettings(version)
    }

    /**
     * Battery entries for one group member, taken from the per-member list when it has entries,
     * otherwise from the older flat battery list. Each entry carries the model's low-battery
     * threshold for pid. Never returns null: with neither source present the result is an empty
     * list.
     */
    fun GetGroupParameterRsp.getBatteryList(id: String?, pid: String?): List<BatteryInfo> {
        // The member is matched by exact, case-sensitive id, and its entries are ordered by index
        // before mapping.
        var batteryList: List<BatteryInfo>? = members?.firstOrNull { it.id == id }
            ?.batteryList
            ?.sortedBy { it.index }
            ?.map { item ->
                if (item.batteryLevel >= 255) {
                    // Charging state is also dropped here, not only the level.
                    BatteryInfo(null, false, null, getLowBatteryThreshold(pid))
                } else {
                    // Other levels are clamped into 0..100, so 120 becomes 100 and -5 becomes 0.
                    BatteryInfo(
                        item.charging,
                        false,
                        item.batteryLevel.coerceIn(0, 100),
                        getLowBatteryThreshold(pid)
                    )
                }
            }
        Logger.d("BeanMap") { batteryListNewLog(batteryList) }
        // An empty per-member list counts as missing and falls through to the older list.
        if (!batteryList.isNullOrEmpty()) {
            return batteryList
        }
        // The older list is filtered by the same exact id. Its AC-mode flag is passed in the
        // charging slot.
        batteryList = battery?.filter { it.id == id }
            ?.map { BatteryInfo(it.isACMode(), false, it.getBatteryLevel(), getLowBatteryThreshold(pid)) }
            ?: emptyList()
        Logger.d("BeanMap") { batteryListOldLog(batteryList) }
        return batteryList
    }

    /**
     * Same dispatch as toPortableEqSettings for the plain EQ beans. Custom bands are rebuilt from
     * page gains mapped to levels, with no high-gain step conversion.
     */
    fun EqBean.toEqSettings(version: EnumEQCategory, setEQ: SetEQ?, localEQConfig: EqBean): EqSettings =
        when (this) {
            is PresetEq -> EqSettings(
                version,
                category,
                PresetEq(category, bandCount, sampleRate, bands, displayName)
            )

            is CustomEQ -> {
                // A band survives only when the page has a gain at its index and fromGain maps
                // that gain to a level. With three page gains and five stored bands, the result
                // holds at most three bands.
                val bands = bands?.mapIndexedNotNull { index, band ->
                    setEQ?.gains?.getOrNull(index)
                        ?.let { gain -> EnumCustomEQLevel.fromGain(gain) }
                        ?.let { level -> CustomBand(band.band, level, band.frequency) }
                }
                // The stored scope and band count are kept; only the band list and display name
                // change.
                EqSettings(
                    version,
                    category,
                    null,
                    CustomEQ(scope, bandCount, bands, localEQConfig.displayName)
                )
            }

            is FullCustomEq -> {
                // Same per-field fallback as the portable full custom branch: page values run
                // through roundToFloat(2), and missing ones keep the stored band value.
                val bands = bands?.mapIndexed { index, band ->
                    val gain = setEQ?.gains?.getOrNull(index)?.roundToFloat(2)
                        ?: band.gain
                    val frequency = setEQ?.frequencies?.getOrNull(index)?.roundToFloat(2)
                        ?: band.frequency
                    FullCustomBand(band.band, gain, frequency, band.q)
                }
                // Full custom goes in the fifth slot, as in the portable version.
                EqSettings(
                    version,
                    category,
                    null,
                    null,
                    FullCustomEq(bandCount, sampleRate, bands, localEQConfig.displayName)
                )
            }

            // A bean of another kind gives no EQ to apply.
            else -> EqSettings(version)
        }

    /**
     * A group reported as single shows the device's own name. Otherwise, including when groupInfo
     * is null, the name comes from getProcessedName.
     */
    fun CombinedDevice.toGroupName(groupInfo: GetGroupInfo?): String? {
        // The string passed to getProcessedName in the next step is a fixed tag, not a name.
        if (groupInfo != null && groupInfo.isSingle()) {
            return getDeviceName()
        }
        return getProcessedName("V3BaseDevice.toGroupName", groupInfo)
    }

    /**
     * Maps the device's own group mode to an EnumGroupStatus value. This reads only the device's
     * stored group info response and takes no parameter.
     */
    fun CombinedDevice.toGroupStatus(): Int {
        // Missing info, or any mode other than the three checked (GROUPING, for example), returns
        // 0, the same value as SINGLE.
        val info = getGroupInfoResponse()?.groupInfo
        if (info != null) {
            val groupMode = info.groupMode
            // Each mode is compared as a raw value against the GroupMode constant.
            if (groupMode == GroupMode.SINGLE.value) {
                return EnumGroupStatus.SINGLE.value
            }
            if (groupMode == GroupMode.BEFORE_GROUP.value) {
                return EnumGroupStatus.BEFORE_GROUP.value
            }
            if (groupMode == GroupMode.GROUP.value) {
                return EnumGroupStatus.GROUP.value
            }
        }
        return 0
    }

    /**
     * Derives the group type value for the web view from per-class rules. groupInfo is consulted
     * only for CombinedDevice, and only when the device has no group info response of its own.
     * v5GroupType is consulted only for PartyBandDevice. The is-branches are tested in order, so a
     * device matching several types takes the first match.
     */
    fun BaseDevice<*, *, *, *, *, *>.toGroupType(
        groupInfo: GetGroupInfo? = null,
        v5GroupType: V5PartyGroupTypeEnum? = null
    ): Int {
        // A V2 proxy is STEREO only when isStereoGroup holds. For duo products that check can run
        // toV2SecondaryDeviceInfoList and its sync of the stored secondary info.
        val type: EnumGroupType = when (this) {
            is CalvoLinDevice -> {
                // A connected TWS pair or a party-stereo pair is STEREO whatever the before-group
                // state.
                if (!Tools.isTwsConnected(this) && !Tools.isPartyStereo(this)) {
                    if (Tools.isBeforeGroup(this)) EnumGroupType.BEFORE_GROUP else EnumGroupType.SINGLE
                } else {
                    EnumGroupType.STEREO
                }
            }

            is V2DeviceProxy -> if (isStereoGroup()) EnumGroupType.STEREO else EnumGroupType.SINGLE

            is CombinedDevice -> {
                // The device's own response wins over the groupInfo argument.
                val info = getGroupInfoResponse()?.groupInfo ?: groupInfo
                val groupMode = info?.groupMode
                val group = info?.groupInfo
                // No group object, or mode SINGLE, gives SINGLE. A null mode with a group present
                // passes this check and goes on to the type checks.
                if (group != null && groupMode != GroupMode.SINGLE.value) {
                    // BEFORE_GROUP and GROUPING both map to BEFORE_GROUP. Any other mode uses the
                    // group's type: STEREO, MULTICHANNEL, or SINGLE for anything else.
                    if (groupMode != GroupMode.BEFORE_GROUP.value && groupMode != GroupMode.GROUPING.value) {
                        if (group.getGroupType() == GroupType.STEREO) {
                            EnumGroupType.STEREO
                        } else if (group.getGroupType() == GroupType.MULTICHANNEL) {
                            EnumGroupType.MULTICHANNEL
                        } else {
                            EnumGroupType.SINGLE
                        }
                    } else {
                        EnumGroupType.BEFORE_GROUP
                    }
                } else {
                    EnumGroupType.SINGLE
                }
            }

            is PortableV5Device -> {
                // Both a valid id and a stereo connection are needed; isStereoConnected() being
                // null counts as not connected.
                if (Tools.isValidGroupId(getDeviceId()) && isStereoConnected() == true) {
                    val btDevice = getBtDevice()
                    // An AirTouch pair is reported as stereo only when stereoPartner finds the
                    // partner; without it the device reads as SINGLE even while stereo connected.
                    if (btDevice != null && btDevice.isAirTouch()) {
                        if (stereoPartner(this) != null) EnumGroupType.AIR_TOUCH_STEREO else EnumGroupType.SINGLE
                    } else {
                        EnumGroupType.STEREO
                    }
                } else {
                    EnumGroupType.SINGLE
                }
            }

            is PartyBandDevice -> {
                // Called with the default null, as toPartyBandDeviceInfo does, this always yields
                // SINGLE.
                if (v5GroupType == V5PartyGroupTypeEnum.BravonixParty) EnumGroupType.PARTYTOGETHER else EnumGroupType.SINGLE
            }

            is HomeV5DeviceInfo -> {
                // Home devices check the third group id. A valid id without a stereo connection
                // gives BEFORE_GROUP, whereas Cam and Luxury devices give SINGLE in that case.
                Logger.d("toGroupType") { groupTypeLog(this) }
                // The group id is checked before the stereo connection, so an invalid id gives
                // SINGLE whatever the connection state.
                if (Tools.isValidGroupId(getGroupId3())) {
                    if (isStereoConnected() == true) {
                        if (getBtDevice()?.getGroupType() == EnumGroupType.AIR_TOUCH_STEREO.value) {
                            EnumGroupType.AIR_TOUCH_STEREO
                        } else {
                            EnumGroupType.STEREO
                        }
                    } else {
                        // A valid group id with no stereo link means the pair is set up but not
                        // yet joined.
                        EnumGroupType.BEFORE_GROUP
                    }
                } else {
                    EnumGroupType.SINGLE
                }
            }

            is CamV5DeviceInfo -> {
                // The BT device reports its group type as a raw int, compared here against the
                // AIR_TOUCH_STEREO value.
                if (Tools.isValidGroupId(getGroupId()) && isStereoConnected() == true) {
                    if (getBtDevice()?.getGroupType() == EnumGroupType.AIR_TOUCH_STEREO.value) {
                        EnumGroupType.AIR_TOUCH_STEREO
                    } else {
                        EnumGroupType.STEREO
                    }
                } else {
                    EnumGroupType.SINGLE
                }
            }

            is LuxuryV5DeviceInfo -> {
                // Same rule as the Cam branch: a valid id and a stereo connection, then AirTouch
                // or plain stereo.
                if (Tools.isValidGroupId(getGroupId()) && isStereoConnected() == true) {
                    if (getBtDevice()?.getGroupType() == EnumGroupType.AIR_TOUCH_STEREO.value) {
                        EnumGroupType.AIR_TOUCH_STEREO
                    } else {
                        EnumGroupType.STEREO
                    }
                } else {
                    EnumGroupType.SINGLE
                }
            }

            else -> EnumGroupType.SINGLE
        }
        // Only the int value leaves this method; callers compare it to EnumGroupType values.
        return type.value
    }

    /**
     * Reports non-empty only when an active pattern is set and the supported pattern list has at
     * least one entry; either missing makes it empty.
     */
    fun StudioLightInfo.isLightInfoEmpty(): Boolean {
        if (activePattern != null) {
            val patterns = supportPatterns
            if (!patterns.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * For non-duo products the third condition is true without building the secondary list. Duo
     * products also need toV2SecondaryDeviceInfoList to return a list, which can write to the
     * stored secondary info.
     */
    fun V2DeviceProxy.isStereoGroup(): Boolean =
        Tools.isValidGroupId(getGroupId()) && isStereoConnected() == true &&
            (!ProductConfigHelper.isDuoProduct(getDeviceId()) || toV2SecondaryDeviceInfoList() != null)

    /**
     * True only when eqInfo exists and its enable flag is non-null, whether that flag is true or
     * false.
     */
    fun CalvoLinDevice.hasStudioLightStatus(): Boolean {
        if (eqInfo != null) {
            if (eqInfo?.enable != null) {
                return true
            }
        }
        return false
    }

    /**
     * Converts the device's source list for the page; the active source passes through unchanged.
     * Entries with a null source name are skipped. Each entry keeps the raw name as its id and
     * gets a localized display name.
     */
    fun DeviceAudioSourceInfo.toJsAudioSourceInfo(): JsAudioSourceInfo {
        val active = activeSource
        val list = ArrayList<AudioSource>()
        // A null supported-source list gives an empty list, not null.
        supportSources?.forEach { source ->
            val sourceName = source.source
            if (sourceName != null) {
                val name = sourceName.mapSourceName()
                val icon = toSourceIcon(name)
                val type = source.type
                // The icon is shown only for type 0. A null type or any other type gets icon id 0,
                // for example type 1 gives 0 even when toSourceIcon has an icon.
                val iconId = if (type == null || type != 0) 0 else icon.getIconId()
                // The id keeps the unmapped source name, so the page sends back the value the
                // device reported.
                list.add(AudioSource(iconId, sourceName, toDisplayName(name)))
            }
        }
        return JsAudioSourceInfo(active, list)
    }

    /**
     * Basic fields for a nearby-device entry. The device type is filled only for a CombinedDevice,
     * so other classes send null.
     */
    fun BaseDevice<*, *, *, *, *, *>.toNearbyItem(): NearbyItem {
        val uuid = getUuid()
        val pid = getDeviceId()
        // The color id is left-padded to two characters, so "5" becomes "05"; longer ids are
        // unchanged.
        val colorId = getColorId()?.padStart(2, '0')
        val deviceName = getDeviceName()
        val bleAddress = getBleAddress()
        // The image lookup uses the unpadded color id, and it is skipped when the device has no
        // id.
        val productImage = getDeviceId()?.let { ProductConfigHelper.getProductImage(it, getColorId()) }
        // The type is sent as its string form.
        val deviceType = (this as? CombinedDevice)?.getDeviceType()?.toString()
        return NearbyItem(uuid, pid, colorId, deviceName, bleAddress, productImage, deviceType)
    }

    /**
     * A nearby product for the add-product page, keyed by the device's uuid (the page sends it back
     * to start the onboarding). The device classes give no vid or MAC CRC: they stay null.
     */
    fun toJsDeviceInfoExt(device: BaseDevice<*, *, *, *, *, *>): DeviceInfo2 {
        val pid: String? = device.deviceId
        val colorId: String? = device.getColorId()
        // As in toNearbyItem, the image uses the unpadded color id while the page gets the padded
        // one.
        val image: String? = if (pid != null) ProductConfigHelper.getProductImage(pid, colorId) else null
        return DeviceInfo2(
            id = device.getUuid(),
            pid = pid,
            colorId = colorId?.padStart(2, '0'),
            productName = device.getDeviceName(),
            imageSrc = image,
        )
    }

    /**
     * Identity fields for the page's basic device info. The display name comes from
     * getDisplayName, and the padded color id rule matches toNearbyItem.
     */
    fun BaseDevice<*, *, *, *, *, *>.toJsDeviceBasicInfo(): JsDeviceBasicInfo {
        val uuid = getUuid()
        val pid = getDeviceId()
        val colorId = getColorId()?.padStart(2, '0')
        val displayName = getDisplayName()
        val bleAddress = getBleAddress()
        // Only a V2 proxy has a BT name here; every other class sends null.
        val btName = (this as? V2DeviceProxy)?.btNameOrOffline
        val productImage = getDeviceId()?.let { ProductConfigHelper.getProductImage(it, getColorId()) }
        return JsDeviceBasicInfo(uuid, pid, colorId, displayName, bleAddress, btName, productImage)
    }

    /**
     * Swaps left and right; any other channel type, full channel for example, is returned as it
     * is.
     */
    fun PartyInfo.ChannelType.toOppositeChannel(): PartyInfo.ChannelType = when (this) {
        PartyInfo.ChannelType.LeftChannel -> PartyInfo.ChannelType.RightChannel
        PartyInfo.ChannelType.RightChannel -> PartyInfo.ChannelType.LeftChannel
        else -> this
    }

    /**
     * Usable on a null response, which counts as pure voice off.
     */
    fun ProdSettingResponse<*, *>?.isPureVoiceEnabled(): Boolean {
        if (this != null) {
            return isPureVoiceOn()
        }
        return false
    }

    /**
     * Builds the one-entry secondary list for a home V5 stereo pair. It returns null when the
     * stored secondary info, the found secondary device and the V5 cache are all missing. Each
     * field prefers the stored info, then the live secondary, then the cache.
     */
    fun HomeV5DeviceInfo.toHomeSecondaryDeviceInfoList(logTag: String): List<SecondaryDeviceInfo>? {
        val info = getSecondaryInfo()
        val secondary = findSecondaryDevice()
        val cache = findV5SecondaryInfoCache()
        // A cache alone is enough to produce an entry; it is then reported as disconnected.
        if (info == null && secondary == null && cache == null) {
            return null
        }
        // Connected whenever stored info or a live secondary exists, even if only one of them
        // does.
        val status = if (secondary == null && info == null) {
            EnumDeviceInfoStatus.DISCONNECTED.value
        } else {
            EnumDeviceInfoStatus.BLE_CONNECTED.value
        }
        // The serial number follows the same three-step fallback and is cleaned further down.
        val serialNumber = info?.serialNumber ?: secondary?.getBtSerialNumber() ?: cache?.serialNumber
        Logger.d(logTag) { mapPrimaryLog() }
        val pid = getDeviceId()
        // The pid is always the primary's own, but the color id falls back to the primary's only
        // after all three secondary sources.
        val colorId = info?.colorID ?: secondary?.getColorId() ?: cache?.colorID ?: getColorId()
        val deviceName = info?.deviceName ?: secondary?.getDeviceName() ?: cache?.deviceName
        // Cache and stored-info pids are turned into model names; the primary's model name is the
        // last fallback.
        val modelName = info?.pid?.toModelName()
            ?: secondary?.getModelName()
            ?: cache?.pid?.toModelName()
            ?: getModelName()
        // When a live secondary exists, its firmware version is used even if null; the cache is
        // read only without a secondary.
        val firmwareVersion = info?.firmwareVersion
            ?: if (secondary != null) secondary.getFirmwareVersion() else cache?.firmwareVersion
        // CR and LF are removed anywhere, then surrounding whitespace is trimmed, so "AB12\r\n "
        // becomes "AB12".
        val cleanedSerialNumber = serialNumber?.replace("\r", "")?.replace("\n", "")?.trim()
        val infoChannel = info?.audioChannel
        // The info channel value is passed through unmapped here. The V2 and CalvoLin paths run it
        // through toAudioChannelValue instead.
        val audioChannel: Int? = if (infoChannel != null) {
            infoChannel.value
        } else if (secondary != null) {
            secondary.getChannelType()
        } else {
            // Without the secondary, take the channel opposite to the primary's
            cache?.audioChannel?.let { toAudioChannelValue(AudioChannel.fromString(it)) }
                ?: getBtDevice()?.partyInfo?.channelType?.toOppositeChannel()?.value
        }
        // The battery list depends on the status computed above and on the primary's pid.
        val batteryList = homeSecondaryBatteryList(status, getDeviceId(), this)
        return listOf(
            SecondaryDeviceInfo(
                status, pid, colorId, deviceName, modelName, null, null,
                cleanedSerialNumber, firmwareVersion, audioChannel, batteryList
            )
        )
    }

    /**
     * Portable V5 counterpart of the home version. It first needs a valid group id and then finds
     * the partner through stereoPartner. Field fallbacks and serial cleaning match the home
     * version, and its battery entry also carries the AC-without-battery flag.
     */
    fun PortableV5Device.toPortableV5SecondaryDeviceInfoList(logTag: String): List<SecondaryDeviceInfo>? {
        val info = secondaryInfo
        // The id check runs before any other source is read, so an invalid id returns null even
        // when cached secondary data exists.
        if (!Tools.isValidGroupId(getDeviceId())) {
            Logger.d(logTag) { v5GroupIdInvalidLog(this) }
            return null
        }
        // The partner device comes from stereoPartner, the same lookup toGroupType uses for
        // AirTouch pairs.
        val secondary = stereoPartner(this)
        val cache = findSecondaryInfoCache()
        // Past the id check, a cache alone still yields a disconnected entry.
        if (info == null && secondary == null && cache == null) {
            return null
        }
        val status = if (secondary == null && info == null) {
            EnumDeviceInfoStatus.DISCONNECTED.value
        } else {
            EnumDeviceInfoStatus.BLE_CONNECTED.value
        }
        // Stored info beats the live partner, which beats the cache.
        val serialNumber = info?.serialNumber ?: secondary?.getBtSerialNumber() ?: cache?.serialNumber
        Logger.d(logTag) { mapFromPrimaryLog() }
        val pid = getDeviceId()
        // The color id uses the same order and ends with the primary's own color id.
        val colorId = info?.colorID ?: secondary?.getColorId() ?: cache?.colorID ?: getColorId()
        val deviceName = info?.deviceName ?: secondary?.getDeviceName() ?: cache?.deviceName
        val modelName = info?.pid?.toModelName()
            ?: secondary?.getModelName()
            ?: cache?.pid?.toModelName()
            ?: getModelName()
        // As in the home version, a live partner's null firmware version is not replaced by the
        // cache.
        val firmwareVersion = info?.firmwareVersion
            ?: if (secondary != null) secondary.getFirmwareVersion() else cache?.firmwareVersion
        val cleanedSerialNumber = serialNumber?.replace("\r", "")?.replace("\n", "")?.trim()
        val infoChannel = info?.audioChannel
        // The stored info's channel value passes through unmapped, as in the home version.
        val audioChannel: Int? = if (infoChannel != null) {
            infoChannel.value
        } else if (secondary != null) {
            // The partner's raw channel type value is used as is.
            secondary.channelTypeValue
        } else {
            cache?.audioChannel?.let { toAudioChannelValue(AudioChannel.fromString(it)) }
                ?: getBtDevice()?.partyInfo?.channelType?.toOppositeChannel()?.value
        }
        // The battery entry depends on the status above.
        val batteryList = portableV5SecondaryBatteryList(status, getDeviceId(), this)
        return listOf(
            SecondaryDeviceInfo(
                status, pid, colorId, deviceName, modelName, null, null,
                cleanedSerialNumber, firmwareVersion, audioChannel, batteryList
            )
        )
    }

    /**
     * V2 secondary list. It needs a valid group id, then finds the online secondary through Tools.
     * Before reading fields, it copies the online secondary's identity and battery into the
     * primary's stored secondary info. Unlike the V5 versions, the pid falls back through all
     * sources, the serial number is not cleaned, and every channel goes through
     * toAudioChannelValue.
     */
    fun V2DeviceProxy.toV2SecondaryDeviceInfoList(logTag: String = "V2BaseDevice"): List<SecondaryDeviceInfo>? {
        val info = secondaryInfoOrOffline
        // The group id decides, not the device id as in the portable V5 version.
        if (!Tools.isValidGroupId(getGroupId())) {
            Logger.d(logTag) { v2GroupIdInvalidLog(this) }
            return null
        }
        // Only an online secondary counts here; an offline one leaves this null.
        val secondary = Tools.getOnlineSecondaryV2(this)
        val cache = findSecondaryInfoCacheForV2()
        if (info == null && secondary == null && cache == null) {
            return null
        }
        // Same status rule as the V5 versions: connected when stored info or an online secondary
        // exists.
        val status = if (secondary == null && info == null) {
            EnumDeviceInfoStatus.DISCONNECTED.value
        } else {
            EnumDeviceInfoStatus.BLE_CONNECTED.value
        }
        // Keep the stored secondary info in sync with the online secondary
        if (secondary != null) {
            // If the stored info exists, its fields are overwritten in place.
            val current = secondaryInfoOrOffline
            if (current != null) {
                current.pid = secondary.getDeviceId()
                current.colorID = secondary.getColorId()
                current.deviceName = secondary.getDeviceName()
                current.roleValue = secondary.roleOrNormal.value
                current.batteryLv = secondary.batteryLevel
            } else {
                // New stored info is created only when the primary has a BT device to hold it;
                // otherwise nothing is written.
                val btDevice = getBtDevice()
                if (btDevice != null) {
                    val created = PortableSecondaryInfo()
                    created.pid = secondary.getDeviceId()
                    created.colorID = secondary.getColorId()
                    created.deviceName = secondary.getDeviceName()
                    created.roleValue = secondary.roleOrNormal.value
                    created.batteryLv = secondary.batteryLevel
                    // Charging is stored as 1 or 0 from the secondary's bonded flag.
                    created.charging = if (secondary.isBtBonded()) 1 else 0
                    btDevice.setSecondaryInfo(created)
                }
            }
        }
        // Unlike the V5 versions, the pid here prefers the stored info and falls back to the
        // primary's own pid only last.
        val pid = info?.pid ?: secondary?.getDeviceId() ?: cache?.pid ?: getDeviceId()
        val colorId = info?.colorID ?: secondary?.getColorId() ?: cache?.colorID ?: getColorId()
        val deviceName = info?.deviceName ?: secondary?.getDeviceName() ?: cache?.deviceName
        val modelName = info?.pid?.toModelName()
            ?: secondary?.getModelName()
            ?: cache?.pid?.toModelName()
            ?: getModelName()
        // A plain three-step fallback, so a null version from the online secondary falls through
        // to the cache.
        val firmwareVersion = info?.firmwareVersion ?: secondary?.getFirmwareVersion() ?: cache?.firmwareVersion
        // The serial number goes to the page uncleaned, unlike the V5 lists.
        val serialNumber = info?.serialNumber ?: secondary?.getBtSerialNumber() ?: cache?.serialNumber
        val infoChannel = info?.audioChannel
        // Every branch yields 1 for left, 2 for right and 0 otherwise. The last fallback is the
        // opposite of the primary's own channel.
        val audioChannel: Int? = if (infoChannel != null) {
            toAudioChannelValue(infoChannel)
        } else {
            val secondaryChannel = secondary?.audioChannel
            if (secondaryChannel != null) {
                toAudioChannelValue(secondaryChannel)
            } else {
                cache?.audioChannel?.let { toAudioChannelValue(AudioChannel.fromString(it)) }
                    ?: audioChannel?.opposite()?.let { toAudioChannelValue(it) }
            }
        }
        // The battery list depends on the status and on the primary's id.
        val batteryList = v2SecondaryBatteryList(status, getDeviceId(), this)
        return listOf(
            SecondaryDeviceInfo(
                status, pid, colorId, deviceName, modelName, null, null,
                serialNumber, firmwareVersion, audioChannel, batteryList
            )
        )
    }

    // Maps a gain in 0.5 steps to its step index; unknown values map to 0
    fun toGainStep(gain: Double): Double = when (gain) {
        // Matching is on exact Double values, so 1.25 or 6.5 falls to else and gives 0.0, the same
        // as a true zero. For example -2.5 gives -5.0 and 6.0 gives 12.0.
        0.0 -> 0.0
        0.5 -> 1.0
        1.0 -> 2.0
        1.5 -> 3.0
        2.0 -> 4.0
        2.5 -> 5.0
        3.0 -> 6.0
        3.5 -> 7.0
        4.0 -> 8.0
        4.5 -> 9.0
        5.0 -> 10.0
        5.5 -> 11.0
        6.0 -> 12.0
        -0.5 -> -1.0
        -1.0 -> -2.0
        -1.5 -> -3.0
        -2.0 -> -4.0
        -2.5 -> -5.0
        -3.0 -> -6.0
        -3.5 -> -7.0
        -4.0 -> -8.0
        -4.5 -> -9.0
        -5.0 -> -10.0
        -5.5 -> -11.0
        -6.0 -> -12.0
        else -> 0.0
    }

    /**
     * Builds one secondary entry per group-client member of a Wi-Fi group. Group info and group
     * parameters come from the device's own responses first and from the arguments second. Each
     * member is joined to its parameter record by id, ignoring case, and to a stored device found
     * by crc. Fields fall back between those three sources.
     */
    fun CombinedDevice.toOneSecondaryDeviceInfoList(
        groupInfo: GetGroupInfo? = null,
        groupParameterRsp: GetGroupParameterRsp? = null
    ): List<SecondaryDeviceInfo>? {
        // The device's stored responses win; the arguments serve only when the device has none.
        val groupInfoExt = getGroupInfoResponse()?.groupInfo ?: groupInfo
        val groupParameter = getGroupParameterInfo()?.groupParameter ?: groupParameterRsp
        Logger.d("BeanMap") { secondaryListLog(groupInfoExt, groupParameter) }
        if (groupInfoExt == null) {
            return null
        }
        // Returns null without group info or without a client list. An empty client list gives an
        // empty list.
        val gcMembers = groupInfoExt.groupInfo?.getGCMembers() ?: return null
        return gcMembers.map { member ->
            val parameterMember = groupParameter?.members?.firstOrNull { it.id.equals(member.id, ignoreCase = true) }
            // The crc lookup only accepts a CombinedDevice; any other class found there counts as
            // missing.
            val device = member.crc?.let { DeviceStore.findByCrc(it) as? CombinedDevice }
            val productName = member.deviceName ?: parameterMember?.deviceName
            // Battery is shown when the model found by product name lists the Battery capability,
            // or when supportsGroupBattery holds for this device.
            val supportBattery = productName?.let { ProductConfigHelper.getModelConfigByName(it) }
                ?.capability?.contains(ProductFeature.Battery) == true || supportsGroupBattery()
            // The stored device's product name is a third fallback, used for the pid lookup but
            // not for supportBattery.
            val deviceName = member.deviceName ?: parameterMember?.deviceName ?: device?.getProductName()
            // The pid is found by model name, so an unknown name leaves pid and model name null.
            val pid = deviceName?.let { ProductConfigHelper.getModelPidByName(it) }
            // Encrypted serial numbers are decrypted; a member with no serial number stays null.
            var serialNumber = if (groupParameter?.encrypted == true) {
                parameterMember?.serialNumber?.let { LocalCacheAdapter.decryptSerialNumber(it, true) }
            } else {
                parameterMember?.serialNumber
            }
            Logger.d("BeanMap") { modelLog(deviceName, supportBattery) }
            // Online means the member id appears in the online list, ignoring case. Any member not
            // listed is disconnected, even when it is reachable in other ways.
            val isOnline = groupInfoExt.onlineDevices?.any { it.equals(member.id, ignoreCase = true) } == true
            val status = (if (isOnline) EnumDeviceInfoStatus.WIFI_CONNECTED else EnumDeviceInfoStatus.DISCONNECTED).value
            // Without a parameter color, the member's numeric color id is written in lowercase
            // base 16, so 10 becomes "a".
            val colorIdHex = parameterMember?.colorIdHex ?: member.colorId?.toString(16)
            // The friendly name prefers parameter, member and device names before falling back to
            // the model-style names.
            val friendlyName = parameterMember?.friendlyName
                ?: member.friendlyName
                ?: device?.getDeviceName()
                ?: parameterMember?.deviceName
                ?: member.deviceName
            val modelName = pid?.let { ProductConfigHelper.getProductTitle(it) }
            // The member id is split into pairs and uppercased, so "a1b2c3d4e5f6" becomes
            // "A1:B2:C3:D4:E5:F6". It falls back to the parameter MAC and then the device's MAC.
            val macAddress = member.id?.chunked(2)?.joinToString(":")?.uppercase(Locale.ROOT)
                ?: parameterMember?.macAddr?.uppercase(Locale.ROOT)
                ?: device?.getMacAddress()
            val oneOsVer = parameterMember?.oneOsVer ?: device?.getOneOsVersion()
            val version = parameterMember?.version ?: device?.getFirmwareVersion()
            // The stored device's serial number is used only when neither parameter source gave
            // one.
            if (serialNumber == null) {
                serialNumber = device?.getSerialNumber()
            }
            // A model without battery support gets an empty list. A null groupParameter gives
            // null.
            val batteryList = if (supportBattery) groupParameter?.getBatteryList(member.id, pid) else emptyList()
            SecondaryDeviceInfo(
                status, pid, colorIdHex, friendlyName, modelName, macAddress, oneOsVer,
                serialNumber, version, null, batteryList
            )
        }
    }

    // Like toGainStep, but cuts below 0 use 0.75 steps
    fun toBassGainStep(gain: Double): Double = when (gain) {
        // Positive gains match toGainStep, but cuts are 0.75 dB per step, so -3.0 gives -4.0 here
        // but -6.0 in toGainStep. -0.5 is not listed and gives 0.0.
        0.0 -> 0.0
        0.5 -> 1.0
        1.0 -> 2.0
        1.5 -> 3.0
        2.0 -> 4.0
        2.5 -> 5.0
        3.0 -> 6.0
        3.5 -> 7.0
        4.0 -> 8.0
        4.5 -> 9.0
        5.0 -> 10.0
        5.5 -> 11.0
        6.0 -> 12.0
        -0.75 -> -1.0
        -1.5 -> -2.0
        -2.25 -> -3.0
        -3.0 -> -4.0
        -3.75 -> -5.0
        -4.5 -> -6.0
        -5.25 -> -7.0
        -6.0 -> -8.0
        -6.75 -> -9.0
        -7.5 -> -10.0
        -8.25 -> -11.0
        -9.0 -> -12.0
        else -> 0.0
    }

    /**
     * CalvoLin secondary list. Its status rules differ from the other families: standby comes from
     * the online secondary, and a cache counts as connected while TWS is up. The color id prefers
     * the live secondary over stored info, and model names go through findModelName. The battery
     * lookup uses the resolved secondary pid, not the primary's.
     */
    fun CalvoLinDevice.toCalvoLinSecondaryDeviceInfoList(): List<SecondaryDeviceInfo>? {
        val info = secondaryInfo
        val secondary = Tools.getOnlineSecondaryCalvoLin(this)
        val cache = findSecondaryInfoCache()
        Logger.d("V4BaseDevice_ToSecondaryDeviceInfoList") { secondaryListDebugLog(this, info, secondary, cache) }
        if (info == null && secondary == null && cache == null) {
            return null
        }
        // Stored info alone, with no online secondary and no live TWS link, is reported as
        // disconnected.
        val status = if (secondary != null) {
            if (secondary.isStandByMode()) {
                EnumDeviceInfoStatus.STANDBY.value
            } else {
                EnumDeviceInfoStatus.BLE_CONNECTED.value
            }
        } else if (cache != null && Tools.isTwsConnected(this)) {
            // A cached secondary counts as connected while the primary reports a TWS connection.
            EnumDeviceInfoStatus.BLE_CONNECTED.value
        } else {
            EnumDeviceInfoStatus.DISCONNECTED.value
        }
        val pid = info?.pid ?: secondary?.getDeviceId() ?: cache?.pid ?: getDeviceId()
        // The live secondary's color id comes before the stored info's, the reverse of the other
        // fields.
        val colorId = secondary?.getColorId() ?: info?.colorID ?: cache?.colorID ?: getColorId()
        val deviceName = info?.deviceName ?: secondary?.getDeviceName() ?: cache?.deviceName
        // findModelName converts the stored and cached pids here, where the V2 and V5 versions use
        // toModelName.
        val modelName = info?.pid?.findModelName()
            ?: secondary?.getModelName()
            ?: cache?.pid?.findModelName()
            ?: getModelName()
        val firmwareVersion = info?.firmwareVersion ?: secondary?.getFirmwareVersion() ?: cache?.firmwareVersion
        val serialNumber = info?.serialNumber ?: secondary?.getBtSerialNumber() ?: cache?.serialNumber
        val infoChannel = info?.audioChannel
        val audioChannel: Int? = if (infoChannel != null) {
            toAudioChannelValue(infoChannel)
        } else {
            val secondaryChannel = secondary?.audioChannel
            if (secondaryChannel != null) {
                toAudioChannelValue(secondaryChannel)
            } else {
                cache?.audioChannel?.let { toAudioChannelValue(AudioChannel.fromString(it)) }
                    ?: audioChannel?.opposite()?.let { toAudioChannelValue(it) }
            }
        }
        // The battery check uses the secondary's pid resolved above.
        val batteryList = calvoLinSecondaryBatteryList(status, pid, this)
        return listOf(
            SecondaryDeviceInfo(
                status, pid, colorId, deviceName, modelName, null, null,
                serialNumber, firmwareVersion, audioChannel, batteryList
            )
        )
    }

    /**
     * EQ list for the portable page. Preset beans use a fixed ±6 scope. Custom beans show the
     * device's current custom gains, or the bean's own gains when the device has none. Full custom
     * beans show current full custom gains. Beans of other kinds are left out. A null bean list
     * gives an empty list.
     */
    fun toPortableJsEqList(eqSettings: PortableEqSettings, eqBeans: List<PortableEqBean>?): List<EQItem> {
        val zero = 0.0
        // A null bean list gives an empty result, while an empty one maps to an empty result as
        // well.
        if (eqBeans == null) {
            return emptyList()
        }
        return eqBeans.mapNotNull { bean ->
            when (bean) {
                is PortablePresetEq -> {
                    val name = bean.displayName
                    val categoryId = bean.category.categoryId
                    // Frequencies are truncated to Int, so 62.5 becomes 62.
                    val frequencies = bean.bands.map { it.frequency.toInt() }
                    val gains = bean.bands.map { it.gain.toDouble() }
                    val scope = EnumEQScope.LEVEL_SCOPE_6
                    // Preset range is plus and minus the scope's absolute value.
                    EQItem(name, categoryId, frequencies, gains, scope.absoluteValue, -scope.absoluteValue)
                }

                is PortableCustomEq -> {
                    // The device's current custom (customEQC1) wins over the bean's stored gains,
                    // for every custom bean in the list.
                    var gains: List<Double>? = eqSettings.customEQC1?.bands?.map { it.gain }
                        ?: bean.bands?.map { it.gain }
                    val name = bean.displayName
                    val categoryId = bean.category.categoryId
                    val frequencies = bean.bands?.map { it.frequency.toInt() }
                    // With no gains at all, five zeros are sent whatever the band count.
                    if (gains.isNullOrEmpty()) {
                        gains = listOf(zero, zero, zero, zero, zero)
                    }
                    EQItem(
                        name, categoryId, frequencies, gains,
                        bean.scope.absoluteValue, -bean.scope.absoluteValue
                    )
                }

                is PortableFullCustomEq -> {
                    val name = bean.displayName
                    // Every full custom bean is labelled CUSTOM_FULL whatever its own category,
                    // and gets no range arguments.
                    val categoryId = EnumEQCategory.CUSTOM_FULL.categoryId
                    val frequencies = bean.bands?.map { it.frequency.toInt() }
                    // Here an empty current band list is used as it is; toJsEqList skips it and
                    // falls back to the bean.
                    val gains = eqSettings.customEQC2?.bands?.map { it.gain.toDouble() }
                        ?: bean.bands?.map { it.gain.toDouble() }
                    EQItem(name, categoryId, frequencies, gains)
                }

                else -> null
            }
        }
    }

    /**
     * Same as toPortableJsEqList for the plain beans. Custom gains are read through each band's
     * level, and an empty current full custom list falls back to the bean's bands.
     */
    fun toJsEqList(eqSettings: EqSettings, eqBeans: List<EqBean>?): List<EQItem> {
        val zero = 0.0
        if (eqBeans == null) {
            return emptyList()
        }
        return eqBeans.mapNotNull { bean ->
            when (bean) {
                is PresetEq -> {
                    val name = bean.displayName
                    val categoryId = bean.category.categoryId
                    val frequencies = bean.bands.map { it.frequency.toInt() }
                    val gains = bean.bands.map { it.gain.toDouble() }
                    val scope = EnumEQScope.LEVEL_SCOPE_6
                    EQItem(name, categoryId, frequencies, gains, scope.absoluteValue, -scope.absoluteValue)
                }

                is CustomEQ -> {
                    // Each gain is the level's gain, so it comes from the level table, not a free
                    // value.
                    var gains: List<Double>? = eqSettings.customEQ?.bands?.map { it.level.gain }
                        ?: bean.bands?.map { it.level.gain }
                    val name = bean.displayName
                    val categoryId = bean.category.categoryId
                    val frequencies = bean.bands?.map { it.frequency.toInt() }
                    if (gains.isNullOrEmpty()) {
                        gains = listOf(zero, zero, zero, zero, zero)
                    }
                    EQItem(
                        name, categoryId, frequencies, gains,
                        bean.scope.absoluteValue, -bean.scope.absoluteValue
                    )
                }

                is FullCustomEq -> {
                    val name = bean.displayName
                    val categoryId = EnumEQCategory.CUSTOM_FULL.categoryId
                    val frequencies = bean.bands?.map { it.frequency.toInt() }
                    // takeIf turns an empty current list into null so the bean's own gains are
                    // used.
                    val gains = eqSettings.customEQC2?.bands?.takeIf { it.isNotEmpty() }
                        ?.map { it.gain.toDouble() }
                        ?: bean.bands?.map { it.gain.toDouble() }
                    EQItem(name, categoryId, frequencies, gains)
                }

                else -> null
            }
        }
    }

    /**
     * Formats three channel values as uppercase two-digit hex, so (255, 128, 0) gives "#FF8000".
     * Any null channel returns null. A value above 255 gives more digits, for example 256 gives
     * "100".
     */
    fun toHexColor(r: Int?, g: Int?, b: Int?): String? {
        if (r != null && g != null && b != null) {
            // The three channels are written in argument order with no range check.
            return String.format("#%02X%02X%02X", r, g, b)
        }
        return null
    }

    /**
     * Top-level device info for a CalvoLin device. Status and group type default to this device's
     * own values, so a caller can override either. The MAC is shown only when isShowMacAddress
     * allows it. The battery entry appears only when BLE connected with a battery level.
     */
    fun CalvoLinDevice.toCalvoLinDeviceInfo(
        connectStatus: Int = calvoLinConnectStatus(),
        groupType: Int = toGroupType()
    ): DeviceInfo {
        val pid = getDeviceId()
        val colorId = getColorId()
        // Without permission to show it, the MAC slot is null.
        val macAddress = if (isShowMacAddress()) getMacAddress() else null
        val deviceName = getDeviceName()
        val modelName = getModelName()
        val firmwareVersion = getFirmwareVersion()
        val serialNumber = getSerialNumber()
        val audioChannel = toAudioChannelValue(audioChannel)
        val groupName = stereoGroupName
        // Standby and disconnected states get a null battery list, not an empty one.
        val batteryList = if (EnumDeviceInfoStatus.BLE_CONNECTED.value == connectStatus && hasBatteryLevel()) {
            listOf(toCalvoLinBatteryInfo())
        } else {
            null
        }
        // Features come from toFeatureList, the only family that sends a feature list.
        val features = toFeatureList()
        // The feedback tone, as the tone reply (0xF2) left it.
        val feedbackToneOn = isDetectingMicFlag()
        val imageName = getImageName()
        // 1 when either the firmware or the MCU has an update pending.
        val hasUpdate = boolToInt(hasFirmwareUpdate() || hasMcuUpdate())
        return DeviceInfo(
            connectStatus, groupType, pid, colorId, deviceName, modelName, macAddress, null, null,
            firmwareVersion, serialNumber, audioChannel, groupName, features, batteryList, null,
            false, false, false, false, feedbackToneOn, imageName, false, hasUpdate
        )
    }

    /**
     * Primary battery for a V2 device. The charging flag comes from isBtBonded, and the entry
     * carries no low-battery threshold.
     */
    fun V2DeviceProxy.toV2BatteryInfo(): BatteryInfo {
        val batteryValue = batteryLevel
        // The charging slot is filled from the bonded state.
        val isCharging = isBtBonded()
        Logger.d("V2BaseDevice") { toBatteryInfoLog(this, batteryValue, isCharging) }
        return BatteryInfo(isCharging, false, batteryValue)
    }

    /**
     * Primary battery for a CalvoLin device. The threshold comes from the model config, with 15 as
     * fallback, as in getLowBatteryThreshold.
     */
    fun CalvoLinDevice.toCalvoLinBatteryInfo(): BatteryInfo {
        val isCharging = isBtBonded()
        val isAcWithoutBattery = isAcWithoutBattery()
        val batteryLevel = this.batteryLevel
        // Same fallback rule as getLowBatteryThreshold.
        val lowBatteryLevel = ProductConfigHelper.getModelConfig(getDeviceId())?.lowBattery ?: 15
        return BatteryInfo(isCharging, isAcWithoutBattery, batteryLevel, lowBatteryLevel)
    }

    /**
     * Stereo name for a V2 device. It is empty unless the group id is set and not "00". Duo
     * products get a fixed literal. Others take the BT device's group name when non-empty, or the
     * model name plus " Stereo".
     */
    fun V2DeviceProxy.toStereoName(): String {
        val groupId = getGroupId()
        // Empty and "00" both mean no group, so either gives "".
        if (!groupId.isNullOrEmpty() && getGroupId() != "00") {
            // Duo products skip the group name lookup entirely.
            if (ProductConfigHelper.isDuoProduct(getDeviceId())) {
                return "Go 4 Duo Stereo"
            }
            // A BT device group name, when present and non-empty, beats the model-based name.
            val stereoName = getBtDevice()?.getGroupName()
            if (!stereoName.isNullOrEmpty()) {
                return getBtDevice()?.getGroupName() ?: ""
            }
            // For example a model name "Flip" gives "Flip Stereo".
            return getModelName() + " Stereo"
        }
        return ""
    }

    /**
     * Maps page player commands. playOrPause becomes PAUSE while the device is active and PLAY
     * otherwise. Null or any other string gives null.
     */
    fun String?.toV2PlayerStatus(device: V2DeviceProxy): PlayerStatus? = when (this) {
        "next" -> PlayerStatus.PLAYER_STATE_NEXT
        "previous" -> PlayerStatus.PLAYER_STATE_PREV
        "playOrPause" -> if (device.isActive()) PlayerStatus.PLAYER_STATE_PAUSE else PlayerStatus.PLAYER_STATE_PLAY
        else -> null
    }

    /**
     * Same mapping as the V2 version, reading isActive from the CalvoLin device.
     */
    fun String?.toCalvoLinPlayerStatus(device: CalvoLinDevice): PlayerStatus? = when (this) {
        "next" -> PlayerStatus.PLAYER_STATE_NEXT
        "previous" -> PlayerStatus.PLAYER_STATE_PREV
        "playOrPause" -> if (device.isActive()) PlayerStatus.PLAYER_STATE_PAUSE else PlayerStatus.PLAYER_STATE_PLAY
        else -> null
    }

    /**
     * Device info for a home V5 device. A disconnected device that still has a party group name is
     * reported as STEREO. Battery is sent only when the device has a level and is not
     * disconnected, and charging comes from the bonded flag.
     */
    fun HomeV5DeviceInfo.toHomeDeviceInfo(connectStatus: Int = homeConnectStatus()): DeviceInfo {
        val disconnected = EnumDeviceInfoStatus.DISCONNECTED
        val isDisconnected = connectStatus == disconnected.value
        Logger.d("HomeBTV5Device") { toDeviceInfoLog(this, connectStatus, isDisconnected) }
        // The party group name is read only when the third group id is valid; otherwise it is "".
        val groupName = if (Tools.isValidGroupId(getGroupId3())) getPartyGroupName() else ""
        // While disconnected, toGroupType cannot see the stereo link, so a remembered group name
        // alone decides STEREO.
        val groupType = if (isDisconnected && !groupName.isNullOrEmpty()) {
            EnumGroupType.STEREO.value
        } else {
            toGroupType()
        }
        // A connecting or standby status still gets a battery entry; only disconnected is
        // excluded.
        val batteryList = if (hasBatteryLevel() && connectStatus != disconnected.value) {
            Logger.d("HomeBTV5Device") { toDeviceInfoBatteryLog(this) }
            listOf(BatteryInfo(isBtBonded(), null, batteryLevel))
        } else {
            null
        }
        val pid = getDeviceId()
        val colorId = getColorId()
        val deviceName = getDeviceName()
        val modelName = getModelName()
        val firmwareVersion = getFirmwareVersion()
        val serialNumber = getSerialNumber()?.replace("\r", "")?.replace("\n", "")?.trim()
        val audioChannel = getChannelType()
        val imageName = getImageName()
        return DeviceInfo(
            connectStatus, groupType, pid, colorId, deviceName, modelName, null, null, null,
            firmwareVersion, serialNumber, audioChannel, groupName, null, batteryList, null,
            false, true, false, false, false, imageName, false
        )
    }

    /**
     * Party-band device info. toGroupType is called without v5GroupType, so the group type is
     * always SINGLE. The IP slot is "" and the channel 0.
     */
    fun PartyBandDevice.toPartyBandDeviceInfo(connectStatus: Int = partyBandConnectStatus()): DeviceInfo {
        return DeviceInfo(
            connectStatus, toGroupType(), getDeviceId(), getColorId(), getDeviceName(), getModelName(),
            getMacAddress(), "", null, getFirmwareVersion(), null, 0, null, null, null, null,
            false, true, false, false, false, null, false
        )
    }

    /**
     * Portable V5 device info. A stereo name is set when the device id is set and is not "0", and
     * the device either sits on one channel or is disconnected. Disconnected with a stereo name
     * forces STEREO. Standby on products that support it is reported as BLE connected.
     */
    fun PortableV5Device.toPortableV5DeviceInfo(connectStatus: Int = portableV5ConnectStatus()): DeviceInfo {
        var status = connectStatus
        // With no party info the channel counts as full, so a connected unpaired device gets no
        // stereo name.
        val channelType = getBtDevice()?.partyInfo?.channelType ?: PartyInfo.ChannelType.FullChannel
        val disconnected = EnumDeviceInfoStatus.DISCONNECTED
        val isDisconnected = status == disconnected.value
        val groupId = getDeviceId()
        // For example a connected device on the left channel with id "12" gets "<model> Stereo".
        val stereoName = if (!groupId.isNullOrEmpty() && getDeviceId() != "0" &&
            (channelType != PartyInfo.ChannelType.FullChannel || isDisconnected)
        ) {
            getModelName() + " Stereo"
        } else {
            ""
        }
        // The group type uses the status as passed in, before the standby override below.
        val groupType = if (isDisconnected && stereoName.isNotEmpty()) {
            EnumGroupType.STEREO.value
        } else {
            toGroupType()
        }
        // A product with standby support that is in standby is shown as BLE connected, which also
        // makes it eligible for a battery entry.
        if (getDeviceId()?.let(ProductConfigHelper::supportsStandbySetting) == true && isStandby()) {
            status = EnumDeviceInfoStatus.BLE_CONNECTED.value
        }
        // The battery check uses the status after the standby override.
        val batteryList = if (status != disconnected.value) {
            listOf(BatteryInfo(isBtBonded(), isAcWithoutBattery(), batteryLevel))
        } else {
            null
        }
        val pid = getDeviceId()
        val colorId = getColorId()
        val deviceName = getDeviceName()
        val modelName = getModelName()
        val firmwareVersion = getFirmwareVersion()
        // Serial cleaning matches the secondary lists: CR and LF are removed, then the value is
        // trimmed.
        val serialNumber = this.serialNumber?.replace("\r", "")?.replace("\n", "")?.trim()
        val audioChannel = channelTypeValue
        val imageName = getImageName()
        return DeviceInfo(
            status, groupType, pid, colorId, deviceName, modelName, null, null, null,
            firmwareVersion, serialNumber, audioChannel, stereoName, null, batteryList, null,
            false, true, false, false, false, imageName, false
        )
    }

    /**
     * V2 device info. The display name falls back to the device name, and battery appears only
     * when BLE connected with a battery level. A disconnected device takes its group type from the
     * offline record's cached group id when one exists.
     */
    fun V2DeviceProxy.toV2DeviceInfo(connectStatus: Int = v2ConnectStatus()): DeviceInfo {
        var stereoName = toStereoName()
        // Standby is not disconnected here, so standby devices take the live toGroupType path.
        val groupType = if (connectStatus == EnumDeviceInfoStatus.DISCONNECTED.value) {
            // A disconnected device still reports the stereo group it was last in
            val cachedGroupId = getOfflineDevice()?.getGroupIdentifier()
            // Without an offline record, toGroupType decides even when disconnected.
            if (cachedGroupId != null) {
                // A non-empty cached id other than "00" gives the literal 2 and a model-based
                // stereo name. An empty id or "00" gives the literal 0.
                if (cachedGroupId.length > 0 && cachedGroupId != "00") {
                    stereoName = getModelName() + " Stereo"
                    2
                } else {
                    0
                }
            } else {
                toGroupType()
            }
        } else {
            toGroupType()
        }
        // Duo products take the channel from whether the pid is a left-channel pid, using
        // AudioChannel's own value. Other products map through toAudioChannelValue to 1, 2 or 0.
        val audioChannel = if (ProductConfigHelper.isDuoProduct(getDeviceId())) {
            val pid = getDeviceId()
            (if (pid != null && Tools.isLeftChannelPid(pid)) AudioChannel.STEREO_LEFT else AudioChannel.STEREO_RIGHT).value
        } else {
            // For example STEREO_LEFT gives 1 and an unset channel gives 0.
            toAudioChannelValue(audioChannel)
        }
        return DeviceInfo(
            connectStatus, groupType, getDeviceId(), getColorId(), getDisplayName() ?: getDeviceName(),
            getModelName(), null, null, null, getFirmwareVersion(), getSerialNumber(), audioChannel,
            stereoName, null,
            if (EnumDeviceInfoStatus.BLE_CONNECTED.value == connectStatus && hasBatteryLevel()) {
                listOf(toV2BatteryInfo())
            } else {
                null
            },
            null, false, false, false, false, isPartyModeActive, getImageName(), false
        )
    }

    /**
     * Device info for a Wi-Fi device. The group-owner member comes only from the groupInfo
     * argument, while toGroupType prefers the device's own group response. Name, MAC and channel
     * come from that member when the device lacks them.
     */
    fun CombinedDevice.toOneDeviceInfo(status: EnumDeviceInfoStatus, groupInfo: GetGroupInfo? = null): DeviceInfo {
        // A null groupInfo leaves goMember null, so the later member fallbacks do nothing.
        val goMember = groupInfo?.groupInfo?.getGOMember()
        // The parameter record is matched to the owner's id ignoring case; with no owner, the id
        // is null and no record matches.
        val parameterMember = getGroupParameterInfo()?.groupParameter?.members
            ?.firstOrNull { it.id.equals(goMember?.id, ignoreCase = true) }
        // groupInfo is passed on, so it also decides the group type when the device has no
        // response of its own.
        val groupType = toGroupType(groupInfo)
        val statusValue = status.value
        val pid = getDeviceId()
        val colorId = getColorId()
        // Before grouping the processed name is used, and member friendly names are ignored.
        val deviceName = if (groupType == EnumGroupType.BEFORE_GROUP.value) {
            getProcessedName(gInfo = null, notShowSubfix = null, showGroupName = false)
        } else {
            parameterMember?.friendlyName ?: goMember?.friendlyName ?: getProcessedName(gInfo = null, notShowSubfix = null, showGroupName = false)
        }
        // The owner's device name is used only when the device has no model name.
        val modelName = getModelName() ?: goMember?.deviceName
        // Without a Wi-Fi MAC, the member id is shown in MAC form
        val macAddress = getWlanMac() ?: goMember?.id?.chunked(2)?.joinToString(":")
        val ipAddress = getIpAddress()
        val oneOsVersion = getOneOsVersion()
        val firmwareVersion = getFirmwareVersion()
        val serialNumber = getSerialNumber()
        val groupName = toGroupName(groupInfo)
        val batteryList = oneBatteryList(status)
        // Multiroom counts as supported only when the feature flag is present and true.
        val supportMultiRoom = getFeatureSupportInfo()?.featureSupport?.isMultiroomSupport == true
        val supportBleControl = supportsBleControl()
        // Cast state comes from isCastEnabled, which treats named groups differently.
        val castEnabled = isCastEnabled(this)
        val supportPartyTogether = isSupportPartyTogether()
        val channel = goMember?.channel
        // Left is checked first, so a channel string containing both left and right gives 1. No
        // owner or no match gives 0.
        val audioChannel = if (channel != null && channel.contains(Channel.Left.channel)) {
            1
        } else if (goMember?.channel?.contains(Channel.Right.channel) == true) {
            2
        } else {
            0
        }
        val imageName = getImageName()
        val hasUpdate = boolToInt(hasFirmwareUpdate())
        val multiChannelCapable = isMultiChannelSupported()
        return DeviceInfo(
            statusValue, groupType, pid, colorId, deviceName, modelName, macAddress, ipAddress, oneOsVersion,
            firmwareVersion, serialNumber, audioChannel, groupName, null, batteryList, null,
            supportMultiRoom, supportBleControl, castEnabled, supportPartyTogether, false, imageName, true,
            hasUpdate, multiChannelCapable
        )
    }

    /**
     * The audio-source info is sent only when the device reports sources and
     * supportsAudioSourceSwitch holds; otherwise null.
     */
    fun CombinedDevice.collectAudioSourceInfo(): JsAudioSourceInfo? {
        val info = getDeviceAudioSourceInfo()?.deviceAudioSourceInfo
        // Either check failing gives null.
        if (info != null && supportsAudioSourceSwitch()) {
            return info.toJsAudioSourceInfo()
        }
        return null
    }

    /**
     * No light settings means no light info.
     */
    fun CalvoLinDevice.collectLightInfo(): JsLightInfo? {
        val settings = lightSettings ?: return null
        return settings.toJsLightInfo()
    }

    /**
     * Light info for the page. Elements whose decoded key is 0 are left out. Patterns are
     * lowercased. The custom pattern list is always the same six names. Colors are emptied when
     * color is disabled.
     */
    fun LightSettings.toJsLightInfo(): JsLightInfo {
        val isOn = mainSwitch?.boolValue
        // The active pattern name is lowercased under the root locale, and a null pattern stays
        // null.
        val pattern = this.pattern?.name?.lowercase(Locale.ROOT)
        val supportPatterns = supportLightPatterns.orEmpty().map { it.patternName.lowercase(Locale.ROOT) }
        // Each element id is the decoded key, and its state is the switch's boolean value.
        var elements: List<JsLightInfo.LightElement> = elementsSwitch
            .filter { it.key.decodeElement() != 0 }
            .map { (key, value) -> JsLightInfo.LightElement(key.decodeElement(), value.boolValue) }
        // With four or more elements and a first element whose encoded code is 51, the first three
        // are rotated to [b, c, a, d]. The rebuilt list holds only these four, so a fifth element
        // is not sent.
        if (elements.size > 3) {
            val first = elements[0].getId()
            // The check runs on the element id re-encoded, not on the decoded id.
            if (first != null && first.encodeElement().toInt() == 51) {
                elements = arrayListOf(elements[1], elements[2], elements[0], elements[3])
            }
        }
        // These six names are sent whatever the device supports; supportPatterns carries the
        // device's own list.
        val customPatterns = arrayListOf(
            EnumLightPattern.NEON.patternName.lowercase(Locale.ROOT),
            EnumLightPattern.LOOP.patternName.lowercase(Locale.ROOT),
            EnumLightPattern.BOUNCE.patternName.lowercase(Locale.ROOT),
            EnumLightPattern.TRIM.patternName.lowercase(Locale.ROOT),
            EnumLightPattern.SWITCH.patternName.lowercase(Locale.ROOT),
            EnumLightPattern.FREEZE.patternName.lowercase(Locale.ROOT)
        )
        // Disabled color gives an empty list even when color values are stored.
        val colors = if (isDisableColor()) {
            emptyList()
        } else {
            color?.toList() ?: emptyList()
        }
        return JsLightInfo(isOn, pattern, colors, customPatterns, supportPatterns, elements)
    }

    /**
     * Same null rule as collectLightInfo, but builds the party-light form, which needs the device.
     */
    fun CalvoLinDevice.collectPartyLightInfo(): JsPartyLightInfo? {
        val settings = lightSettings ?: return null
        return settings.toJsPartyLightInfo(this)
    }

    /**
     * A role that is not normal, or a grouped device, gives false.
     */
    fun V2DeviceProxy.toDeviceRoleInfo(): DeviceRoleInfo =
        DeviceRoleInfo(roleOrNormal == GeneralRole.NORMAL && !isGrouped())

    /**
     * Party-light info. The on state depends on how the device signals it. Elements are keyed by
     * formatElementCode and drop those formatted as "0x0". The reorder rule matches toJsLightInfo
     * but checks for id value 9.
     */
    fun LightSettings.toJsPartyLightInfo(device: CalvoLinDevice): JsPartyLightInfo {
        // Devices that show on/off through the pattern derive it; the others read the main switch.
        val isOn: Boolean? = if (device.isLightOnByPattern()) {
            if (Tools.isElementLightDevice(device.getDeviceId())) {
                // Element-light devices count as on when any element switch is ON.
                elementsSwitch.any { it.value == EnumLightSwitch.ON }
            } else {
                // A null pattern is not OFF, so it counts as on.
                pattern != EnumLightPattern.OFF
            }
        } else {
            // Null when the main switch is missing.
            mainSwitch?.boolValue
        }
        // The pattern uses toJsString here, not the lowercased name as in toJsLightInfo.
        val pattern = this.pattern?.toJsString()
        val supportPatterns = supportLightPatterns.orEmpty().map { it.patternName.lowercase(Locale.ROOT) }
        // formatElementCode is called twice per element, once to filter and once to build the id.
        var elements: List<JsPartyLightInfo.LightElement> = elementsSwitch
            .filter { it.key.formatElementCode(device) != "0x0" }
            .map { (key, value) ->
                JsPartyLightInfo.LightElement(key.formatElementCode(device), value.boolValue)
            }
        // Same four-element rotation as toJsLightInfo, triggered when the first id value is 9;
        // elements after the fourth are not kept.
        if (elements.size > 3) {
            val first = elements[0].getIdValue()
            if (first != null && first == 9) {
                elements = arrayListOf(elements[1], elements[2], elements[0], elements[3])
            }
        }
        val customPatterns = arrayListOf(
            EnumLightPattern.NEON.toJsString(),
            EnumLightPattern.LOOP.toJsString(),
            EnumLightPattern.BOUNCE.toJsString(),
            EnumLightPattern.TRIM.toJsString(),
            EnumLightPattern.SWITCH.toJsString(),
            EnumLightPattern.FREEZE.toJsString()
        )
        val colors = if (isDisableColor()) {
            emptyList()
        } else {
            color?.toList() ?: emptyList()
        }
        return JsPartyLightInfo(isOn, pattern, colors, customPatterns, supportPatterns, elements)
    }

    /**
     * Online state for any device. A CombinedDevice also gets OnecastInfo with names, group status
     * and compatibility level; other classes send none.
     */
    fun BaseDevice<*, *, *, *, *, *>.toDeviceStatus(): DeviceStatus {
        // The CombinedDevice check runs first; other classes take the short form below.
        if (this is CombinedDevice) {
            val uuid = getUuid()
            val wifiOnline = isWiFiOnline()
            val bleOnline = hasBtDevice()
            val brEdrOnline = isBrEdrConnected()
            val powerOn = isPowerOn()
            val onecastName = Tools.getOnecastName(this)
            val onecastGroupName = Tools.getOnecastGroupName(this)
            val productName = getProductName()
            val groupStatus = toGroupStatus()
            val compatibleLevel = toOnecastCompatibleLevel()
            val onecastId = getOnecastId()
            val info = OnecastInfo(onecastName, onecastGroupName, productName, groupStatus, onecastId, compatibleLevel)
            return DeviceStatus(uuid, wifiOnline, bleOnline, brEdrOnline, powerOn, info)
        }
        return DeviceStatus(getUuid(), isWiFiOnline(), hasBtDevice(), isBrEdrConnected(), isPowerOn())
    }

    /**
     * Light state for a Wi-Fi device. It returns null when either the light info or the feature
     * support info is missing. Number fields are parsed from strings, and non-numeric text becomes
     * null. Element and projection are sent only when the device supports them.
     */
    fun CombinedDevice.collectOneLightInfo(): StudioLightInfo? {
        val info = getLightInfoState()?.lightInfo ?: return null
        val support = getFeatureSupportInfo()?.featureSupport ?: return null
        // Only the exact string "1" means enabled; "true" or null reads as false.
        val enable = info.enable == "1"
        // Each supported pattern's level is parsed, so "3" gives 3 and "high" gives null.
        val patterns = info.supportList?.map { JshkPattern(it.id, it.level?.toIntOrNull()) }?.toMutableList()
        // Without an active pattern the level stays 0. An active pattern with a non-numeric level
        // gives null instead.
        var activeLevel: Int? = 0
        val activePattern = info.activePattern
        val activeId: String?
        if (activePattern != null) {
            activeId = activePattern.id
            val level = activePattern.level
            // A null active level keeps the default 0.
            if (level != null) {
                activeLevel = level.toIntOrNull()
            }
        } else {
            activeId = null
        }
        val active = JshkPattern(activeId, activeLevel)
        var lightElement = info.lightElement
        // Unsupported light elements are sent as null even when the device reports one.
        if (!support.isSupportLightElement) {
            lightElement = null
        }
        val projectionLight = info.projectionLight
        // Projection is null unless the device reports it and supports it. Then "1" is true and
        // any other string is false.
        val projection: Boolean? = if (projectionLight != null && support.isProjectionLightSupport) {
            projectionLight == "1"
        } else {
            null
        }
        // Brightness and dynamic level are parsed the same way; unparseable text becomes null.
        val brightness = info.brightness?.toIntOrNull()
        val dynamicLevel = info.dynamicLevel?.toIntOrNull()
        val element = lightElement?.toIntOrNull()
        return StudioLightInfo(
            enable, null, active, patterns, brightness, dynamicLevel, element, null, true, null, projection
        )
    }

    /**
     * Flexible rendering wins over multichannel. A device with neither flag, or no feature info,
     * gets NOT_SUPPORT_MULTICHANNEL.
     */
    fun CombinedDevice.toOnecastCompatibleLevel(): Int {
        val support = getFeatureSupportInfo()?.featureSupport
        if (support != null) {
            if (support.isSupportFlexRendering) {
                return EnumOnecastCompatibleLevel.SUPPORT_FLEX_RENDERING.value
            }
            if (support.isSupportMultichannel) {
                return EnumOnecastCompatibleLevel.SUPPORT_MULTICHANNEL.value
            }
            return EnumOnecastCompatibleLevel.NOT_SUPPORT_MULTICHANNEL.value
        }
        return EnumOnecastCompatibleLevel.NOT_SUPPORT_MULTICHANNEL.value
    }

    /**
     * Studio light state of a CalvoLin device for the page. No eqInfo gives null, and any
     * exception while building is logged and also gives null. The active pattern is the stored
     * pattern matching activePattern, or OCEAN at level 0. Brightness defaults to 50.
     */
    fun CalvoLinDevice.collectStudioLightInfo(): StudioLightInfo? {
        val studioLight = eqInfo ?: return null
        try {
            // The OCEAN fallback covers both no match and no pattern list.
            val activePattern = studioLight.patterns?.firstOrNull { it.pattern == studioLight.activePattern }
                ?: StudioLightPattern(EnumLightPattern.OCEAN, 0)
            // Each pattern keeps its level and gets a hex color only when all three channels are
            // set.
            val patterns = studioLight.patterns?.map {
                JshkPattern(
                    it.pattern?.patternName?.lowercase(Locale.ROOT),
                    it.level,
                    toHexColor(it.r, it.g, it.b)
                )
            }?.toMutableList()
            val dynamicLevel = studioLight.dynamicLevel
            // Both null and 0 fall back to Mid; any other value goes through
            // EnumLightDynamicLevel.getByLevel.
            val level = if (dynamicLevel == null || dynamicLevel != 0) {
                val value = studioLight.dynamicLevel
                (if (value != null) EnumLightDynamicLevel.getByLevel(value) else EnumLightDynamicLevel.Mid).level
            } else {
                EnumLightDynamicLevel.Mid.level
            }
            // Light elements are read only on devices whose feature says so. Null and 0 both fall
            // back to All; other values go through getByElement.
            val lightElement: Int? = if (getCalvoLinDevFeat()?.isLightElement() == true) {
                val element = studioLight.lightElement
                if (element == null || element != 0) {
                    val value = studioLight.lightElement
                    (if (value != null) EnumLightElement.getByElement(value) else EnumLightElement.All).element
                } else {
                    EnumLightElement.All.element
                }
            } else {
                null
            }
            // Mood is Enable only when the current source is MOOD on a device that supports mood.
            // Unsupported devices send None.
            val mood = if (Tools.isSupportMood(this)) {
                (if (getAudioSource() == AudioSourceInfo.MOOD) JSMoodStatus.Enable else JSMoodStatus.Disable).status
            } else {
                JSMoodStatus.None.status
            }
            // False when the feature info is missing.
            var supportStudioLight = false
            if (getCalvoLinDevFeat()?.isSupportStudioLight() == true) {
                supportStudioLight = true
            }
            // Projection is read only on projection-capable devices; the others send null.
            val projection = if (getCalvoLinDevFeat()?.isProjection() == true) {
                eqInfo?.projection
            } else {
                null
            }
            val isOn = studioLight.enable
            val active = JshkPattern(
                activePattern.pattern?.patternName?.lowercase(Locale.ROOT),
                activePattern.level
            )
            // A missing brightness is sent as 50.
            val brightness = studioLight.brightness ?: 50
            return StudioLightInfo(
                isOn, null, active, patterns, brightness, level, lightElement, mood,
                supportStudioLight, null, projection
            )
        } catch (e: Exception) {
            // The stack trace goes to the error log and the page receives null.
            Logger.e("collectStudioLightInfo", e) { emptyLog() }
            return null
        }
    }

    /**
     * Feature names for the page. crossTWS is added when the device feature says so. feedbackTone
     * is added when hasFeedbackTone holds or the feature flag is set. The list holds at most these
     * two entries, in this order.
     */
    fun CalvoLinDevice.toFeatureList(): List<String> {
        val list = ArrayList<String>()
        if (getCalvoLinDevFeat()?.isCrossTws() == true) {
            list.add("crossTWS")
        }
        // Either source adds feedbackTone once, so it never appears twice.
        if (!hasFeedbackTone()) {
            if (getCalvoLinDevFeat()?.isFeedbackTone() == true) {
                list.add("feedbackTone")
            }
        } else {
            list.add("feedbackTone")
        }
        return list.toList()
    }

    /**
     * Flexible listening is on when the response reports mono or stereo. The mode is 2 only for
     * stereo without mono, so mono or both gives 1. A null response gives off with mode 1.
     */
    fun toFlexListening(response: ProdSettingResponse<*, *>?): FlexListeningFeature =
        FlexListeningFeature(
            response?.isFlexListeningMono() == true || response?.isFlexListeningStereo() == true,
            if (response?.isFlexListeningMono() != true && response?.isFlexListeningStereo() == true) 2 else 1
        )

    /**
     * Light control state of a CalvoLin device. No eqInfo gives null. There are always exactly two
     * elements, core and projection, and each is false when its flag is null. One pattern item is
     * built per stored pattern, marked selected when it matches the active one.
     */
    fun CalvoLinDevice.collectLightControlInfo(): LightControlInfo? {
        val studioLight = eqInfo ?: return null
        val brightness = studioLight.brightness
        val dynamicLevel = studioLight.dynamicLevel
        studioLight.lightElement
        val coreOn = studioLight.core
        val projectionOn = studioLight.projection
        // Element ids are the LightElement values as strings.
        val elements = listOf(
            LightingElement(LightElement.Core.value.toString(), coreOn == true),
            LightingElement(LightElement.Projection.value.toString(), projectionOn == true)
        )
        val activePattern = studioLight.activePattern
        studioLight.patterns?.firstOrNull { it.pattern == activePattern }?.level?.toString()
        // The id is the pattern's token id as text; a pattern with no token id gets null.
        val items = studioLight.patterns?.map {
            val id = it.pattern?.patternTokenId?.toString()
            val selected = it.pattern == activePattern
            val level = it.level
            val customColorId = EnumLightPattern.CUSTOM_COLOR.patternTokenId
            // The level text is empty when the level is null or equals the custom-color token id.
            // Otherwise it is the number, so 3 gives "3".
            val levelText = if ((level == null || level != customColorId) && it.level != null) {
                it.level.toString()
            } else {
                ""
            }
            // The color is null unless all three channels are set.
            val color = toHexColor(it.r, it.g, it.b)
            LightPattern(id, selected, levelText, color, false)
        }
        return LightControlInfo(
            enable = studioLight.enable, patterns = items, elements = elements,
            tempoValue = dynamicLevel, brightnessValue = brightness
        )
    }

    /** The studio light state (eqInfo) as the universal lighting page reads it; no state gives empty fields. */
    fun toUniversalLightControlInfo(device: CalvoLinDevice): UniversalLightControlInfo {
        // Every field is null when the device has no studio light state.
        val info = device.collectLightControlInfo()
        return UniversalLightControlInfo(info?.enable, info?.patterns, info?.elements, info?.tempoValue, info?.brightnessValue)
    }

    /**
     * Summary for the fusion list. Status goes in priority order: Wi-Fi online, then BT
     * connecting, then, when neither bonded nor BR/EDR connected, ready-to-connect, standby or
     * disconnected. Any remaining case is BLE connected. The protocol tag follows the class,
     * tested in order.
     */
    fun BaseDevice<*, *, *, *, *, *>.toFusionDeviceInfo(): FusionDeviceInfo = FusionDeviceInfo(
        if (isWiFiOnline()) {
            // Wi-Fi online wins over every BT state.
            EnumDeviceInfoStatus.WIFI_CONNECTED.value
        } else if (isBtConnecting()) {
            EnumDeviceInfoStatus.CONNECTING.value
        } else if (!isBtBonded() && !isBrEdrConnected()) {
            // Eligibility for auto scan is checked before standby, so an eligible standby device
            // reads as ready to connect.
            if (isEligibleForAutoScan()) {
                EnumDeviceInfoStatus.READY_TO_CONNECT.value
            } else if (isStandby()) {
                EnumDeviceInfoStatus.STANDBY.value
            } else {
                EnumDeviceInfoStatus.DISCONNECTED.value
            }
        } else {
            EnumDeviceInfoStatus.BLE_CONNECTED.value
        },
        getColorId(),
        getDeviceName(),
        (this as? CombinedDevice)?.getDeviceType()?.toString(),
        when (this) {
            is V2DeviceProxy -> "v2"
            is CombinedDevice -> "v3"
            is CalvoLinDevice -> "v4"
            is V5DeviceSession<*> -> "v5"
            else -> null
        },
        getUuid(),
        getImageName()
    )

    /**
     * Secondary battery for a home pair. It is null unless the product has a battery and the pair
     * is BLE connected. Missing stored info reads as not charging at level 0.
     */
    private fun homeSecondaryBatteryList(
        connectStatus: Int,
        pid: String?,
        primaryDevice: HomeV5DeviceInfo
    ): List<BatteryInfo>? {
        // The product check uses the primary's pid.
        if (!ProductConfigHelper.hasBattery(pid)) {
            return null
        }
        // Any status other than BLE connected gives null.
        if (connectStatus == EnumDeviceInfoStatus.BLE_CONNECTED.value) {
            return listOf(
                BatteryInfo(
                    primaryDevice.getSecondaryInfo()?.isCharging ?: false,
                    false,
                    primaryDevice.getSecondaryInfo()?.batteryLevel ?: 0
                )
            )
        }
        return null
    }

    /**
     * Portable V5 counterpart of homeSecondaryBatteryList; it adds the AC-without-battery flag,
     * false when missing.
     */
    private fun portableV5SecondaryBatteryList(
        connectStatus: Int,
        pid: String?,
        primaryDevice: PortableV5Device
    ): List<BatteryInfo>? {
        if (!ProductConfigHelper.hasBattery(pid)) {
            return null
        }
        if (connectStatus == EnumDeviceInfoStatus.BLE_CONNECTED.value) {
            return listOf(
                BatteryInfo(
                    primaryDevice.secondaryInfo?.isCharging ?: false,
                    primaryDevice.secondaryInfo?.isAcWithoutBattery ?: false,
                    primaryDevice.secondaryInfo?.batteryLevel ?: 0
                )
            )
        }
        return null
    }

    /**
     * V2 counterpart. It reads the stored or offline secondary info and defaults missing values to
     * not charging and level 0.
     */
    private fun v2SecondaryBatteryList(
        connectStatus: Int,
        pid: String?,
        primaryDevice: V2DeviceProxy
    ): List<BatteryInfo>? {
        if (!ProductConfigHelper.hasBattery(pid)) {
            return null
        }
        if (connectStatus == EnumDeviceInfoStatus.BLE_CONNECTED.value) {
            // These reads see any update toV2SecondaryDeviceInfoList made earlier in the same
            // call.
            val isCharging = primaryDevice.secondaryInfoOrOffline?.isCharging
            val batteryLevel = primaryDevice.secondaryInfoOrOffline?.batteryLevel
            Logger.d("V2BaseDevice") { v2BatteryLog(primaryDevice, batteryLevel, isCharging) }
            return listOf(BatteryInfo(isCharging ?: false, false, batteryLevel ?: 0))
        }
        return null
    }

    /**
     * CalvoLin counterpart. Each field falls back from the live secondary info to the cache, and
     * nulls reach the page as nulls, not as 0 or false.
     */
    private fun calvoLinSecondaryBatteryList(
        connectStatus: Int,
        pid: String?,
        primaryDevice: CalvoLinDevice
    ): List<BatteryInfo>? {
        if (!ProductConfigHelper.hasBattery(pid)) {
            return null
        }
        // The cache is looked up even when the status means it will not be read.
        val cache = primaryDevice.findSecondaryInfoCache()
        if (connectStatus == EnumDeviceInfoStatus.BLE_CONNECTED.value) {
            // Each field falls back on its own, so charging may come from the cache while the
            // level comes from live info.
            val isCharging = primaryDevice.secondaryInfo?.isCharging() ?: cache?.isCharging()
            val isAcWithoutBattery = primaryDevice.secondaryInfo?.isAcWithoutBattery ?: cache?.isAcWithoutBattery
            val batteryLevel = primaryDevice.secondaryInfo?.batteryLv ?: cache?.batteryLv
            return listOf(BatteryInfo(isCharging, isAcWithoutBattery, batteryLevel))
        }
        return null
    }

    /**
     * Device kind 1 reads the general connection status and kind 2 the BT connection status; any
     * other kind is disconnected.
     */
    private fun toConnectStatus(device: BaseDevice<*, *, *, *, *, *>): Int {
        return when (device.getDeviceKind()) {
            1 -> toDeviceInfoStatus(device.getConnectionStatus())
            2 -> toDeviceInfoStatus(device.getBtConnectionStatus())
            else -> EnumDeviceInfoStatus.DISCONNECTED.value
        }
    }

    /**
     * CONNECTED always maps to BLE_CONNECTED, even for kind 1. A null or unlisted status maps to
     * DISCONNECTED.
     */
    private fun toDeviceInfoStatus(status: EnumConnectionStatus?): Int = when (status) {
        EnumConnectionStatus.CONNECTED -> EnumDeviceInfoStatus.BLE_CONNECTED.value
        EnumConnectionStatus.DISCONNECTED -> EnumDeviceInfoStatus.DISCONNECTED.value
        EnumConnectionStatus.CONNECTING -> EnumDeviceInfoStatus.CONNECTING.value
        else -> EnumDeviceInfoStatus.DISCONNECTED.value
    }

    /**
     * Left gives 1 and right gives 2. Null or any other channel gives 0.
     */
    private fun toAudioChannelValue(ch: AudioChannel?): Int = when (ch) {
        AudioChannel.STEREO_LEFT -> 1
        AudioChannel.STEREO_RIGHT -> 2
        else -> 0
    }

    /**
     * No standby check here, unlike the V2 and CalvoLin helpers.
     */
    private fun HomeV5DeviceInfo.homeConnectStatus(): Int = toConnectStatus(this)

    private fun PartyBandDevice.partyBandConnectStatus(): Int = toConnectStatus(this)

    private fun PortableV5Device.portableV5ConnectStatus(): Int = toConnectStatus(this)

    /**
     * Standby wins over the connection state.
     */
    private fun V2DeviceProxy.v2ConnectStatus(): Int {
        if (isStandby()) {
            return EnumDeviceInfoStatus.STANDBY.value
        }
        return toConnectStatus(this)
    }

    /**
     * Standby reported by the device wins over the connection state.
     */
    private fun CalvoLinDevice.calvoLinConnectStatus(): Int {
        if (isStandByMode()) {
            return EnumDeviceInfoStatus.STANDBY.value
        }
        // A StandbyCalvoLinDevice that is powered off also counts as standby, but only if its
        // product supports standby.
        if (this is StandbyCalvoLinDevice && getDeviceId()?.let(ProductConfigHelper::supportsStandbySetting) == true && !isPowerOn()) {
            return EnumDeviceInfoStatus.STANDBY.value
        }
        return toConnectStatus(this)
    }

    /**
     * Batteries are sent only while connected over Wi-Fi or BLE; other statuses give an empty
     * list, not null.
     */
    private fun CombinedDevice.oneBatteryList(status: EnumDeviceInfoStatus): List<BatteryInfo> = when (status) {
        EnumDeviceInfoStatus.WIFI_CONNECTED, EnumDeviceInfoStatus.BLE_CONNECTED -> JsBatteryInfo.fromOneDevice2(this)
        else -> emptyList()
    }

    /**
     * A named group takes cast state from its group devices flag, and counts as enabled when the
     * flag is missing.
     */
    private fun isCastEnabled(device: CombinedDevice): Boolean {
        // For named groups only the flag matters; the permission checks below are skipped.
        if (device.isNamedGroup()) {
            val groupDevicesFlag = device.getGroupDevicesFlagInfo()?.groupDevicesFlag
            if (groupDevicesFlag != null) {
                Logger.d("toDeviceInfo") { isOneCommanderGroupLog(groupDevicesFlag) }
                // The flag's cast field decides directly.
                return groupDevicesFlag.googleCastEnabled
            }
            // A named group with no flag data counts as enabled.
            return true
        }
        val enable = device.getC4aPermissionInfo()?.c4aPermissionStatus?.getEnable()
        // Outside named groups, cast counts as enabled when no permission data exists, the
        // permission is enabled, the device is exempt, it runs China firmware, or it is not online
        // over Wi-Fi.
        return null == enable || enable == true || device.isC4aExempt() || device.isChinaRegion() || !device.isWiFiOnline()
    }

    /**
     * Message builders for the Logger calls above; each only formats its arguments.
     */
    private fun batteryListNewLog(levels: Any?) = "getBatteryListNew >>> $levels"
    private fun batteryListOldLog(levels: Any?) = "getBatteryListOld >>> $levels"
    private fun emptyLog() = ""
    private fun isOneCommanderGroupLog(groupDevicesFlag: GetGroupDevicesFlagRsp) =
        "isOneCommanderGroup groupDevicesFlag:$groupDevicesFlag"

    private fun modelLog(model: String?, isSupportBattery: Boolean) =
        "toSecondaryDeviceInfoList modelName = $model, supportBattery = $isSupportBattery "

    private fun secondaryListLog(groupInfoExt: GetGroupInfo?, groupParameterRsp: GetGroupParameterRsp?) =
        "toSecondaryDeviceInfoList groupInfoExt = $groupInfoExt groupParameter = $groupParameterRsp"

    /**
     * The cast holds because the only caller is the HomeV5DeviceInfo branch of toGroupType.
     */
    private fun groupTypeLog(device: BaseDevice<*, *, *, *, *, *>) =
        "groupID:${(device as HomeV5DeviceInfo).getGroupId3()}  isStereoConnected:${device.isStereoConnected()}  partyGroupType:${device.getPartyGroupType()}"

    private fun mapPrimaryLog() = "toSecondaryDeviceInfoList() >>> map from primary device"
    private fun v5GroupIdInvalidLog(device: PortableV5Device) =
        "${device.getDeviceId()} == groupID is invalid"

    private fun mapFromPrimaryLog() = "toSecondaryDeviceInfoList() >>> map from primary device"
    /**
     * The cache part prints only the cached color id.
     */
    private fun secondaryListDebugLog(
        q: CalvoLinDevice,
        info: CalvoLinSecondaryInfo?,
        secondaryOnlineDevice: CalvoLinDevice?,
        secondaryCache: CalvoLinSecondaryInfoCache?
    ) =
        "toSecondaryDeviceInfoList() >>> primary device UUID[${q.getUuid()}] info[${info?.pid}, ${info?.colorID}] secondaryOnlineDevice[${secondaryOnlineDevice?.getUuid()}, ${secondaryOnlineDevice?.getColorId()}] secondaryCache[${secondaryCache?.colorID}"

    private fun toDeviceInfoLog(c: HomeV5DeviceInfo, connectionStatus: Int, isDisconnected: Boolean) =
        "toDeviceInfo() >>> device UUID[${c.getUuid()}] connectStatus[$connectionStatus] isDisconnected[$isDisconnected] groupID[${c.getGroupId3()}] partyGroupType[${c.getPartyGroupType()}] isStereoConnected[${c.isStereoConnected()}] "
    private fun toDeviceInfoBatteryLog(c: HomeV5DeviceInfo) =
        "toDeviceInfo() >>> device UUID[${c.getUuid()}] batteryLevel[${c.batteryLevel}] isCharging[${c.isBtBonded()}] groupID[${c.getGroupId3()}] partyGroupType[${c.getPartyGroupType()}] supportBattery[${c.hasBatteryLevel()}] "
    private fun v2GroupIdInvalidLog(n: V2DeviceProxy) =
        "${n.getGroupId()} == groupID is invalid"
    private fun v2BatteryLog(n: V2DeviceProxy, batteryValue: Int?, isCharging: Boolean?) =
        "mapBatteryInfos() >>> SECONDARY device from primary[${n.getUuid()}] batteryValue[$batteryValue] isCharging[$isCharging] groupID[${n.getGroupId()}] secondaryInfo[${n.secondaryInfoOrOffline}] foundSecondaryOnline[${Tools.getOnlineSecondaryV2(n)?.getUuid()}]"
    private fun toBatteryInfoLog(n: V2DeviceProxy, batteryValue: Int, isCharging: Boolean) =
        "toBatteryInfo() >>> PRIMARY device UUID[${n.getUuid()}] batteryValue[$batteryValue] isCharging[$isCharging] role[${n.roleOrNormal}] groupID[${n.getGroupId()}]"

    /**
     * Values sent as group status. toGroupStatus also returns 0, SINGLE's value, for unknown
     * modes.
     */
    enum class EnumGroupStatus(val value: Int) {
        SINGLE(0),
        GROUP(1),
        BEFORE_GROUP(2)
    }

    /**
     * Ordered by capability; toOnecastCompatibleLevel picks the highest level the feature flags
     * allow.
     */
    enum class EnumOnecastCompatibleLevel(val value: Int) {
        NOT_SUPPORT_MULTICHANNEL(0),
        SUPPORT_MULTICHANNEL(1),
        SUPPORT_FLEX_RENDERING(2)
    }

    /** A speaker's light elements: no device has an element config, so there is none. */
    fun getLightElementConfig(device: BaseDevice<*, *, *, *, *, *>): LightElementConfig? = null

    /**
     * Holds the light elements of a speaker.
     */
    class LightElementConfig(val elements: List<LightingElement>)
}
