/*
 * Drives one speaker's control protocol over a WebSocket. Each command method gets a live
 * connection through ensureConnectedFor and sends one request object; replies come back only
 * through sWsListener. Connections come from WsConnectionPool, and obtainService moves the
 * session's single listener onto whichever instance the pool returns. A Mutex keeps the state
 * check and the connect step of concurrent callers apart. Incoming text is parsed as Frame7 only
 * for its request id, given to every listener as a generic response, then passed as raw text to a
 * ResponseDispatcher. Some setters also store a passback value by request id in pendingRequests;
 * the reply path takes it out once, and entries older than 30 seconds are pruned.
 */
package com.quavorio.connect

import app.command.AudioSyncCommand
import app.command.BasicFlow
import app.command.BatchQueryCommand
import app.command.C4aPermissionCommand
import app.command.CalibrationParams
import app.command.CancelDemoSoundRequest
import app.command.CblLogoutQuery
import app.command.ColorPickerFlow
import app.command.ConnectBravonixBroadcastFlow
import app.command.ControlSoundscapeV2Flow
import app.command.DebugModeFlow
import app.command.DefaultCommand
import app.command.DefaultFlow
import app.command.DefaultQueryCommand
import app.command.DestroyBravoNixGroupCall
import app.command.DestroyCastGroupCall
import app.command.DeviceAudioSourceListFlowB
import app.command.EnterSetupCall
import app.command.EqCommand
import app.command.EqListQueryCommand
import app.command.ExitBravonixFlow
import app.command.FactoryResetCall
import app.command.FirmwareInfo
import app.command.GetAudioSyncQuery
import app.command.GetAutoPowerOffTimerRequest
import app.command.GetBatteryStatusCall
import app.command.GetBluetoothConfigCall
import app.command.GetBravoNixGroupInfoQuery
import app.command.GetBravoNixGroupParameterQuery
import app.command.GetC4aPermissionStatusFlow
import app.command.GetCalibrationStateQuery
import app.command.GetChromecastOptInQuery
import app.command.GetCommand
import app.command.GetDJPadRequest
import app.command.GetDefaultCommand
import app.command.GetDefaultStateQuery
import app.command.GetDeviceInfoCall
import app.command.GetDeviceNameCall
import app.command.GetFeatureSupportQuery
import app.command.GetFeedbackToneConfigQuery
import app.command.GetGeneralConfigFlow
import app.command.GetGroupDevicesFlagFlow
import app.command.GetGroupInfoCall
import app.command.GetGroupParameterCall
import app.command.GetLightInfoQuery
import app.command.GetLwaStateFlow
import app.command.GetMediaSourceCapabilityQuery
import app.command.GetMediaSourceCodecInfoQuery
import app.command.GetNetworkInfoCall
import app.command.GetOtaStatusFlow
import app.command.GetPersonalListeningModeFlow
import app.command.GetProdSettingQuery
import app.command.GetProductUsageQuery
import app.command.GetRearSpeakerStatusRequest
import app.command.GetSmartModeCall
import app.command.GetSoundscapeV2StateFlow
import app.command.GetSourceVolumeFlow
import app.command.GetStreamingStatusFlow
import app.command.GetVAAuthStatusCall
import app.command.GetVaAuthParamsFlow
import app.command.GetVoiceLanguageFlow
import app.command.GetVolumeLevelQuery
import app.command.GroupCalibrationRequest
import app.command.GroupCalibrationStateFlow
import app.command.GroupCalibrationStateFlowB
import app.command.GroupDeviceActionRequest
import app.command.IndexedCommand
import app.command.InitVaAuthFlow
import app.command.ItemIdCommand
import app.command.JoinMultiroomFlow
import app.command.JsonStringCommand
import app.command.KeepAlive2
import app.command.LogoutVACall
import app.command.MediaSourceStatusFlow
import app.command.MediaSourceStatusFlowB
import app.command.NextParams
import app.command.OtaInitFlow
import app.command.ParamsCommand
import app.command.ParamsFlow
import app.command.PauseParams
import app.command.PlayDemoQueryCommand
import app.command.PlayParams
import app.command.PlayStatusControlCommandRequest
import app.command.PlayStatusControlFlow
import app.command.PlayStatusControlFlow2
import app.command.PlayStatusControlFlowB
import app.command.PlayStatusControlRequestCommand
import app.command.PlayToneRequest2
import app.command.PowerOffCall
import app.command.PreviousParams
import app.command.QuitMultiroomFlow
import app.command.RebootDeviceCall
import app.command.RenameBravoNixGroupCall
import app.command.RenameGroupCall
import app.command.RequestDeviceOtaFlow
import app.command.RequestGoogleLogoutFlow
import app.command.RequestLwaLogoutFlow
import app.command.ResetDeviceCall
import app.command.ResetLightPatternColorRequest
import app.command.ResetUniLightConfigQuery
import app.command.ScanBravonixBroadcastQuery
import app.command.SeekParams
import app.command.SendAppControllerParams
import app.command.SetActiveEQCall
import app.command.SetActiveEQItemCall
import app.command.SetAlexaLanguageCall
import app.command.SetAnchorIndicateFlow
import app.command.SetApReprovisionFlow
import app.command.SetAtmosConfigFlow
import app.command.SetAuthParams
import app.command.SetAuthRequest
import app.command.SetAutoPowerOffTimerFlow
import app.command.SetAutoPowerOffTimerParams
import app.command.SetBassLevelParams
import app.command.SetBatterySavingModeCall
import app.command.SetBluetoothConfigFlow
import app.command.SetBluetoothStatusFlow
import app.command.SetBluetoothStatusParams
import app.command.SetBravonixBroadcastQuery
import app.command.SetBravonixSQModeQuery
import app.command.SetCalibrationQuery
import app.command.SetCastGroupQuery
import app.command.SetChromecastOptInRequest
import app.command.SetCustomerIDParams
import app.command.SetCustomerIdFlowB
import app.command.SetDJPadCall
import app.command.SetDeviceNameFlow
import app.command.SetDeviceNameParams
import app.command.SetFeedbackToneConfigQuery
import app.command.SetGeneralConfigFlow
import app.command.SetIRLearnCall
import app.command.SetLWAAuthCodeCall
import app.command.SetLightInfoFlow
import app.command.SetMediaSourceParams
import app.command.SetMediaSourceRequest
import app.command.SetPersonalListeningModeQuery
import app.command.SetProdSettingFlow
import app.command.SetSleepTimerFlow
import app.command.SetSleepTimerParams
import app.command.SetSmartBtnConfigCommand
import app.command.SetSoundscapeV2ConfigQuery
import app.command.SetStringParamCall
import app.command.SetVALocaleCall
import app.command.SetVaAuthResultFlow
import app.command.SetVoiceRequestStartToneFlow
import app.command.SetVoiceToneFlow
import app.command.SetVolumeParams
import app.command.SetWifiCountryCodeRequest
import app.command.SkipDemoSoundQuery
import app.command.SkipQuery
import app.command.SleepTimerFlow
import app.command.SmartModeCommand
import app.command.SourceFlow
import app.command.SourceParamsFlow
import app.command.SourceQueryV2
import app.command.StartPairingCall
import app.command.StopPairingCall
import app.command.SwitchBravonixStereoChannelRequest
import app.command.SwitchSubgroupRequestCommand
import app.command.TriggerCastLedFlow
import app.command.WifiCountryCodeParams
import app.protocol.Frame7
import app.thread.AppDispatchers
import bluetooth.VolumeConverter
import callbacks.UnsafeSslConfig
import callbacks.WsConnection
import callbacks.WsConnectionPool
import callbacks.WsListener
import callbacks.WsMessage
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.DJPad
import com.quavorio.command.one.bean.DebugMode
import com.quavorio.command.one.bean.EQSetting
import com.quavorio.command.one.bean.EnumBatterySavingStatus
import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.GroupDeviceAction
import com.quavorio.command.one.bean.JoinMultiroomParam
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.command.one.bean.ScanBravonixBroadcastRequest
import com.quavorio.command.one.bean.SendAppControllerRequest
import com.quavorio.command.one.bean.SetActiveEQItemRequest
import com.quavorio.command.one.bean.SetBravonixBroadcastRequest
import com.quavorio.command.one.bean.SetDeviceAudioSourceRequest
import com.quavorio.command.one.bean.SetLightInfoRequest
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.command.one.bean.SetSoundscapeV2ConfigRequest
import com.quavorio.command.one.bean.SetVoiceToneRequest
import com.quavorio.command.one.bean.SmartBtnConfig
import com.quavorio.command.one.bean.SwitchSubGroupRequest
import com.quavorio.command.one.bean.VAAuthResult
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import com.quavorio.log.DebugLog2
import com.quavorio.wss.WsConnectState
import command.GetMediaSourceMetaDataRequest
import command.GetQSymphonyInfoQuery
import command.GetSoundscapeV2ConfigRequest
import command.GetVoiceRequestEndToneRequest
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import okio.ByteString

