package com.quavorio.connect

import app.command.CancelDemoSoundRequest
import app.command.DestroyBravoNixGroupCall
import app.command.GetBravoNixGroupInfoQuery
import command.GetMediaSourceMetaDataRequest
import app.command.GetProductUsageQuery
import app.command.GetRearSpeakerStatusRequest
import app.command.RequestDeviceOtaFlow
import app.command.ResetDeviceCall
import app.command.SetMediaSourceParams
import app.command.SetMediaSourceRequest
import app.command.SetProdSettingFlow
import app.command.SkipQuery
import com.quavorio.command.one.bean.SetDeviceAudioSourceRequest
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

// This file is an excerpt of the OneWsSession class: one part of it, holding device
// command methods that each start a coroutine and send a message over the connection.
// Members used here but declared in other parts of the class:
//   private suspend fun ensureConnectedFor(session: OneWsSession): WsConnection?
//   private class PendingCall
internal class OneWsSession(
    private val scope: CoroutineScope,
    private val device: WiFiDevice,
    private val host: String,
    private val btDevice: WiFiListenerProxy,
    private val connection: DeviceResponseListener?
) : DeviceControlCallbacks, CoroutineScope {

    companion object

    /**
     * Read once at construction, so a later change to the device's address is not seen through
     * this property.
     */
    private val ipAddress = device.ipAddress

    private val mutex = Mutex()

    private val pendingRequests = ConcurrentHashMap<String, PendingCall>()

    /**
     * The port argument is not read in any of these methods; every command goes over the
     * connection from ensureConnectedFor.
     */
    override fun getMediaSourceMetaData(port: String?) {
        launch {
            // Each command method returns at once and sends from a new coroutine in this session's
            // own CoroutineScope, not in the scope passed to the constructor. When
            // ensureConnectedFor yields null, the command is dropped and the caller is not told.
            // Nothing here orders the coroutines, so back-to-back calls may be sent in a different
            // order.
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(GetMediaSourceMetaDataRequest())
        }
    }

    override fun getRearSpeakerStatus(port: String?) {
        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(GetRearSpeakerStatusRequest())
        }
    }

    override fun setProdSetting(
        pureVoice: String?,
        flexListening: String?,
        deepSleep: String?,
        smartDetails: String?,
        port: String?
    ) {
        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            // Null settings are passed to SetProdSettingFlow unchanged, so one call can carry any
            // subset of the four values.
            connection.send(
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
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(GetProductUsageQuery())
        }
    }

    override fun setDeviceAudioSource(req: SetDeviceAudioSourceRequest, port: String?) {
        // A null mediaSource returns before any coroutine starts, so no connection is attempted
        // and nothing is sent.
        val mediaSource = req.mediaSource ?: return

        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(SetMediaSourceRequest(SetMediaSourceParams(mediaSource)))
        }
    }

    override fun destroyBravoNixGroup(port: String?) {
        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(DestroyBravoNixGroupCall())
        }
    }

    override fun setFactoryRestore(port: String?) {
        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(SkipQuery())
        }
    }

    override fun cancelDemoSound(port: String?) {
        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(CancelDemoSoundRequest())
        }
    }

    override fun getGroupDevicesOtaStatus(port: String?) {
        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(ResetDeviceCall())
        }
    }

    override fun requestDeviceOta(port: String?) {
        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(RequestDeviceOtaFlow())
        }
    }

    override fun getBravoNixGroupInfo(port: String?) {
        launch {
            val connection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            connection.send(GetBravoNixGroupInfoQuery())
        }
    }

}
