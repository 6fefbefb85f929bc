package com.quavorio.connect

import app.command.CalibrationParams
import app.command.DebugModeFlow
import app.command.DefaultQueryCommand
import app.command.GetAutoPowerOffTimerRequest
import app.command.GetVaAuthParamsFlow
import app.command.PlayDemoQueryCommand
import app.command.SetCalibrationQuery
import app.command.SetLightInfoFlow
import app.command.SetSmartBtnConfigCommand
import app.command.StartPairingCall
import app.command.StopPairingCall
import app.command.SwitchSubgroupRequestCommand
import com.quavorio.command.one.bean.DebugMode
import com.quavorio.command.one.bean.SetLightInfoRequest
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.SwitchSubGroupRequest
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

// Each device command launches a coroutine that fetches the websocket connection and sends the
// command on it when a connection is available.
class OneWsSession(
    private val btDevice: WiFiListenerProxy,
    private val connection: DeviceResponseListener,
    private val device: WiFiDevice,
    private val ipAddress: String,
    private val name: String,
): CoroutineScope, DeviceControlCallbacks {

    val host: String
        get() = ipAddress

    companion object

    private val mutex = Mutex()
    private val entries = ConcurrentHashMap<String, Entry>()
    private val sWsListener = object { }
    /**
     * A SupervisorJob keeps one failed command coroutine from cancelling the scope, so later
     * commands can still launch. Dispatchers.IO keeps the connection wait off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Delegating to scope makes every bare launch below run in that supervised IO scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun getVAAuthParams(source: String, port: String?) {
        // Each command runs in its own coroutine and returns at once. Two calls made back to back
        // are not guaranteed to reach the connection in call order.
        launch {
            // When no connection is available the command is dropped without retry or any report
            // back to the caller.
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            wsConnection?.send2(GetVaAuthParamsFlow(source))
        }
    }

    override fun getDeviceBravonixBroadcastInfo(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            wsConnection?.send2(StopPairingCall())
        }
    }

    override fun getBatterySavingStatus(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            wsConnection?.send2(StartPairingCall())
        }
    }

    override fun alexaCBLStatus(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            wsConnection?.send2(DefaultQueryCommand())
        }
    }

    override fun playDemoSound(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            wsConnection?.send2(PlayDemoQueryCommand())
        }
    }

    override fun setLightInfo(req: SetLightInfoRequest, port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            wsConnection?.send2(SetLightInfoFlow(req))
        }
    }

    override fun getAutoPowerOffTimer(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            wsConnection?.send2(GetAutoPowerOffTimerRequest())
        }
    }

    override fun setCalibration(step: Int?, port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            // A null step is passed through into CalibrationParams unchanged.
            wsConnection?.send2(SetCalibrationQuery(CalibrationParams(step)))
        }
    }

    override fun setSmartBtnConfig(config: SmartBtnConfig, port: String?) {
        launch {
            val cmd = SetSmartBtnConfigCommand(config)
            // Unlike the plain sends, this path hands the config itself along with the command.
            sendWithPassbackOn(this@OneWsSession, cmd, config)
        }
    }

    override fun switchSubGroup(req: SwitchSubGroupRequest, port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession)
            wsConnection?.send2(SwitchSubgroupRequestCommand(req))
        }
    }

    override fun setDebugMode(debugMode: DebugMode, port: String?) {
        launch {
            val cmd = DebugModeFlow(debugMode)
            // Same passback path as setSmartBtnConfig, with the debug mode as the passed value.
            sendWithPassbackOn(this@OneWsSession, cmd, debugMode)
        }
    }
}
