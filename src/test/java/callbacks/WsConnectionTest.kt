/*
 * Checks the WebSocket transport to a speaker. A MockWebServer upgrade plays the speaker: it
 * pushes a notify on open and queues what it receives, while the app's listener counts down
 * latches on connect and disconnect and queues text. The first test also sends a request through
 * send2 and closes through the pool. The second checks that WsConnectionPool.obtain returns the
 * cached connection for a speaker id until the address changes or the connection is disconnected.
 */
package callbacks

import app.broadcast.RequestHeader
import com.quavorio.wss.WsConnectState
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A Wi-Fi speaker's WebSocket: a stand-in speaker (MockWebServer) accepts the connection, pushes a
 * notify and receives a request; the pool hands out one connection per speaker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the transport alone
class WsConnectionTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun speakerNotifyReachesListenerAndRequestReachesSpeaker() {
        val atSpeaker = LinkedBlockingQueue<String>()
        val notify = """{"header":{"channel":"notify"},"payload":{"event":"volumeChanged","data":{"volume":30}}}"""
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send(notify)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                atSpeaker.add(text)
            }

            // Answers the app's close frame so the closing handshake completes and the app's
            // listener hears onDisconnected within the wait.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }))
        server.start()

        val connected = CountDownLatch(1)
        val closed = CountDownLatch(1)
        val atApp = LinkedBlockingQueue<String>()
        val listener = object : WsListener {
            override fun onConnected() = connected.countDown()
            override fun onTextReceived(text: String) {
                atApp.add(text)
            }
            override fun onDisconnected(code: Int, reason: String) = closed.countDown()
        }
        // Keyed by the speaker id, with the mock server's own host and port as the address.
        val connection = WsConnectionPool.obtain("ws://${server.hostName}:${server.port}", "speaker-1", null)
        connection.addListener(listener)
        connection.connect()

        // Each wait is bounded at five seconds so a lost message fails the test instead of hanging
        // it.
        assertTrue(connected.await(5, TimeUnit.SECONDS))
        assertEquals(WsConnectState.CONNECTED, connection.state)
        assertEquals(notify, atApp.poll(5, TimeUnit.SECONDS))

        val request = WsMessage(RequestHeader(channel = "control", requestId = "42"), WsPayload<Unit>("getDeviceInfo"))
        assertTrue(connection.send2(request))
        // What the speaker received is parsed with the pool's own Gson; its header and payload
        // must carry the request's id and command name.
        val sent = WsConnectionPool.gson.fromJson(atSpeaker.poll(5, TimeUnit.SECONDS), com.google.gson.JsonObject::class.java)
        assertEquals("42", sent["header"].asJsonObject["requestId"].asString)
        assertEquals("getDeviceInfo", sent["payload"].asJsonObject["command"].asString)

        WsConnectionPool.disconnect(connection, null)
        assertTrue(closed.await(5, TimeUnit.SECONDS))
        assertEquals(WsConnectState.DISCONNECTED, connection.state)
    }

    @Test
    fun poolKeepsOneConnectionPerSpeakerUntilItsAddressChanges() {
        val first = WsConnectionPool.obtain("ws://speaker.invalid:8080", "speaker-2", null)
        assertSame(first, WsConnectionPool.obtain("ws://speaker.invalid:8080", "speaker-2", null))
        // A new address for the same speaker id gives a fresh connection; these .invalid hosts are
        // never connected to, since only obtain and disconnect run.
        val moved = WsConnectionPool.obtain("ws://speaker-moved.invalid:8080", "speaker-2", null)
        assertNotSame(first, moved)
        WsConnectionPool.disconnect(moved, null)
        // After disconnect the pool no longer hands out the disconnected object, even for the same
        // address.
        assertNotSame(moved, WsConnectionPool.obtain("ws://speaker-moved.invalid:8080", "speaker-2", null))
    }
}
