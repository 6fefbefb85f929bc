package com.quavorio.connect

import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import app.command.PlayParams
import app.command.PlayStatusControlRequestCommand
import app.command.PlayStatusControlFlow
import app.command.SendAppControllerParams
import app.command.SetAutoPowerOffTimerFlow
import app.command.SetAutoPowerOffTimerParams
import app.command.SetBravonixBroadcastQuery
import app.command.SetBluetoothConfigFlow
import app.command.SetVALocaleCall
import app.command.GetDeviceInfoCall
import app.command.RequestGoogleLogoutFlow
import app.command.CblLogoutQuery
import app.command.JsonStringCommand
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Each call runs in its own coroutine on Dispatchers.IO, so callers never block. Under the
 * SupervisorJob, one failed send does not cancel the others or the scope.
 */
internal class OneWsSession(
    override val ipAddress: String,
    private val device: WiFiDevice
) : DeviceControlCallbacks, CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO) {

    companion object

    // Connection state
    private val mutex = Mutex()
    private val btDevice: WiFiListenerProxy = WiFiListenerProxy(device)

    // ================================================================
    // PASSBACK TRACKING
    // ================================================================
    // Passback data of a pending request, with the time it was stored.
    private data class PassbackEntry(
        val data: Any?,
        val timestamp: Long = System.currentTimeMillis()
    )
    /**
     * Concurrent map because entries are written from IO coroutines while takePassbackData may be
     * called from any thread.
     */
    private val pendingRequests = ConcurrentHashMap<String, PassbackEntry>()

    // ================================================================
    // PASSBACK DATA LOOKUP
    // ================================================================

    /// Removes and returns any pending passback data for the given request ID.
    fun takePassbackData(requestId: String?): Any? {
        // ConcurrentHashMap rejects null keys, so a null ID must return here rather than reach
        // remove.
        if (requestId == null) return null
        // Removal makes the lookup one-shot: a second call with the same ID returns null. A null
        // result can mean either no entry or stored null data.
        return pendingRequests.remove(requestId)?.data
    }

    // ================================================================
    // DEVICE CONTROL METHODS
    // ================================================================

    // ================================================================
    // AUTO POWER OFF TIMER (WS command with passback)
    // ================================================================

    override fun setAutoPowerOffTimer(secs: Int, port: String?) {
        // Separate launches on Dispatchers.IO may run in any order, so two quick calls are not
        // guaranteed to reach the device in call order.
        launch {
            val command = SetAutoPowerOffTimerFlow(SetAutoPowerOffTimerParams(secs))
            sendWithPassback(command, secs)
        }
    }

    // ================================================================
    // VA LOCALE
    // ================================================================

    override fun setVALocale(source: String, locale: String, port: String?) {
        launch {
            // With no connection the command is dropped without retry or error to the caller.
            val conn = ensureConnected() ?: return@launch
            conn.send(SetVALocaleCall(source, locale))
        }
    }

    // ================================================================
    // DEVICE INFO
    // ================================================================

    override fun getDeviceInfo(port: String?) {
        launch {
            val conn = ensureConnected() ?: return@launch
            conn.send(GetDeviceInfoCall())
        }
    }

    override fun setBluetoothConfig(config: EnumBluetoothConfig, port: String?) {
        launch {
            sendWithPassback(SetBluetoothConfigFlow(config), config)
        }
    }


    override fun requestGoogleLogout(port: String?) {
        launch {
            val conn = ensureConnected() ?: return@launch
            conn.send(RequestGoogleLogoutFlow())
        }
    }

    override fun alexaCBLLogout(port: String?) {
        launch {
            val conn = ensureConnected() ?: return@launch
            conn.send(CblLogoutQuery())
        }
    }

    override fun setBravonixBroadcast(req: SetBravonixBroadcastRequest, port: String?) {
        launch {
            val conn = ensureConnected() ?: return@launch
            conn.send(SetBravonixBroadcastQuery(req))
        }
    }

    override fun sendAppController(req: SendAppControllerRequest, port: String?) {
        // A null key means nothing is sent and no coroutine is started.
        val keyPressed = req.keyPressed ?: return
        launch {
            val conn = ensureConnected() ?: return@launch
            conn.send(PlayStatusControlFlow(SendAppControllerParams(keyPressed)))
        }
    }

    override fun setBravoNixGroup(payloadJson: String, port: String?) {
        launch {
            val conn = ensureConnected() ?: return@launch
            conn.send(JsonStringCommand(payloadJson))
        }
    }

    override fun playMusic() {
        launch {
            val conn = ensureConnected() ?: return@launch
            conn.send(PlayStatusControlRequestCommand(PlayParams()))
            // Listeners are called after send returns, on an IO thread rather than the main
            // thread.
            for (listener in btDevice.getter()) {
                listener.onPlayStatusChanged(true)
            }
        }
    }
}
