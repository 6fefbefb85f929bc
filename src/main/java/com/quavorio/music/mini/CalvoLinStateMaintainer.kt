/*
 * Keeps one device's mini-player entry in step with its listener events, for the device whose uuid
 * was passed to the base wrapper. Most callbacks only log and call updatePlayerItem, and none of
 * them store the values they receive. The connection callbacks record a protocol number on the
 * device held in DeviceStore, 1 for BR/EDR and 2 for GATT, but only when that link reports
 * CONNECTED. A device info update may send a last-station radio info request, and
 * onRadioInfoChanged refreshes the entry whenever radio info changes.
 */
package com.quavorio.music.mini

import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isPrimaryModel2117
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.info.AudioSource
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope
import app.device.listener.CalvoLinListener

/**
 * 基于设备监听器的PartyBox设备监听实体
 *
 * @property uuid String 设备内部唯一索引
 * @property coroutineScope CoroutineScope
 * @property updater Function1<String, Unit>
 */
class CalvoLinStateMaintainer(
    uuid: String,
    coroutineScope: CoroutineScope,
    updater: (uuid: String) -> Unit
) : DeviceListenerWrapper(uuid, coroutineScope, updater), CalvoLinListener {

    /**
     * The new name is only logged, and updatePlayerItem is called without it.
     */
    override fun onDeviceNameChanged(name: String) {
        DebugLog.debug("CalvoLinStateMaintainer", "onDeviceNameUpdated() >>> [$uuid] $name")
        updatePlayerItem()
    }

    override fun onBrEdrStatusChanged(
        status: EnumConnectionStatus,
        session: BaseBrEdrSession<*, *, *>
    ) {
        DebugLog.debug("CalvoLinStateMaintainer", "onBrEdrStatusChanged() >>> status[$status]")
        // BR/EDR links are recorded as protocol 1.
        applyConnectionStatus(1, status)
    }

    override fun onGattStatusChanged(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>
    ) {
        DebugLog.debug("CalvoLinStateMaintainer", "onGattStatusChanged() >>> status[$status]")
        // GATT links are recorded as protocol 2, the same number that reqRadioInfo is given below.
        applyConnectionStatus(2, status)
    }

    // 更新StereoGroupName
    override fun onGroupNameChanged(groupName: String) {
        DebugLog.debug("CalvoLinStateMaintainer", "onStereoGroupNameUpdated() >>> [$uuid] $groupName")
        updatePlayerItem()
    }

    // 更新音量
    override fun onVolumeChanged(volume: Int) {
        DebugLog.debug("CalvoLinStateMaintainer", "onVolume() >>> [$uuid] $volume")
        updatePlayerItem()
    }

    /**
     * Does nothing unless DeviceStore knows this uuid, the device is the primary 2117 model and
     * its audio source is FM or DAB; for example, a primary 2117 playing from another source sends
     * no request.
     */
    override fun onDeviceInfoUpdate() {

        val calvoLinDevice = DeviceStore.findCalvoLinDevice(uuid)
        if (null != calvoLinDevice) {
            if (calvoLinDevice.isPrimaryModel2117) {
                val audioSource = calvoLinDevice.getAudioSource()
                DebugLog.debug("CalvoLinStateMaintainer", "onDeviceInfoUpdate() >>> [${calvoLinDevice.uuid}] audioSource[${audioSource}]")
                if (audioSource == AudioSource.FM_AUDIO
                    || audioSource == AudioSource.DAB_AUDIO
                ) {
                    calvoLinDevice.reqRadioInfo(
                        2,
                        ReqRadioInfoCommand(RadioInfo.RequestType.LastStation)
                    )
                }
            }
        }
    }

    // 更新RadioPlayInfo
    override fun onRadioInfoChanged(
        radioInfo: RadioInfo?,
        functionality: RadioInfo.Command?
    ) {
        DebugLog.debug(
            "CalvoLinStateMaintainer",
            "onRadioInfo() >>> [$uuid] functionality[$functionality] $radioInfo"
        )
        updatePlayerItem()
    }

    // 更新播放状态
    override fun onMuteToggled() {
        DebugLog.debug("CalvoLinStateMaintainer", "onPlayStatus() >>> [$uuid]")
        // No mute value comes with this event, so it only triggers a refresh.
        updatePlayerItem()
    }


    /**
     * 设备连接成功时记录已连接的协议
     *
     * @param protocol Int
     * @param status EnumConnectionStatus
     */
    fun applyConnectionStatus(protocol: Int, status: EnumConnectionStatus) {
        when (status) {
            EnumConnectionStatus.CONNECTED -> {
                DeviceStore.findCalvoLinDevice(uuid)?.apply {
                    addConnectedProtocol(protocol)
                }
            }
            else -> {
            }
        }
    }

    override fun onMuteChanged(isMute: Boolean) {
        DebugLog.debug("CalvoLinStateMaintainer", "onMute() >>> [$uuid] $isMute")
        updatePlayerItem()
    }

    companion object {

    }
}
