/*
 * Maps each device-info feature to its numeric protocol id, the byte length its value is expected
 * to take, and the Kotlin class that models that value. Each constant is a fixed table row, and
 * nothing here computes or looks anything up. Code that builds or parses feature frames has to
 * read id, valueSize and payloadClz from these rows. A valueSize of Int.MIN_VALUE marks a value
 * with no fixed length, 0 marks a feature that carries no value bytes, and any positive number is
 * an exact byte count. Constants are grouped by feature area rather than sorted by id, so ordinal
 * and id are unrelated.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import kotlin.reflect.KClass

/**
 * id: feat id, valueSize: feat value byte size, Int.MIN_VALUE marks a value without a fixed size
 */
enum class V5DevInfoFeatID(val id: Int, val valueSize: Int, val payloadClz: KClass<out Any>) {
    /**
     * Int.MIN_VALUE rows such as this list and the names further down have variable-length values,
     * so no fixed-length check against valueSize can apply to them. Because the marker is
     * negative, it can never be mistaken for a real byte count, including 0.
     */
    UnsupportedFeatureList(0x00, Int.MIN_VALUE, V5UnsupportedFeatureList::class),
    /**
     * Sizes appear in decimal in some rows and in hex (0x01, 0x02, 0x0A) in others; this is
     * notation only, so 0x0A in TunerResult is simply 10 bytes.
     */
    FirmwareVersion(0x0C, 14, V5FirmwareVersion::class),
    PrepareOtaPath(0x3800, 1, V5PrepareOtaPath::class),
    DeviceOOBE(0x3801, 1, V5DeviceOOBE::class),

    /**
     * Declared before PitchStartEnd even though its id 0x30C1 is one higher than 0x30C0, an
     * example of declaration order not following id order.
     */
    PitchChange(0x30C1, 1, V5PitchChange::class),
    PitchStartEnd(0x30C0, 1, V5PitchStartEnd::class),

    DrumStartEnd(0x3000, 1, V5DrumStartEnd::class),
    MetronomeStartEnd(0x3040, 1, V5MetronomeStartEnd::class),

    DrumTempo(0x3001, 1, V5DrumTempo::class),
    MetronomeTempo(0x3041, 1, V5MetronomeTempo::class),

    DrumSequence(0x3002, 1, V5DrumSequence::class),
    /**
     * valueSize 0 means the feature is just an id with an empty value, as for the tap rows,
     * FactoryReset, HeartBeat and LightingEffectReset.
     */
    DrumTap(0x3003, 0, V5DrumTap::class),
    MetronomeTap(0x3043, 0, V5MetronomeTap::class),
    MetronomeSequence(0x3042, 1, V5MetronomeSequence::class),
    /**
     * The looper ids run 0x3140 to 0x3147 here and continue at 0x3148 to 0x314B further down. A
     * new looper id must be checked against both groups, since a repeated id would make two
     * constants indistinguishable by id.
     */
    LooperRecordingOperation(0x3140, 0x01, V5LooperRecordingOperation::class),
    LooperMusicSignalReportIntervalFeature(0x3141, 0x02, V5LooperMusicSignalReportIntervalFeature::class),
    LooperMusicSignalFeature(0x3142, 0x04, V5LooperMusicSignalFeature::class),
    LooperRecordTimeLengthFeature(0x3143, 0x02, V5LooperRecordTimeLengthFeature::class),
    AudioDataTrimmingFeature(0x3144, 0x04, V5AudioDataTrimmingFeature::class),
    LooperRecordPlayOperation(0x3145, 0x01, V5LooperRecordPlayOperation::class),
    LooperRecordPlayTimestamp(0x3146, 0x02, V5LooperRecordPlayTimestamp::class),
    LooperNumberOfBars(0x3147, 0x01, V5LooperNumberOfBarsFeature::class),
    /**
     * Output recording ids 0x3180 to 0x3182 continue at 0x3186 (OutputRecordFilePath) and 0x3187
     * (OutputDirectMonitorMode) further down.
     */
    OutputRecordStorageLocationFeature(0x3180, 0x01, V5OutputRecordStorageLocationFeature::class),
    OutputRecordingStartStopFeature(0x3181, 0x01, V5OutputRecordingStartStopFeature::class),
    OutputSeparateTracksEnableFeature(0x3182, 0x01, V5OutputSeparateTracksEnableFeature::class),

    LeftSerialNumber(0x08, Int.MIN_VALUE, V5LeftSerialNumber::class),
    TotalPlaybackTime(0x1008, 0x04, V5TotalPlaybackTime::class),

