/*
 * Converts device beans for radio presets, sleep mode, microphones, EQ and party-connect state
 * into the objects handed to the web view, and adds hex formatting helpers. IDs and indices are
 * mostly rendered as two-digit hex with toHex2Prefix0x. Sound names come from localized strings
 * read through MusicSourceUtils.appContext, which must be usable before getSourceName runs. A null
 * input usually gives a null result rather than a default.
 */
package com.quavorio.webview

import app.ids.ResourceIds3
import com.quavorio.command.one.bean.MicEQData
import com.quavorio.command.one.bean.Microphone
import com.quavorio.command.one.bean.MicrophoneInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo.Ambient
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo.SoundType
import com.quavorio.connect.isGenerationAtLeast
import com.quavorio.connect.isSecondaryRole
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.music.MusicSourceUtils
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.PresetStation
import java.util.Locale

private fun boolToIntValue(value: Boolean): Int = if (value) 1 else 0

fun boolToInt(value: Boolean): Int = boolToIntValue(value)

fun List<RadioInfo.Station>.toPresetStation(): List<PresetStation> {
    // The result always has five slots. Slots with no matching preset keep an empty PresetStation.
    // Station index 3 fills result[2]. Index 0 becomes -1 and is skipped, and index 6 fails the
    // upper bound. When two presets share an index, the later one overwrites the earlier.
    val result = MutableList(5) { PresetStation() }

    forEach { station ->
        if (station.isPreset == true) {
            val stationIndex = station.stationIndex?.toInt()
            if (stationIndex != null && stationIndex <= 5) {
                val item = PresetStation()
                item.station = station
                item.presetIndex = station.stationIndex
                val index = stationIndex - 1
                if (index >= 0) result[index] = item
            }
        }
    }
    return result
}

fun SleepModeInfo.toJsSleepMode(pb: CalvoLinDevice?): JsGetHorizon3SleepMode? {
    // A null device gives null even though sleep mode data exists, and the device is not used
    // otherwise.
    if (pb == null) return null
    val sleepMode = this
    return JsGetHorizon3SleepMode().apply {
        // Integer division truncates, so a timer of 150 becomes 2 and a null timer becomes 0.
        soundTimer = (sleepMode.timer ?: 0) / 60
        soundSource =
            SoundSource(
                id = sleepMode.ambientSound?.index ?: 0,
                type = sleepMode.ambientSound?.type?.code ?: SoundType.Ambient.code,
                displayName = sleepMode.ambientSound?.getSourceName(),
            )
        ambientLight =
            AmbientLight(
                enable = sleepMode.isLightActive ?: false,
                brightness = sleepMode.lightBrightness ?: 0,
                temperature = sleepMode.temperatureColor ?: 0,
            )
    }
}

fun SleepModeInfo.AmbientSound.getSourceName(): String {
    DebugLog2.debug("BeanMap") { "SLEEP_MODE_RELATED getSourceName >>> ambientSound: $this" }
    return when (type) {
        SoundType.Ambient -> getAmbientSourceName(index)
        // For radio, the index is the format argument of the RADIO_FM string.
        SoundType.Radio -> String.format(MusicSourceUtils.appContext.getString(ResourceIds3.RADIO_FM), index)
        else -> MusicSourceUtils.appContext.getString(ResourceIds3.not_used_yet)
    }
}

private fun getAmbientSourceName(index: Int): String {
    // Any index that fromIndex maps to none of the listed entries falls back to the not_used_yet
    // string.
    return when (SleepModeInfo.Ambient.fromIndex(index)) {
        Ambient.Forest -> MusicSourceUtils.appContext.getString(ResourceIds3.FOREST)
        Ambient.Ocean -> MusicSourceUtils.appContext.getString(ResourceIds3.OCEAN)
        Ambient.Rain -> MusicSourceUtils.appContext.getString(ResourceIds3.RAIN)
        Ambient.WindChime -> MusicSourceUtils.appContext.getString(ResourceIds3.WIND_CHIME)
        Ambient.CampFire -> MusicSourceUtils.appContext.getString(ResourceIds3.CAMPFIRE)
        Ambient.Error -> MusicSourceUtils.appContext.getString(ResourceIds3.ERROR)
        else -> MusicSourceUtils.appContext.getString(ResourceIds3.not_used_yet)
    }
}

/**
 * Removes a single "0x" or "0X" prefix and parses the rest as base 16. "0x1A" gives 26, and null
 * or non-hex text gives null.
 */
fun String?.toHex(): Int? = this?.removePrefix("0x")?.removePrefix("0X")?.toIntOrNull(16)

/**
 * Zero-padded hex of at least length digits, lower case like the stdlib toHexString that the V5
 * notifications use beside it: 1 gives "01", 0xE80 with length 4 gives "0e80".
 */
fun Int.toHexString(length: Int = 2): String = Integer.toHexString(this).padStart(length, '0')

fun MicrophoneInfo.hasVolumeControl(): Boolean {
    // Both null and 0 mean there is no volume control, and any other value means there is.
    return if (volumeControlType == null) false
    else volumeControlType != 0
}

fun MicrophoneInfo.isUnifiedVolume(): Boolean {
    // Only type 2 counts as unified.
    return volumeControlType != null && volumeControlType == 2
}

