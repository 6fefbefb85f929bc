/*
 * Groups the possible payloads of a device response into one Gson-mapped holder, with each JSON
 * key bound to its own nullable typed property.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.upnp.LipSync
import com.quavorio.command.one.bean.upnp.SodState
import com.quavorio.command.one.bean.upnp.SurroundInfo
import com.quavorio.command.one.bean.upnp.SurroundState

/**
 * Every parameter defaults to null, so Kotlin emits a no-argument constructor and a key missing
 * from the JSON leaves its property null. Some property names differ from their keys, such as
 * surround_level to surroundState and lip_sync to audioSyncResponse.
 */
data class ResponseSet(
    @SerializedName("rear_speaker_status") val rearSpeakerStatus: RearSpeakerResp? = null,
    @SerializedName("calibration") val calibration: Calibration? = null,
    @SerializedName("sod_state") val state: SodState? = null,
    @SerializedName("surround_info") val surroundInfo: SurroundInfo? = null,
    @SerializedName("user_eq") val userEq: EQResponse? = null,
    @SerializedName("eqlist") val eqList: EQListResponse? = null,
    @SerializedName("battery_status") val batteryStatus: BatteryStatusResponse? = null,
    @SerializedName("volume_level") val volume: VolumeAndMuteResponse? = null,
    @SerializedName("prod_setting") val prodSetting: ProdSettingResponse<String, String>? = null,
    @SerializedName("surround_level") val surroundState: SurroundState? = null,
    @SerializedName("lip_sync") val audioSyncResponse: LipSync? = null,
    @SerializedName("personal_listening_mode") val personalListeningMode: StatusResp? = null,
    @SerializedName("smart_mode") val smartMode: SetSmartModeRequest? = null
)
