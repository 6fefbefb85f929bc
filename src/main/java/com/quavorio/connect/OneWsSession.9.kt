package com.quavorio.connect

import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.SetActiveEQItemRequest
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import app.command.ControlSoundscapeV2Flow
import app.command.DestroyCastGroupCall
import app.command.GetC4aPermissionStatusFlow
import app.command.GetVolumeLevelQuery
import command.GroupCalibrationCommand
import app.command.SetActiveEQCall
import app.command.SetSoundscapeV2ConfigQuery
import app.command.SetStringParamCall
import app.command.SleepTimerFlow
import app.command.SmartModeCommand
import app.command.SourceParamsFlow
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap

// Device commands are sent from coroutines launched on the session scope; a command
// is dropped when no connection is available.
@Suppress("LongParameterList", "MagicNumber")
internal class OneWsSession(
    scope: CoroutineScope,
    private val host: String,
    private val device: WiFiDevice,
    private val btDevice: WiFiListenerProxy?,
    private val connection: DeviceResponseListener,
    private val ipAddress: String,
) : DeviceControlCallbacks, CoroutineScope by scope {
    companion object

    private val mutex: Mutex = Mutex()

    /**
     * ConcurrentHashMap rejects null keys and values, so an absent entry cannot be stored as null.
     */
    private val pendingRequestMap: ConcurrentHashMap<String, PendingCall> = ConcurrentHashMap<String, PendingCall>()

    private val sWsListener = object : WsListener {}

    override fun setDjEvent(value: String, port: String?) {
        // The call returns at once and the command is sent later on the session scope. Nothing
        // here orders separate calls against each other, and an exception goes to the scope, not
        // to the caller.
        launch {
            // A null connection ends this coroutine with nothing sent: no retry and no callback
            // for the dropped command.
            ensureConnectedFor()?.send(SetStringParamCall(value))
        }
    }

    override fun destroyCastGroup(port: String?) {
        launch {
            ensureConnectedFor()?.send(DestroyCastGroupCall())
        }
    }

    override fun getSleepTimer(port: String?) {
        launch {
            ensureConnectedFor()?.send(SleepTimerFlow())
        }
    }

    override fun groupCalibration(anchor: String, step: Int, port: String?) {
        launch {
            ensureConnectedFor()?.send(GroupCalibrationCommand(anchor, step))
        }
    }

    override fun setSoundscapeV2Config(req: SetSoundscapeV2ConfigRequest, port: String?) {
        launch {
            // This path hands the raw request to sendWithPassbackOn along with the command built
            // from it, so both must describe the same request.
            sendWithPassbackOn(SetSoundscapeV2ConfigQuery(req), req)
        }
    }

    override fun setActiveEQ(item: SetActiveEQItemRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send(SetActiveEQCall(item))
        }
    }

    override fun setSmartMode(req: SetSmartModeRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send(SmartModeCommand(req))
        }
    }

    override fun getVALocale(source: String, port: String?) {
        launch {
            ensureConnectedFor()?.send(SourceParamsFlow(source))
        }
    }

    override fun getC4aPermissionStatus(port: String?) {
        launch {
            ensureConnectedFor()?.send(GetC4aPermissionStatusFlow())
        }
    }

    override fun getRemoteVolume() {
        launch {
            ensureConnectedFor()?.send(GetVolumeLevelQuery())
        }
    }

    override fun controlSoundscapeV2(req: ControlSoundscapeV2, port: String?) {
        launch {
            sendWithPassbackOn(ControlSoundscapeV2Flow(req), req)
        }
    }
}
