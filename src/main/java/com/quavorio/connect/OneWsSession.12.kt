package com.quavorio.connect

import callbacks.WsMessage
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import app.command.BatchQueryCommand
import app.command.GetDefaultStateQuery
import app.command.GetFeatureSupportQuery
import app.command.GetFeedbackToneConfigQuery
import app.command.GetGroupParameterCall
import app.command.GetLwaStateFlow
import app.command.GetSoundscapeV2StateFlow
import app.command.PowerOffCall
import app.command.QuitMultiroomFlow
import app.command.RequestLwaLogoutFlow
import app.command.SourceQueryV2
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Part of the OneWsSession class: its command entry points, which launch a coroutine,
// wait for the connection and send one request over it.
// Declared in another part of the class:
// private suspend fun awaitConnection(): WsConnection?

class OneWsSession(
    private val device: WiFiDevice,
    private val btDevice: WiFiListenerProxy,
    private val listener: LogBridge?,

    private val ipAddress: String,
    scope: CoroutineScope
) : DeviceControlCallbacks, CoroutineScope by scope {
    companion object

    // ===== Section: Command Launch =====

    override fun getColorPicker(port: String) {
        // Returns at once, and the send runs later in the session's scope, so cancelling that
        // scope drops any request still waiting for the connection. When awaitConnection() yields
        // null, the request is skipped with no error and no retry. The port argument is not used
        // here or in the other entry points below.
        launch {
            awaitConnection()?.send2(BatchQueryCommand())
        }
    }

    override fun getEQ(port: String) {
        launch {
            awaitConnection()?.send2(GetDefaultStateQuery())
        }
    }

    override fun getFeedbackToneConfig(port: String) {
        launch {
            awaitConnection()?.send2(GetFeedbackToneConfigQuery())
        }
    }

    override fun getSmartBtnConfig(port: String) {
        launch {
            awaitConnection()?.send2(PowerOffCall())
        }
    }

    override fun getSoundscapeV2State(port: String) {
        launch {
            awaitConnection()?.send2(GetSoundscapeV2StateFlow())
        }
    }

    override fun getVoiceRequestStartTone(source: EnumVoiceSource, port: String) {
        launch {
            // Only the source's value is put into the query.
            awaitConnection()?.send2(SourceQueryV2(source.value))
        }
    }

    override fun getLWAState(port: String) {
        launch {
            awaitConnection()?.send2(GetLwaStateFlow())
        }
    }

    override fun getFeatureSupport(port: String) {
        launch {
            awaitConnection()?.send2(GetFeatureSupportQuery())
        }
    }

    override fun getGroupParameter(port: String) {
        launch {
            awaitConnection()?.send2(GetGroupParameterCall())
        }
    }

    /**
     * The caller's message goes out as is, with no wrapping or checks, over the same connection as
     * the fixed commands.
     */
    fun passThroughWebSocket(req: WsMessage<*>) {
        launch {
            awaitConnection()?.send2(req)
        }
    }

    override fun requestLWALogout(port: String) {
        launch {
            awaitConnection()?.send2(RequestLwaLogoutFlow())
        }
    }

    // Keeps the interface's default behaviour.
    override fun applyDefault(value: String) {
        super.applyDefault(value)
    }

    override fun quitMultiroom(port: String) {
        launch {
            awaitConnection()?.send2(QuitMultiroomFlow())
        }
    }
}
