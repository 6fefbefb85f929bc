package com.quavorio.connect

import app.command.DefaultFlow
import app.command.FirmwareInfo
import app.command.RebootDeviceCall
import app.command.ResetUniLightConfigQuery
import app.command.SetActiveEQItemCall
import app.command.SetAlexaLanguageCall
import app.command.SetApReprovisionFlow
import app.command.SetAtmosConfigFlow
import app.command.SetAuthParams
import app.command.SetAuthRequest
import app.command.SetBassLevelParams
import app.command.SetBluetoothStatusFlow
import app.command.SetBluetoothStatusParams
import app.command.SetCustomerIdFlowB
import app.command.SetCustomerIDParams
import callbacks.WsConnection

/**
 * Every send goes through getWsClient()?.send, so with no client the call does nothing and reports
 * no error.
 */
class OneWsSession : WsConnection {
    // ═════════════════════════════════════════════════════════════════════════
    // ── DEVICE CONTROL ───────────────────────────────────────────────────────
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Restart the device over WebSocket.
     */
    suspend fun rebootDevice() { getWsClient()?.send(RebootDeviceCall()) }

    /**
     * Reset UniLight configuration for the given target.
     */
    suspend fun resetUniLightConfig(target: Int) {
        // FirmwareInfo(target) is stored as passback, so the handler of this reply still knows
        // which target it concerns; it comes back through takePassbackData.
        sendWithPassbackOn(
            ResetUniLightConfigQuery(target),
            FirmwareInfo(target)
        )
    }

    // ── WebSocket generic response callback ───────────────────────────────────

    /**
     * Notifies every listener of the generic response, then hands the raw
     * message text and the stored passback data to the reply dispatch.
     */
    fun sWsListenerDispatch(
            requestId:   String?,
            text:        String?,
            genericRsp:  com.quavorio.connect.websocket.Response.GenericRsp?
    ) {
        // Listeners get the generic response before the reply dispatch runs, so they cannot rely
        // on anything the parser does for this reply.
        for (cb in listenerProxy.listeners()) {
            cb.onGenericResponse(requestId, genericRsp)
        }
        // Passback data is fetched by requestId and passed to the parser along with the raw text.
        val passBack = takePassbackData(requestId)
        dispatch.ResponseDispatcher().dispatch(device, text, listenerProxy, synchronizer, passBack)
    }

    // ═════════════════════════════════════════════════════════════════════════
    // ── DEVICE CONFIGURATION QUERIES ─────────────────────────────────────────
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Requests AP reprovisioning with the given parameters.
     */
    suspend fun setAPReprovision(req: app.command.SetApReprovisionParams) { getWsClient()?.send(SetApReprovisionFlow(req.ownerID, req.idToken, req.customerID, req.bonjour)) }

    suspend fun setAuth(params: SetAuthParams) { getWsClient()?.send(SetAuthRequest(params)) }

    suspend fun setAtmosConfig(config: app.audio.AtmosConfig) { getWsClient()?.send(SetAtmosConfigFlow(config)) }

    /**
     * The level is sent as its decimal string; for example, -3 becomes "-3".
     */
    suspend fun setBassLevel(level: Int) { getWsClient()?.send(SetActiveEQItemCall(SetBassLevelParams(level.toString()))) }

    suspend fun setAnchorCancel() { getWsClient()?.send(DefaultFlow()) }

    /**
     * The customer id and account type are kept as passback so the reply is parsed with the values
     * that were sent.
     */
    suspend fun setCustomerID(customerId: String, accType: String) { sendWithPassbackOn(SetCustomerIdFlowB(customerId, accType), SetCustomerIDParams(customerId, accType)) }

    suspend fun setAlexaLanguage(language: String) { getWsClient()?.send(SetAlexaLanguageCall(language)) }

    suspend fun setBluetoothStatus(discoverable: Boolean, connectable: Boolean) { getWsClient()?.send(SetBluetoothStatusFlow(SetBluetoothStatusParams(discoverable, connectable))) }
}
