package com.quavorio.connect

import callbacks.WsConnection
import callbacks.WsMessage
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.DJPad
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.SetVoiceToneRequest
import com.quavorio.command.one.bean.VAAuthResult
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import app.command.AudioSyncCommand
import app.command.GetLightInfoQuery
import app.command.GetMediaSourceCodecInfoQuery
import command.GetQSymphonyInfoQuery
import app.command.SetDJPadCall
import app.command.SetDeviceNameFlow
import app.command.SetDeviceNameParams
import app.command.SetGeneralConfigFlow
import app.command.SetPersonalListeningModeQuery
import app.command.SetVaAuthResultFlow
import app.command.SetVoiceRequestStartToneFlow
import app.command.SetVoiceToneFlow
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex

// Device-control methods of OneWsSession that run their work in a launched
// coroutine and then send a command message over the WebSocket connection.
// Members used here, declared elsewhere in the class:
//   private suspend fun ensureConnectedFor(): DeviceResponseListener?
//   private suspend fun sendWithPassbackOn(callCommand, passBack): Any?
class OneWsSession(
    private val device: WiFiDevice
) : DeviceControlCallbacks, CoroutineScope {

    /**
     * Launched work runs on Dispatchers.IO. The SupervisorJob keeps one failed send from
     * cancelling the other sends or the scope.
     */
    private val scope = CoroutineScope( Dispatchers.IO ) + SupervisorJob()

    private val sessionState = SessionState()

    private val pendingRequests = ConcurrentHashMap<String, PendingCall>()

    /**
     * The bare launch calls below use this scope, not the caller's. Each method returns before its
     * message is sent.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val sWsListener = object : SWsListener {
        override fun onOpen(
            webSocket: WebSocket,
            response: WsResponse,
        ) {

        }

        override fun onMessage(
            peer: WsConnection,
            message: WsMessage
        ) {
        }

        override fun onClosing(
            peer: WsConnection,
            msg: WsMessage?,
            cause: Throwable?,
        ) {

        }

        override fun onFailure(
            webSocket: WebSocket,
            error: Throwable?,
            response: WsResponse?,
        ) {

        }
    }


    companion object

    private val mutex = Mutex()

    /**
     * Built once from deviceIp when the session is created, so a later change to deviceIp is not
     * reflected here or in ipAddress.
     */
    private val host = "${device.deviceIp}:874"

    private val ipAddress = "http://${device.deviceIp}:8080/connect/v1#"

    private val btDevice = WiFiListenerProxy(device)

    override fun setAudioSync(audioSync: AudioSync, port: String?) {

        // Each call launches its own coroutine on the IO pool, so this code does not keep
        // back-to-back calls in order.
        launch  {
        // If no connection is available this is null, and the command is dropped without any error
        // reaching the caller.
        val ws = ensureConnectedFor()
        ws?.send2(AudioSyncCommand(audioSync))
        }
    }

    override fun getLightInfo(port: String?) {

        launch  {
            val ws = ensureConnectedFor()
            ws?.send2(
                GetLightInfoQuery()
            )
        }
    }

    override fun setVAAuthResult(vAAuthResult: VAAuthResult?, port: String?) {

        launch  {
            val ws = ensureConnectedFor()
            ws?.send2(SetVaAuthResultFlow (vAAuthResult))
        }

    }

    override fun setVoiceRequestStartTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {

        launch {
            val ws = ensureConnectedFor()
            ws?.send2(SetVoiceRequestStartToneFlow(setVoiceToneRequest))
        }

    }

    override fun sendSetDeviceName(name: String, port: String?) {
        launch {
            val req = SetDeviceNameFlow(SetDeviceNameParams(name = name))
            // The requested name goes as the pass-back value, and this path skips the
            // ensureConnectedFor and send2 pair the other setters use.
            sendWithPassbackOn<Any>(
                callCommand = req,
                passBack = name)
        }
    }

    override fun setDJPad(djPad: DJPad, port: String?) {
        launch {
            val ws = ensureConnectedFor()
            ws?.send2(SetDJPadCall(djPad))
        }
    }

    override fun getQSymphonyInfo(port: String?) {
        launch {
            val ws = ensureConnectedFor()
            ws?.send2(
                GetQSymphonyInfoQuery()
            )
        }
    }

    override fun setGeneralConfig(req: GeneralConfig, port: String?) {
        launch {
            // Same pass-back path, with the whole config as the pass-back value.
            sendWithPassbackOn<Any>(callCommand = SetGeneralConfigFlow(req), passBack = req
            )
        }
    }

    override fun setVoiceRequestEndTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
        launch {
            val ws = ensureConnectedFor()
            ws?.send2(SetVoiceToneFlow(setVoiceToneRequest))
        }
    }

    override fun getMediaSourceCodecInfo(port: String?) {
        launch {
            val ws = ensureConnectedFor()
            ws?.send2(GetMediaSourceCodecInfoQuery())
        }
    }

    override fun setPersonalListeningMode(isOn: Boolean, port: String?) {
        launch {
            val ws = ensureConnectedFor()
            ws?.send2(SetPersonalListeningModeQuery(isOn)
            )
        }
    }
}
