package com.quavorio.connect

import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.wss.WsConnectState
import app.command.GetBravoNixGroupParameterQuery
import app.command.GetCalibrationStateQuery
import app.command.GetPersonalListeningModeFlow
import app.command.GetSmartModeCall
import app.command.GetStreamingStatusFlow
import app.command.GroupCalibrationStateFlowB
import app.command.InitVaAuthFlow
import app.command.DefaultCommand
import app.command.LogoutVACall
import app.command.NextParams
import app.command.ParamsFlow
import app.command.RenameBravoNixGroupCall
import app.command.SetChromecastOptInRequest
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * WebSocket session for a single device. Each command is launched on the session's
 * scope and sent once a connected service is available; it is dropped otherwise.
 */
class OneWsSession(private val scope: CoroutineScope, val host: String, private val device: WiFiDevice) :
    DeviceControlCallbacks, CoroutineScope by scope {

    companion object

    private var btDevice: WiFiListenerProxy? = null
    private var connection: DeviceResponseListener? = null

    private var ipAddress: String? = null
    private var wsListener = SWsListener1()
    private val pendingRequests = ConcurrentHashMap<String, PendingCall>()
    private val mutex = Mutex()

    override fun getSmartMode(port: String?) {
        // Each call launches its own coroutine on the session scope and returns at once. Nothing
        // here orders two commands issued back to back.
        launch {
            val service = ensureConnectedFor()
            // A null service means no connected service was available, and the command is dropped
            // with no retry and no error to the caller.
            service?.send(GetSmartModeCall())
        }
    }

    override fun getGroupCalibrationState(port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(GroupCalibrationStateFlowB())
        }
    }

    override fun initVAAuth(source: String, port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(InitVaAuthFlow(source))
        }
    }

    override fun getBravoNixGroupParameter(port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(GetBravoNixGroupParameterQuery())
        }
    }

    override fun cancelCalibration(port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(DefaultCommand())
        }
    }

    override fun setChromeCastOptIn(optIn: ChromeCastOpt, port: String?) {
        launch {
            // Unlike the other commands, this one does not go through ensureConnectedFor here. The
            // opt-in value is handed to sendWithPassbackOn alongside the request.
            sendWithPassbackOn(SetChromecastOptInRequest(optIn), optIn)
        }
    }

    override fun logoutVA(source: String, port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(LogoutVACall(source))
        }
    }

    override fun renameBravoNixGroup(name: String, port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(RenameBravoNixGroupCall(name))
        }
    }

    override fun getPersonalListeningMode(port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(GetPersonalListeningModeFlow())
        }
    }

    fun getConnectState(): WsConnectState? {
        // Runs on the caller's thread without launching. It calls obtainService directly instead
        // of ensureConnectedFor, and the result may be null.
        return obtainService().getState()
    }

    override fun getStreamingStatus(port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(GetStreamingStatusFlow())
        }
    }

    override fun nextMusic() {
        launch {
            val service = ensureConnectedFor()
            // Skipping to the next track takes no port and sends NextParams wrapped in ParamsFlow.
            service?.send(ParamsFlow(NextParams()))
        }
    }

    override fun getCalibrationState(port: String?) {
        launch {
            val service = ensureConnectedFor()
            service?.send(GetCalibrationStateQuery())
        }
    }
}
