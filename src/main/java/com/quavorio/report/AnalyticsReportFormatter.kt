/*
 * Turns analytics data read from several speaker and device families into cloud report payloads,
 * either as Gson JsonObject trees or, for the map-based reports, as a serialized JSON string.
 * Every public formatter first calls one of the two general-info builders for device and phone
 * fields. It then builds a device section keyed by the model folder from ProductConfigHelper, and
 * wraps both under "analytics_payload" next to a "partition_key" holding the current epoch
 * milliseconds as text. Typed V5 values are routed by class into usage groups, while CalvoLin byte
 * values are decoded by GeneralParser or PlayParser and nested by their major, minor and patch
 * keys. The private JsonObject extensions do the writing and merging, and the object keeps no
 * state between calls.
 */
package com.quavorio.report

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quavorio.getModelId
import com.quavorio.getDeviceProject
import com.quavorio.command.analytics.HomeDeviceAnalyticsFeature
import com.quavorio.command.calvolin.gatt.analytics.EnumFeatureCate
import com.quavorio.command.calvolin.gatt.analytics.EnumFeatureInDetail
import com.quavorio.command.calvolin.gatt.analytics.EnumPlayFeatID
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.connect.isSecondaryRole
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.log.logI
import com.quavorio.v5protocol.bean.analytics.*
import com.ralteto.one.configuration.model.ProductCategory
import com.galsaza.app.ZentaliaApplication
import app.productconfig.ProductConfigHelper
import res.AppStrings

object AnalyticsReportFormatter {

    /**
     * Builds the Cam report as a JSON string. values is placed unchanged under the model folder,
     * or under the Cam category name when no folder is configured. The whole map is then
     * serialized by Gson, which writes the nested general JsonObject as plain JSON.
     */
    fun formatCamReport(device: CamV5DeviceInfo, values: Map<String, Any>): String {
        val general = buildGeneralInfo(device)
        val root = hashMapOf<String, Any>()
        root["general"] = general
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId) ?: ProductCategory.Cam.category
        root[projectName] = values

