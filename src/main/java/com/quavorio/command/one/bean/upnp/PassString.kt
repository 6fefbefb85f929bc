/*
 * Holds one message as a raw command string and payload string, plus optional typed result objects
 * that can be attached to it. The two strings are fixed at construction. Every typed slot is
 * mutable and starts as null, so a caller can build the object from the strings and later fill
 * whichever slot matches the decoded payload. Nothing in the class ties a slot to a particular
 * command value, so readers must null-check each slot they use.
 */
package com.quavorio.command.one.bean.upnp

import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.DiagnosisStatusResponse
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.FeedbackToneStatus
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GetGroupCalibrationStateRsp
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GroupDevicesChange
import com.quavorio.command.one.bean.MultiroomInfoRsp
import com.quavorio.command.one.bean.NotifyDeviceAudioSourceResponse
import com.quavorio.command.one.bean.NotifyDeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.NotifyPersonalListeningMode
import com.quavorio.command.one.bean.NotifyRears
import com.quavorio.command.one.bean.NotifyScanningBravonixBroadcast
import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState
import com.quavorio.command.one.bean.NotifySoundscapeV2Setting
import com.quavorio.command.one.bean.NotifyVAAuthResult
import com.quavorio.command.one.bean.NotifyVAAuthStatus
import com.quavorio.command.one.bean.ProdSettingResponse
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.SetLightInfoRequest
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.command.one.bean.SpotifyTapInfo
import com.quavorio.command.one.bean.VALocale

/**
 * Every parameter has a default, so PassString() with no arguments is valid and yields an object
 * whose properties are all null; named arguments set only the slots needed. As a data class, its
 * equals, hashCode, toString and copy cover every property, including the mutable ones. Setting a
 * slot after the object is used as a key in a hash-based map or set therefore changes its hash.
 * copy is shallow, so a copied instance shares the same result objects and the same batteryList
 * reference.
 */
data class PassString(
	val command: String? = null,
	val payload: String? = null,
	var anchor: SetAnchorResult? = null,
	var battery: BatteryStatusResponse? = null,
	var batteryList: List<BatteryStatusResponse>? = null,
	var groupParameter: GetGroupParameterRsp? = null,
	var soundScapeV2State: GetSoundscapeV2StateResponse? = null,
	var generalConfig: GeneralConfig? = null,
	var diagnosisStatus: DiagnosisStatusResponse? = null,
	var groupInfo: GetGroupInfo? = null,
	var rears: NotifyRears? = null,
	var groupcalibrationState: GetGroupCalibrationStateRsp? = null,
	var soundscapeV2MusicState: NotifySoundscapeV2MusicState? = null,
	var bravoNixSqStatus: BravoNixSqModelResponse? = null,
	var eqList: EQListResponse? = null,
	var eqResponse: EQResponse? = null,
	var soundscapeV2Setting: NotifySoundscapeV2Setting? = null,
	var notifyLightInfo: SetLightInfoRequest? = null,
	var groupDevicesChange: GroupDevicesChange? = null,
	var qSymphonyInfo: QSymphonyInfo? = null,
	var notifyDeviceAudioSource: NotifyDeviceAudioSourceResponse? = null,
	var notifySmartMode: SetSmartModeRequest? = null,
	var notifyPersonalListeningMode: NotifyPersonalListeningMode? = null,
	var notifyProdSetting: ProdSettingResponse<String, String>? = null,
	var multiroomInfoRsp: MultiroomInfoRsp? = null,
	var notifyDeviceBravonixBroadcastInfo: NotifyDeviceBravonixBroadcastInfo? = null,
	var scanningBravonixBroadcast: NotifyScanningBravonixBroadcast? = null,
	var feedbackToneStatus: FeedbackToneStatus? = null,
	var vALocale: VALocale? = null,
	var vAAuthResult: NotifyVAAuthResult? = null,
	var alexaPlusAuthInfo: NotifyVAAuthStatus? = null,
	var spotifyTapInfo: SpotifyTapInfo? = null,
)
