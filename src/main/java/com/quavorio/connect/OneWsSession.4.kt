package com.quavorio.connect

import callbacks.WsConnection
import callbacks.WsConnectionPool
import app.command.EqCommand
import app.command.GetAudioSyncQuery
import app.command.GetCommand
import app.command.IndexedCommand
import app.command.ItemIdCommand
import app.command.JoinMultiroomFlow
import app.command.PlayStatusControlCommandRequest
import app.command.SeekParams
import app.command.SetBatterySavingModeCall
import app.command.SetCastGroupQuery
import app.command.SetLWAAuthCodeCall
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.JoinMultiroomParam
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.log.DebugLog2
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

class OneWsSession(
    private val host: String,
    private val device: WiFiDevice,
    private val ipAddress: String,
    private val connection: OneWsConnection,
    private val btDevice: WiFiListenerProxy,
    private val clientId: String,
    scope: CoroutineScope

) : CoroutineScope by scope, DeviceControlCallbacks {

    /** Lock that serialises work on the connection, e.g. the teardown in [disconnect]. */
    private val mutex = Mutex()
    private var service: WsConnection? = null
    /**
     * Keyed by passback so that replies from the listener can be matched to their callers.
     */
    private val pendingRequests: ConcurrentHashMap<String, PendingCall> = ConcurrentHashMap()

    companion object

    /**
     * WebSocket listener for this session.
     * Provides a [clientId] for the handshake and routes inbound messages to registered callbacks.
     */
    private val sWsListener = object : WsListener {
        override val clientId: String = this@OneWsSession.clientId

        override fun onMessage(json: JsonObject) {
            // Messages without a string "cmd" are dropped, and commands other than GET, SET and
            // PLAY_STATUS_CONTROL are ignored.
            val cmd = json["cmd"]?.jsonPrimitive?.contentOrNull ?: return
            when (cmd) {
                GET,
                SET,
                PLAY_STATUS_CONTROL -> {
                    // Complete the pending request that carries the same passback, if any.
                    val passback =
                        json["passback"]?.jsonPrimitive?.contentOrNull ?: return
                    // Removing before completing means each passback completes at most one pending
                    // call; a reply whose passback is unknown or already handled is ignored.
                    pendingRequests.remove(passback)?.let { pending ->
                        pending.future.complete(json)
                    }
                }
            }
        }
    }

    fun disconnect() {
        // Returns at once; the teardown runs later in this session's scope.
        launch {
            // The connection is read once here, and the teardown inside the lock uses this value.
            val wsConnection = service
            mutex.withLock {
                WsConnectionPool.disconnect(
                    connection = wsConnection,
                    listener = sessionListener
                )
                // The device is notified only after the pool disconnect call has returned, still
                // under the lock.
                device.onWsDisconnected()

                DebugLog2.info("websocket.session") {
                    logWithSession("disconnect() >>> disconnect done")
                }
            }
        }
    }

    override fun joinMultiroom(primaryDevice: JoinMultiroomParam, port: String) {
        // If ensureConnectedFor returns null, the command is dropped with no error to the caller;
        // the other senders behave the same way.
        launch {
            ensureConnectedFor()?.send2(JoinMultiroomFlow(primaryDevice))
        }
    }

    override fun setPlayPartySound(partySound: Int, port: String) {
        launch {
            ensureConnectedFor()?.send2(IndexedCommand(partySound))
        }
    }

    override fun setLWAAuthCode(lwaInfo: LWAInfo, port: String) {
        launch {
            ensureConnectedFor()?.send2(SetLWAAuthCodeCall(lwaInfo))
        }
    }

    override fun getBravoNixSqMode(port: String) {
        launch {
            ensureConnectedFor()?.send2(GetCommand())
        }
    }

    override fun setLightWandEffect(id: Int, port: String) {
        launch {
            ensureConnectedFor()?.send2(ItemIdCommand(id))
        }
    }

    override fun seek(secs: Long) {
        launch {
            ensureConnectedFor()?.let { connection ->
                connection.send2(PlayStatusControlCommandRequest(SeekParams(position = secs * 1000)))
                // Listeners hear the seek only after send2 returns, and only when a connection was
                // available.
                btDevice.getter.invoke().forEach {
                    it.onSeek(secs * 1000)
                }
            }
        }
    }

    override fun setBatterySavingStatus(status: EnumBatterySavingStatus, port: String) {
        launch {
            sendWithPassbackOn(
                payload = SetBatterySavingModeCall(status),
                originalCommand = status
            )
        }
    }


    override fun setEQ(eq: EQSetting, port: String) {
        launch {
            ensureConnectedFor()?.send2(EqCommand(eq))
        }
    }

    override fun setCastGroup(payloadJson: String, port: String) {
        launch {
            ensureConnectedFor()?.send2(SetCastGroupQuery(payloadJson))
        }
    }

    override fun getAudioSync(port: String) {
        launch {
            ensureConnectedFor()?.send2(GetAudioSyncQuery())
        }
    }
}
