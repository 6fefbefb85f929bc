package com.quavorio.connect

import app.locale2.JsonUtils
import app.net.https.HttpClient2
import app.net.https.HttpsClientFactory
import app.net.https.NoOpCallback
import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.TriggerDiagnosisRequest
import com.quavorio.discover.bean.WiFiDevice
import com.quavorio.log.DebugLog
import device.command.DeviceUrls
import device.control.DeviceControlCallbacks

/**
 * The speaker's plain HTTP command session (its httpapi.asp), used while the speaker is on Wi-Fi
 * but its WebSocket is not connected.
 */
class OneWiFiSession(private val device: WiFiDevice) : DeviceControlCallbacks {

    override fun setTimeZone(formatDate: String, port: String?) {
        get(DeviceUrls.getTimeSyncUrl(device.getDeviceItem(), formatDate))
    }

    override fun setSleepTimer(secs: Int, port: String?) {
        get(DeviceUrls.getSleepTimerSetUrl(device.getDeviceItem(), secs))
    }

    override fun setFactoryRestore(port: String?) {
        get(DeviceUrls.getFactoryRestoreUrl(device.getDeviceItem()))
    }

    /** The speaker's diagnosis under the report id; its status comes by the UPnP event subscription. */
    override fun triggerDiagnosis(req: TriggerDiagnosisRequest, port: String?) {
        sendRawCommand(EnumCommandMapping.TRIGGER_DIAGNOSIS.wifiCmd, JsonUtils.toJson(req), null)
    }

    /**
     * Posts the command; the speaker's reply goes to the device's listeners as a raw command, with
     * the token given here, so a caller waiting for this send can tell its reply.
     */
    fun sendRawCommand(command: String, payload: String?, token: String?) {
        val ip = device.getDeviceItem().IP ?: return
        DeviceSettingRequests.httpPost(ip, command, payload ?: "", object : ActionCallback {
            override fun onSuccess(result: String?) {
                device.callbacks().forEach { it.onRawCommand(command, result, null, token) }
            }

            override fun onFailure(t: Throwable?) {
                DebugLog.error(TAG, "sendRawCommand() >>> [$command] failed: $t")
            }
        })
    }

    /** The UPnP OTA status comes by the speaker's event subscription (UpnpEventDispatcher); no request asks for it. */
    fun getUpnpOtaStatus() {
        DebugLog.debug(TAG, "getUpnpOtaStatus() >>> the status comes by the UPnP event subscription")
    }

    private fun get(url: String) {
        val client: HttpClient2 = HttpsClientFactory.getDefault()
        client.get(url, object : NoOpCallback() {
            override fun onError2(e: Exception?) {
                super.onError2(e)
                DebugLog.error(TAG, "get() >>> [$url] failed: $e")
            }
        })
    }

    private companion object {
        const val TAG = "OneWiFiSession"
    }
}
