/*
 * Maps analytics features, keyed by a category ID and a feature ID, to the names used for cloud
 * reporting and to the length of each value. An entry with feature ID 0 stands for a whole
 * category, and entries with both IDs 0 carry only a cloud name; the ID lookups below skip them.
 * getFeatureCount says how many features a category reports for a product, widening two categories
 * when ProductConfigHelper reports the extra feature.
 */
package com.quavorio.command.analytics

import app.productconfig.ProductConfigHelper
import com.quavorio.discover.util.Tools

/**
 * valueLength gives each value's length, 2 by default; entries set to -1, equal to VALUE_VARIABLE,
 * have no fixed length.
 */
enum class DeviceAnalyticsFeature4(
    val categoryId: Int,
    val featureId: Int,
    val cloudName: String,
    val valueLength: Int = 2
) {
    // BravoNix
    BravoNixUsage(0x01, 0x00, "bravonix_usage", 2),
    TimesOfBravoNixUsed(0x01, 0x01, "bravonix_times", 2),
    DurationOfPlayAsPartyReceiver(0x01, 0x02, "bravonix_receiver_duration", 2),
    DurationOfBravoNixStereoUsed(0x01, 0x03, "bravonix_stereo_duration", 2),
    DurationOfBravoNixPartyUsed(0x01, 0x04, "bravonix_party_duration", 2),

    // EQ
    EQUsage(0x02, 0x00, "eq_usage", 2),
    DurationOfPresetEQ(0x02, 0x01, "eq_preset_duration", 2),
    DurationOfCustomEQ(0x02, 0x02, "eq_custom_duration", 2),
    DurationOfPlaytimeBoost(0x02, 0x03, "eq_playtimeboost_duration", 2),
    DurationOfBassBoostLevel1(0x02, 0x04, "eq_bassboost_1_duration", 2),
    DurationOfBassBoostLevel2(0x02, 0x05, "eq_bassboost_2_duration", 2),

    // PLAY BACK
    PlaybackUsage(0x03, 0x00, "playback_usage", 2),
    DurationOfMusicPlayback(0x03, 0x01, "playback_duration", 2),
    DurationOfPlaybackWithPowerPlugIn(0x03, 0x02, "playback_ac_duration", 2),
    /**
     * Both IDs are 0 here, so findFeature never matches this entry.
     */
    PlaybackBatteryDuration(0x00, 0x00, "playback_battery_duration", 2),

    // POWER
    PowerCableInsertDuration(0x04, 0x00, "power_cable_insert_duration", 2),
    DurationOfPowerCableInsertDuration(0x04, 0x01, "power_cable_insert_duration", 2),

    // Button Presses
    ButtonUsage(0x05, 0x00, "button_usage", 2),
    TimesOfDutPowerOn(0x05, 0x01, "btn_power_on_times", 2),
    DurationOfPowerOn(0x05, 0x02, "btn_power_on_duration", 2),
    TimesOfPlayPausePressed(0x05, 0x03, "btn_play_pause_times", 2),
    TimesOfFmDabPresets(0x05, 0x04, "btn_fm_dab_preset_times", 12),
    BtnBedsideTappingLampTriggeredTimes(0x05, 0x05, "btn_bedside_tapping_lamp_triggered_times", 2),

    TimesOfPreset1Pressed(0x00, 0x00, "btn_preset1_times", 2),
    TimesOfPreset2Pressed(0x00, 0x00, "btn_preset2_times", 2),
    TimesOfPreset3Pressed(0x00, 0x00, "btn_preset3_times", 2),
    TimesOfPreset4Pressed(0x00, 0x00, "btn_preset4_times", 2),
    TimesOfPreset5Pressed(0x00, 0x00, "btn_preset5_times", 2),
    TimesOfPreset6Pressed(0x00, 0x00, "btn_preset6_times", 2),

    // Volume
    VolumeUsage(0x06, 0x00, "volume_usage", 2),
    TimesThatUserAdjustVolumeThroughPhysicalButtons(0x06, 0x01, "volume_change_by_button_times", 2),
    TimesThatUserAdjustVolumeThroughPhysicalAVRCP(0x06, 0x02, "volume_change_by_avrcp_times", 2),

    // DeviceAnalytics
    DevicePlayAnalytics(0x07, 0x01, "device_play_analytics", -1),

    ChargingStatus(0x00, 0x00, "charging_status", 2),
    VolumeLevel(0x00, 0x00, "volume_level", 2),
    BravoNixStatus(0x00, 0x00, "bravonix_status", 2),
    AudioStatus(0x00, 0x00, "audio_status", 2),
    EQCategoryId(0x00, 0x00, "eq_category_id", 2),
    PlayDuration(0x00, 0x00, "play_duration", 2),

    // BatteryInfo
    BatteryInfo(0x08, 0x00, "battery_info", 2),
    BatteryPackModel(0x08, 0x01, "battery_1_pack_model", 12),
    BatteryCellConnection(0x08, 0x02, "battery_1_cell_connection", 2),
    BatterySN(0x08, 0x03, "battery_1_sn", 10),

    // LightShow
    LightShowDuration(0x09, 0x01, "light_show_duration", -1),

    LightShowID(0x00, 0x00, "pattern_id", 2),
    LightShowDurationInMinutes(0x00, 0x00, "using_duration", 2),

    // MoodSound
    MoodSound(0x0A, 0x00, "mood_sound", 2),
    MoodSoundDuration(0x0A, 0x01, "mood_sound_duration", -1),

    // SunsetMode
    SunsetMode(0x0B, 0x00, "sunset_mode", 2),
    SunsetModeTimesTriggered(0x0B, 0x01, "sunset_mode_times", -1),

    // AirTouch
    AirtouchUsage(0x0C, 0x00, "airtouch_usage", 2),
    AirtouchCreateStereoTimes(0x0C, 0x01, "airtouch_create_stereo_times", 2),
    AirtouchStereoDuration(0x0C, 0x02, "airtouch_stereo_duration", 2);

    companion object {
        const val VALUE_VARIABLE = -1

        /**
         * Returns the cloud name of the category's header entry, the one with feature ID 0, or an
         * empty string if there is none; for 0x03 this is "playback_usage". With categoryId 0 the
         * first both-zero entry, PlaybackBatteryDuration, matches.
         */
        fun getCloudNameByCategory(categoryId: Int): String {
            val feature = entries.find {
                it.categoryId == categoryId && it.featureId == 0x00
            }
            return feature?.cloudName ?: ""
        }

        // Number of features reported for the given category
        fun getFeatureCount(devicePid: String, categoryId: Int): Int {
            // Counts are fixed per category except for 0x02 and 0x05; an unknown category gives 0.
            return when (categoryId) {
                0x01 -> 4

                0x02 -> {
                    // Bass boost
                    val bassBoostFeature = ProductConfigHelper.supportsBassBoost(devicePid)
                    // With bass boost the two bass boost level features are counted as well, so 5
                    // instead of 3.
                    if (bassBoostFeature) 5 else 3
                }

                0x03 -> 2

                0x04 -> 1

                0x05 -> {
                    // If Tools.isEmptyHeader(devicePid) holds, the bedside lamp feature is counted
                    // without asking ProductConfigHelper, which gives 4.
                    val bedsideFeature = if (Tools.isEmptyHeader(devicePid)) {
                        true
                    } else {
                        ProductConfigHelper.supportsBedsideLamp(devicePid)
                    }
                    if (bedsideFeature) 4 else 3
                }

                0x06 -> 2

                0x07 -> 1

                0x08 -> 3

                0x09, 0x0A, 0x0B -> 1

                0x0C -> 2

                else -> 0
            }

        }

        /**
         * Both IDs must be above 0, so category headers and the all-zero entries never match:
         * findFeature(0x02, 0x03) returns DurationOfPlaytimeBoost, while findFeature(0x02, 0x00)
         * returns null.
         */
        fun findFeature(categoryId: Int, featureId: Int): DeviceAnalyticsFeature4? {
            val feature = entries.find {
                it.categoryId == categoryId
                        && it.featureId == featureId &&
                        it.categoryId > 0 &&
                        it.featureId > 0
            }
            return feature

        }

        /**
         * Runs the same lookup as findFeature, but gives an empty string instead of null when
         * nothing matches.
         */
        fun getCloudName2(categoryId: Int, featureId: Int): String {
            val feature = findFeature(categoryId, featureId)
            return feature?.cloudName ?: ""
        }
    }

}
