/*
 * Callback contract for device events and menu state changes, most carrying the device uuid with a
 * typed result. Every member has an empty default body, so an implementer overrides only the
 * events it needs and the rest are ignored. UpnpEventDispatcher overrides just onAction and
 * onUpnpNotify.
 */
package com.quavorio.support

import com.quavorio.command.one.bean.BravoNixSqModelResponse
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.DiagnosisStatusResponse
import com.quavorio.command.one.bean.GetGroupCalibrationStateRsp
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.NotifySoundscapeV2MusicState
import com.quavorio.command.one.bean.NotifySoundscapeV2Setting
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.command.one.bean.QSymphonyInfo
import com.quavorio.command.one.bean.upnp.SetAnchorResult
import com.quavorio.command.one.bean.upnp.SodState
import com.quavorio.command.one.bean.upnp.TvStreamInfo
import com.galsaza.model.DataFragInfo

interface UpnpEventListener {

    /**
     * Receives the raw notification text unparsed. The dispatcher's override treats it as a JSON
     * object.
     */
    fun onUpnpNotify(body: String, uuid: String) {}

    /**
     * dataInfo may be null, as may the results passed to onGroupInfo2, onSymphonyInfo and
     * onGroupDevicesChanged, so implementers must check before use.
     */
    fun onDataFragChanged(dataInfo: DataFragInfo?, timer: Int) {}

    fun onOtaStatus2(uuid: String, status: OtaStatus) {}

    fun onBravoNixSqModel(uuid: String, state: BravoNixSqModelResponse) {}

    fun onGroupCalibrationState(uuid: String, rsp: GetGroupCalibrationStateRsp) {}

    fun onCalibration2(uuid: String, calibration: Calibration) {}

    fun onTvStreamInfo(uuid: String, info: TvStreamInfo) {}

    fun onSoundscapeV2MusicState(uuid: String, state: NotifySoundscapeV2MusicState) {}

    fun onSoundscapeV2State2(uuid: String, rsp: GetSoundscapeV2StateResponse) {}

    fun onSpeakerLevel(uuid: String, level: Int) {}

    fun onSetAnchorResult(uuid: String, result: SetAnchorResult) {}

    fun onAction(action: String) {}

    fun onDiagnosisStatus(uuid: String, rsp: DiagnosisStatusResponse) {}

    /**
     * onOpenedChanged and onGroupAddChanged carry only a flag, with no device uuid.
     */
    fun onOpenedChanged(isOpened: Boolean) {}

    fun onGroupInfo2(uuid: String, result: GetGroupInfo?) {}

    fun onSodState2(uuid: String, sodState: SodState) {}

    fun onVolumeLevel(uuid: String, level: Int) {}

    fun onSymphonyInfo(uuid: String, info: QSymphonyInfo?) {}

    fun onGroupAddChanged(isAdd: Boolean) {}

    fun onBatteryStatus(uuid: String, status: BatteryStatusResponse) {}

    fun onSoundscapeV2Setting(uuid: String, setting: NotifySoundscapeV2Setting) {}

    fun onGroupDevicesChanged(uuid: String, result: GroupDevicesChangeItem?) {}
}
