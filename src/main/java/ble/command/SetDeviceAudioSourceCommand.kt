/*
 * Switches the connected device's audio source by serialising the request to JSON as the payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.SetDeviceAudioSourceRequest
import app.locale2.JsonUtils

/**
 * BLE -> 音箱，切换当前连接设备音频来源。
 *
 * 序列化结果为 null 时不带 payload。
 */
class SetDeviceAudioSourceCommand(private val request: SetDeviceAudioSourceRequest) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_DEVICE_AUDIO_SOURCE.bleCmd
    /**
     * The ?. operator turns a null serialisation result into a null payload instead of throwing
     * during construction.
     */
    override val payload: ByteArray? = JsonUtils.parseBeanToJson(request)?.toByteArray()
}
