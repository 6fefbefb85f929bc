/*
 * A MockWebServer upgraded to a WebSocket plays the speaker: it answers each request with success,
 * echoing the request's requestId and command, and adds feature_support params only for
 * getFeatureSupport. The test opens the device's session through getDeviceInfo and polls until it
 * reports Wi-Fi connected. It then checks that syncFeatureSupportDefault sent getFeatureSupport
 * and read qsymphony support out of the reply.
 */
package com.quavorio.connect

import callbacks.UnsafeSslConfig
import callbacks.WsConnectionPool
import com.galsaza.model.DeviceItem
import com.google.gson.JsonObject
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.runBlocking
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Wi-Fi set-up's feature-support step: syncFeatureSupportDefault asks a Wi-Fi speaker whose
 * WebSocket session is up (on the default port, null) and returns the feature support of its reply.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SyncFeatureSupportDefaultTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        // plainWs is a flag on a shared object, so it is put back for the tests that run after
        // this one.
        UnsafeSslConfig.plainWs = false
        server.shutdown()
    }

    @Test
    fun returnsTheSpeakersFeatureSupport() {
        // onMessage runs on the server's threads, so the commands go through a thread-safe queue.
        val commands = java.util.concurrent.LinkedBlockingQueue<String>()
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val request = WsConnectionPool.gson.fromJson(text, JsonObject::class.java)
                val id = request["header"].asJsonObject["requestId"].asString
                val command = request["payload"].asJsonObject["command"].asString
                commands.add(command)
                // Any other command, such as the getDeviceInfo that opens the session, gets
                // success with empty params.
                val params = if (command == "getFeatureSupport") """{"feature_support":{"qsymphony":{"support":"true"}}}""" else "{}"
                webSocket.send("""{"header":{"channel":"control","requestId":"$id"},"payload":{"command":"$command","status":"success","params":$params}}""")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }))
        server.start(8080) // the session's port
        UnsafeSslConfig.plainWs = true
        val device = CombinedDevice(wifiDevice = DeviceItem().apply { uuid = "uuid-speaker-fs"; IP = server.hostName })

        // the set-up reaches this step with the WebSocket session up
        device.getWsSession()!!.getDeviceInfo()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to ten seconds; a timeout does not fail here, the later
        // assertions do.
        while (!device.isWiFiConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val support = runBlocking { device.syncFeatureSupportDefault("test") }

        assertTrue(commands.contains("getFeatureSupport"))
        // The reply holds the string "true", which has to come back as Boolean true; a null result
        // also fails this check.
        assertEquals(true, support?.supportQSymphony())
        device.getWsSession()?.disconnect()
    }
}
