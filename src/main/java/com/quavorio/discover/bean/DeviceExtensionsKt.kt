/*
 * Extension helpers that answer capability questions and read display fields for a CombinedDevice.
 * Support checks look up the model configuration by deviceId through ProductConfigHelper, and
 * several also require the device's own feature-support report to agree. Field getters read the
 * Wi-Fi record while isWiFiOnline() is true and otherwise read a field of the Bluetooth record.
 * toMusicQuality maps a track's album quality data onto EnumMusicQuality using ordered,
 * first-match rules.
 */
package com.quavorio.discover.bean

import app.productconfig.ProductConfigHelper
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.ProductFeature
import com.ralteto.one.configuration.model.StreamService
import com.galsaza.model.DeviceInfoExt

/**
 * A null deviceId returns false before any lookup. A missing config or a config without a
 * capability list also gives false through the == true comparison.
 */
fun CombinedDevice.supportsDolbyAtmos(): Boolean {
    val id = deviceId ?: return false
    return ProductConfigHelper.getModelConfig(id)?.capability?.contains(ProductFeature.DolbyAtmos) == true
}

/**
 * Unlike the neighbouring checks, a null deviceId is not rejected here. It is replaced by an empty
 * string, which is still passed to the lookup.
 */
fun CombinedDevice.supportsAudioSync(): Boolean {
    val id = deviceId.orEmpty()
    return ProductConfigHelper.getModelConfig(id)?.capability?.contains(ProductFeature.AudioSync) == true
}

/**
 * Null or blank ids stop here. The stream-service checks that follow use the same pattern and
 * differ only in the StreamService value they test.
 */
fun CombinedDevice.supportsChromecast(): Boolean {
    val id = deviceId
    if (id.isNullOrBlank()) return false
    return ProductConfigHelper.getModelConfig(id)?.streamService?.contains(StreamService.Chromecast) == true
}

fun CombinedDevice.supportsQPlay(): Boolean {
    val id = deviceId
    if (id.isNullOrBlank()) return false
    return ProductConfigHelper.getModelConfig(id)?.streamService?.contains(StreamService.QPlay) == true
}

fun CombinedDevice.supportsGoogleVa(): Boolean {
    val id = deviceId
    if (id.isNullOrBlank()) return false
    return ProductConfigHelper.getModelConfig(id)?.streamService?.contains(StreamService.GoogleVA) == true
}

fun CombinedDevice.supportsSpotifyConnect(): Boolean {
    val id = deviceId
    if (id.isNullOrBlank()) return false
    return ProductConfigHelper.getModelConfig(id)?.streamService?.contains(StreamService.SpotifyConnect) == true
}

fun CombinedDevice.supportsAmazonAlexa(): Boolean {
    val id = deviceId
    if (id.isNullOrBlank()) return false
    return ProductConfigHelper.getModelConfig(id)?.streamService?.contains(StreamService.AmazonAlexa) == true
}

fun CombinedDevice.supportsAlexaPlus(): Boolean {
    val id = deviceId
    if (id.isNullOrBlank()) return false
    return ProductConfigHelper.getModelConfig(id)?.streamService?.contains(StreamService.VAAmazonAlexaPlus) == true
}

/**
 * isLwaSupported() is tested first, so a device with no deviceId can still report true.
 */
fun CombinedDevice.supportsAmazonAlexaVa(): Boolean {
    if (isLwaSupported()) return true
    val id = deviceId
    if (id.isNullOrBlank()) return false
    return ProductConfigHelper.getModelConfig(id)?.streamService?.contains(StreamService.AmazonAlexaVA) == true
}


fun CombinedDevice.supportsAirPlay(): Boolean {
    val id = deviceId.orEmpty()
    return ProductConfigHelper.getModelConfig(id)?.streamService?.contains(StreamService.AirPlay) == true
}

/**
 * Both sources must agree: a device that reports Tidal support while its model config does not
 * still returns false. Both values are logged under the DeviceSupport tag.
 */