    DeviceName(0x06, Int.MIN_VALUE, V5DeviceName::class),

    FeedbackToneStatus(0x200F, 0x01, V5FeedbackToneStatus::class),
    BackwardScreen(0x3802, 0x01, V5BackwardScreen::class),

    FactoryReset(0x0F, 0, V5FactoryReset::class),

    AutoStandby(0x13, 0x02, V5AutoStandby::class),
    AutoPowerOff(0x12, 0x02, V5AutoPowerOff::class),

    PowerStatus(0x45, 0x01, V5PowerStatus::class),

    ManualPowerOff(0x11, 0x02, V5ManualPowerOff::class),
    ManualPowerOn(0x4F, 0x02, V5ManualPowerOn::class),
    RemotePowerEnableStatus(0x56, 0x01, V5RemotePowerEnableStatus::class),

    BravonixStandardQuality(0x2005, 0x01, V5BravonixStandardQuality::class),
    PlaytimeBoost(0x2006, 0x01, V5PlaytimeBoost::class),
    MoodSound(0x2007, 0x01, V5MoodSound::class),

    TunerStartEnd(0x3100, 0x01, V5TunerStartEnd::class),
    TunerMode(0x3101, 0x01, V5TunerMode::class),
    TunerBassMode(0x3102, 0x01, V5TunerBassMode::class),
    TunerTempo(0x3103, 0x02, V5TunerTempo::class),
    TunerString(0x3104, 0x01, V5TunerString::class),
    /**
     * 0x0A is a fixed 10-byte result; ChromaticTuningResult below is one byte longer at 11.
     */
    TunerResult(0x3106, 0x0A, V5TunerResult::class),

    AIStemSeparationKaraokeMode(0x3080, 1, V5AIStemSeparationKaraokeMode::class),
    AIStemSeparationTrackType(0x3081, 2, V5AIStemSeparationTrackType::class),
    AIStemSeparationTrackVolume(0x3082, 2, V5AIStemSeparationTrackVolume::class),
    AIStemSeparationTrackTypeQuery(0x3083, 1, V5AIStemSeparationTrackTypeQuery::class),
    AIStemSeparationTrackVolumeQuery(0x3084, 1, V5AIStemSeparationTrackVolumeQuery::class),
    AIStemSeparationMode(0x3085, 1, V5AIStemSeparationMode::class),

    /**
     * 0x10 is a fixed 16-byte value.
     */
    SyncTimeFeature(0x31, 0x10, V5SyncTimeFeature::class),

    /**
     * The sensitivity level features take 1 byte, while the dB features below take 4. They are
     * separate ids with separate sizes.
     */
    MicSensitivityInLevelFeature(0xC0B, 0x1, V5MicSensitivityInLevelFeature::class),
    Mic2SensitivityInLevelFeature(0xC0F, 0x1, V5Mic2SensitivityInLevelFeature::class),

    Mic1SensitivityIndBFeature(0xC0C, 0x4, V5Mic1SensitivityIndBFeature::class),
    Mic2SensitivityIndBFeature(0xC10, 0x4, V5Mic2SensitivityIndBFeature::class),


    Mic1Echo(0xC09, 0x1, V5Mic1Echo::class),
    Mic1Reverb(0xC0A, 0x1, V5Mic1Reverb::class),
    Mic2Echo(0xC0D, 0x1, V5Mic2Echo::class),
    Mic2Reverb(0xC0E, 0x1, V5Mic2Reverb::class),

    /**
     * Query rows and their answers use consecutive ids with different sizes. For example,
     * ChannelInputStatusQuery 0x3400 takes 1 byte and ChannelInputStatus 0x3401 takes 3. The same
     * pairing holds for ChannelVolume, GuitarPickup, GuitarPresetSelect and the JaldeTra mic
     * generation, battery, volume and dongle rows.
     */
    ChannelInputStatusQuery(0x3400, 0x01, V5ChannelInputStatusQuery::class),
    ChannelInputStatus(0x3401, 0x03, V5ChannelInputStatus::class),

    AUXType(0x3404, 0x01, V5AUXType::class),

    ChannelVolumeQuery(0x3405, 0x02, V5ChannelVolumeQuery::class),
    ChannelVolume(0x3406, 0x03, V5ChannelVolume::class),

    ActiveAudioSource(0xBA1, 0x01, V5ActiveAudioSource::class),
    AudioVolume(0x2D42, 0x01, V5AudioVolume::class),

