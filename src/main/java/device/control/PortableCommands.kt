/*
 * Defines portable device commands in three tiers. Abstract methods must be supplied by every
 * implementer. A few requests have empty default bodies. Alias methods have default bodies that
 * forward their arguments unchanged to an abstract target. Because the aliases are defaults,
 * overriding only the target changes what both spellings do. Every empty default returns normally
 * without error, so a caller cannot tell from the call whether anything was sent.
 */
package device.control

import app.eq.EqSettings
import bravonix.assistant.BroadcasterSetParams
import bravonix.assistant.ConnectionSetParams
import bravonix.assistant.SourceRequestParams
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.portable.EnumSetLinkMode
import com.quavorio.command.portable.ReqPortableRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.GroupAction
import com.quavorio.discover.info.GroupType
import com.quavorio.discover.info.PlayerStatus

/**
 * Every method takes protocol as its first argument. No method returns a value. The commands are
 * declared under the names that the portable device, its proxy and both sessions implement; the
 * other spellings below call them.
 */
interface PortableCommands {

    fun requestDeviceState(protocol: Int)

    fun requestLinkMode(protocol: Int)

    fun requestPortableAlarm(protocol: Int)

    fun requestPortableAudio(protocol: Int)

    fun requestPortableEq(protocol: Int)

    fun requestPortableInfo(protocol: Int)

    fun requestPortableLight(protocol: Int)

    fun requestPortableMode(protocol: Int)

    fun requestPortableName(protocol: Int)

    fun requestPortablePlayback(protocol: Int)

    fun requestPortableRadio(protocol: Int)

    fun requestPortableSource(protocol: Int)

    fun requestPortableState(protocol: Int)

    fun requestPortableVolume(protocol: Int)

    /**
     * Same parameter shape as CalvoLinCommands.setAuth; setAuthAction forwards here.
     */
    fun sendAuthAction(protocol: Int, action: EnumAuthAction, durationSeconds: Int)

    fun sendGattCommand(protocol: Int, sendCommand: GeneralGattCommand)

    /**
     * secondaryMacAddress is a raw ByteArray rather than a String, and groupId and groupName are
     * non-null. setGroupAction forwards all eight arguments in this same order.
     */
    fun sendGroupAction(
        protocol: Int,
        action: GroupAction,
        actionType: GroupType,
        role: GeneralRole,
        channel: AudioChannel,
        groupId: String,
        groupName: String,
        secondaryMacAddress: ByteArray
    )

    fun sendPortableParams(protocol: Int, params: SourceRequestParams)

    fun sendPortableQuery(protocol: Int, params: ConnectionSetParams)

    fun sendPortableRadioCommand(protocol: Int, cmd: RadioInfo.Command, cmdBytes: ByteArray?)

    fun sendPortableSettings(protocol: Int, params: BroadcasterSetParams)

    fun sendRadioInfoRequest(protocol: Int, cmd: ReqPortableRadioInfoCommand)

    fun sendRawBytes(protocol: Int, contentBytes: ByteArray)

    /**
     * setDevIndex and setDeviceIndex are separate abstract methods; selectDevice forwards only to
     * setDeviceIndex.
     */
    fun setDevIndex(protocol: Int, devIndex: Int)

    fun setDeviceIndex(protocol: Int, deviceIndex: Int)

    /**
     * Both flags are nullable with no default, so callers must pass them, possibly as null.
     * setEqSettings forwards them unchanged.
     */
    fun setEqWithXtreme(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?, isXtreme4: Boolean?)

    fun setLinkMode(protocol: Int, mode: EnumSetLinkMode)

    /**
     * Same signature as CalvoLinCommands.setPlayerStatus, so a class implementing both interfaces
     * satisfies both with one override.
     */
    fun setPlayerStatus(protocol: Int, status: PlayerStatus)

    fun setPortableChannel(protocol: Int, channel: Int)

    fun setPortableFlag(protocol: Int, isOn: Boolean)

    fun setPortableLevel(protocol: Int, value: Int)

    fun setPortableName(protocol: Int, newName: String)

    fun setPortablePower(protocol: Int, isOn: Boolean)

    fun setPortableStatus(protocol: Int, status: Byte)

    // Implemented by only some of the device, the proxy and the sessions.
    fun requestPortableConfig(protocol: Int) {}
    /**
     * Like the other optional requests, this returns without sending unless an implementer
     * overrides it.
     */
    fun requestPortableStatus(protocol: Int) {}
    fun requestPortableRole(protocol: Int) {}
    fun requestScreenDisplay(protocol: Int) {}

