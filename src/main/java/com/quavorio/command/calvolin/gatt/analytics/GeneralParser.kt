/*
 * Splits one binary analytics notification into per-category maps of raw feature bytes, and merges
 * those maps across notifications. parse reads the notification header and hands each category
 * block to parseCatePackage2. That method hands each feature to parseFeatures2, and every step
 * passes the unconsumed bytes back to its caller. A feature's value length comes from the decoder
 * registered for it in FEATURE_PARSER_MAP, but values are stored undecoded. mergeFeatures folds
 * one parse result into a map the caller keeps. The object holds no state between calls; its
 * decoder list and map are fixed at initialization.
 */
package com.quavorio.command.calvolin.gatt.analytics

import ble.bytes.HexUtils
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2

/**
 * Holds no mutable state; the only tables are built once, when the object is initialized, from the
 * fixed decoder list below.
 */
object GeneralParser {

    private const val TAG = "GeneralParser"

    /**
     * Every decoder known to the parser. A feature whose enum has no entry here makes
     * parseFeatures2 fail, which aborts that category and then the whole parse. Order only matters
     * if two entries share a detail, because the map below and findParser resolve such a tie
     * differently.
     */
    private val FEATURE_PARSERS = listOf<FeatureDecoder<out Any>>(
        TwsOnAnalytics,
        PartyMode,
        StereoModeAnalytics,
        PlaybackInPartyMode,
        PlaybackInStereoMode,
        PlaybackInPartyModeAsPrimaryAnalytics,
        PlaybackInPartyModeAsSecondaryParser,
        EnterInNetworkStandbyFeature,
        WakeUpByAppInNetworkStandbyFeature,
        PowerWakeUpInNetworkStandby,
        WakeUpByBtPlayInNetworkStandbyAnalytics,
        WakeUpByAppInBleStandbyFeature,
        WakeUpByPowerKeyInBleStandbyAnalytics,
        PowerByButtonInBatteryModeFeature,
        EqOffFeature,
        EqBassBoost1Analytics,
        EqBassBoost2Parser,
        EqDefaultLevel,
        EqAnyLevelFeature,
        EqSignatureLevelFeature,
        EqMoviesLevel,
        EqChillLevel,
        EqVocalLevelFeature,
        EqCustomLevel,
        MusicPlaybackInBatteryFeature,
        MusicPlaybackInAcFeature,
        MusicBtInBatteryAnalytics,
        MusicUsbPlaybackInBattery,
        MusicAuxInBatteryFeature,
        MusicDaisyChainInBatteryAnalytics,
        MusicBtInAcFeature,
        MusicUsbPlaybackInAcParser,
        MusicAuxInAcFeature,
        MusicDaisyChainInAcAnalytics,
        MusicPlaybackMultiPhoneFeature,
        PlaytimeBoostDuration,
        MusicUacStreamInBatteryAnalytics,
        MusicUacStreamInAcAnalytics,
        MusicOpticalStreamInBatteryFeature,
        MusicOpticalStreamInAcAnalytics,
        ChargeBatteryChargingTimeAnalytics,
        FastChargingBatteryChargeReport,
        PreChargingBatteryChargeReport,
        ChargingTimePhoneChargeFeature,
        AutoPowerOff1Analytics,
        AutoPowerOff2Feature,
        ChargeAmpResetAnalytics,
        Dc12vFeature,
        PowerOnTimesButtonReport,
        PowerOnDurationButtonReport,
        PlayPauseButtonAnalytics,
        TwsButtonAnalytics,
        LightOnOffButtonAnalytics,
        BassBoostButtonFeature,
        SourceButtonAnalytics,
        DjEffect1ButtonAnalytics,
        DjEffect2ButtonAnalytics,
        DjEffect3ButtonAnalytics,
        BassPlusButtonAnalytics,
        BassMinusButtonFeature,
        TreblePlusButtonFeature,
        TrebleMinusButtonFeature,
        EchoPlusButtonFeature,
        EchoMinusButtonFeature,
        VolumePlusButtonFeature,
        VolumeMinusButtonFeature,
        BtShortPressButtonReport,
        BtLongPressButtonReport,
        LightLongPressButtonFeature,
        MenuButtonReport,
        VocalRemovalButtonFeature,
        VolumeKnobAnalytics,
        VolumeLightKnobAnalytics,
        BassKnobFeature,
        TrebleKnobFeature,
        EchoKnobAnalytics,
        Mic1VolumeKnobReport,
        VolumeMic2VolumeKnobAnalytics,
        GuitarVolumeKnobFeature,
        VocalRemovalKnobReport,
        AvrcpVolumeFeature,
        VolumeLevelFeature,
        VolumeDurationAnalytics,
        Vol0DurationReport,
        Vol1DurationFeature,
        Vol2DurationFeature,
        Vol3DurationReport,
        VolumeVol4DurationAnalytics,
        VolumeVol5DurationAnalytics,
        Vol6DurationFeature,
        Vol7DurationFeature,
        Vol8DurationAnalytics,
        Vol9DurationAnalytics,
        VolumeVol10DurationAnalytics,
        VolumeVol11DurationAnalytics,
        Vol12DurationFeature,
        Vol13DurationFeature,
        Vol14DurationAnalytics,
        Vol15DurationAnalytics,
        Vol16DurationAnalytics,
        Vol17DurationAnalytics,
        Vol18DurationAnalytics,
        Vol19DurationFeature,
        Vol20DurationFeature,
        Vol21DurationFeature,
        Vol22DurationAnalytics,
        Vol23DurationAnalytics,
        VolumeKnob24Duration,
        VolumeKnob25Duration,
        VolumeKnob26Duration,
        VolumeKnob27Duration,
        Vol28DurationFeature,
        Vol29DurationFeature,
        Vol30DurationReport,
        Vol31DurationReport,
        Vol32DurationReport,
        LightRockFeature,
        LightNeonAnalytics,
        LightClubAnalytics,
        LightFlowReport,
        LightRippleFeature,
        LightCrossParser,
        LightFlashFeature,
        LightCustom,
        LightFigure8Feature,
        LightStrobe,
        LightStrobeUp,
        LightStrobeDown,
        LightSide2RingFeature,
        LightSideStripeFeature,
        LightStarDotAnalytics,
        LightLoopFeature,
        LightBounceAnalytics,
        LightTrimFeature,
        LightSwitchFeature,
        LightFreezeReport,
        LightEdgeLed,
        LightFigure8OrRingOff,
        LightStrobeOff,
        LightStarDotOffAnalytics,
        LightRippleIsOffAnalytics,
        LightRippleIsOnAnalytics,
        LightFireFeature,
        LightGlitchReport,
        LightLightningFeature,
        LightGravityReport,
        LightStripeLedOffParser,
        LightEdgeLedOff,
        Pid1Feature,
        Pid1TimesReport,
        Pid2Report,
        Pid2TimesReport,
        Pid3Report,
        Pid3TimesReport,
        TwsSecondaryPid4Analytics,
        Pid4TimesFeature,
        Pid5Feature,
        Pid5TimesFeature,
        Pid6Analytics,
        Pid6TimesAnalytics,
        Pid7Analytics,
        Pid7TimesAnalytics,
        Pid8Feature,
        Pid8TimesFeature,
        Pid9Feature,
        Pid9TimesFeature,
        TwsSecondaryPid10,
        Pid10TimesFeature,
        TimesPlugInMic1Analytics,
        TimesPlugInMic2Feature,
        GuitarFeature,
        Mic1DurationReport,
        Mic2DurationReport,
        KaraokeGuitarDurationAnalytics,
        KaraokePopularVolLevelMic1,
        PopularVolLevelMic2Feature,
        GuitarAltReport,
        KaraokeBassAnalytics,
        KaraokeTrebleFeature,
        KaraokeEchoFeature,
        BravonixButtonAnalytics,
        BravonixPartyModeFeature,
        BravonixPlaybackInPartyModeFeature,
        BravonixTransmitterTimesAnalytics,
        BravonixTransmitterDurationAnalytics,
        BravonixReceiverTimesAnalytics,
        BravonixReceiverDurationFeature,
        FilterTimesReport,
        GuitarTimesReport,
        RepeaterTimesFeature,
        WipeoutTimes,
        EchoTimesFeature,
        HornTimesAnalytics,
        BooTimesReport,
        LikeTimesReport,
        UnlikeTimesParser,
        Scratch1TimesFeature,
        Scratch2TimesFeature,
        Scratch3TimesAnalytics,
        ClappingTimesFeature,
        JumpTimesAnalytics,
        HandsUpTimesFeature,
        HeyheyTimesAnalytics,
        LetsPartyTimesFeature,
        LetsGoTimesFeature,
        OneTwoThreeLetsGoTimes,
        ReadyTimesReport,
        UacRecordingTimesAnalytics,
        UacRecordingDurationAnalytics,
        BatteryPackModelFeature,
        BatteryCellConnection,
        BatterySnReport,
        BatteryPackModel2,
        BatteryCellConnection2Parser,
        BatterySn2Feature,
        BatteryPackModel3,
        BatteryCellConnection3,
        BatterySn3Feature,
        VocalRemovalDurationReport,
        VocalRemovalSwitchTimesReport,
        VocalLevel0,
        VocalLevel1To8,
        VocalLevel9To16Feature,
        VocalLevel17To24,
        VocalLevel25To32Feature
    )

