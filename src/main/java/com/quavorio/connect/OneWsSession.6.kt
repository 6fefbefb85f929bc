package com.quavorio.connect

import api.OneDeviceApi
import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import app.command.ColorPickerFlow
import app.command.DeviceAudioSourceListFlowB
import app.command.GetBluetoothConfigCall
import app.command.GetGeneralConfigFlow
import command.GetSoundscapeV2ConfigRequest
import command.GetVoiceRequestEndToneRequest
import app.command.MediaSourceStatusFlowB
import app.command.OtaInitFlow
import app.command.PlayToneRequest2
import app.command.SetWifiCountryCodeRequest
import app.command.SwitchBravonixStereoChannelRequest
import command.WifiCountryCodeParam
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Per-device Generation One session. Each command is launched on the session's scope
 * and sent once a socket is available; commands are dropped when there is none.
 */
internal class OneWsSession(
    private val scope: CoroutineScope,
    private val host: String,
    private val device: WiFiDevice,
    private val btDevice : WiFiListenerProxy,
    private val listener: DeviceConnectListener?
) : OneDeviceApi, CoroutineScope {

    /**
     * Launches below use the caller's scope context. If that scope has a Job, each command
     * coroutine is its child, so cancelling the scope also cancels any command still waiting for a
     * socket.
     */
    override val coroutineContext: CoroutineContext = scope.coroutineContext
    private val ipAddress: String = host

    private val mutex = Mutex()

    private val pendingRequests = ConcurrentHashMap<String, PendingCall>()

    companion object

    override fun getOtaAccessPoint(port: String?) {
        // This returns at once without waiting. Each command runs in its own coroutine, so this
        // code does not guarantee that calls made back to back reach the socket in call order.
        launch {
            // When there is no socket, send is skipped and the caller gets no error or result.
            awaitSocket()?.send(OtaInitFlow())
        }
    }

    override fun playTone(payload: String, port: String?) {
        launch {
            awaitSocket()?.send(PlayToneRequest2(payload))
        }
    }

    override fun setWifiCountryCode(code: String, port: String?) {
        launch {
            // The country code is sent as given; this method does no format or length check.
            awaitSocket()?.send(SetWifiCountryCodeRequest(WifiCountryCodeParam(code)))
        }
    }

    override fun getMediaSourceStatus(port: String?) {
        launch {
            awaitSocket()?.send(MediaSourceStatusFlowB())
        }
    }

    override fun getSoundscapeV2Config(port: String?) {
        launch {
            awaitSocket()?.send(GetSoundscapeV2ConfigRequest())
        }
    }

    override fun getDeviceAudioSourceList(port: String?) {
        launch {
            awaitSocket()?.send(DeviceAudioSourceListFlowB())
        }
    }

    override fun getGeneralConfig(type: GeneralConfigType, port: String?) {
        launch {
            awaitSocket()?.send(GetGeneralConfigFlow(type))
        }
    }

    override fun getBluetoothConfig(port: String?) {
        launch {
            awaitSocket()?.send(GetBluetoothConfigCall())
        }
    }

    override fun switchBravoNixStereoChannel(port: String?) {
        launch {
            awaitSocket()?.send(SwitchBravonixStereoChannelRequest())
        }
    }

    override fun getVoiceRequestEndTone(source: EnumVoiceSource, port: String?) {
        launch {
            awaitSocket()?.send(GetVoiceRequestEndToneRequest(source.value))
        }
    }

    override fun setColorPicker(picker: ColorPicker, port: String?) {
        launch {
            awaitSocket()?.send(ColorPickerFlow(picker))
        }
    }
}