/**
 * The WebSocket session of one Wi-Fi speaker. Each instance owns its own coroutine scope on the
 * default dispatcher, so every control call below runs off the caller's thread; under the
 * SupervisorJob one failed send does not cancel the others or the scope.
 *
 * Each command call returns at once and sends from a new coroutine; nothing orders two calls made
 * back to back. When no connection is available the command is dropped, with no retry and no error
 * to the caller. The port argument is not read by any command.
 */
class OneWsSession(
    private val ipAddress: String,
    private val device: WiFiDevice,
    internal val listenerProxy: WiFiListenerProxy,
    private val synchronizer: DeviceSynchronizer?
) : DeviceControlCallbacks, CoroutineScope by CoroutineScope(SupervisorJob() + AppDispatchers.defaultDispatcher) {

    /**
     * Forwards to the member of the same name, so code outside the instance can call
     * OneWsSession.ensureConnectedFor(session); it adds no logic of its own.
     */
    companion object {
        internal suspend fun ensureConnectedFor(session: OneWsSession): WsConnection? = session.ensureConnectedFor()
    }

    /**
     * The device's uuid, fixed at construction; obtainService gives it to the pool together with
     * the URL, and formatLogMessage prints it in every log line.
     */
    private val uuid = device.uuid
    /**
     * Built once at construction with the fixed port 8080, so the ws or wss scheme reflects what
     * UnsafeSslConfig.usePlainWs() returned at that moment; a later change to that setting does
     * not affect this session.
     */
    private val wsUrl = buildUrl(ipAddress, "8080")
    /**
     * The connection last handed out by the pool, or null before the first obtainService call.
     * obtainService replaces it when the pool returns a different instance, and disconnect reads
     * it; nothing in this class sets it back to null.
     */
    private var service: WsConnection? = null
    /**
     * Shared by ensureConnectedFor, connect and disconnect. ensureConnectedFor keeps it held while
     * it waits, so one call that finds the connection CONNECTING makes every other caller queue
     * behind it for up to the 5 s timeout.
     */
    private val mutex = Mutex()
    /**
     * Logging adapter handed to the pool on every obtain call; it is separate from sWsListener,
     * which receives the connection and message events.
     */
    private val listener = LogBridge()

    // Passback data of a pending request, with the time it was stored.
    private class PendingCall(
        val data: Any?,
        val timestamp: Long = System.currentTimeMillis()
    )

    /**
     * Concurrent map because entries are written from the session's coroutines while
     * takePassbackData may be called from any thread.
     */
    private val pendingRequests = ConcurrentHashMap<String, PendingCall>()

    /**
     * The session's one event listener; obtainService moves it onto the connection stored in
     * service, and all incoming traffic reaches the session only through these callbacks.
     */
    private val sWsListener = object : WsListener {
        // Only logs; waitConnectedOrTimeout watches the connection state rather than this
        // callback, so nothing here wakes a waiter.
        override fun onConnected() {
            DebugLog2.info("websocket.session") { formatLogMessage("sWsListener.onConnected() >>> ") }
        }

        override fun onTextReceived(text: String) {
            DebugLog2.debug("websocket.session") { formatLogMessage("sWsListener.onTextReceived() >>> $text") }
            // A frame that is not valid Frame7 JSON throws inside runCatching and becomes null, so
            // it is still dispatched, with its raw text and no request id.
            val message = runCatching {
                WsConnectionPool.gson.fromJson(text, Frame7::class.java)
            }.getOrNull()
            dispatch(text, message)
        }

        // Binary frames are ignored; only text frames are parsed and dispatched.
        override fun onBytesReceived(byteString: ByteString) {}

        // Only logs the close code and reason. Unlike onError, it does not call disconnect, so
        // device.onWsDisconnected is not run from here.
        override fun onDisconnected(code: Int, reason: String) {
            DebugLog2.warn("websocket.session") { formatLogMessage("sWsListener.onDisconnected() >>> [$code] $reason") }
        }

        override fun onError(error: String) {
            DebugLog2.error("websocket.session") { formatLogMessage("sWsListener.onError() >>> $error") }
            // Releases this session's connection through disconnect, which also runs
            // device.onWsDisconnected; that work is launched, so it finishes after this callback
            // has returned.
            disconnect()
        }

        // Gives each frame its own coroutine on the compute dispatcher, so listener and reply
        // handling do not run inside the socket callback. The request id is null when parsing
        // failed or the frame had no header, and nothing here orders two frames once they are
        // launched.
        private fun dispatch(text: String, message: Frame7?) {
            val requestId = message?.header?.requestId
            launch(AppDispatchers.computeDispatcher) {
                sWsListenerDispatch(requestId = requestId, text = text, genericRsp = message)
            }
        }
    }

    private fun buildUrl(ip: String, port: String) = if (UnsafeSslConfig.usePlainWs()) "ws://$ip:$port" else "wss://$ip:$port"

    /**
     * Returns a connection once its state is CONNECTED, or null after a wait that timed out. A
     * DISCONNECTED connection gets connect() and up to 5 s of polling, a CONNECTING one is only
     * polled, and a CONNECTED one returns at once. obtainService runs before the lock, so the
     * state checked belongs to whatever instance the pool returned just now.
     */
    internal suspend fun ensureConnectedFor(): WsConnection? {
        val service = obtainService()
        mutex.withLock {
            return when (service.state) {
                WsConnectState.CONNECTED -> service
                WsConnectState.CONNECTING -> waitConnectOrTimeout(service)
                WsConnectState.DISCONNECTED -> {
                    // Starts the handshake only from DISCONNECTED and while holding the lock, so a
                    // second caller that arrives meanwhile sees CONNECTING and waits instead of
                    // connecting again.
                    service.connect()
                    DebugLog2.info("websocket.session") { formatLogMessage("ensureWsConnected() >>> connect start") }
                    waitConnectOrTimeout(service)
                }
            }
        }
    }

    // Re-targets the listener when the pool hands out a different connection.
    private fun obtainService(): WsConnection {
        // Asks the pool on every call; the pool may return the instance already held or a new one,
        // and the identity check below decides whether the listener moves.
        val newService = WsConnectionPool.obtain(wsUrl, uuid, listener)
        val oldService = service
        // Identity comparison, so the listener moves only when the pool hands out a different
        // object. This keeps sWsListener from being added twice to one connection and stops the
        // old connection's messages from reaching this session.
        if (oldService !== newService) {
            oldService?.removeListener(sWsListener)
            newService.addListener(sWsListener)
            service = newService
        }
        return newService
    }

    /**
     * Turns the boolean wait result into the nullable connection that ensureConnectedFor returns.
     */
    private suspend fun waitConnectOrTimeout(service: WsConnection): WsConnection? {
        return if (waitConnectedOrTimeout(service)) service else null
    }

    /**
     * Gets a connection first, so without one nothing is stored and nothing is sent. The passback
     * is stored only when data is non-null and the message has a header with a request id. It is
     * stored before send2, so a reply that arrives at once already finds it.
     */
    internal suspend fun sendWithPassbackOn(message: WsMessage<*>, data: Any?) {
        val connection = ensureConnectedFor() ?: return
        message.header?.requestId?.let { requestId ->
            if (data != null) {
                // A second request with the same id replaces the earlier entry and restarts its 30
                // s age.
                pendingRequests[requestId] = PendingCall(data)
                // Pruning runs only here, when a new passback is stored; if no new passbacks are
                // stored, old entries stay in the map until they are taken.
                prunePendingPassbacks()
            }
        }
        connection.send2(message)
    }

    // Drops passbacks older than 30 seconds.
    private fun prunePendingPassbacks() {
        val now = System.currentTimeMillis()
        val iterator = pendingRequests.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // The comparison is strictly greater: an entry stored at t = 0 survives a prune at t =
            // 30,000 ms and is removed by one at t = 30,001 ms.
            if (now - entry.value.timestamp > 30_000L) {
                // ConcurrentHashMap supports removal through its entry iterator, and the iterator
                // does not throw when other threads change the map during the walk.
                iterator.remove()
            }
        }
    }

    /// Removes and returns any pending passback data for the given request ID.
    fun takePassbackData(requestId: String?): Any? {
        // A frame with no parsed request id gets no passback.
        if (requestId == null) return null
        // remove makes each passback one-shot: a second reply with the same id, or a reply after
        // pruning, gets null.
        return pendingRequests.remove(requestId)?.data
    }

    private suspend fun waitConnectedOrTimeout(service: WsConnection): Boolean {
        // Checks every 50 ms, about 100 times; on timeout withTimeoutOrNull yields null, so this
        // returns false.
        return withTimeoutOrNull(5_000L) {
            // The state is read again on every pass, so a connection that falls back to
            // DISCONNECTED keeps the loop polling until the 5 s limit rather than ending early.
            while (service.state != WsConnectState.CONNECTED) {
                delay(50L)
            }
            true
        } ?: false
    }

    /**
     * The hashCode prefix tells apart, in the logs, two sessions that share the same uuid and
     * address.
     */
    internal fun formatLogMessage(message: String): String =
        "hashcode[${hashCode()}] UUID[$uuid] $ipAddress | $message"

    // ── WebSocket generic response callback ───────────────────────────────────

    /**
     * Notifies every listener of the generic response, then hands the raw
     * message text and the stored passback data to the reply dispatch.
     */
    fun sWsListenerDispatch(
            requestId:   String?,
            text:        String?,
            genericRsp:  Frame7?
    ) {
        // Listeners get the generic response before the reply dispatch runs, so they cannot rely
        // on anything the parser does for this reply.
        for (cb in listenerProxy.listeners()) {
            cb.onGenericResponse(requestId, genericRsp)
        }
        // Taken after the listeners ran and just before dispatch, so the stored value is removed
        // whether or not the reply dispatch uses it.
        val passBack = takePassbackData(requestId)
        // A new ResponseDispatcher is built for each frame. It receives the raw text rather than
        // the parsed Frame7, and synchronizer may be null.
        dispatch.ResponseDispatcher().dispatch(device, text, listenerProxy, synchronizer, passBack)
    }

    // ── Connection ─────────────────────────────────────────────────────────────

    override fun connect() {
        // Starts a connection without waiting for it: the launched coroutine ends after calling
        // connect, whereas ensureConnectedFor polls until CONNECTED.
        launch {
            val svc = obtainService()
            // The mutex makes the state check and connect() one step, so two concurrent connect()
            // calls cannot both see DISCONNECTED.
            mutex.withLock {
                // CONNECTING or CONNECTED leaves the connection alone, so repeated connect() calls
                // start at most one handshake at a time on a given connection.
                if (WsConnectState.DISCONNECTED != svc.state) {
                    return@launch
                } else {
                    DebugLog2.info("websocket.session") { formatLogMessage("connect() >>> connect start") }

                    svc.connect()
                }
            }
        }
    }

    override fun disconnect() {
        launch {
            // Read before taking the lock. The field itself is not cleared; obtainService replaces
            // it later if the pool returns another instance.
            val wsConnection = service
            mutex.withLock {
                WsConnectionPool.disconnect(
                    connection = wsConnection,
                    listener = sWsListener
                )
                // Runs after the pool call, inside the lock, on every disconnect() call, including
                // the one made from onError.
                device.onWsDisconnected()

                DebugLog2.info("websocket.session") {
                    formatLogMessage("disconnect() >>> disconnect done")
                }
            }
        }
    }

    /**
     * Has the side effect of obtainService, so a new pooled instance takes over sWsListener, but
     * it never starts a connection or waits for one.
     */
    fun getConnectState(): WsConnectState? {
        // Runs on the caller's thread without launching. It calls obtainService directly instead
        // of ensureConnectedFor.
        return obtainService().state
    }

    // True if the WebSocket connection is already open.
    fun isConnected(): Boolean = getConnectState() == WsConnectState.CONNECTED

    /**
     * Sends a message the caller built, exactly as given. No passback is stored, so the reply
     * dispatch gets null passback data for it.
     */
    fun passThroughWebSocket(req: WsMessage<*>) {
        launch {
            ensureConnectedFor()?.send2(req)
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // ── DEVICE CONTROL ───────────────────────────────────────────────────────
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Restart the device over WebSocket.
     */
    suspend fun rebootDevice() { ensureConnectedFor()?.send2(RebootDeviceCall()) }

    /**
     * Reset UniLight configuration for the given target.
     */
    suspend fun resetUniLightConfig(target: Int) {
        // FirmwareInfo(target) is stored as the passback, so the reply dispatch for this request
        // is given the target that was sent.
        sendWithPassbackOn(
            ResetUniLightConfigQuery(target),
            FirmwareInfo(target)
        )
    }

    // ═════════════════════════════════════════════════════════════════════════
    // ── DEVICE CONFIGURATION QUERIES ─────────────────────────────────────────
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Requests AP reprovisioning with the given parameters.
     */
    suspend fun setAPReprovision(req: app.command.SetApReprovisionParams) { ensureConnectedFor()?.send2(SetApReprovisionFlow(req.uuid, req.token, req.tokenId, req.checksum)) }

    /**
     * These suspend members run in the caller's coroutine instead of launching in the session
     * scope, so the caller itself sits through the connection wait of up to 5 s.
     */
    suspend fun setAuth(params: SetAuthParams) { ensureConnectedFor()?.send2(SetAuthRequest(params)) }

    suspend fun setAtmosConfig(config: app.audio.AtmosConfig) { ensureConnectedFor()?.send2(SetAtmosConfigFlow(config)) }

    /**
     * The level is sent as its decimal string inside SetBassLevelParams, e.g. 3 becomes "3"; no
     * range check is made here.
     */
    suspend fun setBassLevel(level: Int) { ensureConnectedFor()?.send2(SetActiveEQItemCall(SetBassLevelParams(level.toString()))) }

    suspend fun setAnchorCancel() { ensureConnectedFor()?.send2(DefaultFlow()) }

    /**
     * The customer id and account type go into the request and, as SetCustomerIDParams, into the
     * passback for the reply dispatch.
     */
    suspend fun setCustomerID(customerId: String, accType: String) { sendWithPassbackOn(SetCustomerIdFlowB(customerId, accType), SetCustomerIDParams(customerId, accType)) }

    suspend fun setAlexaLanguage(language: String) { ensureConnectedFor()?.send2(SetAlexaLanguageCall(language)) }

    /**
     * Both flags travel in one request, so discoverable and connectable are always set together.
     */
    suspend fun setBluetoothStatus(discoverable: Boolean, connectable: Boolean) { ensureConnectedFor()?.send2(SetBluetoothStatusFlow(SetBluetoothStatusParams(discoverable, connectable))) }

    /** The device status with no status id chosen: status_id is left out of the request. */
    fun queryDeviceStatus() {
        // Launched because this function is not suspend; the caller returns before the connection
        // wait and the send.
        launch { getDeviceStatus(null) }
    }

    /**
     * From here on, the overridden commands launch in the session scope and return at once; any
     * reply comes only through sWsListener and the response dispatch.
     */
    override fun getOtaStatus(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(GetOtaStatusFlow())
        }
    }

    /**
     * secs goes to the device unchanged; no range check is made here, so zero or negative values
     * are sent as given.
     */
    override fun setSleepTimer(secs: Int, port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(SetSleepTimerFlow(SetSleepTimerParams(secs)))
        }
    }

    override fun enterBravoNix(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(BasicFlow())
        }
    }

    /**
     * Sent without a passback, so the reply dispatch for this request receives null passback data.
     */
    override fun joinMultiroom(primaryDevice: JoinMultiroomParam, port: String?) {
        launch {
            ensureConnectedFor()?.send2(JoinMultiroomFlow(primaryDevice))
        }
    }

    /**
     * partySound is sent as the index of an IndexedCommand, with no range check here.
     */
    override fun setPlayPartySound(partySound: Int, port: String?) {
        launch {
            ensureConnectedFor()?.send2(IndexedCommand(partySound))
        }
    }

    override fun setLWAAuthCode(lwaInfo: LWAInfo, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetLWAAuthCodeCall(lwaInfo))
        }
    }

    override fun getBravoNixSqMode(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetCommand())
        }
    }

    override fun setLightWandEffect(id: Int, port: String?) {
        launch {
            ensureConnectedFor()?.send2(ItemIdCommand(id))
        }
    }

    /**
     * Seconds become milliseconds for both the request and the listeners: seek(90) sends
     * positionInMs = 90,000 and reports 90,000 to each listener.
     */
    override fun seek(secs: Long) {
        launch {
            ensureConnectedFor()?.let { connection ->
                connection.send2(PlayStatusControlCommandRequest(SeekParams(positionInMs = secs * 1000)))
                // Listeners learn the new position as soon as the send returns, without waiting
                // for the device; they are not told when no connection was obtained.
                listenerProxy.listeners().forEach {
                    it.onPositionChanged(secs * 1000)
                }
            }
        }
    }

    /**
     * The enum status itself is the passback, so the reply dispatch receives the value that was
     * requested.
     */
    override fun setBatterySavingStatus(status: EnumBatterySavingStatus, port: String?) {
        launch {
            sendWithPassbackOn(SetBatterySavingModeCall(status), status)
        }
    }

    override fun setEQ(eq: EQSetting, port: String?) {
        launch {
            ensureConnectedFor()?.send2(EqCommand(eq))
        }
    }

    /**
     * payloadJson is passed through as a string; it is neither parsed nor checked here.
     */
    override fun setCastGroup(payloadJson: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetCastGroupQuery(payloadJson))
        }
    }

    override fun getAudioSync(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetAudioSyncQuery())
        }
    }

    override fun getMediaSourceMetaData(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(GetMediaSourceMetaDataRequest())
        }
    }

    override fun getRearSpeakerStatus(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(GetRearSpeakerStatusRequest())
        }
    }

    override fun setProdSetting(
        pureVoice: String?,
        flexListening: String?,
        deepSleep: String?,
        smartDetails: String?,
        port: String?
    ) {
        // Each of the four settings may be null and goes into SetProdSettingFlow exactly as
        // received.
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(
                SetProdSettingFlow(
                    pureVoice = pureVoice,
                    flexListening = flexListening,
                    deepSleep = deepSleep,
                    smartDetails = smartDetails
                )
            )
        }
    }

    override fun getProductUsage(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(GetProductUsageQuery())
        }
    }

    override fun setDeviceAudioSource(req: SetDeviceAudioSourceRequest, port: String?) {
        // A request without a media source returns before launching: there is no coroutine, no
        // connection attempt and nothing sent.
        val mediaSource = req.mediaSource ?: return

        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(SetMediaSourceRequest(SetMediaSourceParams(mediaSource)))
        }
    }

    override fun destroyBravoNixGroup(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(DestroyBravoNixGroupCall())
        }
    }

    override fun setFactoryRestore(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(SkipQuery())
        }
    }

    override fun cancelDemoSound(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(CancelDemoSoundRequest())
        }
    }

    override fun getGroupDevicesOtaStatus(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(ResetDeviceCall())
        }
    }

    override fun requestDeviceOta(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(RequestDeviceOtaFlow())
        }
    }

    override fun getBravoNixGroupInfo(port: String?) {
        launch {
            val connection = ensureConnectedFor() ?: return@launch
            connection.send2(GetBravoNixGroupInfoQuery())
        }
    }

    override fun getOtaAccessPoint(port: String?) {
        launch {
            ensureConnectedFor()?.send2(OtaInitFlow())
        }
    }

    /**
     * payload goes into PlayToneRequest2 unchanged.
     */
    override fun playTone(payload: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(PlayToneRequest2(payload))
        }
    }

    override fun setWifiCountryCode(code: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetWifiCountryCodeRequest(WifiCountryCodeParams(code)))
        }
    }

    override fun getMediaSourceStatus(port: String?) {
        launch {
            ensureConnectedFor()?.send2(MediaSourceStatusFlowB())
        }
    }

    override fun getSoundscapeV2Config(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetSoundscapeV2ConfigRequest())
        }
    }

    override fun getDeviceAudioSourceList(port: String?) {
        launch {
            ensureConnectedFor()?.send2(DeviceAudioSourceListFlowB())
        }
    }

    /**
     * type selects what GetGeneralConfigFlow asks for. Unlike setGeneralConfig below, this getter
     * stores no passback.
     */
    override fun getGeneralConfig(type: GeneralConfigType, port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetGeneralConfigFlow(type))
        }
    }

    override fun getBluetoothConfig(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetBluetoothConfigCall())
        }
    }

    override fun switchBravoNixStereoChannel(port: String?) {
        launch {
            ensureConnectedFor()?.send2(SwitchBravonixStereoChannelRequest())
        }
    }

    /**
     * Only the enum's value field is sent, not the enum itself; getVoiceLanguage and
     * getVoiceRequestStartTone do the same.
     */
    override fun getVoiceRequestEndTone(source: EnumVoiceSource, port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetVoiceRequestEndToneRequest(source.value))
        }
    }

    override fun setColorPicker(picker: ColorPicker, port: String?) {
        launch {
            ensureConnectedFor()?.send2(ColorPickerFlow(picker))
        }
    }

    override fun getSmartMode(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetSmartModeCall())
        }
    }

    override fun getGroupCalibrationState(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GroupCalibrationStateFlowB())
        }
    }

    override fun initVAAuth(source: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(InitVaAuthFlow(source))
        }
    }

    override fun getBravoNixGroupParameter(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetBravoNixGroupParameterQuery())
        }
    }

    override fun cancelCalibration(port: String?) {
        launch {
            ensureConnectedFor()?.send2(DefaultCommand())
        }
    }

    override fun setChromeCastOptIn(optIn: ChromeCastOpt, port: String?) {
        launch {
            // The opt-in value is handed to sendWithPassbackOn alongside the request.
            sendWithPassbackOn(SetChromecastOptInRequest(optIn), optIn)
        }
    }

    override fun logoutVA(source: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(LogoutVACall(source))
        }
    }

    override fun renameBravoNixGroup(name: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(RenameBravoNixGroupCall(name))
        }
    }

    override fun renameGroup(name: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(RenameGroupCall(name))
        }
    }

    override fun getPersonalListeningMode(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetPersonalListeningModeFlow())
        }
    }

    override fun getStreamingStatus(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetStreamingStatusFlow())
        }
    }

    /**
     * Unlike playMusic and pauseMusic, this does not notify listeners after sending; prevMusic
     * behaves the same way.
     */
    override fun nextMusic() {
        launch {
            ensureConnectedFor()?.send2(ParamsFlow(NextParams()))
        }
    }

    override fun getCalibrationState(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetCalibrationStateQuery())
        }
    }

    override fun getVAAuthParams(source: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetVaAuthParamsFlow(source))
        }
    }

    override fun getDeviceBravonixBroadcastInfo(port: String?) {
        launch {
            ensureConnectedFor()?.send2(StopPairingCall())
        }
    }

    override fun getBatterySavingStatus(port: String?) {
        launch {
            ensureConnectedFor()?.send2(StartPairingCall())
        }
    }

    override fun alexaCBLStatus(port: String?) {
        launch {
            ensureConnectedFor()?.send2(DefaultQueryCommand())
        }
    }

    override fun playDemoSound(port: String?) {
        launch {
            ensureConnectedFor()?.send2(PlayDemoQueryCommand())
        }
    }

    override fun setLightInfo(req: SetLightInfoRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetLightInfoFlow(req))
        }
    }

    override fun getAutoPowerOffTimer(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetAutoPowerOffTimerRequest())
        }
    }

    /**
     * step may be null and goes into CalibrationParams as is.
     */
    override fun setCalibration(step: Int?, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetCalibrationQuery(CalibrationParams(step)))
        }
    }

    /**
     * The config object is both wrapped in the command and kept as the passback.
     */
    override fun setSmartBtnConfig(config: SmartBtnConfig, port: String?) {
        launch {
            sendWithPassbackOn(SetSmartBtnConfigCommand(config), config)
        }
    }

    override fun switchSubGroup(req: SwitchSubGroupRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SwitchSubgroupRequestCommand(req))
        }
    }

    override fun setDebugMode(debugMode: DebugMode, port: String?) {
        launch {
            sendWithPassbackOn(DebugModeFlow(debugMode), debugMode)
        }
    }

    override fun setDjEvent(value: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetStringParamCall(value))
        }
    }

    override fun destroyCastGroup(port: String?) {
        launch {
            ensureConnectedFor()?.send2(DestroyCastGroupCall())
        }
    }

    override fun getSleepTimer(port: String?) {
        launch {
            ensureConnectedFor()?.send2(SleepTimerFlow())
        }
    }

    /**
     * The anchor and the step are sent together in one GroupCalibrationRequest.
     */
    override fun groupCalibration(anchor: String, step: Int, port: String?) {
        launch {
            ensureConnectedFor()?.send2(GroupCalibrationRequest(anchor, step))
        }
    }

    /**
     * The same SetSoundscapeV2ConfigRequest is wrapped in the query and also kept as the passback.
     */
    override fun setSoundscapeV2Config(req: SetSoundscapeV2ConfigRequest, port: String?) {
        launch {
            sendWithPassbackOn(SetSoundscapeV2ConfigQuery(req), req)
        }
    }

    override fun setActiveEQ(item: SetActiveEQItemRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetActiveEQCall(item))
        }
    }

    override fun setSmartMode(req: SetSmartModeRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SmartModeCommand(req))
        }
    }

    override fun getVALocale(source: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SourceParamsFlow(source))
        }
    }

    override fun getC4aPermissionStatus(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetC4aPermissionStatusFlow())
        }
    }

    /**
     * Has no port parameter, like the playback controls; the volume reply arrives only through the
     * response dispatch.
     */
    override fun getRemoteVolume() {
        launch {
            ensureConnectedFor()?.send2(GetVolumeLevelQuery())
        }
    }

    /**
     * req is both wrapped in the flow and stored as the passback for the reply.
     */
    override fun controlSoundscapeV2(req: ControlSoundscapeV2, port: String?) {
        launch {
            sendWithPassbackOn(ControlSoundscapeV2Flow(req), req)
        }
    }

    override fun getDeviceName(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetDeviceNameCall())
        }
    }

    override fun getBatteryStatus(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetBatteryStatusCall())
        }
    }

    override fun getMediaSourceProgress(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetSourceVolumeFlow())
        }
    }

    override fun getMediaSource(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GroupCalibrationStateFlow())
        }
    }

    override fun getRearSpeakerVolume(port: String?) {
        launch {
            ensureConnectedFor()?.send2(MediaSourceStatusFlow())
        }
    }

    override fun getVoiceLanguage(source: EnumVoiceSource, port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetVoiceLanguageFlow(source.value))
        }
    }

    override fun skipDemoSound(port: String?) {
        launch {
            ensureConnectedFor()?.send2(SkipDemoSoundQuery())
        }
    }

    override fun getMultiroomInfo(port: String?) {
        launch {
            ensureConnectedFor()?.send2(FactoryResetCall())
        }
    }

    override fun triggerSmartButton(port: String?) {
        launch {
            ensureConnectedFor()?.send2(EnterSetupCall())
        }
    }

    override fun getEQList(port: String?) {
        launch {
            ensureConnectedFor()?.send2(EqListQueryCommand())
        }
    }

    override fun setGroupDevicesAction(req: GroupDeviceAction, port: String?) {
        launch {
            // The raw req is handed over as the passback value alongside the wrapped request.
            sendWithPassbackOn(GroupDeviceActionRequest(req), req)
        }
    }

    /**
     * timeoutSecs is sent as given, with no range check here.
     */
    override fun setAnchorIndicate(timeoutSecs: Int, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetAnchorIndicateFlow(timeoutSecs))
        }
    }

    override fun getGroupDevicesFlag(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(GetGroupDevicesFlagFlow())
        }
    }

    override fun getScanningBravonixBroadcast(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(GetDefaultCommand())
        }
    }

    /**
     * Adds nothing to the interface's startAuth; the behaviour is whatever the interface default
     * does.
     */
    override fun startAuth(timeoutSecs: Int, port: String?) {
        super.startAuth(timeoutSecs, port)
    }

    override fun getMediaSourceCapability(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(GetMediaSourceCapabilityQuery())
        }
    }

    override fun scanBravonixBroadcast(req: ScanBravonixBroadcastRequest, port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(ScanBravonixBroadcastQuery(req))
        }
    }

    override fun getGroupInfo(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(GetGroupInfoCall())
        }
    }

    override fun getChromeCastOptIn(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(GetChromecastOptInQuery())
        }
    }

    /**
     * Unlike the enum setters that store a passback, this sends the status without one, so the
     * reply dispatch gets null passback data.
     */
    override fun setC4aPermissionStatus(status: EnumC4aPermissionStatus, port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(C4aPermissionCommand(status))
        }
    }

    override fun getProdSetting(key: String?, port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(GetProdSettingQuery(key))
        }
    }

    override fun getVAAuthStatus(source: String, port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(GetVAAuthStatusCall(source))
        }
    }

    override fun clearHistoryOneOSVersion(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(SourceFlow())
        }
    }

    override fun getNetworkInfo(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(GetNetworkInfoCall())
        }
    }

    override fun setIRLearn(port: String?) {
        launch {
            val ws = ensureConnectedFor() ?: return@launch
            ws.send2(SetIRLearnCall())
        }
    }

    override fun getColorPicker(port: String?) {
        launch {
            ensureConnectedFor()?.send2(BatchQueryCommand())
        }
    }

    override fun getEQ(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetDefaultStateQuery())
        }
    }

    override fun getFeedbackToneConfig(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetFeedbackToneConfigQuery())
        }
    }

    override fun getSmartBtnConfig(port: String?) {
        launch {
            ensureConnectedFor()?.send2(PowerOffCall())
        }
    }

    override fun getSoundscapeV2State(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetSoundscapeV2StateFlow())
        }
    }

    override fun getVoiceRequestStartTone(source: EnumVoiceSource, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SourceQueryV2(source.value))
        }
    }

    override fun getLWAState(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetLwaStateFlow())
        }
    }

    override fun getFeatureSupport(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetFeatureSupportQuery())
        }
    }

    override fun getGroupParameter(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetGroupParameterCall())
        }
    }

    override fun requestLWALogout(port: String?) {
        launch {
            ensureConnectedFor()?.send2(RequestLwaLogoutFlow())
        }
    }

    // Keeps the interface's default behaviour.
    override fun applyDefault(value: String) {
        super.applyDefault(value)
    }

    override fun quitMultiroom(port: String?) {
        launch {
            ensureConnectedFor()?.send2(QuitMultiroomFlow())
        }
    }

    override fun getDJPad(port: String?) {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            svc.send2(GetDJPadRequest())
        }
    }

    override fun connectBravonixBroadcast(req: ConnectBravonixBroadcastRequest, port: String?) {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            svc.send2(ConnectBravonixBroadcastFlow(req))
        }
    }

    override fun triggerCastLED(port: String?) {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            svc.send2(TriggerCastLedFlow())
        }
    }

    /**
     * Listeners hear false right after the send returns, before any reply from the device; when no
     * connection is obtained they are not told.
     */
    override fun pauseMusic() {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            svc.send2(PlayStatusControlFlow2(PauseParams()))
            listenerProxy.listeners().forEach {
                it.onPlayStateChanged(false)
            }
        }
    }

    override fun resetLightPatternColor(id: String, port: String?) {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            svc.send2(ResetLightPatternColorRequest(id))
        }
    }

    override fun exitBravoNix(port: String?) {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            svc.send2(ExitBravonixFlow())
        }
    }

    override fun prevMusic() {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            svc.send2(PlayStatusControlFlowB(PreviousParams()))
        }
    }

    /**
     * keepAlive may be null and is passed along with the on flag.
     */
    override fun setBravoNixSqMode(on: Boolean, keepAlive: KeepAlive2?, port: String?) {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            svc.send2(SetBravonixSQModeQuery(on, keepAlive))
        }
    }

    override fun setVolumeLevel(value: Int) {
        launch {
            val svc = ensureConnectedFor() ?: return@launch
            // The caller's volume (a percentage) is converted to the speaker's scale first, and the
            // converted value is sent as a string parameter.
            val ret = VolumeConverter.toDeviceVolume(value)
            svc.send2(ParamsCommand(SetVolumeParams(ret.toString())))
        }
    }

    override fun setFeedbackToneConfig(config: EnumFeedbackToneConfig, port: String?) {
        launch {
            // This path hands the config to sendWithPassbackOn along with the command.
            sendWithPassbackOn(SetFeedbackToneConfigQuery(config), config)
        }
    }

    override fun setAudioSync(audioSync: AudioSync, port: String?) {
        launch {
            ensureConnectedFor()?.send2(AudioSyncCommand(audioSync))
        }
    }

    override fun getLightInfo(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetLightInfoQuery())
        }
    }

    /**
     * A null vAAuthResult is passed into the flow as is.
     */
    override fun setVAAuthResult(vAAuthResult: VAAuthResult?, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetVaAuthResultFlow(vAAuthResult))
        }
    }

    override fun setVoiceRequestStartTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetVoiceRequestStartToneFlow(setVoiceToneRequest))
        }
    }

    override fun sendSetDeviceName(name: String, port: String?) {
        launch {
            // The requested name goes as the pass-back value.
            sendWithPassbackOn(SetDeviceNameFlow(SetDeviceNameParams(name = name)), name)
        }
    }

    override fun setDJPad(djPad: DJPad, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetDJPadCall(djPad))
        }
    }

    override fun getQSymphonyInfo(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetQSymphonyInfoQuery())
        }
    }

    /**
     * The GeneralConfig object is the passback; getGeneralConfig sends its query without one.
     */
    override fun setGeneralConfig(req: GeneralConfig, port: String?) {
        launch {
            sendWithPassbackOn(SetGeneralConfigFlow(req), req)
        }
    }

    override fun setVoiceRequestEndTone(setVoiceToneRequest: SetVoiceToneRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetVoiceToneFlow(setVoiceToneRequest))
        }
    }

    override fun getMediaSourceCodecInfo(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetMediaSourceCodecInfoQuery())
        }
    }

    override fun setPersonalListeningMode(isOn: Boolean, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetPersonalListeningModeQuery(isOn))
        }
    }

    /**
     * The number of seconds itself is the passback, e.g. 600 for a 600-second timer.
     */
    override fun setAutoPowerOffTimer(secs: Int, port: String?) {
        launch {
            sendWithPassbackOn(SetAutoPowerOffTimerFlow(SetAutoPowerOffTimerParams(secs)), secs)
        }
    }

    override fun setVALocale(source: String, locale: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetVALocaleCall(source, locale))
        }
    }

    override fun getDeviceInfo(port: String?) {
        launch {
            ensureConnectedFor()?.send2(GetDeviceInfoCall())
        }
    }

    /**
     * The enum config is the passback for the reply dispatch.
     */
    override fun setBluetoothConfig(config: EnumBluetoothConfig, port: String?) {
        launch {
            sendWithPassbackOn(SetBluetoothConfigFlow(config), config)
        }
    }

    override fun requestGoogleLogout(port: String?) {
        launch {
            ensureConnectedFor()?.send2(RequestGoogleLogoutFlow())
        }
    }

    override fun alexaCBLLogout(port: String?) {
        launch {
            ensureConnectedFor()?.send2(CblLogoutQuery())
        }
    }

    override fun setBravonixBroadcast(req: SetBravonixBroadcastRequest, port: String?) {
        launch {
            ensureConnectedFor()?.send2(SetBravonixBroadcastQuery(req))
        }
    }

    override fun sendAppController(req: SendAppControllerRequest, port: String?) {
        // A request without keyPressed returns before launching, so nothing is sent and no
        // connection is attempted.
        val keyPressed = req.keyPressed ?: return
        launch {
            ensureConnectedFor()?.send2(PlayStatusControlFlow(SendAppControllerParams(keyPressed)))
        }
    }

    /**
     * payloadJson is sent as a raw string command; sendPayloadJson also routes here.
     */
    override fun setBravoNixGroupParameter(payloadJson: String, port: String?) {
        launch {
            ensureConnectedFor()?.send2(JsonStringCommand(payloadJson))
        }
    }

    // A system's group JSON goes to the speaker as its group parameter (setBravoNixGroup).
    override fun sendPayloadJson(payloadJson: String, port: String?) = setBravoNixGroupParameter(payloadJson, port)

    /**
     * With no connection the coroutine returns before the loop, so listeners are not told that
     * playback started.
     */
    override fun playMusic() {
        launch {
            val conn = ensureConnectedFor() ?: return@launch
            conn.send2(PlayStatusControlRequestCommand(PlayParams()))
            // Listeners are called after send returns, on a worker thread rather than the main
            // thread.
            for (listener in listenerProxy.listeners()) {
                listener.onPlayStateChanged(true)
            }
        }
    }
}