    USBStatusFeature(0x200A, 0x01, V5USBStatusFeature::class),

    AuthenticateMode(0x3A, 0x01, V5AuthenticateMode::class),
    AuthenticateButtonIsPressed(0x3B, 0x01, V5AuthenticateButtonIsPressed::class),

    LeftDeviceBatteryStatus(0x0D, 0x01, V5LeftDeviceBatteryStatus::class),
    RightDeviceBatteryStatus(0x0E, 0x01, V5RightDeviceBatteryStatus::class),
    /**
     * A fixed 6 bytes, matching the six colon-separated hex pairs that V5DeviceMacAddress converts
     * to and from.
     */
    DeviceMacAddress(0x0A, 0x06, V5DeviceMacAddress::class),

    IdentifyDevice(0x2011, 1, V5IdentifyDevice::class),

    BravonixMode(0x2004, 1, V5BravonixMode::class),

    PartyStatus(0x2C00, 1, V5PartyStatus::class),
    PartyGroupType(0x2C01, 1, V5PartyGroupType::class),
    PartyConnectionStatus(0x2C02, 1, V5PartyConnectionStatus::class),
    PartyRole(0x2C03, 1, V5PartyRole::class),
    PartyChannelType(0x2C04, 1, V5PartyChannelType::class),
    /**
     * The group name has a fixed 16 bytes, unlike DeviceName, which has no fixed size.
     */
    PartyGroupName(0x2C05, 16, V5PartyGroupName::class),
    PartyGroupID(0x2C06, 4, V5PartyGroupId::class),
    PartyGroupAction(0x2C07, 1, V5GroupAction::class),
    PartyPartnerMacAddress(0x2C81, 6, V5PartyPartnerMacAddress::class),
    LLSConnectionStatus(0x2C80, 1, V5LLSConnectionStatus::class),

    /**
     * The guitar preset rows mix 1- and 2-byte query/select values with several variable-length
     * info and list values.
     */
    GuitarPresetAllSimpleInfo(0x3440, Int.MIN_VALUE, V5GuitarPresetAllSimpleInfoList::class),
    GuitarPresetSelectQuery(0x3441, 1, V5GuitarPresetSelectQuery::class),
    GuitarPresetSelect(0x3442, 2, V5GuitarPresetSelect::class),
    GuitarPresetInfoQuery(0x3443, 1, V5GuitarPresetInfoQuery::class),
    GuitarPresetInfo(0x3444, Int.MIN_VALUE, V5GuitarPresetInfo::class),
    GuitarPresetSlotInfo(0x3445, Int.MIN_VALUE, V5GuitarPresetSlotInfo::class),
    GuitarPresetOperation(0x3446, Int.MIN_VALUE, V5GuitarPresetOperation::class),
    GuitarPresetOnProductList(0x3447, Int.MIN_VALUE, V5GuitarPresetOnProductList::class),

    /**
     * A 1-byte query is answered by EqInfo, whose variable-length value maps to a wrapper class.
     */
    EqInfoQuery(0xE01, 1, V5EqInfoQuery::class),
    EqInfo(0xE02, Int.MIN_VALUE, V5EqInfoWrap::class),


    ///便携 start
    EqInfoPortable(0xE7E, Int.MIN_VALUE, V5EqInfoPortableWrap::class),
    /**
     * The portable EQ rows follow EqInfo's pattern: wrapper classes with no fixed size. SmartEQ is
     * the only fixed-size row in this block.
     */
    EqSetPortable(0xE7F, Int.MIN_VALUE, V5SetEqPortableWrap::class),
    SmartEQ(0xE80, 1, V5SmartEQ::class),
    ///便携 end

    MasterControlEQInfoQuery(0x31C0, 1, V5MasterControlEQInfoQuery::class),
    /**
     * MasterControlEQInfo has no fixed size, while MicKeyboardEQInfo has a fixed 14 bytes, and its
     * query takes 2 bytes rather than 1.
     */
    MasterControlEQInfo(0x31C1, Int.MIN_VALUE, V5MasterControlEQInfo::class),
    MicKeyboardEQInfoQuery(0x31C2, 2, V5MicKeyboardEQInfoQuery::class),
    MicKeyboardEQInfo(0x31C3, 14, V5MicKeyboardEQInfo::class),

    GuitarPickupQuery(0x3402, 1, V5GuitarPickupQuery::class),
    GuitarPickup(0x3403, 2, V5GuitarPickup::class),

    /**
     * HeartBeat carries no value bytes, only its id.
     */
    HeartBeat(0x02, 0, V5HeartBeat::class),

