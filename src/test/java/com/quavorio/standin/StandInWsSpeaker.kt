package com.quavorio.standin

import callbacks.UnsafeSslConfig
import callbacks.WsConnectionPool
import com.galsaza.model.DeviceItem
import com.google.gson.JsonObject
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.io.Closeable
import java.net.BindException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A stand-in Wi-Fi speaker for the tests: a WebSocket server on this host at the session's port
 * (8080), which keeps every command that reaches it and answers each with "success" and the params
 * that [params] gives for its command: no params when it gives "", no answer when it gives null.
 * [connect] hands back a speaker as the app holds it, with its WebSocket session up; each call
 * connects one more speaker (all at this host).
 */
class StandInWsSpeaker(private val params: (command: String) -> String? = { "" }) : Closeable {

    private val server = MockWebServer()
    private val received = LinkedBlockingQueue<JsonObject>()
    private val devices = mutableListOf<CombinedDevice>()

    fun connect(uuid: String): CombinedDevice = connect { host -> CombinedDevice(wifiDevice = DeviceItem().apply { this.uuid = uuid; IP = host }) }

    /** As [connect], with the speaker as the app's device store holds it (found by its uuid, as a page finds it). */
    fun connectStored(uuid: String): CombinedDevice = connect { host ->
        DeviceStore.updateWifiDevices(listOf(DeviceItem().apply { this.uuid = uuid; IP = host }))
        DeviceStore.findDeviceByUuid(uuid) as CombinedDevice
    }

    private fun connect(device: (host: String) -> CombinedDevice): CombinedDevice {
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val request = WsConnectionPool.gson.fromJson(text, JsonObject::class.java)
                val id = request["header"].asJsonObject["requestId"].asString
                val payload = request["payload"].asJsonObject
                val command = payload["command"].asString
                received.add(payload)
                val answer = params(command) ?: return
                val withParams = if (answer.isEmpty()) "" else ""","params":$answer"""
                webSocket.send("""{"header":{"channel":"control","requestId":"$id"},"payload":{"command":"$command","status":"success"$withParams}}""")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }))
        // another test run on this host may hold the port for a while
        val bindDeadline = System.currentTimeMillis() + 120_000
        while (devices.isEmpty()) {
            try {
                server.start(8080)
                break
            } catch (e: BindException) {
                if (System.currentTimeMillis() > bindDeadline) throw e
                Thread.sleep(500)
            }
        }
        UnsafeSslConfig.plainWs = true
        val speaker = device(server.hostName)
        devices += speaker
        speaker.getWsSession()!!.getDeviceInfo()
        val deadline = System.currentTimeMillis() + 10_000
        while (!speaker.isWiFiConnected() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        check(speaker.isWiFiConnected()) { "the stand-in speaker was not reached" }
        return speaker
    }

    /** The payload of the next command named [command] that reaches the speaker (others are passed). */
    fun next(command: String, timeoutMs: Long = 10_000): JsonObject? {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            val left = deadline - System.currentTimeMillis()
            if (left <= 0) return null
            val payload = received.poll(left, TimeUnit.MILLISECONDS) ?: return null
            if (payload["command"].asString == command) return payload
        }
    }

    /** The names of the commands that reached the speaker and were not yet taken, in order. */
    fun drain(): List<String> = mutableListOf<JsonObject>().also { received.drainTo(it) }.map { it["command"].asString }

    override fun close() {
        devices.forEach { it.getWsSession()?.disconnect() }
        // the sessions end in their own time: the next speaker at this host gets a new connection
        val deadline = System.currentTimeMillis() + 5_000
        while (devices.any { it.isWiFiConnected() } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        UnsafeSslConfig.plainWs = false
        server.shutdown()
    }
}
