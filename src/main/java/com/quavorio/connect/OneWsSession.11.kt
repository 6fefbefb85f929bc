package com.quavorio.connect

import app.command.C4aPermissionCommand
import app.command.GetChromecastOptInQuery
import app.command.GetDefaultCommand
import app.command.GetGroupDevicesFlagFlow
import app.command.GetGroupInfoCall
import app.command.GetMediaSourceCapabilityQuery
import app.command.GetNetworkInfoCall
import app.command.GetProdSettingQuery
import app.command.GetVAAuthStatusCall
import app.command.ScanBravonixBroadcastQuery
import app.command.SetIRLearnCall
import app.command.SourceFlow
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.wss.WsConnectState
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

// Represents a concrete oneOS WebSocket session for one Wi-Fi device.
class OneWsSession(
    private val scope: CoroutineScope,
    private val device: WiFiDevice,
    private val btDevice: WiFiListenerProxy,
    private val connection: DeviceResponseListener,
) : DeviceControlCallbacks, CoroutineScope by scope {
    private val mutex = Mutex()

    // Cache of established connections
    private val activeConnections: ConcurrentHashMap<String, CachedConnection> =
        ConcurrentHashMap()
    /**
     * Each call returns at once; the command goes out later from a coroutine in the session scope.
     * Cancelling that scope drops any sends not yet made. Every method below follows this pattern,
     * and none of them uses port.
     */
    override fun getGroupDevicesFlag(port: String?) {
        launch {
            // If no connection is available, the command is dropped without an error or a retry,
            // so the caller gets no sign that it failed.
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(
                GetGroupDevicesFlagFlow()
            )

        }
    }

    // True if the WebSocket connection is already open.
    val isConnected: Boolean
        get() = getConnectState() == WsConnectState.CONNECTED

    override fun getScanningBravonixBroadcast(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(
                GetDefaultCommand()
            )
        }
    }

    /**
     * This only defers to the interface's default behaviour. No command is sent from this class.
     */
    override fun startAuth(authType: Int, port: String?) {
        super.startAuth(authType, port)
    }

    override fun getMediaSourceCapability(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(
                GetMediaSourceCapabilityQuery()
            )
        }
    }

    /**
     * The request is passed into the query unchanged.
     */
    override fun scanBravonixBroadcast(
        req: ScanBravonixBroadcastRequest, port: String?
    ) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(
                ScanBravonixBroadcastQuery(req),
            )
        }
    }

    override fun getGroupInfo(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(
                GetGroupInfoCall()
            )
        }
    }

    override fun getChromeCastOptIn(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(
                GetChromecastOptInQuery()
            )
        }
    }

    override fun setC4aPermissionStatus(status:
                                        com.quavorio.command.one.bean.EnumC4aPermissionStatus, port:String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(
                C4aPermissionCommand(
                    status
                )
            )
        }
    }

    /**
     * key may be null and is passed to the query as it is.
     */
    override fun getProdSetting(key: String?, port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(GetProdSettingQuery(key))
        }

    }

    override fun getVAAuthStatus(source: String, port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(GetVAAuthStatusCall(source))
        }
    }

    override fun clearHistoryOneOSVersion(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(SourceFlow())
        }
    }

    override fun getNetworkInfo(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(GetNetworkInfoCall())
        }
    }

    override fun setIRLearn(port: String?) {

        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send(
                SetIRLearnCall()
            )

        }
    }

    companion object
}