    /**
     * associateBy keeps the last decoder for a repeated detail, while findParser's find returns
     * the first, so each detail should appear once for both lookups to agree.
     */
    private val FEATURE_PARSER_MAP: Map<EnumFeatureInDetail, FeatureDecoder<*>> =
        FEATURE_PARSERS.associateBy { it.detail }


    /**
     * Returns null for an empty array; otherwise the first byte alone decides the category and any
     * later bytes are ignored here.
     */
    private fun parseCategory(payload: ByteArray): EnumFeatureCate? {

        if (payload.isEmpty()) {
            return null
        }

        val cate = payload[0]

        return EnumFeatureCate.fromCommand(cate)

    }


    // Returns whether the category was parsed and the payload left after it.
    private fun parseCatePackage2(
        deviceAnalyticsData: MutableList<DeviceAnalyticsData>,
        payload: ByteArray, logTag: String
    ): CategoryParseRsp {
        // Consumes one category block: a category byte, a feature-count byte, then up to that many
        // features. It appends a DeviceAnalyticsData to the caller's list before reading any
        // feature.
        DebugLog2.debug(logTag) {
            "enter parseCatePackage() >>> " +
                    "payload = ${HexUtils.bytesToHex(payload)}, current deviceAnalyticsData = $deviceAnalyticsData"
        }

        if (payload.isEmpty()) {
            DebugLog.warn(logTag, "parseCatePackage() >>> empty input payload.")
            return CategoryParseRsp(
                false,
                ByteArray(0)
            )
        }

        // ---------1 Cate---------|
        val cate = parseCategory(payload)
        if (cate == null) {
            DebugLog.warn(
                logTag,
                "parseCatePackage() >>> unknown cate[${HexUtils.bytesToHex(payload)}]"
            )
            return CategoryParseRsp(
                false,
                ByteArray(0)
            )
        }

        // Failures before the feature loop return an empty remainder. parse discards the
        // remainder on any failure.
        var remainingPayload = payload.drop(1).toByteArray()

        // A category byte with nothing after it fails here, before parseCount could return -1 for
        // an empty array, so the count check below only ever sees 0 to 255.
        if (remainingPayload.isEmpty()) {
            DebugLog.warn(
                logTag,
                "parseCatePackage() >>> no more remaining payload before parse feature count"
            )

            return CategoryParseRsp(
                false,
                ByteArray(0)
            )
        }

        // ---------2 featureCountInThisCate---------|
        val featuresCountInThisCate = parseCount(remainingPayload)
        // Only 0 can reach this branch, because the array is non-empty; a category that declares
        // zero features is rejected rather than producing an empty entry.
        if (featuresCountInThisCate <= 0) {
            DebugLog.warn(
                logTag,
                "parseCatePackage() >>> illegal totalFeaturesCount[${
                    HexUtils.bytesToHex(
                        remainingPayload
                    )
                }]"
            )

