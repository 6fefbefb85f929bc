package device.control

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.portable.EnumSetLinkMode
import com.quavorio.command.portable.ReqPortableRadioInfoCommand
import com.quavorio.command.portable.gatt.radio.PortableRadioInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.GroupAction
import com.quavorio.discover.info.GroupType
import com.quavorio.discover.info.PlayerStatus

import app.eq.EqSettings
import bravonix.assistant.BroadcasterSetParams
import bravonix.assistant.ConnectionSetParams
import bravonix.assistant.SourceRequestParams

/**
 * Every method takes protocol as its first argument. No method returns a value.
 */
internal interface PortableCommands {

    fun requestGroupInfo(protocol: Int)

    fun requestLinkMode(protocol: Int)

    fun setAutoOff(protocol: Int, isOn: Boolean)

    /**
     * Both the command and its payload bytes are passed through together.
     */
    fun setPortableRadioCmd(protocol: Int, cmd: PortableRadioInfo.Command, cmdBytes: ByteArray)

    fun requestBatteryStatus(protocol: Int)

    /**
     * secondaryMacAddress is raw bytes, not a formatted address string.
     */
    fun setGroupAction(
        protocol: Int,
        action: GroupAction,
        actionType: GroupType,
        role: GeneralRole,
        channel: AudioChannel,
        groupId: String,
        groupName: String,
        secondaryMacAddress: ByteArray
    )

    fun setDeviceName(protocol: Int, newName: String)

    fun selectDevice(protocol: Int, deviceIndex: Int)

    fun setSwitch(protocol: Int, isOn: Boolean)

    fun requestEqSettings(protocol: Int)

    fun setBravonixConnectionParams(protocol: Int, params: ConnectionSetParams)

    fun requestRadioStatus(protocol: Int)

    /**
     * The status is a single raw byte.
     */
    fun setStatus(protocol: Int, status: Byte)

    fun setBravonixBroadcastSettings(protocol: Int, params: BroadcasterSetParams)

    fun setChannel(protocol: Int, channel: Int)

    fun requestAudioChannel(protocol: Int)

    fun setGattCommand(protocol: Int, sendCommand: GeneralGattCommand)

    fun requestDeviceInfo(protocol: Int)

    /**
     * contentBytes are passed as given. No framing is added at this level.
     */
    fun sendRawBytes(protocol: Int, contentBytes: ByteArray)

    fun requestFeatureSupport(protocol: Int)

    fun requestFirmwareVersion(protocol: Int)

    /**
     * durationSeconds is a count of seconds.
     */
    fun setAuthAction(protocol: Int, action: EnumAuthAction, durationSeconds: Int)

    /**
     * Both flags are nullable, so callers may leave either one unset.
     */
    fun setEqSettings(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?, isXtreme4: Boolean?)

    fun requestDeviceName(protocol: Int)

    fun requestBravonixStatus(protocol: Int)

    fun setPlayerStatus(protocol: Int, status: PlayerStatus)

    fun setPortableMode(protocol: Int, mode: EnumSetLinkMode)

    fun requestPlayerInfo(protocol: Int)

    fun setLevel(protocol: Int, value: Int)

    fun setSourceRequestParams(protocol: Int, params: SourceRequestParams)

    /**
     * Takes a prebuilt request instead of separate fields.
     */
    fun sendPortableRadioInfo(protocol: Int, cmd: ReqPortableRadioInfoCommand)

    fun requestTimer(protocol: Int)

    fun setDevIndex(protocol: Int, devIndex: Int)

    fun requestVolume(protocol: Int)

    fun requestPlayerStatus(protocol: Int)

    fun requestMuteStatus(protocol: Int)

}
