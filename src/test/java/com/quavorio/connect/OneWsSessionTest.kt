/*
 * Drives a Wi-Fi speaker's WebSocket session against a MockWebServer that upgrades to a WebSocket
 * and answers each message. The first test checks that the request's JSON carries the command and
 * a request id, and that the reply's id reaches the listener's generic response. The second checks
 * that a reply's params fill the device's deviceInfo, and the third that a pushed notify event
 * reaches onAutoPowerOffTimer. Each test starts the server on port 8080, switches the session to
 * plain ws and disconnects at the end, while tearDown resets the flag and stops the server.
 */
package com.quavorio.connect

import app.device.listener.DeviceListener
import app.protocol.Frame7
import callbacks.UnsafeSslConfig
import callbacks.WsConnectionPool
import com.galsaza.model.DeviceItem
import com.google.gson.JsonObject
import com.quavorio.discover.bean.WiFiDevice
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A Wi-Fi speaker's WebSocket session (waits for OneWsSession, WiFiDevice and ResponseDispatcher to
 * compile): a command goes from the device's session to a stand-in speaker on the session's port,
 * and the speaker's reply comes back to the device's listener with the request's id; a reply that
 * carries state is kept in the device's own state; a pushed standby timer reaches the listener's
 * auto power-off callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OneWsSessionTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own server to enqueue on and
     * start.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // plainWs is static state, so it is reset after every test, pass or fail, to keep it from
        // leaking into other tests.
        UnsafeSslConfig.plainWs = false
        server.shutdown()
    }

    @Test
    fun commandReachesSpeakerAndReplyReachesDeviceListener() {
        val requests = LinkedBlockingQueue<JsonObject>()
        // The enqueued response answers the session's upgrade request, and the listener then acts
        // as the speaker on that connection.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val request = WsConnectionPool.gson.fromJson(text, JsonObject::class.java)
                requests.add(request)
                // The reply echoes the request's id, which the test later expects the listener to
                // receive.
                val id = request["header"].asJsonObject["requestId"].asString
                webSocket.send("""{"header":{"channel":"control","requestId":"$id"},"payload":{"command":"getDeviceInfo","result":{"success":true}}}""")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Completes the close handshake that the session's disconnect starts.
                webSocket.close(code, null)
            }
        }))
        // The session connects on this fixed port, so the server must listen there.
        server.start(8080) // the session's port
        // Set after the server is up and before the session is fetched, so the session dials ws
        // rather than wss.
        UnsafeSslConfig.plainWs = true

        val item = DeviceItem().apply {
            uuid = "uuid-speaker-1"
            // Only the host is given; the port comes from the session.
            IP = server.hostName
        }
        val device = WiFiDevice(item, false)
        val replies = LinkedBlockingQueue<String>()
        device.addListener(object : DeviceListener {
            override fun onGenericResponse(requestId: String?, genericRsp: Frame7?) {
                // A null id is recorded as empty, so a reply without an id fails the equality
                // check instead of timing out.
                replies.add(requestId ?: "")
            }
        })

        val session = device.getWsSession()!!
        session.getDeviceInfo()

        // Each poll waits up to 10 seconds, because the server and the socket run on other
        // threads.
        val request = requests.poll(10, TimeUnit.SECONDS)
        assertEquals("getDeviceInfo", request["payload"].asJsonObject["command"].asString)
        val sentId = request["header"].asJsonObject["requestId"].asString
        // The id the listener got must be the one generated for the request.
        assertEquals(sentId, replies.poll(10, TimeUnit.SECONDS))

        session.disconnect()
    }

    @Test
    fun replyWithStateUpdatesTheDevice() {
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val request = WsConnectionPool.gson.fromJson(text, JsonObject::class.java)
                val id = request["header"].asJsonObject["requestId"].asString
                // Unlike the first reply, this one has a status and params with device_info, which
                // the device is expected to keep as its deviceInfo.
                webSocket.send("""{"header":{"channel":"control","requestId":"$id"},"payload":{"command":"getDeviceInfo","status":"success","params":{"device_info":{"firmware":"1.2.3"}}}}""")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }))
        server.start(8080)
        UnsafeSslConfig.plainWs = true
        val device = WiFiDevice(DeviceItem().apply { uuid = "uuid-speaker-2"; IP = server.hostName }, false)

        val session = device.getWsSession()!!
        session.getDeviceInfo()

        val deadline = System.currentTimeMillis() + 10_000
        // Polls because the reply is handled on another thread; deviceInfo stays null until then.
        while (device.deviceInfo == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertNotNull(device.deviceInfo)
        // The path deviceInfo.deviceInfo.firmware mirrors params.device_info.firmware in the
        // reply.
        assertEquals("1.2.3", device.deviceInfo?.deviceInfo?.firmware)
        session.disconnect()
    }

    @Test
    fun pushedStandbyTimerReachesTheAutoPowerOffCallback() {
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // The speaker answers any message with a push on the notify channel that carries
                // no request id.
                webSocket.send("""{"header":{"channel":"notify"},"payload":{"event":"notifyAutoPowerOffTimer","properties":{"timer":1800}}}""")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }))
        server.start(8080)
        UnsafeSslConfig.plainWs = true
        val device = WiFiDevice(DeviceItem().apply { uuid = "uuid-speaker-3"; IP = server.hostName }, false)
        val timers = LinkedBlockingQueue<Int>()
        device.addListener(object : DeviceListener {
            override fun onAutoPowerOffTimer(secs: Int) {
                timers.add(secs)
            }
        })

        val session = device.getWsSession()!!
        // getDeviceInfo only prompts the speaker to send the push; no reply to it is checked here.
        session.getDeviceInfo()

        // The timer value 1800 from the event's properties is expected as the callback's secs
        // argument.
        assertEquals(1800, timers.poll(10, TimeUnit.SECONDS))
        session.disconnect()
    }
}
