package com.quavorio.connect

import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.GroupDeviceAction
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.discover.bean.bt.WiFiListenerProxy
import app.command.EnterSetupCall
import app.command.FactoryResetCall
import app.command.GetBatteryStatusCall
import app.command.GetDeviceNameCall
import app.command.GetSourceVolumeFlow
import app.command.GetVoiceLanguageFlow
import app.command.GroupCalibrationStateFlow
import app.command.GroupDeviceActionRequest
import app.command.EqListQueryCommand
import app.command.MediaSourceStatusFlow
import app.command.SetAnchorIndicateFlow
import app.command.SkipDemoSoundQuery
import device.control.DeviceControlCallbacks
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Every request runs in its own coroutine on the IO dispatcher, so callers return at once and two
 * requests made back to back may reach the connection in either order.
 */
class OneWsSession(private val host: String, private val port: String, private val bean: DeviceResponseListener, private val device: WiFiDevice, private val wsListener: WiFiListenerProxy) :
        CoroutineScope by CoroutineScope(Dispatchers.IO), DeviceControlCallbacks {

    private val mutex = Mutex()

    private val pendingCalls = ConcurrentHashMap<String, PendingCall>()

    override fun getDeviceName(port: String?) {
        launch {
            // A null connection drops this request with no error, retry or callback, so the caller
            // hears nothing back.
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(GetDeviceNameCall())
        }
    }

    override fun getBatteryStatus(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(GetBatteryStatusCall())
        }
    }

    override fun getMediaSourceProgress(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(GetSourceVolumeFlow())
        }
    }

    override fun getMediaSource(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(GroupCalibrationStateFlow())
        }
    }

    override fun getRearSpeakerVolume(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(MediaSourceStatusFlow())
        }
    }

    override fun getVoiceLanguage(source: EnumVoiceSource, port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            // Only the source's value goes on the wire, not the enum itself.
            wsConnection.send2(GetVoiceLanguageFlow(source.value))
        }
    }

    override fun skipDemoSound(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(SkipDemoSoundQuery())
        }
    }

    override fun getMultiroomInfo(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(FactoryResetCall())
        }
    }

    override fun triggerSmartButton(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(EnterSetupCall())
        }
    }

    override fun getEQList(port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            wsConnection.send2(EqListQueryCommand())
        }
    }

    override fun setGroupDevicesAction(req: GroupDeviceAction, port: String?) {
        launch {
            // The raw req is handed over as the passback value alongside the wrapped request, and
            // no connection check is made in this method.
            sendWithPassbackOn(this@OneWsSession, GroupDeviceActionRequest(req),req)
        }
    }

    override fun setAnchorIndicate(timeoutSecs: Int, port: String?) {
        launch {
            val wsConnection = ensureConnectedFor(this@OneWsSession) ?: return@launch
            // timeoutSecs is passed through unchanged, with no range check here, so zero or
            // negative values reach the command as given.
            wsConnection.send2(SetAnchorIndicateFlow(timeoutSecs))
        }
    }

    private class PendingCall(val payload: Any, val attempts: Int)

    companion object

}
