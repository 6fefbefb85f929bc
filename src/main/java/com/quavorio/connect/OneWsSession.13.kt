package com.quavorio.connect

import bluetooth.VolumeConverter
import callbacks.WsConnection
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.log.DebugLog2
import com.quavorio.wss.WsConnectState
import app.command.ConnectBravonixBroadcastFlow
import app.command.ExitBravonixFlow
import app.command.GetDJPadRequest
import app.command.KeepAlive2
import app.command.ParamsCommand
import app.command.PauseParams
import app.command.PlayStatusControlFlow2
import app.command.PlayStatusControlFlowB
import app.command.PreviousParams
import app.command.ResetLightPatternColorRequest
import app.command.SetBravonixSQModeQuery
import app.command.SetFeedbackToneConfigQuery
import app.command.SetVolumeParams
import app.command.TriggerCastLedFlow
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** WebSocket session for an OneDevice. */
class OneWsSession(private var service: WsConnection,
              private val connection: DeviceResponseListener,
              private val device: WiFiDevice,
              private val btDevice: WiFiListenerProxy,
              scope: CoroutineScope
): DeviceControlCallbacks, CoroutineScope by scope {

    val port = device.clientPort

    private val host = device.deviceDetail.ipAddress
    /**
     * Combines the device host and its client port as "host:port".
     */
    private val ipAddress = "$host:$port"
    private val mutex = Mutex()
    private val pendingCalls = ConcurrentHashMap<String, PendingCall>()

    private val sWsListener = object : WsListener1 {
        fun onConnectError(error: Throwable) {
            // A connect error is reported as DISCONNECTED under the device's vid.
            connection.oneWSConnectChanged(device.deviceDetail.vid, ALBConnectState.DISCONNECTED)
        }
        override fun onMessageReceived(message: WsEvent) {
            connection.onWSEventReceived(device, message)
        }
    }

    companion object

    override fun getDJPad(port: String) {
        // Each command runs in its own coroutine on the injected scope, so the method returns
        // before anything is sent.
        launch {
            // A null from ensureConnected() drops the command without sending anything or
            // reporting an error.
            val svc = ensureConnected() ?: return@launch
            val cmd = GetDJPadRequest()
            svc.send2(cmd)
        }
    }
    override fun connectBravonixBroadcast(req: ConnectBravonixBroadcastRequest, port: String) {
        launch {
            val svc = ensureConnected() ?: return@launch
            val cmd = ConnectBravonixBroadcastFlow(req)
            svc.send2(cmd)
        }
    }
    override fun triggerCastLED(port: String) {
        launch {
            val svc = ensureConnected() ?: return@launch
            val cmd = TriggerCastLedFlow()
            svc.send2(cmd)
        }
    }

    fun connect() {
        launch {
            val svc = service
            // The mutex makes the state check and connect2() one step, so two concurrent connect()
            // calls cannot both see DISCONNECTED.
            mutex.withLock {
                // Only a DISCONNECTED socket starts a new connect. Any other state returns, so
                // repeated calls never open a second connection.
                if (WsConnectState.DISCONNECTED != svc.state) {
                    return@launch
                } else {
                    DebugLog2.info("websocket.session") { logWithSession("connect() >>> connect start") }

                    svc.connect2()
                }
            }
        }
    }
    override fun pauseMusic() {
        launch {
            val svc = ensureConnected() ?: return@launch
            val cmd = PlayStatusControlFlow2(PauseParams())
            svc.send2(cmd)
            // Listeners are told playback stopped right after the pause is sent, without waiting
            // for the device to reply.
            btDevice.getter().forEach {
                it.onPlayStateChanged(false)
            }
        }
    }

    override fun resetLightPatternColor(id: String, port: String) {
        launch {
            val svc = ensureConnected() ?: return@launch
            val cmd = ResetLightPatternColorRequest(id)
            svc.send2(cmd)
        }
    }
    override fun exitBravoNix(port: String) {
        launch {
            val svc = ensureConnected() ?: return@launch
            val cmd = ExitBravonixFlow()
            svc.send2(cmd)
        }
    }

    override fun prevMusic() {
        launch {
            val svc = ensureConnected() ?: return@launch
            val cmd = PlayStatusControlFlowB(PreviousParams())
            svc.send2(cmd)
        }
    }

    override fun setBravoNixSqMode(on: Boolean, keepAlive: KeepAlive2, port: String) {
        launch {
            val svc = ensureConnected() ?: return@launch

            val cmd = SetBravonixSQModeQuery(on, keepAlive)
            svc.send2(cmd)
        }
    }

    override fun setRemoteVolume(value: Int) {
        launch {
            val svc = ensureConnected() ?: return@launch

            // The caller's volume is converted first, and the converted value is sent as a string
            // parameter.
            val ret = VolumeConverter.convert(value)

            val cmd = ParamsCommand(SetVolumeParams(ret.toString()))

            svc.send2(cmd)
        }
    }

    override fun setFeedbackToneConfig(config: EnumFeedbackToneConfig, port: String) {
        launch {
            val cmd = SetFeedbackToneConfigQuery(config)

            // This path does not call ensureConnected() here and hands the config to
            // sendWithPassbackOn along with the command.
            sendWithPassbackOn(cmd, config)
        }
    }
}
