/*
 * Builds a device-info set request that describes a party group and, once the base class accepts
 * the reply, updates the local model. The payload is a sequence of tagged entries in a fixed
 * order: group ID, connect status, audio channel and group name. When a secondary device with a
 * MAC is given, that MAC follows as bytes. On success for a V4 device, the connect status decides
 * what is stored. clearGroupInfo is a separate helper that wipes the group ID, the name and the
 * secondary info.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import ble.bytes.toHex
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class GroupCommand(
    private val audioChannel: AudioChannel,
    private val connectStatus: PartyConnectStatus,
    private val bytesGroupID: ByteArray? = null,
    private val bytesGroupName: ByteArray? = null,
    private val groupID: String? = null,
    private val groupName: String? = null,
    private val secondaryDevice: CalvoLinDevice? = null
) : SetDevInfoCommand(
    encodeGroupPayload(
        audioChannel,
        connectStatus,
        bytesGroupID,
        bytesGroupName,
        secondaryDevice
    )
) {
    companion object {

        private const val TAG = "GroupCommand"

        private fun encodeGroupPayload(audioChannel: AudioChannel,
                               connectStatus: PartyConnectStatus,
                               bytesGroupID: ByteArray?,
                               bytesGroupName: ByteArray?,
                               secondaryDevice: CalvoLinDevice?) : ByteArray {
            var payload = ByteArray(0)
            // Nullable entries go straight to Tools.appendCommandPayload; that helper decides how
            // a null value is handled.
            payload = Tools.appendCommandPayload(payload, 59.toByte(), bytesGroupID)
            payload = Tools.appendCommandPayload(payload, 57.toByte(), byteArrayOf(connectStatus.value.toByte()))
            payload = Tools.appendCommandPayload(payload, 53.toByte(), byteArrayOf(audioChannel.value.toByte()))
            payload = Tools.appendCommandPayload(payload, 58.toByte(), bytesGroupName)
            // Colons are stripped so the MAC reaches HexUtils.hexToBytes as bare hex digits. A
            // blank result adds no entry, and a missing device or MAC skips the entry entirely.
            secondaryDevice?.btDevice?.macAddress?.replace(":", "")?.let { macAddressStr ->
                if (macAddressStr.isNotEmpty()) {
                    payload = Tools.appendCommandPayload(payload, 55.toByte(), HexUtils.hexToBytes(macAddressStr))
                }
            }
            DebugLog.info(TAG, "assemblePayload() >>> ${payload.toHex()}")
            return payload
        }

        /**
         * Sets the group identifier, the stereo group name and the secondary info all to null in
         * one call.
         */
        fun V4BTDevice.clearGroupInfo() {
            this.setGroupIdentifier(null)
            this.stereoGroupName = null
            this.secondaryInfo = null
        }
    }

    /**
     * 参数说明：
     * @param device 目标设备实例
     * @param receivedCommand 接收到的指令
     * @return 如果本指令需要接收后续的指令，则为 true，否则为 false
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        var success = super.onNotify(device, receivedCommand)
        if (success && device is V4BTDevice) {
            // While connecting, only the group ID and name are stored (the name as text, as the
            // device info reply gives it, from the hex of the bytes sent); once connected, this
            // device gets the channel and the secondary gets the opposite one.
            when (connectStatus) {
                PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTING -> {
                    device.setGroupIdentifier(this.groupID)
                    device.stereoGroupName = this.groupName?.let { HexUtils.hexStringToString(it) }
                }
                PartyConnectStatus.PARTY_CONNECT_WIRELESS_CONNECTED -> {
                    device.audioChannel = audioChannel

                    // 给对端设置
                    secondaryDevice?.btDevice?.audioChannel = audioChannel.opposite()
                }

                else -> {

                }
            }
        }
        return success
    }

}
