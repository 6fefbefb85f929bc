/*
 * Ties each analytics record a V5 device reports to the category and feature ids it is reported
 * under, and to the value class that decodes it. Value classes such as
 * V5HomeBTAutoStandbyOfOffDuration point back here through their id, build themselves in a
 * companion fromValueBytes marked @V5AnalyticsValueCreate, and emit cloudKVs. find is the lookup
 * from an id pair to an entry. It walks the entries in declaration order and returns the first
 * whose two ids both match, so an entry's position decides which record wins a shared pair.
 * Entries hold no mutable state.
 */
package com.quavorio.v5protocol.bean.analytics

import kotlin.reflect.KClass

/**
 * The analytics records that a V5 device reports: category id, feature id and the class that
 * decodes the value. Ids follow DeviceAnalyticsFeature4 and HomeDeviceAnalyticsFeature where those
 * list the same record; the others carry -1, which no reported
 * byte matches: find leaves them out.
 */
enum class V5DevAnalyticsId(
    val categoryId: Int,
    val featureId: Int,
    val valueClz: KClass<out IV5AnalyticsValue<*>>,
) {
    // Button presses: DeviceAnalyticsFeature4 category 0x05
    TimesOfDutPowerOn(0x05, 0x01, V5TimesOfDutPowerOn::class),
    /**
     * Same category as TimesOfDutPowerOn, so only featureId tells them apart: a reported pair
     * 0x05/0x02 resolves here, while 0x05/0x01 goes to the entry above.
     */
    DurationOfDutPowerOn(0x05, 0x02, V5DurationOfDutPowerOn::class),

    // Volume: DeviceAnalyticsFeature4 category 0x06
    TimesThatUsersAdjustVolumeThroughAVRCPLEA(0x06, 0x02, V5TimesThatUsersAdjustVolumeThroughAVRCPLEA::class),

    // Battery info: DeviceAnalyticsFeature4 category 0x08
    BatteryPackModel(0x08, 0x01, V5BatteryPackModel::class),
    /**
     * BatteryCellConnection and BatterySN (0x08/0x02 and 0x08/0x03) have no Home BT twin; only
     * feature 0x01 of category 0x08 is shared.
     */
    BatteryCellConnection(0x08, 0x02, V5BatteryCellConnection::class),
    BatterySN(0x08, 0x03, V5BatterySN::class),

    // Home BT volume: HomeDeviceAnalyticsFeature 0x0301, 0x0302
    HomeBTVolumeOfRadio(0x03, 0x01, V5HomeBTVolumeOfRadio::class),
    /**
     * No other entry uses category 0x03, so both 0x03/0x01 and 0x03/0x02 resolve to these Home BT
     * volume records whatever their position.
     */
    HomeBTVolumeOfBTMusic(0x03, 0x02, V5HomeBTVolumeOfBTMusic::class),

    // Home BT alarm: HomeDeviceAnalyticsFeature 0x0401, 0x0402
    HomeBTAlarmOfSunriseCounts(0x04, 0x01, V5HomeBTAlarmOfSunriseCounts::class),
    HomeBTAlarmOfNormalCounts(0x04, 0x02, V5HomeBTAlarmOfNormalCounts::class),

    // Home BT Bravonix: HomeDeviceAnalyticsFeature 0x0701
    HomeBTBravonixOfDuration(0x07, 0x01, V5HomeBTBravonixOfDuration::class),

    // Playback source durations (ids -1)
    DurationOfBTSourceInACMode(-1, -1, V5DurationOfBTSourceInACMode::class),
    /**
     * The -1 entries all share the pair (-1, -1), so even a lookup made with -1, -1 would return
     * DurationOfBTSourceInACMode, declared first, and never this one or any later -1 entry.
     */
    DurationOfBTSourceInBatteryMode(-1, -1, V5DurationOfBTSourceInBatteryMode::class),
    DurationOfAUXSourceInACMode(-1, -1, V5DurationOfAUXSourceInACMode::class),
    DurationOfAUXSourceInBatteryMode(-1, -1, V5DurationOfAUXSourceInBatteryMode::class),
    DurationOfUSBSourceInACMode(-1, -1, V5DurationOfUSBSourceInACMode::class),
    DurationOfUSBSourceInBatteryMode(-1, -1, V5DurationOfUSBSourceInBatteryMode::class),
    DurationOfUACSourceInACMode(-1, -1, V5DurationOfUACSourceInACMode::class),
    DurationOfUACSourceInBatteryMode(-1, -1, V5DurationOfUACSourceInBatteryMode::class),

    // Inputs and outputs used (ids -1)
    TimesOfCH1MICPluggedIn(-1, -1, V5TimesOfCH1MICPluggedIn::class),
    TimesOfCH1GuitarPluggedIn(-1, -1, V5TimesOfCH1GuitarPluggedIn::class),
    TimesOfCH2MICPluggedIn(-1, -1, V5TimesOfCH2MICPluggedIn::class),
    TimesOfCH2InstrumentPluggedIn(-1, -1, V5TimesOfCH2InstrumentPluggedIn::class),
    TimesOfCH3PluggedIn(-1, -1, V5TimesOfCH3PluggedIn::class),
    TimesOfAuxMusicPluggedIn(-1, -1, V5TimesOfAuxMusicPluggedIn::class),
    TimesOfAuxInstrumentPluggedIn(-1, -1, V5TimesOfAuxInstrumentPluggedIn::class),
    TimesOfBuiltInMICUsed(-1, -1, V5TimesOfBuiltInMICUsed::class),
    TimesOfHeadphoneOutUsed(-1, -1, V5TimesOfHeadphoneOutUsed::class),
    TimesOfDaisyChainOutUsed(-1, -1, V5TimesOfDaisyChainOutUsed::class),

    // Volume level durations (ids -1)
    DurationOfEachMasterVolume(-1, -1, V5DurationOfEachMasterVolume::class),
    DurationOfEachMusicVolume(-1, -1, V5DurationOfEachMusicVolume::class),
    DurationOfEachCH1MICVolume(-1, -1, V5DurationOfEachCH1MICVolume::class),
    DurationOfEachCH1GuitarVolume(-1, -1, V5DurationOfEachCH1GuitarVolume::class),
    DurationOfEachCH2MICVolume(-1, -1, V5DurationOfEachCH2MICVolume::class),
    DurationOfEachCH3GuitarVolume(-1, -1, V5DurationOfEachCH3GuitarVolume::class),
    DurationOfEachInstrumentVolume(-1, -1, V5DurationOfEachInstrumentVolume::class),

    // Features, stems and presets (ids -1)
    TimesOfLooperFeatureTriggered(-1, -1, V5TimesOfLooperFeatureTriggered::class),
    TimesOfDrumFeatureTriggered(-1, -1, V5TimesOfDrumFeatureTriggered::class),
    TimesOfMetronomeFeatureTriggered(-1, -1, V5TimesOfMetronomeFeatureTriggered::class),
    TimesOfTunerFeatureTriggered(-1, -1, V5TimesOfTunerFeatureTriggered::class),
    TimesOfStemON(-1, -1, V5TimesOfStemON::class),
    DurationOfEachStemMode(-1, -1, V5DurationOfEachStemMode::class),
    DurationOfEachGuitarPresetID(-1, -1, V5DurationOfEachGuitarPresetID::class),
    DurationOfUserCustomizedPreset(-1, -1, V5DurationOfUserCustomizedPreset::class),

    // Home BT: HomeDeviceAnalyticsFeature's ids. Three share ids with the records above (0x0501,
    // 0x0602, 0x0801): find gives the one listed first, as it does not narrow by model.
    HomeBTPlaytimeOfBTMusic(0x01, 0x01, V5HomeBTPlaytimeOfBTMusic::class),
    /**
     * Category 0x01 appears only in this group, with feature ids 0x01 to 0x05, so each of these
     * five playtime records resolves to itself.
     */
    HomeBTPlaytimeOfRadioBroadcasting(0x01, 0x02, V5HomeBTPlaytimeOfRadioBroadcasting::class),
    HomeBTPlaytimeOfHDMIARC(0x01, 0x03, V5HomeBTPlaytimeOfHDMIARC::class),
    HomeBTPlaytimeOfAuxIn(0x01, 0x04, V5HomeBTPlaytimeOfAuxIn::class),
    HomeBTPlaytimeOfUSBAudio(0x01, 0x05, V5HomeBTPlaytimeOfUSBAudio::class),
    HomeBTRadioOfPresetCounts(0x02, 0x01, V5HomeBTRadioOfPresetCounts::class),
    /**
     * Shares 0x05/0x01 with TimesOfDutPowerOn, which is declared earlier, so find(0x05, 0x01, any
     * folder) returns TimesOfDutPowerOn and never this entry. Moving this line above it would swap
     * the outcome for every device.
     */
    HomeBTUSBOfChargeTimes(0x05, 0x01, V5HomeBTUSBOfChargeTimes::class),
    HomeBTLightingOfBacklightOnDuration(0x06, 0x01, V5HomeBTLightingOfBacklightOnDuration::class),
    /**
     * Shares 0x06/0x02 with TimesThatUsersAdjustVolumeThroughAVRCPLEA, which find reaches first.
     * HomeBTLightingOfBacklightOnDuration just above has no earlier twin, so a reported 0x06/0x01
     * still resolves to it.
     */
    HomeBTLightingOfBacklightOffDuration(0x06, 0x02, V5HomeBTLightingOfBacklightOffDuration::class),
    HomeBTLightingOfBrightnessPopularLevel(0x06, 0x03, V5HomeBTLightingOfBrightnessPopularLevel::class),
    HomeBTLightingOfBrightnessPopularDuration(0x06, 0x04, V5HomeBTLightingOfBrightnessPopularDuration::class),
    HomeBTLightingOfBrightnessChangeTimes(0x06, 0x05, V5HomeBTLightingOfBrightnessChangeTimes::class),
    HomeBTLightingOfBrightnessLevelOffDuration(0x06, 0x06, V5HomeBTLightingOfBrightnessLevelOffDuration::class),
    HomeBTLightingOfBrightnessLevelLowDuration(0x06, 0x07, V5HomeBTLightingOfBrightnessLevelLowDuration::class),
    HomeBTLightingOfBrightnessLevelMidDuration(0x06, 0x08, V5HomeBTLightingOfBrightnessLevelMidDuration::class),
    HomeBTLightingOfBrightnessLevelHighDuration(0x06, 0x09, V5HomeBTLightingOfBrightnessLevelHighDuration::class),
    /**
     * Feature ids of category 0x06 keep counting in hex past 0x09: 0x0A is 10, and the category's
     * entries end at 0x19, which is 25.
     */
    HomeBTLightingOfDynamicLevelLowDuration(0x06, 0x0A, V5HomeBTLightingOfDynamicLevelLowDuration::class),
    HomeBTLightingOfDynamicLevelMidDuration(0x06, 0x0B, V5HomeBTLightingOfDynamicLevelMidDuration::class),
    HomeBTLightingOfDynamicLevelHighDuration(0x06, 0x0C, V5HomeBTLightingOfDynamicLevelHighDuration::class),
    HomeBTLightingOfPatternOffDuration(0x06, 0x0D, V5HomeBTLightingOfPatternOffDuration::class),
    HomeBTLightingOfPatternOceanDuration(0x06, 0x0E, V5HomeBTLightingOfPatternOceanDuration::class),
    HomeBTLightingOfPatternFireplaceDuration(0x06, 0x0F, V5HomeBTLightingOfPatternFireplaceDuration::class),
    HomeBTLightingOfPatternBlossomDuration(0x06, 0x10, V5HomeBTLightingOfPatternBlossomDuration::class),
    HomeBTLightingOfPatternAuroraDuration(0x06, 0x11, V5HomeBTLightingOfPatternAuroraDuration::class),
    HomeBTLightingOfPatternSunriseDuration(0x06, 0x12, V5HomeBTLightingOfPatternSunriseDuration::class),
    HomeBTLightingOfPatternStaticDuration(0x06, 0x13, V5HomeBTLightingOfPatternStaticDuration::class),
    HomeBTLightingOfPatternCustomDuration(0x06, 0x14, V5HomeBTLightingOfPatternCustomDuration::class),
    HomeBTLightingOfProjectionOnDuration(0x06, 0x15, V5HomeBTLightingOfProjectionOnDuration::class),
    HomeBTLightingOfProjectionOffDuration(0x06, 0x16, V5HomeBTLightingOfProjectionOffDuration::class),
    HomeBTLightingOfLightUnderPlayback(0x06, 0x17, V5HomeBTLightingOfLightUnderPlayback::class),
    HomeBTLightingOfLightUnderNoPlayback(0x06, 0x18, V5HomeBTLightingOfLightUnderNoPlayback::class),
    HomeBTLightingOfLightUnderMoodSound(0x06, 0x19, V5HomeBTLightingOfLightUnderMoodSound::class),
    /**
     * Shares 0x08/0x01 with BatteryPackModel, declared earlier, so find returns BatteryPackModel
     * for that pair and this record's value class is not reached through find.
     */
    HomeBTOOBEOfSetupType(0x08, 0x01, V5HomeBTOOBEOfSetupType::class),
    HomeBTEQOfPresetSignDuration(0x09, 0x01, V5HomeBTEQOfPresetSignDuration::class),
    HomeBTEQOfPresetChillDuration(0x09, 0x02, V5HomeBTEQOfPresetChillDuration::class),
    HomeBTEQOfPresetVocalDuration(0x09, 0x03, V5HomeBTEQOfPresetVocalDuration::class),
    HomeBTEQOfPresetEnergeticDuration(0x09, 0x04, V5HomeBTEQOfPresetEnergeticDuration::class),
    HomeBTEQOfCustomDuration(0x09, 0x05, V5HomeBTEQOfCustomDuration::class),
    /**
     * Category 0x0A is 10 and carries only feature 0x01, so a reported 0x0A/0x02 matches no entry
     * and find returns null.
     */
    HomeBTSleepModeOfTimes(0x0A, 0x01, V5HomeBTSleepModeOfTimes::class),
    HomeBTMoodSoundOfOceanDuration(0x0B, 0x01, V5HomeBTMoodSoundOfOceanDuration::class),
    HomeBTMoodSoundOfFireplaceDuration(0x0B, 0x02, V5HomeBTMoodSoundOfFireplaceDuration::class),
    HomeBTMoodSoundOfBlossomDuration(0x0B, 0x03, V5HomeBTMoodSoundOfBlossomDuration::class),
    HomeBTMoodSoundOfAuroraDuration(0x0B, 0x04, V5HomeBTMoodSoundOfAuroraDuration::class),
    HomeBTMoodSoundOfSunriseDuration(0x0B, 0x05, V5HomeBTMoodSoundOfSunriseDuration::class),
    HomeBTMoodSoundOfStaticDuration(0x0B, 0x06, V5HomeBTMoodSoundOfStaticDuration::class),
    HomeBTAutoStandbyOfOnDuration(0x0C, 0x01, V5HomeBTAutoStandbyOfOnDuration::class),
    HomeBTAutoStandbyOfOffDuration(0x0C, 0x02, V5HomeBTAutoStandbyOfOffDuration::class),
    /**
     * Category 0x0D is 13; with it, every category from 0x01 through 0x0D has at least one entry.
     */
    HomeBTStereoPairingOfDuration(0x0D, 0x01, V5HomeBTStereoPairingOfDuration::class),

    // UAC recording (ids -1)
    TimesOfUACRecording(-1, -1, V5TimesOfUACRecording::class),
    /**
     * The semicolon closes the entry list. A record added after this entry sits last in find's
     * scan, so any pair it shares with an entry above would never resolve to it.
     */
    TimesOfUACMultiChannelRecording(-1, -1, V5TimesOfUACMultiChannelRecording::class);

    /**
     * firstOrNull scans the entries in declaration order on each call and stops at the first entry
     * whose categoryId and featureId both equal the arguments; a pair no entry carries, such as
     * 0x0D/0x02, yields null.
     */
    companion object {
        /** The record with these ids, or null. */
        fun find(categoryId: Int, featureId: Int, modelFolder: String?): V5DevAnalyticsId? =
            entries.firstOrNull { it.categoryId == categoryId && it.featureId == featureId }
    }
}