/**
 * Entries with id 0 are dropped from the support list, and the remaining ids become "0x"-prefixed
 * hex, so 10 becomes "0x0a".
 */
fun MicEQData.toEqPreset(): EqPreset =
    EqPreset(
        activeId?.toHex2Prefix0x(),
        supportList?.filter { it.id != 0 }?.mapIndexedNotNull { _, eq -> eq.id.toHex2Prefix0x() },
    )

fun MicrophoneInfo.toVolumeList(): List<Volume>? {
    // With unified volume and at least one microphone, one entry "0x01" holding unifiedVolumeLevel
    // replaces the per-microphone list. Otherwise each microphone gets a 1-based hex index, so the
    // second is "0x02". Null microphones give null.
    if (isUnifiedVolume() && !microphones.isNullOrEmpty()) {
        return listOf(Volume(1.toHex2Prefix0x(), unifiedVolumeLevel))
    }
    return microphones?.mapIndexed { i, mic -> Volume((i + 1).toHex2Prefix0x(), mic.volumeLevel) }
}

/**
 * The length is a minimum width, so 0x1ff with length 2 gives "0x1ff". Locale.ENGLISH keeps the
 * digits ASCII.
 */
fun Int?.toHex2Prefix0x(length: Int = 2): String? = this?.let { "0x%0${length}x".format(Locale.ENGLISH, it) }

fun Int?.toHex2NotPrefix0x(length: Int = 2): String? = this?.let { "%0${length}x".format(Locale.ENGLISH, it) }

/**
 * Only secondary-role devices get a mode; all others give null. A wirelessly connected secondary
 * gives 0 for a null channel, 1 for NONE_CHANNEL and 2 for left or right stereo. Any other status
 * gives 0.
 */
fun CalvoLinDevice.getPartyConnectMode(): Int? =
    if (isSecondaryRole()) {
        when (partyConnectStatus) {
            PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED ->
                when (audioChannel) {
                    null -> 0
                    AudioChannel.NONE_CHANNEL -> 1
                    AudioChannel.STEREO_LEFT, AudioChannel.STEREO_RIGHT -> 2
                }
            else -> 0
        }
    } else null

fun CalvoLinDevice.getSmartEq(): JSSmartEQ? {
    // Whenever a smartEQ type is present it is reported as enabled, and without one the result is
    // null rather than disabled.
    return btDevice?.smartEQ?.let { type ->
        JSSmartEQ(enabled = true, selectedType = type.value.toInt())
    }
}

/**
 * Input 2 maps to batteryStatus 1, and 1 or any other value maps to 0. Charging is true for every
 * nonzero input, so 1 gives charging true with status 0.
 */
fun Int.toHorizon3Pair(): PresetState =
    PresetState(
        batteryStatus = when (this) {
            1 -> 0
            2 -> 1
            else -> 0
        },
        charging = this != 0,
    )

/**
 * Wired is true only when connectType is 0. A non-numeric hwVersion leaves genVersion null. The
 * index is shifted to 1-based before hex formatting.
 */
fun Microphone.toMic(index: Int): Mic =
    Mic(
        batteryInfo = BatteryInfo(isCharge = isCharging, value = batteryLevel),
        cId = colorId?.toHex2NotPrefix0x(),
        genVersion = hwVersion?.toIntOrNull(),
        index = (index + 1).toHex2Prefix0x(),
        type = 0,
        wired = connectType == 0,
    )

/**
 * The first argument is true only when there is at least one microphone.
 */
fun MicrophoneInfo.toMicInfos(): MicInfos =
    MicInfos(!microphones.isNullOrEmpty(), microphones?.mapIndexed { i, mic -> mic.toMic(i) })

fun CombinedDevice.toOneCommnaderSupport(): OneCommanderFullFunctionSupport =
    OneCommanderFullFunctionSupport(Tools.hasNoGroupId(this))

fun CalvoLinDevice.getPreviousModelsConnectInfo(): CalvoLinFeature.PrevoiusModelsConnectInfo? {
    // Cross-group needs generation 3 or later, the cross-TWS feature and a false result from
    // logCalvoLinMapping.
    val crossGroup = isGenerationAtLeast(3) && (getCalvoLinDevFeat()?.isCrossTws() == true) && !Tools.logCalvoLinMapping(this)
    // In-group needs a wireless or wired party status and a current party group.
    val inGroup = when (partyConnectStatus) {
        PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED, PartyConnectStatus.PARTY_CONNECT_WIRED -> true
        else -> false
    } && Tools.nowPartyGroup(this) != null
    // inGroup is reported only when crossGroup holds, because the result is null otherwise.
    return if (crossGroup) CalvoLinFeature.PrevoiusModelsConnectInfo(true, inGroup) else null
}

/**
 * Unlike toJsSleepMode, this needs no device and also reports isActive. Timer minutes are
 * truncated the same way.
 */
fun SleepModeInfo?.toSleepMode(): SleepMode? {
    if (this == null) return null
    val min = (timer ?: 0) / 60
    return SleepMode(
        enable = isActive ?: false,
        soundTimer = min,
        soundSource = ambientSound?.getSourceName(),
        soundType = ambientSound?.type?.code,
        soundId = ambientSound?.index,
    )
}