    LooperLayerCount(0x3148, 0x01, V5LooperLayerCount::class),

    PageInUseStatusQuery(0x3803, 1, V5PageInUseStatusQuery::class),
    PageInUseStatus(0x3804, 2, V5PageInUseStatus::class),
    OutputRecordFilePath(0x3186, Int.MIN_VALUE, V5OutputRecordFilePath::class),

    TunerChromaticTuning(0x3107, 1, V5TunerChromaticTuning::class),
    ChromaticTuningResult(0x3108, 11, V5ChromaticTuningResult::class),

    /**
     * A variable-length feature list, like UnsupportedFeatureList at id 0x00.
     */
    BandBoxSupportedFeatureList(0x3805, Int.MIN_VALUE, V5BandBoxSupportedFeatureList::class),

    GuitarPresetGenreList(0x344A, Int.MIN_VALUE, V5GuitarPresetGenreList::class),
    GuitarPresetMyFavoriteListQuery(0x3448, 1, V5GuitarPresetMyFavoriteListQuery::class),
    GuitarPresetMyFavoriteList(0x3449, Int.MIN_VALUE, V5GuitarPresetMyFavoriteList::class),

    LooperRecordCountDown(0x3149, 0x02, V5LooperRecordCountDown::class),
    LooperRecordEstimatedTimeDuration(0x314A, 0x04, V5LooperRecordEstimatedTimeDuration::class),

    MicBrandModelQuery(0x3806, 1, V5MicBrandModelQuery::class),
    MicBrandModel(0x3807, 5, V5MicBrandModel::class),

    LooperRecordTimeLeft(0x314B, 0x04, V5LooperRecordTimeLeft::class),


    //portable start
    FeedbackToneStatusForV5Portable(0xC40, 0x01, V5PortableFeedbackToneStatus::class),
    /**
     * The portable feedback-tone and LE audio rows use ids 0xC40 and 0xBA0, away from the
     * FeedbackToneStatus id 0x200F declared earlier.
     */
    LEAudioStatusForV5Portable(0xBA0, 0x01, V5LEAudioStatus::class),
    //portable end

    BassBoostLight(0xD45, 1, V5BassBoostLight::class),
    /**
     * Declared next to BassBoostLight 0xD45, but its id 0x2009 belongs to a different numeric
     * range.
     */
    BassBoost(0x2009, 1, V5BassBoost::class),

    LightingStatus(0xD00, 1, V5LightingStatus::class),
    LightShow(0xD40, 1, V5LightShow::class),
    LightBrightness(0xD41, 1, V5LightBrightness::class),
    LightingTemperature(0xD42, 1, V5LightingTemperature::class),
    LightingSpeed(0xD43, 1, V5LightingSpeed::class),
    LightColorPresets(0xD46, 1, V5LightColorPresets::class),
    LightingCustomColor(0xD47, 3, V5LightingCustomColor::class),
    LightingLoopInfo(0xD48, 1, V5LightingLoopInfo::class),
    /**
     * LightingGroupID 0xD4B is declared before LightingEffectInfoList 0xD4A, another case where
     * order differs from id.
     */
    LightingGroupID(0xD4B, 4, V5LightingGroupID::class),
    LightingEffectInfoList(0xD4A, Int.MIN_VALUE, V5LightingEffectInfoList::class),
    LightingEffectReset(0xD60, 0, V5LightingEffectReset::class),
    LightingSunsetMode(0xD61, 5, V5LightingSunsetMode::class),
    ChargingLight(0xD62, 1, V5ChargingLight::class),
    RGBColorLooping(0xD80, 4, V5RGBColorLooping::class),

    AudioOperation(0x2D40, 1, V5AudioOperation::class),
    AudioMuteStatus(0x2D41, 1, V5AudioMuteStatus::class),
    SongName(0x2D43, Int.MIN_VALUE, V5SongName::class),
    ArtistName(0x2D44, Int.MIN_VALUE, V5ArtistName::class),
    AudioContentDetected(0x2D47, 1, V5AudioContentDetected::class),