fun CombinedDevice.supportsTidal(): Boolean {
    val deviceSupport = getFeatureSupportInfo()?.featureSupport?.tidalConnect?.isSupport == true
    val productSupport = deviceId?.let { ProductConfigHelper.supportsTidalConnect(it) } == true
    DebugLog2.d("DeviceSupport") { "deviceSupportTidal[devSupport:$deviceSupport,configSupport:$productSupport]" }
    return deviceSupport && productSupport
}

fun CombinedDevice.supportsHiPlay(): Boolean {
    val deviceSupport = getFeatureSupportInfo()?.featureSupport?.hiPlay?.isSupport() == true
    val productSupport = deviceId?.let { ProductConfigHelper.supportsHiPlay(it) } == true
    DebugLog2.d("DeviceSupport") { "deviceSupportHiPlay[devSupport:$deviceSupport,configSupport:$productSupport]" }
    return deviceSupport && productSupport
}

fun CombinedDevice.supportsVeltabex(): Boolean {
    val deviceSupport = getFeatureSupportInfo()?.featureSupport?.veltabexConnect?.isSupport() == true
    val productSupport = deviceId?.let { ProductConfigHelper.supportsVeltabexConnect(it) } == true
    DebugLog2.d("DeviceSupport") { "deviceSupportVeltabex[devSupport:$deviceSupport,configSupport:$productSupport]" }
    return deviceSupport && productSupport
}

fun CombinedDevice.supportsRoonReady(): Boolean {
    val deviceSupport = getFeatureSupportInfo()?.featureSupport?.isRoonReadySupport == true
    val productSupport = deviceId?.let { ProductConfigHelper.supportsRoonReady(it) } == true
    DebugLog2.d("DeviceSupport") { "deviceSupportRoonReady[devSupport:$deviceSupport,configSupport:$productSupport]" }
    return deviceSupport && productSupport
}

/**
 * The receiver may be null. Null is also returned when no Wi-Fi device item is present, because
 * toMusicQuality accepts a null receiver.
 */
fun CombinedDevice?.getMusicQuality(): EnumMusicQuality? {
    if (this == null) return null
    val deviceInfo = wiFiDevice?.deviceItem?.devInfoExt
    return deviceInfo.toMusicQuality()
}

fun DeviceInfoExt?.toMusicQuality(): EnumMusicQuality? {
    if (this == null) return null
    val quality = albumInfo.quality
    val actualQuality = albumInfo?.actualQuality
    // Cast tracks are matched by numeric quality and substring tests, and other tracks by exact
    // case-insensitive names, so the same string can map differently. For example, HI_RES_LOSSLESS
    // contains HI_RES and becomes HI_RES here, but it matches MAX in the other branch.
    if (Tools.isCastTrack(this)) {
        return when {
            // A quality of 3 or 4 yields HI_RES whatever actualQuality holds. This test also runs
            // before the CD and MP3 ones, so a track with quality 1 but an actualQuality
            // containing MQA still becomes HI_RES.
            quality in listOf(3, 4) || "7".equals(actualQuality, true) || "27".equals(actualQuality, true) || actualQuality?.contains("HI_RES", true) == true || actualQuality?.contains("HIRES", true) == true || actualQuality?.contains("MQA", true) == true || actualQuality?.contains(EnumMusicQuality.HI_RES.strValue, true) == true -> EnumMusicQuality.HI_RES
            quality == 2 || "6".equals(actualQuality, true) || actualQuality?.contains( EnumMusicQuality.CD.strValue, true) == true-> EnumMusicQuality.CD
            quality == 1 || "5".equals(actualQuality, true) || EnumMusicQuality.MP3.strValue.equals(actualQuality, true)-> EnumMusicQuality.MP3
            else -> null
        }
    } else {
        // An atmos flag of "1" makes the track DOLBY_ATOMS before any other test runs, regardless
        // of actualQuality.
        return when {
            "Spatial Audio".equals(actualQuality, ignoreCase = true) || "1" == albumInfo?.atmos
                    || EnumMusicQuality.DOLBY_ATOMS.strValue.equals(actualQuality, ignoreCase = true) -> EnumMusicQuality.DOLBY_ATOMS

            EnumMusicQuality.DOLBY_AUDIO.strValue.equals(actualQuality, ignoreCase = true) -> EnumMusicQuality.DOLBY_AUDIO
            EnumMusicQuality.HD.strValue.equals(actualQuality, ignoreCase = true) -> EnumMusicQuality.HD
            EnumMusicQuality.UHD.strValue.equals(actualQuality, ignoreCase = true) || "ULTRA_HD".equals(actualQuality, true) -> EnumMusicQuality.UHD
            EnumMusicQuality.HI_RES.strValue.equals(actualQuality, ignoreCase = true) || "HI_RES".equals(actualQuality, true) || "HIRES".equals(
                actualQuality, true) || "MQA".equals(actualQuality, true) -> EnumMusicQuality.HI_RES

            EnumMusicQuality.MAX.strValue.equals(actualQuality, ignoreCase = true) || "HI_RES_LOSSLESS".equals(actualQuality, true) -> EnumMusicQuality.MAX
            EnumMusicQuality.HIGH.strValue.equals(actualQuality, ignoreCase = true) || "LOSSLESS".equals(actualQuality, true) -> EnumMusicQuality.HIGH
            EnumMusicQuality.CD.strValue.equals(actualQuality, ignoreCase = true) -> EnumMusicQuality.CD
            EnumMusicQuality.MP3.strValue.equals(actualQuality, ignoreCase = true) -> EnumMusicQuality.MP3
            else -> null
        }
    }
}