        // The outer map has exactly two entries; a HashMap keeps no insertion order, so
        // "partition_key" and "analytics_payload" may be serialized in either order.
        return Gson().toJson(hashMapOf("partition_key" to System.currentTimeMillis().toString(), "analytics_payload" to root))
    }

    /**
     * Builds the PartyBand report by sorting each typed value, by its runtime class, into one of
     * seven group objects or straight into deviceJson. Values of any class not listed in the when
     * are ignored. Counters and durations go through addUnsignedLongValues, while the three
     * battery values are written as strings.
     */
    fun formatPartyBandReport(device: PartyBandDevice, values: List<IV5AnalyticsValue<*>>): JsonObject {
        val general = buildGeneralInfo(device)

        val deviceJson = JsonObject()

        // These group objects collect related counters and become nested sections of deviceJson;
        // the drum, tuner, looper, plug-in and output counters bypass them and go straight into
        // deviceJson.
        val playbackJson = JsonObject()
        val buttonJson = JsonObject()
        val volumeJson = JsonObject()
        val guitarPresetJson = JsonObject()
        val uacJson = JsonObject()
        val batteryJson = JsonObject()
        val stemJson = JsonObject()
        // Keys come from each value's cloudKVs, so if two values emit the same key into the same
        // object, the one later in the list overwrites the earlier.
        values.forEach { value ->
            when(value) {
                is V5DurationOfBTSourceInBatteryMode -> playbackJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfUSBSourceInBatteryMode -> playbackJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfAUXSourceInBatteryMode -> playbackJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfUACSourceInBatteryMode -> playbackJson.addUnsignedLongValues(value.cloudKVs)

                is V5DurationOfBTSourceInACMode -> playbackJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfUSBSourceInACMode -> playbackJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfAUXSourceInACMode -> playbackJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfUACSourceInACMode -> playbackJson.addUnsignedLongValues(value.cloudKVs)

                is V5TimesOfDutPowerOn -> buttonJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfDutPowerOn -> buttonJson.addUnsignedLongValues(value.cloudKVs)

                is V5TimesThatUsersAdjustVolumeThroughAVRCPLEA -> volumeJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachMusicVolume -> volumeJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachCH1MICVolume -> volumeJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachCH1GuitarVolume -> volumeJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachInstrumentVolume -> volumeJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachMasterVolume -> volumeJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachCH2MICVolume -> volumeJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachCH3GuitarVolume -> volumeJson.addUnsignedLongValues(value.cloudKVs)


                is V5DurationOfUserCustomizedPreset -> guitarPresetJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachGuitarPresetID -> guitarPresetJson.addUnsignedLongValues(value.cloudKVs)

                is V5TimesOfUACRecording -> uacJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfUACMultiChannelRecording -> uacJson.addUnsignedLongValues(value.cloudKVs)
                is V5BatteryPackModel -> batteryJson.addStringValues(value.cloudKVs)
                is V5BatteryCellConnection -> batteryJson.addStringValues(value.cloudKVs)
                is V5BatterySN -> batteryJson.addStringValues(value.cloudKVs)

                is V5TimesOfStemON -> stemJson.addUnsignedLongValues(value.cloudKVs)
                is V5DurationOfEachStemMode -> stemJson.addUnsignedLongValues(value.cloudKVs)

                is V5TimesOfDrumFeatureTriggered -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfMetronomeFeatureTriggered -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfTunerFeatureTriggered -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfLooperFeatureTriggered -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfCH1MICPluggedIn -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfCH1GuitarPluggedIn -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfCH2MICPluggedIn -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfCH2InstrumentPluggedIn -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfCH3PluggedIn -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfAuxInstrumentPluggedIn -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfAuxMusicPluggedIn -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfBuiltInMICUsed -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfHeadphoneOutUsed -> deviceJson.addUnsignedLongValues(value.cloudKVs)
                is V5TimesOfDaisyChainOutUsed -> deviceJson.addUnsignedLongValues(value.cloudKVs)
            }
        }

        // Groups are attached only when non-empty and only after the loop, so a group with no data
        // leaves no key at all. The group keys also follow the top-level counters in deviceJson's
        // insertion order.
        if (playbackJson.isEmpty.not()) {
            deviceJson.add("playback_usage", playbackJson)
        }
        if (buttonJson.isEmpty.not()) {
            deviceJson.add("button_usage", buttonJson)
        }
        if (volumeJson.isEmpty.not()) {
            deviceJson.add("volume_usage", volumeJson)
        }
        if (guitarPresetJson.isEmpty.not()) {
            deviceJson.add("guitar_usage", guitarPresetJson)
        }
        if (uacJson.isEmpty.not()) {
            deviceJson.add("uac_usage", uacJson)
        }
        if (batteryJson.isEmpty.not()) {
            deviceJson.add("battery_info", batteryJson)
        }
        if (stemJson.isEmpty.not()) {
            deviceJson.add("stem_usage", stemJson)
        }

        val root = JsonObject()
        root.add("general", general)
        // Falls back to the band box category name when no model folder is configured, as the other reports do.
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId) ?: ProductCategory.BandBox.category

        // deviceJson is added without any emptiness check, so the device key is present even when
        // no value matched, holding {}.
        root.add(projectName, deviceJson)

        val jsonObject = JsonObject()
        jsonObject.addProperty("partition_key", System.currentTimeMillis().toString())
        jsonObject.add("analytics_payload", root)
        return jsonObject
    }


    /**
     * Builds the home device report from a map of feature id strings to Int values. Ids that
     * HomeDeviceAnalyticsFeature.findByFeatureId does not resolve are skipped. Each resolved
     * feature is written under its enum name in lower case and sorted into the same kinds of usage
     * groups as formatHomeBtReport, but from raw ints rather than typed V5 values.
     */
    fun formatHomeDeviceUsage(device: CalvoLinDevice, values: Map<String, Int>): JsonObject {
        val general = buildGeneralInfo(device)
        val deviceJson = JsonObject()

        val playbackJson = JsonObject()
        val volumeJson = JsonObject()
        val alarmJson = JsonObject()
        val lightJson = JsonObject()
        val bravonixJson = JsonObject()
        val eqJson = JsonObject()
        val moodSoundJson = JsonObject()

        values.forEach { (key, value) ->
            val feature = HomeDeviceAnalyticsFeature.findByFeatureId(key) ?: return@forEach
            // For example PLAYBACK_BT_DURATION becomes the key "playback_bt_duration" inside the
            // playback_usage group.
            val featureKey = feature.name.lowercase()
            when (feature) {
                // Playback durations
                HomeDeviceAnalyticsFeature.PLAYBACK_BT_DURATION,
                HomeDeviceAnalyticsFeature.PLAYBACK_RADIO_DURATION,
                HomeDeviceAnalyticsFeature.PLAYBACK_HDMI_DURATION,
                HomeDeviceAnalyticsFeature.PLAYBACK_AUX_DURATION,
                HomeDeviceAnalyticsFeature.PLAYBACK_USB_DURATION -> {
                    playbackJson.addProperty(featureKey, value)
                }

                // Volume
                HomeDeviceAnalyticsFeature.VOLUME_RADIO_POPULAR_LEVEL,
                HomeDeviceAnalyticsFeature.VOLUME_BT_POPULAR_LEVEL -> {
                    volumeJson.addProperty(featureKey, value)
                }

                // Alarm
                HomeDeviceAnalyticsFeature.ALARM_SUNRISE_NUMBER,
                HomeDeviceAnalyticsFeature.ALARM_NORMAL_NUMBER -> {
                    alarmJson.addProperty(featureKey, value)
                }

                // Lighting & Projection
                HomeDeviceAnalyticsFeature.BACK_LIGHT_ON_DURATION,
                HomeDeviceAnalyticsFeature.BACK_LIGHT_OFF_DURATION,
                HomeDeviceAnalyticsFeature.BRIGHTNESS_POPULAR_LEVEL,
                HomeDeviceAnalyticsFeature.BRIGHTNESS_POPULAR_DURATION,
                HomeDeviceAnalyticsFeature.BRIGHTNESS_CHANGE_TIMES,
                HomeDeviceAnalyticsFeature.BRIGHTNESS_LEVEL_OFF_DURATION,
                HomeDeviceAnalyticsFeature.BRIGHTNESS_LEVEL_LOW_DURATION,
                HomeDeviceAnalyticsFeature.BRIGHTNESS_LEVEL_MID_DURATION,
                HomeDeviceAnalyticsFeature.BRIGHTNESS_LEVEL_HIGH_DURATION,
                HomeDeviceAnalyticsFeature.DYNAMIC_LEVEL_LOW_DURATION,
                HomeDeviceAnalyticsFeature.DYNAMIC_LEVEL_MID_DURATION,
                HomeDeviceAnalyticsFeature.DYNAMIC_LEVEL_HIGH_DURATION,
                HomeDeviceAnalyticsFeature.PATTERN_OFF_DURATION,
                HomeDeviceAnalyticsFeature.PATTERN_OCEAN_DURATION,
                HomeDeviceAnalyticsFeature.PATTERN_FIREPLACE_DURATION,
                HomeDeviceAnalyticsFeature.PATTERN_BLOSSOM_DURATION,
                HomeDeviceAnalyticsFeature.PATTERN_AURORA_DURATION,
                HomeDeviceAnalyticsFeature.PATTERN_SUNRISE_DURATION,
                HomeDeviceAnalyticsFeature.PATTERN_STATIC_DURATION,
                HomeDeviceAnalyticsFeature.PATTERN_CUSTOM_DURATION,
                HomeDeviceAnalyticsFeature.PROJECTION_ON_DURATION,
                HomeDeviceAnalyticsFeature.PROJECTION_OFF_DURATION,
                HomeDeviceAnalyticsFeature.LIGHT_UNDER_PLAYBACK,
                HomeDeviceAnalyticsFeature.LIGHT_UNDER_NO_PLAYBACK,
                HomeDeviceAnalyticsFeature.LIGHT_UNDER_MOOD_SOUND -> {
                    lightJson.addProperty(featureKey, value)
                }

                // Bravonix
                HomeDeviceAnalyticsFeature.BRAVONIX_DURATION -> {
                    bravonixJson.addProperty(featureKey, value)
                }

                // EQ
                HomeDeviceAnalyticsFeature.EQ_PRESET_SIGN_DURATION,
                HomeDeviceAnalyticsFeature.EQ_PRESET_CHILL_DURATION,
                HomeDeviceAnalyticsFeature.EQ_PRESET_VOCAL_DURATION,
                HomeDeviceAnalyticsFeature.EQ_PRESET_ENERGETIC_DURATION,
                HomeDeviceAnalyticsFeature.EQ_CUSTOM_DURATION -> {
                    eqJson.addProperty(featureKey, value)
                }

                // Mood sound
                HomeDeviceAnalyticsFeature.MOOD_OCEAN_DURATION,
                HomeDeviceAnalyticsFeature.MOOD_FIREPLACE_DURATION,
                HomeDeviceAnalyticsFeature.MOOD_BLOSSOM_DURATION,
                HomeDeviceAnalyticsFeature.MOOD_AURORA_DURATION,
                HomeDeviceAnalyticsFeature.MOOD_SUNRISE_DURATION,
                HomeDeviceAnalyticsFeature.MOOD_STATIC_DURATION -> {
                    moodSoundJson.addProperty(featureKey, value)
                }



                // The setup type is mapped to text: 0 is "never", 1 is "app", 2 is "device". Any
                // other value writes nothing, so the key is then absent from the report.
                HomeDeviceAnalyticsFeature.OOBE_SETUP_TYPE -> {
                    when (value) {
                        0 -> deviceJson.addProperty(featureKey, "never")
                        1 -> deviceJson.addProperty(featureKey, "app")
                        2 -> deviceJson.addProperty(featureKey, "device")
                    }
                }

                // other
                else -> {
                    // Resolved features not listed in any group above land at the top level of
                    // deviceJson with their raw Int value.
                    deviceJson.addProperty(featureKey, value)
                }
            }
        }

        // Add the grouped JSON objects to the main deviceJson
        val groupUsages = listOf(
            Pair(playbackJson, "playback_usage"),
            Pair(volumeJson, "volume_usage"),
            Pair(alarmJson, "alarm_usage"),
            Pair(lightJson, "light_usage"),
            Pair(bravonixJson, "bravonix_usage"),
            Pair(eqJson, "eq_usage"),
            Pair(moodSoundJson, "mood_sound_usage")
        )
        // Only groups that received at least one feature are attached, in the order of the
        // groupUsages list.
        groupUsages.forEach { (jsonObject, key) ->
            if (!jsonObject.isEmpty) {
                deviceJson.add(key, jsonObject)
            }
        }

        // Build the final JSON structure
        val root = JsonObject()
        root.add("general", general)
        // No fallback category is applied here; the device section is keyed by whatever
        // getModelFolder returns for the device id.
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId)
        root.add(projectName, deviceJson)

        val jsonObject = JsonObject()
        jsonObject.addProperty("partition_key", System.currentTimeMillis().toString())
        jsonObject.add("analytics_payload", root)
        return jsonObject
    }

    /**
     * Builds the HomeBt report from typed V5 values, logging each item's class and cloudKVs before
     * routing it by class into the usage groups. The unchecked casts treat the cloudKVs of the
     * grouped classes as lists of String to UInt pairs, which addUnsignedLongPairs writes as
     * non-negative longs. Classes not listed are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    fun formatHomeBtReport(device: HomeV5DeviceInfo, values: List<IV5AnalyticsValue<*>>): JsonObject {
        val general = buildGeneralInfo(device)

        val deviceJson = JsonObject()

        val playbackJson = JsonObject()
        val radioJson = JsonObject()
        val volumeJson = JsonObject()
        val alarmJson = JsonObject()
        val usbJson = JsonObject()
        val lightJson = JsonObject()
        val bravonixJson = JsonObject()
        val sleepModeJson = JsonObject()
        val eqJson = JsonObject()
        val moodSoundJson = JsonObject()
        val autoStandbyJson = JsonObject()
        val stereoPairingJson = JsonObject()

        values.forEach { item ->
            logI("ANALYTICS_RELATED") {describeAnalyticsValue(item)}
            when(item) {
                is V5HomeBTPlaytimeOfBTMusic,
                is V5HomeBTPlaytimeOfRadioBroadcasting,
                is V5HomeBTPlaytimeOfHDMIARC,
                is V5HomeBTPlaytimeOfAuxIn,
                is V5HomeBTPlaytimeOfUSBAudio -> playbackJson.addUnsignedLongPairs(item.cloudKVs as List<Pair<String, UInt>>)
                is V5HomeBTVolumeOfRadio,
                is V5HomeBTVolumeOfBTMusic -> volumeJson.addUnsignedLongPairs(item.cloudKVs as List<Pair<String, UInt>>)
                is V5HomeBTAlarmOfSunriseCounts,
                is V5HomeBTAlarmOfNormalCounts -> alarmJson.addUnsignedLongPairs(item.cloudKVs as List<Pair<String, UInt>>)

                is V5HomeBTLightingOfBacklightOnDuration,
                is V5HomeBTLightingOfBacklightOffDuration,
                is V5HomeBTLightingOfBrightnessPopularLevel,
                is V5HomeBTLightingOfBrightnessPopularDuration,
                is V5HomeBTLightingOfBrightnessChangeTimes,
                is V5HomeBTLightingOfBrightnessLevelOffDuration,
                is V5HomeBTLightingOfBrightnessLevelLowDuration,
                is V5HomeBTLightingOfBrightnessLevelMidDuration,
                is V5HomeBTLightingOfBrightnessLevelHighDuration,
                is V5HomeBTLightingOfDynamicLevelLowDuration,
                is V5HomeBTLightingOfDynamicLevelMidDuration,
                is V5HomeBTLightingOfDynamicLevelHighDuration,
                is V5HomeBTLightingOfPatternOffDuration,
                is V5HomeBTLightingOfPatternOceanDuration,
                is V5HomeBTLightingOfPatternFireplaceDuration,
                is V5HomeBTLightingOfPatternBlossomDuration,
                is V5HomeBTLightingOfPatternAuroraDuration,
                is V5HomeBTLightingOfPatternSunriseDuration,
                is V5HomeBTLightingOfPatternStaticDuration,
                is V5HomeBTLightingOfPatternCustomDuration,
                is V5HomeBTLightingOfProjectionOnDuration,
                is V5HomeBTLightingOfProjectionOffDuration,
                is V5HomeBTLightingOfLightUnderPlayback,
                is V5HomeBTLightingOfLightUnderNoPlayback,
                is V5HomeBTLightingOfLightUnderMoodSound-> lightJson.addUnsignedLongPairs(item.cloudKVs as List<Pair<String, UInt>>)
                is V5HomeBTBravonixOfDuration -> bravonixJson.addUnsignedLongPairs(item.cloudKVs)
                is V5HomeBTEQOfPresetSignDuration,
                is V5HomeBTEQOfPresetChillDuration,
                is V5HomeBTEQOfPresetVocalDuration,
                is V5HomeBTEQOfPresetEnergeticDuration,
                is V5HomeBTEQOfCustomDuration -> eqJson.addUnsignedLongPairs(item.cloudKVs as List<Pair<String, UInt>>)
                is V5HomeBTMoodSoundOfOceanDuration,
                is V5HomeBTMoodSoundOfFireplaceDuration,
                is V5HomeBTMoodSoundOfBlossomDuration,
                is V5HomeBTMoodSoundOfAuroraDuration,
                is V5HomeBTMoodSoundOfSunriseDuration,
                is V5HomeBTMoodSoundOfStaticDuration-> moodSoundJson.addUnsignedLongPairs(item.cloudKVs as List<Pair<String, UInt>>)

                is V5HomeBTRadioOfPresetCounts -> radioJson.addUnsignedLongPairs(item.cloudKVs)

                is V5HomeBTUSBOfChargeTimes -> usbJson.addUnsignedLongPairs(item.cloudKVs)

                is V5HomeBTAutoStandbyOfOnDuration,
                is V5HomeBTAutoStandbyOfOffDuration -> autoStandbyJson.addUnsignedLongPairs(item.cloudKVs as List<Pair<String, UInt>>)

                is V5HomeBTSleepModeOfTimes-> sleepModeJson.addUnsignedLongPairs(item.cloudKVs)
                is V5HomeBTStereoPairingOfDuration -> stereoPairingJson.addUnsignedLongPairs(item.cloudKVs)

                is V5HomeBTOOBEOfSetupType-> {
                    // setupType is compared as a UInt: 0u, 1u and 2u map to "never", "app" and
                    // "device". Any other code is kept as its decimal text, so 5u is written as
                    // "5".
                    deviceJson.addProperty("oobe_setup_type", when(item.setupType) {
                        0u -> "never"
                        1u -> "app"
                        2u -> "device"
                        else ->  item.setupType.toString()
                    })
                }
            }
        }

        // Each group below is attached only when it holds at least one key. The order of these
        // checks is the order the group keys appear in the output JSON.
        if (playbackJson.isEmpty.not()) {
            deviceJson.add("playback_usage", playbackJson)
        }
        if (volumeJson.isEmpty.not()) {
            deviceJson.add("volume_usage", volumeJson)
        }
        if (radioJson.isEmpty.not()) {
            deviceJson.add("radio_usage", radioJson)
        }
        if (alarmJson.isEmpty.not()) {
            deviceJson.add("alarm_usage", alarmJson)
        }
        if (usbJson.isEmpty.not()) {
            deviceJson.add("usb_usage", usbJson)
        }
        if (lightJson.isEmpty.not()) {
            deviceJson.add("light_usage", lightJson)
        }
        if (bravonixJson.isEmpty.not()) {
            deviceJson.add("bravonix_usage", bravonixJson)
        }
        if (sleepModeJson.isEmpty.not()) {
            deviceJson.add("sleep_mode_usage", sleepModeJson)
        }
        if (eqJson.isEmpty.not()) {
            deviceJson.add("eq_usage", eqJson)
        }
        if (moodSoundJson.isEmpty.not()) {
            deviceJson.add("mood_sound_usage", moodSoundJson)
        }
        if (stereoPairingJson.isEmpty.not()) {
            deviceJson.add("stereo_pairing_usage", stereoPairingJson)
        }
        val root = JsonObject()
        root.add("general", general)
        // Falls back to the HomeBt category name when the device id has no configured model
        // folder.
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId) ?: ProductCategory.HomeBt.category

        root.add(projectName, deviceJson)

        val jsonObject = JsonObject()
        jsonObject.addProperty("partition_key", System.currentTimeMillis().toString())
        jsonObject.add("analytics_payload", root)
        return jsonObject
    }

    /**
     * Same shape as formatCamReport: values goes in unchanged, keyed by the model folder or,
     * failing that, by the Luxury category name.
     */
    fun formatLuxuryReport(device: LuxuryV5DeviceInfo, values: Map<String, Any>): String {
        val general = buildGeneralInfo(device)
        val root = hashMapOf<String, Any>()
        root["general"] = general
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId) ?: ProductCategory.Luxury.category
        root[projectName] = values

        return Gson().toJson(hashMapOf("partition_key" to System.currentTimeMillis().toString(), "analytics_payload" to root))
    }

    /**
     * Builds the CalvoLin report by flattening every category's feature map into one sequence.
     * Each byte array is decoded with the parser GeneralParser finds for its feature, and the
     * result is placed at a path made of the feature's major, minor and patch keys. Features
     * without a parser are skipped, and the device's secondary role is passed to every decode
     * call.
     */
    fun formatCalvoLinReport(device: CalvoLinDevice, values: Map<EnumFeatureCate, Map<EnumFeatureInDetail, ByteArray>>): JsonObject {
        val general = buildGeneralInfo(device)
        val deviceJson = JsonObject()
        val isSecondary = device.isSecondaryRole()
        // Iteration follows the outer map order, then each inner map's order; where two features
        // resolve to the same path, the later one wins.
        val group1 = values.values.flatMap { it.entries }
        group1.forEach { (features, value) ->
            val parser = GeneralParser.findParser(features) ?: return@forEach
            val decodeValue = parser.decode(isSecondary, value)
            val key = features.majorKey
            val minor = features.minorKey
            val patchKey = features.patchKey
            // A feature without a major key has no place in the report and is skipped, even
            // though its value was already decoded.
            if (key.isNullOrEmpty()) {
                return@forEach
            }
            // With no minor key, the value sits directly under the major key. A minor key gives
            // {major: {minor: value}}, and a patch key as well gives {major: {minor: {patch:
            // value}}}. For example, features keyed k1/k2 and k1/k3 both end up inside the same k1
            // object.
            if (minor.isNullOrEmpty()) {
                deviceJson.addValue(key, decodeValue)
            } else {
                // An object already stored at the major key is reused, so features sharing a major
                // key accumulate in one place; getAsJsonObject returns null when the key is
                // absent, which starts a fresh object.
                var keyValue = deviceJson.getAsJsonObject(key)
                if (keyValue == null) {
                    keyValue = JsonObject()
                }
                if (patchKey.isNullOrEmpty()) {
                    keyValue.addValue(minor, decodeValue)
                    // mergeObject copies keyValue's entries into the object already under key, or
                    // stores keyValue itself when there is none.
                    deviceJson.mergeObject(key, keyValue)
                } else {
                    // The same reuse-or-create step one level deeper, so features that share both
                    // major and minor keys collect their patch keys in one object.
                    var secondValue = keyValue.getAsJsonObject(minor)
                    if (secondValue == null) {
                        secondValue = JsonObject()
                    }
                    secondValue.addValue(patchKey, decodeValue)
                    keyValue.mergeObject(minor, secondValue)
                    deviceJson.mergeObject(key, keyValue)
                }
            }
        }
        val root = JsonObject()
        root.add("general", general)
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId)
        root.add(projectName, deviceJson)

        val jsonObject = JsonObject()
        jsonObject.addProperty("partition_key", System.currentTimeMillis().toString())
        jsonObject.add("analytics_payload", root)

        return jsonObject
    }

    /**
     * Builds a report with only the general section and no device section, for any BaseDevice.
     */
    fun formatGeneralReport(device: BaseDevice<*,*,*,*,*,*>): JsonObject {
        val general = buildGeneralInfo(device)
        val root = JsonObject()
        root.add("general", general)

        val jsonObject = JsonObject()
        jsonObject.addProperty("partition_key", System.currentTimeMillis().toString())
        jsonObject.add("analytics_payload", root)
        return jsonObject
    }

    /**
     * Same shape as formatCamReport, keyed by the model folder or, failing that, by the literal
     * "portable".
     */
    fun formatPortableV5Report(device: PortableV5Device, values: Map<String, Any>): String {
        val general = buildGeneralInfo(device)
        val root = hashMapOf<String, Any>()
        root["general"] = general
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId) ?: "portable"
        root[projectName] = values

        return Gson().toJson(hashMapOf("partition_key" to System.currentTimeMillis().toString(), "analytics_payload" to root))
    }

    /**
     * Same shape as formatPortableV5Report, but the general section comes from
     * buildGeneralInfoWithMac, which picks the name and MAC differently for devices whose id
     * Tools.isEmptyHeader accepts.
     */
    fun formatPortableReport(device: V2DeviceProxy, values: Map<String, Any>): String {
        val general = buildGeneralInfoWithMac(device)
        val root = hashMapOf<String, Any>()
        root["general"] = general
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId) ?: "portable"
        root[projectName] = values

        return Gson().toJson(hashMapOf("partition_key" to System.currentTimeMillis().toString(), "analytics_payload" to root))
    }

    /**
     * Same device section as formatCalvoLinReport, plus a "device_play_analytics" array built from
     * playValue.
     */
    fun formatCalvoLinReportWithPlay(device: CalvoLinDevice, deviceValue: Map<EnumFeatureCate, Map<EnumFeatureInDetail, ByteArray>>, playValue: Map<Int, Map<EnumPlayFeatID, ByteArray>>): JsonObject {
        val general = buildGeneralInfo(device)
        val deviceJson = JsonObject()
        val isSecondary = device.isSecondaryRole()
        val group1 = deviceValue.values.flatMap { it.entries }
        group1.forEach { (features, value) ->
            val parser = GeneralParser.findParser(features) ?: return@forEach
            val decodeValue = parser.decode(isSecondary, value)
            val key = features.majorKey
            val minor = features.minorKey
            val patchKey = features.patchKey
            if (key.isNullOrEmpty()) {
                return@forEach
            }
            if (minor.isNullOrEmpty()) {
                deviceJson.addValue(key, decodeValue)
            } else {
                var keyValue = deviceJson.getAsJsonObject(key)
                if (keyValue == null) {
                    keyValue = JsonObject()
                }
                if (patchKey.isNullOrEmpty()) {
                    keyValue.addValue(minor, decodeValue)
                    deviceJson.mergeObject(key, keyValue)
                } else {
                    var secondValue = keyValue.getAsJsonObject(minor)
                    if (secondValue == null) {
                        secondValue = JsonObject()
                    }
                    secondValue.addValue(patchKey, decodeValue)
                    keyValue.mergeObject(minor, secondValue)
                    deviceJson.mergeObject(key, keyValue)
                }
            }
        }
        val root = JsonObject()
        root.add("general", general)
        val projectName = ProductConfigHelper.getModelFolder(device.deviceId)
        root.add(projectName, deviceJson)
        val playArray = JsonArray()
        // Each outer entry of playValue becomes one object in the array and its Int key is not
        // used. An entry whose features all fail to parse still adds an empty object.
        playValue.forEach { _, features ->
            val param = JsonObject()
            features.forEach { (feature, value) ->
                val parser = PlayParser.findParser(feature) ?: return@forEach
                val decodeValue = parser.decode(value)
                val key = feature.majorKey
                if (key.isNullOrEmpty()) {
                    return@forEach
                }
                param.addValue(key, decodeValue)
            }
            playArray.add(param)
        }
        // The array is added to deviceJson after deviceJson was already placed in root. Gson keeps
        // the element itself rather than a copy, so the array still appears in the output under
        // the device key.
        deviceJson.add("device_play_analytics", playArray)
        val jsonObject = JsonObject()
        jsonObject.addProperty("partition_key", System.currentTimeMillis().toString())
        jsonObject.add("analytics_payload", root)
        return jsonObject
    }

    /**
     * Collects device identity and phone details into the general object shared by every report.
     * The result of Tools.getDeviceName fills both device_mac_hash_address and device_uuid, and
     * device_mac_address comes from resolveMacAddress. Gson's addProperty records a null String as
     * JSON null, so a missing device id still yields a device_product_id key.
     */
    private fun buildGeneralInfo(device: BaseDevice<*,*,*,*,*,*>): JsonObject {
        val hashName = Tools.getDeviceName(device)
        val general = JsonObject()
        general.addProperty("device_product_id", device.deviceId)
        general.addProperty("device_color_id", device.getColorId())
        general.addProperty("device_model_name", device.getDeviceProject())
        general.addProperty("device_mac_address", device.resolveMacAddress())
        // product_category is written only when the device id is non-null, since getPlatformFolder
        // takes the id as its argument.
        device.deviceId?.let {
            general.addProperty("product_category", ProductConfigHelper.getPlatformFolder(it))
        }
        general.addProperty("device_mac_hash_address", hashName)
        general.addProperty("device_serial_number", device.getModelId())
        general.addProperty("device_uuid", hashName)
        general.addProperty("device_firmware_version", device.getFirmwareVersion())
        // The phone fields come from android.os.Build: RELEASE is the user-visible OS version, and
        // BRAND and MODEL are the maker's names for the handset.
        general.addProperty("mobile_platform", "Android")
        general.addProperty("mobile_os_version", Build.VERSION.RELEASE)
        general.addProperty("mobile_brand", Build.BRAND)
        general.addProperty("mobile_model", Build.MODEL)
        general.addProperty("app_name", ZentaliaApplication.appResources.getString(AppStrings.app_name))
        general.addProperty("app_version", "2.8.4")
        return general
    }

    /**
     * Variant of buildGeneralInfo used by formatPortableReport. When the device id passes
     * Tools.isEmptyHeader, the name comes from Tools.getDisplayNameOrEmpty and the MAC from
     * btAddress; otherwise both follow buildGeneralInfo. A null device id counts as not passing,
     * because the let yields null and null == true is false.
     */
    private fun buildGeneralInfoWithMac(device: BaseDevice<*,*,*,*,*,*>): JsonObject {
        val hashName = if (device.deviceId?.let { Tools.isEmptyHeader(it) } == true) {
            Tools.getDisplayNameOrEmpty(device)
        } else {
            Tools.getDeviceName(device)
        }
        val general = JsonObject()
        general.addProperty("device_product_id", device.deviceId)
        general.addProperty("device_color_id", device.getColorId())
        general.addProperty("device_model_name", device.getDeviceProject())
        // The same check as for the name, so the MAC source always matches the name source.
        if (device.deviceId?.let { Tools.isEmptyHeader(it) } == true) {
            general.addProperty("device_mac_address", device.btAddress)
        } else {
            general.addProperty("device_mac_address", device.resolveMacAddress())
        }
        device.deviceId?.let {
            general.addProperty("product_category", ProductConfigHelper.getPlatformFolder(it))
        }
        general.addProperty("device_mac_hash_address", hashName)
        general.addProperty("device_serial_number", device.getModelId())
        general.addProperty("device_uuid", hashName)
        general.addProperty("device_firmware_version", device.getFirmwareVersion())
        general.addProperty("mobile_platform", "Android")
        general.addProperty("mobile_os_version", Build.VERSION.RELEASE)
        general.addProperty("mobile_brand", Build.BRAND)
        general.addProperty("mobile_model", Build.MODEL)
        general.addProperty("app_name", ZentaliaApplication.appResources.getString(AppStrings.app_name))
        general.addProperty("app_version", "2.8.4")
        return general
    }

    /**
     * Puts value under key, merging instead of replacing when an object is already stored there.
     * Each entry of value is copied into the existing object, overwriting keys with the same name
     * and keeping the others. If the key is absent or holds a non-object, value is stored as is.
     * For example, merging {"b":2} under "k" into {"k":{"a":1}} gives {"k":{"a":1,"b":2}}.
     */
    private fun JsonObject.mergeObject(key: String, value: JsonObject) {
        if (this.has(key)) {
            val existElement = this.get(key)
            if (existElement.isJsonObject) {
                val existObject = existElement.asJsonObject
                for ((k, v) in value.entrySet()) {
                    existObject.add(k, v)
                }
            } else {
                this.add(key, value)
            }
        } else {
            this.add(key, value)
        }
    }

    /**
     * Writes only Int and String results; any other type, including null, adds nothing, so a
     * decoder returning such a value leaves its key out of the report.
     */
    private fun JsonObject.addValue(feature: String, value: Any?) {
        if (value is Int) {
            this.addProperty(feature, value)
        } else if (value is String) {
            this.addProperty(feature, value)
        }
    }

    // Extension function to add unsigned long values to a JsonObject
    private fun JsonObject.addUnsignedLongValues(values: List<Pair<String, UInt>>) {
        // UInt.toLong() gives a value from 0 to 4294967295 and the 0xFFFFFFFF mask keeps it in
        // that range, so 4294967295u is written as 4294967295 rather than the -1 a signed Int
        // would give. A repeated key replaces the earlier value.
        values.forEach { (key, value) ->
            this.addProperty(key, value.toLong() and 0xFFFFFFFFL)
        }
    }

    /**
     * Each pair becomes a JSON string property; a repeated key replaces the earlier value.
     */
    private fun JsonObject.addStringValues(values: List<Pair<String, String>>) {
        values.forEach { (key, value) ->
            this.addProperty(key, value)
        }
    }

    // Extension function to add unsigned long values to a JsonObject
    private fun JsonObject.addUnsignedLongPairs(values: List<Pair<String, UInt>>) {
        // Same conversion as addUnsignedLongValues: for example 3000000000u is written as
        // 3000000000, never as a negative number.
        values.forEach { (key, value) ->
            this.addProperty(key, value.toLong() and 0xFFFFFFFFL)
        }
    }

    /**
     * Builds the log text for one value from the simple name of its runtime class and its cloudKVs
     * list as printed by toString.
     */
    private fun describeAnalyticsValue(value: IV5AnalyticsValue<*>): String {
        return "formatV5HomeBTAnalyticsReport() >>> value:${value::class.java.simpleName} cloudKVs:${value.cloudKVs}"
    }

}