            return CategoryParseRsp(false, ByteArray(0))
        }

        // Drops the count byte. The remainder may now be empty; in that case the first
        // parseFeatures2 call fails with an empty remainder and the loop below reports success
        // with no features stored.
        remainingPayload = remainingPayload.drop(1).toByteArray()

        // handle featuresCountInThisCate features

        val deviceAnalyticsDataIns = DeviceAnalyticsData(
            cate, mutableMapOf(), featuresCountInThisCate
        )

        // Added before any feature is parsed, so parseFeatures2 writes features into this entry's
        // map in place through its result argument. If a later step fails, the entry stays in the
        // list, but parse then returns a null list.
        deviceAnalyticsData.add(deviceAnalyticsDataIns)

        var featureLoopCount = featuresCountInThisCate

        // The post-decrement runs the body exactly featuresCountInThisCate times; for example, a
        // count of 3 runs with 2, 1 and 0 left after each check.
        while (featureLoopCount-- > 0) {
            val featParseRsp = parseFeatures2(
                remainingPayload, cate, deviceAnalyticsDataIns.featData, logTag
            )

            val result = featParseRsp.result
            remainingPayload = featParseRsp.remainingPayload

            // A failure with bytes left (unknown id, no decoder, or too few value bytes) aborts
            // the category and hands back the unconsumed bytes, starting at the failing feature
            // id.
            if (!result && !Tools.isNullOrEmptyBytes(remainingPayload)) {
                DebugLog2.warn(logTag) {
                    "parseCatePackage() >>> parseFeatures failed. " +
                            "remainingPayload = ${HexUtils.bytesToHex(remainingPayload)}"
                }

                return CategoryParseRsp(
                    false,
                    remainingPayload
                )
            } else {
                // Running out of bytes ends the category as a success even if fewer features than
                // declared were read; for example, count 3 with only one two-byte feature present
                // stores one entry. mergeFeatures later compares stored entries with
                // totalFeaturesCount. A success always consumes its bytes, so a failure only
                // reaches this branch when its input was already empty.
                if (Tools.isNullOrEmptyBytes(remainingPayload)) {
                    // payload fully consumed
                    return CategoryParseRsp(
                        true,
                        remainingPayload
                    )
                }
            }
        }

        //很正常，说明还有其它数据，不能只拿一个的
        return CategoryParseRsp(
            true,
            remainingPayload
        )
    }

    /**
     * Reads one feature: an id byte resolved within the given category, then exactly the decoder's
     * size in value bytes, stored undecoded into result. Every failure returns the payload
     * unchanged, id byte included.
     */
    private fun parseFeatures2(
        payload: ByteArray, category: EnumFeatureCate,
        result: MutableMap<EnumFeatureInDetail, ByteArray>, logTag: String
    ): FeatureParseRsp {
        DebugLog2.warn(logTag) {
            "enter parseFeatures() >>> " +
                    "category = $category, " +
                    "payload = ${HexUtils.bytesToHex(payload)}, current result = $result"
        }

        if (payload.isEmpty()) {
            return FeatureParseRsp(
                false,
                payload
            )
        }

        // ---------1 EFId---------|
        val feat = payload[0]
        // The id byte is looked up together with the category, not on its own.
        val enumFeat = EnumFeatureInDetail.fromCode(category, feat)
        if (enumFeat == null) {
            DebugLog.warn(
                logTag,
                "parseFeatures() >>> unknown feature[${HexUtils.byteToHex(feat)}]"
            )
            return FeatureParseRsp(
                false,
                payload
            )
        }

        // Kept separate from payload so that every failure path below can still return the
        // untouched input.
        var payloadMinusEFId = payload.drop(1).toByteArray()

        val parser = FEATURE_PARSER_MAP.get(enumFeat)
        // A feature known to the enum but with no entry in FEATURE_PARSERS ends up here, which
        // fails the whole category.
        if (parser == null) {
            DebugLog2.warn(logTag) {
                "enter parseFeatures() >>> " +
                        "category = $category, " +
                        "payload = ${HexUtils.bytesToHex(payload)}, current result = $result"
            }
            DebugLog.warn(
                logTag,
                "parseFeatures() >>> no defined parser for feature[${enumFeat}]"
            )
            return FeatureParseRsp(
                false,
                payload
            )
        }

        // The decoder is consulted only for its size; its decoding is not applied here, so result
        // holds raw bytes.
        val thisFeatSize = parser.size

        // Too few bytes for the value fails rather than storing a short value; for example, size 2
        // with one byte left fails.
        if (payloadMinusEFId.size < thisFeatSize) {
            DebugLog.warn(
                logTag,
                "parseFeatures() >>> no more remaining payload for feature[${enumFeat}]." +
                        " required[${thisFeatSize}]. actual[${payloadMinusEFId.size}]"
            )

            return FeatureParseRsp(
                false,
                payload
            )
        }
        // ---------2 EFIdVal---------|
        val valNeeded = payloadMinusEFId.copyOfRange(0, thisFeatSize)
        // put replaces any earlier value for the same feature in this category, so a repeated id
        // within one block keeps its last occurrence.
        result.put(enumFeat, valNeeded)

        // What is left after the value starts at the next feature id, or is empty when the block
        // ended exactly here.
        payloadMinusEFId = payloadMinusEFId.drop(thisFeatSize).toByteArray()
        // logger message only
        val parsedStr =
            HexUtils.bytesToHex(valNeeded)
        val remainPayloadStr =
            HexUtils.bytesToHex(payloadMinusEFId)

        DebugLog.info(
            logTag, "parseFeatures() >>> suc. cate[$category] feat[$enumFeat] " +
                    "raw[$parsedStr] remain[$remainPayloadStr]"
        )

        return FeatureParseRsp(true, payloadMinusEFId)
    }

    /**
     * Reads the first byte as unsigned, giving 0 to 255; for example, 0xFF gives 255, not -1. -1
     * is returned only for an empty array.
     */
    private fun parseCount(payload: ByteArray): Int {
        if (payload.isEmpty()) {
            return -1
        }
        return (payload[0].toUByte().toInt())
    }

    /**
     * Scans the list linearly and returns the first decoder with a matching detail, unlike the map
     * used during parsing.
     */
    fun findParser(enumFeat: EnumFeatureInDetail): FeatureDecoder<out Any>? =
        FEATURE_PARSERS.find { enumFeat == it.detail }

    /**
     * Folds one parse's categories into the receiver map, which holds feature values gathered
     * across notifications. It then reports through countInThisPkgCb how many listed categories
     * now have exactly as many accumulated features as their block declared. The callback runs
     * once per call, with 0 for an empty list.
     */
    fun MutableMap<EnumFeatureCate, MutableMap<EnumFeatureInDetail, ByteArray>>.mergeFeatures(
        deviceAnalyticsData: List<DeviceAnalyticsData>,
        countInThisPkgCb: (Int) -> Unit
    ) {
        var countInThisPkg = 0
        deviceAnalyticsData.forEach { analyticsData ->
            val existingFeatMap: MutableMap<EnumFeatureInDetail, ByteArray> =
                this.getOrPut(analyticsData.featureCate) { mutableMapOf() }

            // getOrPut has already stored existingFeatMap under this key, and apply returns that
            // same instance, so this assignment leaves the same map in place. The real effect is
            // copying this parse's entries into it, with later values overwriting earlier ones for
            // the same feature.
            this[analyticsData.featureCate] = analyticsData.featData.let { currentFeatureMap ->
                existingFeatMap.apply {
                    //可能原来有，现在有。
                    //可能中间重复了，但似乎也没太大问题
                    currentFeatureMap.forEach { (k, v) ->
                        put(k, v)
                    }
                }
            }

            // Exact equality. For example, a category that declares 3 features, gets 2 in one
            // notification and the third in the next, counts only on the second merge. An
            // accumulated total above the declared count is not counted.
            if (existingFeatMap.size == analyticsData.totalFeaturesCount) {
                countInThisPkg++
                DebugLog2.debug(TAG) {
                    "merge() >>> for cate[${analyticsData.featureCate}], existingFeatMap size[${existingFeatMap.size}] is " +
                            "equal to totalFeaturesCount[${analyticsData.totalFeaturesCount}]. This means the data in this pkg is complete for this cate."
                }
            } else {
                DebugLog2.debug(TAG) {
                    "merge() >>> for cate[${analyticsData.featureCate}], existingFeatMap size[${existingFeatMap.size}] is " +
                            "not equal to totalFeaturesCount[${analyticsData.totalFeaturesCount}]. This means the data in this pkg is not complete for this cate."
                }
            }
        }

        countInThisPkgCb(countInThisPkg)
    }

    /**
     * Entry point for one notification. The layout is a leading byte that is skipped unread, a
     * total package count byte, a category count byte, then that many category blocks. For
     * example, take 00 01 01 C N where C is a known category and N=2, followed by two known
     * feature ids each with two value bytes. This gives success with totalPkgCount 1,
     * countInThisPkg 1 and one entry holding two values.
     */
    fun parse(payload: ByteArray?, logTag: String): AnalyticsParseRsp {

        // Three bytes are the minimum needed to read both count bytes; because size is then at
        // least 3, parseCount cannot return -1 for either of them.
        if (payload == null || payload.size < 3) {
            DebugLog.warn(
                logTag,
                "parsePayload() >>> invalid payload size."
            )
            return AnalyticsParseRsp(
                false, 0, 0,
                null
            )
        }

        // ---------1 TotalPackageCount---------|
        var remainingPayload = payload.drop(1).toByteArray()
        // Not validated: any value from 0 to 255 is passed back to the caller as totalPkgCount.
        val dataPackagesInThisNotification = parseCount(remainingPayload)

        // remove the needed
        remainingPayload = remainingPayload.drop(1).toByteArray()
        // ---------2 CategoryCountInThisPackage---------|
        val categoryCountInThisPackage = parseCount(remainingPayload)
        // Given the size check, only 0 can fail here; a notification with no categories is
        // rejected.
        if (categoryCountInThisPackage <= 0) {
            DebugLog.warn(
                logTag,
                "parsePayload() >>> illegal totalCategoryCount[${categoryCountInThisPackage}]"
            )
            return AnalyticsParseRsp(
                false, dataPackagesInThisNotification, 0,
                null
            )
        }
        // remove the needed
        remainingPayload = remainingPayload.drop(1).toByteArray()

        // handle categoryCountInThisPackage cates
        var cateLoopCount = categoryCountInThisPackage

        // parseCatePackage2 fills this in block order; it is returned only on full success.
        val deviceAnalyticsData = mutableListOf<DeviceAnalyticsData>()

        while (cateLoopCount-- > 0) {
            val cateParseRsp = parseCatePackage2(
                deviceAnalyticsData,
                remainingPayload, logTag
            )

            val result1 = cateParseRsp.result

            // One failing category aborts the whole notification. Categories already parsed are
            // dropped and the list is returned as null, while both counts read so far are still
            // reported.
            if (!result1) {
                DebugLog2.warn(
                    logTag
                ) {
                    "parsePayload() >>> parseCatePackage failed." +
                            "remainingPayload = ${HexUtils.bytesToHex(remainingPayload)}"
                }
                return AnalyticsParseRsp(
                    false, dataPackagesInThisNotification, categoryCountInThisPackage,
                    null
                )
            }
            // Passes the bytes after this block to the next iteration; bytes left after the last
            // category are logged but otherwise ignored.
            remainingPayload = cateParseRsp.remainingPayload
        }

        DebugLog2.warn(
            logTag
        ) {
            "parsePayload() >>> suc. totalPkgCount = $dataPackagesInThisNotification, " +
                    "countInThisPkg = $categoryCountInThisPackage," +
                    " remainingPayload = ${HexUtils.bytesToHex(remainingPayload)}," +
                    " deviceAnalyticsData = $deviceAnalyticsData"
        }

        // countInThisPkg here is the declared category count, not the number of complete
        // categories; mergeFeatures reports that separately.
        return AnalyticsParseRsp(
            true,
            dataPackagesInThisNotification, categoryCountInThisPackage, deviceAnalyticsData
        )
    }


    /**
     * Outcome of parse. deviceAnalyticsData is null on any failure, and a count is 0 when it could
     * not be read.
     */
    class AnalyticsParseRsp(
        val result: Boolean,
        val totalPkgCount: Int,
        val countInThisPkg: Int,
        val deviceAnalyticsData: List<DeviceAnalyticsData>?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnalyticsParseRsp) return false

            if (result != other.result) return false
            if (totalPkgCount != other.totalPkgCount) return false
            if (countInThisPkg != other.countInThisPkg) return false
            // List equality goes through DeviceAnalyticsData.equals, whose map comparison checks
            // ByteArray values by reference, so equal contents from separate parses do not compare
            // equal.
            if (deviceAnalyticsData != other.deviceAnalyticsData) return false

            return true
        }

        override fun hashCode(): Int {
            var result1 = result.hashCode()
            result1 = 31 * result1 + totalPkgCount.hashCode()
            result1 = 31 * result1 + countInThisPkg.hashCode()
            result1 = 31 * result1 + (deviceAnalyticsData?.hashCode() ?: 0)
            return result1
        }

        override fun toString(): String {
            return "AnalyticsParseRsp(" +
                    "result=$result, " +
                    "totalPkgCount=$totalPkgCount, " +
                    "countInThisPkg=$countInThisPkg, " +
                    "deviceAnalyticsData=$deviceAnalyticsData)"
        }

    }

    /**
     * Outcome of parseCatePackage2: the success flag plus either the bytes after the consumed
     * block or, on a failure inside the feature loop, the bytes from the failing feature on.
     */
    class CategoryParseRsp(
        val result: Boolean, val remainingPayload: ByteArray
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CategoryParseRsp

            if (result != other.result) return false
            // contentEquals compares array contents, since plain ByteArray equality would compare
            // references.
            if (!remainingPayload.contentEquals(other.remainingPayload)) return false

            return true
        }

        override fun hashCode(): Int {
            var result1 = result.hashCode()
            result1 = 31 * result1 + remainingPayload.contentHashCode()
            return result1
        }

        override fun toString(): String {
            return "CategoryParseRsp(" +
                    "result=$result, remainingPayload=${remainingPayload.contentToString()})"
        }
    }


    /**
     * One category block as parsed. parseFeatures2 fills featData in place after the instance is
     * already in the list. totalFeaturesCount is the block's count byte, which can exceed
     * featData's size when the bytes ran out.
     */
    class DeviceAnalyticsData(
        val featureCate: EnumFeatureCate,
        val featData: MutableMap<EnumFeatureInDetail, ByteArray>,
        val totalFeaturesCount: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceAnalyticsData) return false

            if (featureCate != other.featureCate) return false
            if (featData != other.featData) return false
            if (totalFeaturesCount != other.totalFeaturesCount) return false

            return true
        }

        /**
         * featData is mutable and part of the hash, so the hash changes as features are added;
         * instances should not sit in hashed collections while they are being filled.
         */
        override fun hashCode(): Int {
            var result = featureCate.hashCode()
            result = 31 * result + featData.hashCode()
            result = 31 * result + totalFeaturesCount.hashCode()
            return result
        }

        /**
         * Prints only the number of features, not their byte values.
         */
        override fun toString(): String {
            return "DeviceAnalyticsData(" +
                    "featureCate=$featureCate, " +
                    "featData=${featData.size}, " +
                    "totalFeaturesCount=$totalFeaturesCount)"
        }

    }

    /**
     * Outcome of parseFeatures2: on success, the bytes after the value; on failure, the input
     * unchanged.
     */
    class FeatureParseRsp(
        val result: Boolean, val remainingPayload: ByteArray
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FeatureParseRsp

            if (result != other.result) return false
            if (!remainingPayload.contentEquals(other.remainingPayload)) return false

            return true
        }

        override fun hashCode(): Int {
            var result1 = result.hashCode()
            result1 = 31 * result1 + remainingPayload.contentHashCode()
            return result1
        }

        override fun toString(): String {
            return "FeatureParseRsp(" +
                    "result=$result, " +
                    "remainingPayload=${remainingPayload.contentToString()})"
        }
    }

}