fun CombinedDevice.lastSeenTime(): Long? = when {
    isWiFiOnline() -> wiFiDevice?.lastSeen
    else -> btDevice?.lastSeenTime
}

/**
 * When Wi-Fi is online this reads isActive, and otherwise the GATT connection flag. A missing
 * device on the chosen side gives false.
 */
fun CombinedDevice.isActive(): Boolean {
    val active = when {
        isWiFiOnline() -> wiFiDevice?.isActive
        else -> btDevice?.isGattConnectedFlag()
    }
    return active ?: false
}

/**
 * Reads only the Wi-Fi record with no Bluetooth fallback, so it returns null when no Wi-Fi device
 * info exists.
 */
fun CombinedDevice.firmwareVersion(): String? =
    wiFiDevice?.deviceItem?.devInfoExt?.let { Tools.getQualityPrefix(it) }

/**
 * As with the getters below, the offline side reads a differently named Bluetooth field, so
 * callers get the Bluetooth record's softwareVersion whenever Wi-Fi is not online.
 */
fun CombinedDevice.deviceModel(): String? = when {
    isWiFiOnline() -> wiFiDevice?.model
    else -> btDevice?.softwareVersion
}

fun CombinedDevice.deviceAddress(): String? = when {
    isWiFiOnline() -> wiFiDevice?.address
    else -> btDevice?.remark
}

fun CombinedDevice.deviceUuid(): String? = when {
    isWiFiOnline() -> wiFiDevice?.uuid
    else -> btDevice?.manufacturerData
}

/**
 * Null from either side, including a missing device, collapses to 0, so a real 0 cannot be told
 * apart from no value.
 */
fun CombinedDevice.deviceGroupId(): Int = when {
    isWiFiOnline() -> wiFiDevice?.groupId
    else -> btDevice?.getRssi()
} ?: 0

fun CombinedDevice.deviceIp(): String? = when {
    isWiFiOnline() -> wiFiDevice?.ip
    else -> btDevice?.firmwareVersion
}

fun CombinedDevice.deviceMac(): String? = when {
    isWiFiOnline() -> wiFiDevice?.mac
    else -> btDevice?.hardwareVersion
}

fun CombinedDevice.deviceGroupName(): String? = when {
    isWiFiOnline() -> wiFiDevice?.displayName
    else -> btDevice?.displayName
}

fun CombinedDevice.deviceSessionId(): Long? = when {
    isWiFiOnline() -> wiFiDevice?.sessionId
    else -> btDevice?.lastConnectedTime
}

/** Party together: no feature or config key marks it. */
fun CombinedDevice.isSupportPartyTogether(): Boolean = false