    // ---- other spellings: each calls the command it names (the same command is sent) ----
    fun setPortableRadioCmd(protocol: Int, cmd: RadioInfo.Command, cmdBytes: ByteArray) = sendPortableRadioCommand(protocol, cmd, cmdBytes)
    fun setGroupAction(
        protocol: Int,
        action: GroupAction,
        actionType: GroupType,
        role: GeneralRole,
        channel: AudioChannel,
        groupId: String,
        groupName: String,
        secondaryMacAddress: ByteArray
    ) = sendGroupAction(protocol, action, actionType, role, channel, groupId, groupName, secondaryMacAddress)
    fun setDeviceName(protocol: Int, newName: String) = setPortableName(protocol, newName)
    fun selectDevice(protocol: Int, deviceIndex: Int) = setDeviceIndex(protocol, deviceIndex)
    fun setBravonixConnectionParams(protocol: Int, params: ConnectionSetParams) = sendPortableQuery(protocol, params)
    /**
     * Keeps status as a Byte. CalvoLinCommands.setStatus takes an Int, so this is an overload
     * rather than the same member.
     */
    fun setStatus(protocol: Int, status: Byte) = setPortableStatus(protocol, status)
    fun setBravonixBroadcastSettings(protocol: Int, params: BroadcasterSetParams) = sendPortableSettings(protocol, params)
    fun setChannel(protocol: Int, channel: Int) = setPortableChannel(protocol, channel)
    fun setGattCommand(protocol: Int, sendCommand: GeneralGattCommand) = sendGattCommand(protocol, sendCommand)
    fun setAuthAction(protocol: Int, action: EnumAuthAction, durationSeconds: Int) = sendAuthAction(protocol, action, durationSeconds)
    fun setEqSettings(protocol: Int, eqSettings: EqSettings, isNeedAlgorithm: Boolean?, isXtreme4: Boolean?) = setEqWithXtreme(protocol, eqSettings, isNeedAlgorithm, isXtreme4)
    fun setPortableMode(protocol: Int, mode: EnumSetLinkMode) = setLinkMode(protocol, mode)
    /**
     * CalvoLinCommands declares setLevel, requestEqSettings, setAutoOff and requestVolume abstract
     * with the same parameters. A class implementing both interfaces must override each of them,
     * and this default body then runs only if that override calls it.
     */
    fun setLevel(protocol: Int, value: Int) = setPortableLevel(protocol, value)
    fun setSourceRequestParams(protocol: Int, params: SourceRequestParams) = sendPortableParams(protocol, params)
    fun sendPortableRadioInfo(protocol: Int, cmd: ReqPortableRadioInfoCommand) = sendRadioInfoRequest(protocol, cmd)
    /**
     * Forwards to requestPortableAudio, so an implementation's requestPortableAudio also answers
     * this spelling.
     */
    fun requestBatteryStatus(protocol: Int) = requestPortableAudio(protocol)
    fun requestEqSettings(protocol: Int) = requestPortableEq(protocol)
    /**
     * Like the request aliases below it, this forwards to a differently named abstract request;
     * overriding requestDeviceState changes both.
     */
    fun requestDeviceInfo(protocol: Int) = requestDeviceState(protocol)
    fun requestFirmwareVersion(protocol: Int) = requestPortableVolume(protocol)
    fun requestPlayerInfo(protocol: Int) = requestPortableSource(protocol)
    fun requestBravonixStatus(protocol: Int) = requestPortableLight(protocol)

    // ---- spellings that no device or session implements and that stand for no command:
    // they send nothing ----
    fun requestGroupInfo(protocol: Int) {}
    /**
     * Shares its signature with the abstract CalvoLinCommands.setAutoOff, so the override rule
     * described at setLevel applies.
     */
    fun setAutoOff(protocol: Int, isOn: Boolean) {}
    fun setSwitch(protocol: Int, isOn: Boolean) {}
    fun requestRadioStatus(protocol: Int) {}
    fun requestAudioChannel(protocol: Int) {}
    fun requestFeatureSupport(protocol: Int) {}
    fun requestDeviceName(protocol: Int) {}
    fun requestTimer(protocol: Int) {}
    /**
     * Shares its signature with the abstract CalvoLinCommands.requestVolume; the same override
     * rule applies.
     */
    fun requestVolume(protocol: Int) {}
    fun requestPlayerStatus(protocol: Int) {}
    fun requestMuteStatus(protocol: Int) {}
}