    BravonixAssistantInfo(0xB80, Int.MIN_VALUE, V5BravonixAssistantInfo::class),
    BravonixAssistantScanControl(0xB81, 2, V5BravonixAssistantScanControl::class),
    /**
     * At 41 bytes this is the largest fixed valueSize in the table.
     */
    BravonixAssistantGroupInfo(0xB82, 41, V5BravonixAssistantGroupInfo::class),
    BravonixAssistantGroupSelection(0xB83, Int.MIN_VALUE, V5BravonixAssistantGroupSelection::class),
    BravonixAssistantSubgroupInfo(0xB84, Int.MIN_VALUE, V5BravonixAssistantSubgroupInfo::class),
    BravonixAssistantSubgroupPlay(0xB85, 3, V5BravonixAssistantSubgroupPlay::class),
    BravonixAssistantBroadcasterEnable(0xB86, 1, V5BravonixAssistantBroadcasterEnable::class),
    BravonixAssistantBroadcasterStart(0xB87, 1, V5BravonixAssistantBroadcasterStart::class),
    BravonixAssistantBroadcasterPassword(0xB88, 16, V5BravonixAssistantBroadcasterPassword::class),
    BravonixAssistantMacAddress(0xB89, 6, V5BravonixAssistantMacAddress::class),
    BravonixAssistantBroadcasterName(0xB8A, Int.MIN_VALUE, V5BravonixAssistantBroadcasterName::class),
    BravonixAssistantSubgroupName(0xB8B, Int.MIN_VALUE, V5BravonixAssistantSubgroupName::class),

    AudioSourceInfo(0xBA2, Int.MIN_VALUE, V5AudioSourceInfo::class),
    PairedBTDeviceList(0xBA3, Int.MIN_VALUE, V5PairedBTDeviceList::class),
    /**
     * A fixed 7-byte value, while the paired device list itself has no fixed size.
     */
    OperatePairedBTDevice(0xBA4, 7, V5OperatePairedBTDevice::class),
    BTPairingMode(0xBA5, 2, V5BTPairingMode::class),

    OutputDirectMonitorMode(0x3187, 0x01, V5OutputDirectMonitorMode::class),

    MicConnectionStatus(0xC00, 1, V5PortableMicConnectionStatus::class),
    JaldeTraMicEffect(0xC05, 1, V5JaldeTraMicEffect::class),
    JaldeTraMicCount(0xC12, 1, V5JaldeTraMicCount::class),
    JaldeTraMicGenerationQuery(0xC14, 1, V5JaldeTraMicGenerationQuery::class),
    JaldeTraMicGenerationVersion(0xC15, 2, V5JaldeTraMicGenerationVersion::class),
    JaldeTraMicBatteryQuery(0xC16, 1, V5JaldeTraMicBatteryQuery::class),
    JaldeTraMicBattery(0xC17, 2, V5JaldeTraMicBattery::class),
    /**
     * Lowercase 0xc1E is the same number as 0xC1E; hex literal case does not matter in Kotlin.
     */
    IndividualMicVolumeQuery(0xc1E, 1, V5IndividualMicVolumeQuery::class),
    JaldeTraIndividualMicVolume(0xc1F, 2, V5JaldeTraIndividualMicVolume::class),
    JaldeTraMicDongleStatusQuery(0xC30, 1, V5JaldeTraMicDongleStatusQuery::class),
    JaldeTraMicDongleStatus(0xC31, 2, V5JaldeTraMicDongleStatus::class),

    JaldeTraKaraokeBass(0x2D00, 1, V5JaldeTraKaraokeBass::class),
    JaldeTraKaraokeTreble(0x2D01, 1, V5JaldeTraKaraokeTreble::class),
    JaldeTraKaraokeEcho(0x2D02, 1, V5JaldeTraKaraokeEcho::class),

    /**
     * Its payload class is BLEPairedStatus, without the V5 prefix that the neighbouring rows use.
     */
    BLEPairedStatusEcho(0x2E, 1, BLEPairedStatus::class),

    AuthenticationAlgorithm(0x4A, 1, V5AuthAlgorithm::class),
    /**
     * Variable length, while the algorithm selection just above is a single byte.
     */
    AdvancedAuthenticateDevice(0x4B, Int.MIN_VALUE, V5AdvancedAuthenticateDevice::class),

    AuxOutputMode(0x3407, 1, V5AuxOutputMode::class),

    /**
     * SleepSetting 0xCB1 and SleepCountDown 0xCB3 each take 4 bytes.
     */
    SleepSetting(0xCB1, 4, V5SleepSetting::class),
    SleepCountDown(0xCB3, 4, V5SleepCountDown::class),

    /**
     * Each new row needs a unique id, a size following the 0/positive/Int.MIN_VALUE convention,
     * and a payload class. The list ends without a semicolon because the enum declares no members
     * after its constants.
     */
    AIVocalRemoval(0x200B, 1, V5AIVocalRemoval::class),
}
