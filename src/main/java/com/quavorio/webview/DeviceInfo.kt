/*
 * Describes one device as Gson reads it from JSON, with each property bound to the JSON key in its
 * SerializedName annotation. Some keys differ from the property names: "subDeviceList" fills
 * features and "oneOSVersion" fills oneOsVer. Every property has a default, so a missing key
 * leaves null, false or 0. The hand-written equals and hashCode use the same full set of
 * properties, so two instances that are equal always produce the same hash.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep tells the Android code shrinker not to remove or rename this class, so Gson can still find
 * the members it maps.
 */
@Keep
data class DeviceInfo(
    @SerializedName("status")
    val status: Int? = null,

    @SerializedName("groupType")
    var groupType: Int? = null,

    @SerializedName("pId")
    val pId: String? = null,

    @SerializedName("cId")
    val cId: String? = null,

    @SerializedName("deviceName")
    var deviceName: String? = null,

    @SerializedName("modelName")
    val modelName: String? = null,

    @SerializedName("macAddr")
    val macAddr: String? = null,

    @SerializedName("regionCode")
    val regionCode: String? = null,

    @SerializedName("oneOSVersion")
    val oneOsVer: String? = null,

    @SerializedName("fwVersion")
    var fwVersion: String? = null,

    @SerializedName("serialNumber")
    var serialNumber: String? = null,

    @SerializedName("channel")
    val channel: Int? = null,

    @SerializedName("groupName")
    val groupName: String? = null,

    @SerializedName("subDeviceList")
    val features: List<String>? = null,

    @SerializedName("batteryInfos")
    var batteryInfos: List<BatteryInfo>? = null,

    @SerializedName("supportFeatures")
    val supportFeatures: List<String>? = null,

    @SerializedName("dolbySupport")
    val dolbySupport: Boolean = false,

    @SerializedName("bleControlSupport")
    val bleControlSupport: Boolean = false,

    @SerializedName("googleCastEnabled")
    val googleCastEnabled: Boolean = false,

    @SerializedName("googleCastForVA")
    val googleCastForVA: Boolean = false,

    @SerializedName("isFeedbackToneOn")
    val isFeedbackToneOn: Boolean = false,

    @SerializedName("orientation")
    val orientation: String? = null,

    @SerializedName("isWifiDevice")
    val isWifiDevice: Boolean? = null,

    @SerializedName("bravonixStatus")
    val bravonixStatus: Int = 0,

    @SerializedName("isMultiRoomSupport")
    val isMultiRoomSupport: Boolean = false
) {
    // Compares every property, including the mutable ones, so changing one var makes a previously
    // equal copy unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and objects of any other runtime class before the cast below, so the cast
        // cannot throw.
        if (javaClass != other?.javaClass) return false

        other as DeviceInfo

        if (status != other.status) return false
        if (groupType != other.groupType) return false
        if (channel != other.channel) return false
        if (dolbySupport != other.dolbySupport) return false
        if (bleControlSupport != other.bleControlSupport) return false
        if (googleCastEnabled != other.googleCastEnabled) return false
        if (googleCastForVA != other.googleCastForVA) return false
        if (isFeedbackToneOn != other.isFeedbackToneOn) return false
        // Nullable Boolean: null equals only null, so null and false count as different.
        if (isWifiDevice != other.isWifiDevice) return false
        if (bravonixStatus != other.bravonixStatus) return false
        if (pId != other.pId) return false
        if (cId != other.cId) return false
        if (deviceName != other.deviceName) return false
        if (modelName != other.modelName) return false
        if (macAddr != other.macAddr) return false
        if (regionCode != other.regionCode) return false
        if (oneOsVer != other.oneOsVer) return false
        if (fwVersion != other.fwVersion) return false
        if (serialNumber != other.serialNumber) return false
        if (groupName != other.groupName) return false
        // List equality checks size and each element in order, so the same items in another order
        // are unequal.
        if (features != other.features) return false
        if (batteryInfos != other.batteryInfos) return false
        if (supportFeatures != other.supportFeatures) return false
        if (orientation != other.orientation) return false

        // The comparison order changes only how soon a mismatch returns false, never the result.
        return isMultiRoomSupport == other.isMultiRoomSupport
    }

    // Changing groupType, deviceName, fwVersion, serialNumber or batteryInfos changes this hash,
    // so don't modify an instance while it is a key in a hash-based set or map.
    override fun hashCode(): Int {
        // A null property adds 0. With every default, status, groupType and channel leave 0, then
        // dolbySupport false adds Boolean.hashCode 1237.
        var result = status ?: 0
        result = 31 * result + (groupType ?: 0)
        result = 31 * result + (channel ?: 0)
        result = 31 * result + dolbySupport.hashCode()
        result = 31 * result + bleControlSupport.hashCode()
        result = 31 * result + googleCastEnabled.hashCode()
        result = 31 * result + googleCastForVA.hashCode()
        result = 31 * result + isFeedbackToneOn.hashCode()
        result = 31 * result + (isWifiDevice?.hashCode() ?: 0)
        // bravonixStatus is a non-null Int, so it is added directly. Int overflow in these sums
        // wraps silently.
        result = 31 * result + bravonixStatus
        result = 31 * result + (pId?.hashCode() ?: 0)
        result = 31 * result + (cId?.hashCode() ?: 0)
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + (modelName?.hashCode() ?: 0)
        result = 31 * result + (macAddr?.hashCode() ?: 0)
        result = 31 * result + (regionCode?.hashCode() ?: 0)
        result = 31 * result + (oneOsVer?.hashCode() ?: 0)
        result = 31 * result + (fwVersion?.hashCode() ?: 0)
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + (groupName?.hashCode() ?: 0)
        // List hashes come from their elements in order, matching the ordered equality in equals.
        result = 31 * result + (features?.hashCode() ?: 0)
        result = 31 * result + (batteryInfos?.hashCode() ?: 0)
        result = 31 * result + (supportFeatures?.hashCode() ?: 0)
        result = 31 * result + (orientation?.hashCode() ?: 0)
        result = 31 * result + isMultiRoomSupport.hashCode()
        return result
    }
}
