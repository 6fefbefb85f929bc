package hosts.speakers.one

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import hosts.music.SpeakerSignIn
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/** The MAC of the stand-in One speaker numbered [number]. */
internal fun macOf(number: Int) = "00:22:a0:c0:ff:%02x".format(number)

/** A One product as the stand-in plays it: its product id (the support list's pid) and model name. */
data class OneProduct(val pid: String, val modelName: String)

/**
 * Stand-in for a One Wi-Fi speaker on this machine, at its own loopback address: a plain device
 * that keeps what the app's commands set (name, volume, mute, source, EQ, play state, group and the
 * other settings, each under its setting's name) and answers the app's queries from it, over the
 * WebSocket JSON session at the session's port (8080) and over UPnP (found by SSDP, its
 * description and SOAP control on an HTTP port of its own). A set command changes the setting and
 * the speaker then tells every open session of the new value, as the speaker's notifications do;
 * a command it keeps nothing for gets a plain success. A music service's sign-in that the app hands
 * it over UPnP it carries out at the service's stand-in ([SpeakerSignIn]).
 */
class OneSpeaker(
    val product: OneProduct,
    name: String,
    /** The speaker's own address on this machine (127.0.0.x). */
    val address: String,
    /** Tells this speaker apart from the others: its uuid, MAC and serial number are made from it. */
    number: Int,
) {
    private val hex = "%02x".format(number)
    val uuid = "uuid:5e1f0000-0000-1000-8000-0022a0c0ff$hex"
    /** The uuid of its status, with which the app encrypts what it hands the speaker. */
    private val statusUuid = uuid.removePrefix("uuid:").replace("-", "")
    val mac = macOf(number)
    val serialNumber = "SN0022A0C0FF$hex".uppercase()
    private val firmware = "25.10.1"

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** The speaker's settings, each under its name (the part after set/get in the command). */
    private val settings = JsonObject()

    private val http = MockWebServer()
    private val ws = MockWebServer()
    private val sessions = CopyOnWriteArrayList<WebSocket>()
    private val upnp = UpnpDevice(this)

    init {
        settings.add("DeviceName", obj("device_name" to name, "name_editable" to true))
        settings.add("VolumeLevel", obj("volume_level" to "8", "mute_status" to "0"))
        settings.add("MediaSource", obj("media_source" to "MUSICSERVICE"))
        settings.add("PlayerState", obj("player_state" to "stop"))
    }

    val deviceName: String
        @Synchronized get() = settings["DeviceName"].asJsonObject["device_name"].asString

    /** The volume on the speaker's own scale (0 to [MAX_LEVEL]), as its WebSocket session reports it. */
    val volume: Int
        @Synchronized get() = settings["VolumeLevel"].asJsonObject["volume_level"].asString.toInt()

    val descriptionUrl: String get() = "http://$address:${http.port}/description.xml"

    fun start(): OneSpeaker {
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                upnp.answer(request) ?: MockResponse().setResponseCode(404)
            } catch (e: Exception) {
                e.printStackTrace()
                MockResponse().setResponseCode(500)
            }
        }
        http.start(InetAddress.getByName(address), 0)
        ws.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(session)
        }
        ws.start(InetAddress.getByName(address), 8080)
        Ssdp.announce(this)
        return this
    }

    fun shutdown() {
        Ssdp.withdraw(this)
        sessions.forEach { it.close(1001, null) }
        http.shutdown()
        ws.shutdown()
    }

    /** The targets that an M-SEARCH for [st] finds on this speaker: each its ST and USN. */
    internal fun searchTargets(st: String): List<Pair<String, String>> {
        val deviceType = "urn:schemas-upnp-org:device:MediaRenderer:1"
        val all = listOf("upnp:rootdevice" to "$uuid::upnp:rootdevice", uuid to uuid, deviceType to "$uuid::$deviceType")
        return if (st == "ssdp:all") all else all.filter { it.first == st }
    }

    // ---- WebSocket

    private val session = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sessions += webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val request = JsonParser.parseString(text).asJsonObject
            val requestId = request.getAsJsonObject("header")?.get("requestId")
            val payload = request.getAsJsonObject("payload") ?: return
            val command = payload["command"]?.asString ?: return
            val (params, changed) = command(command, payload["params"])
            val reply = JsonObject().apply {
                add("header", obj("channel" to "control").apply { add("requestId", requestId) })
                add("payload", obj("command" to command, "status" to "success").apply { params?.let { add("params", it) } })
            }
            webSocket.send(gson.toJson(reply))
            changed?.let { notify(it) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sessions -= webSocket
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sessions -= webSocket
        }
    }

    /**
     * Carries out one command: a set keeps its params under the setting's name, a get answers with
     * what is kept. Gives the reply's params and the name of the setting that changed.
     */
    @Synchronized
    private fun command(command: String, params: JsonElement?): Pair<JsonElement?, String?> = when {
        command == "playStatusControl" -> {
            val control = params?.asJsonObject?.get("control")?.asString
            val state = when (control) {
                "play", "next", "previous" -> "play"
                "pause" -> "pause"
                else -> null
            }
            state?.let { settings.getAsJsonObject("PlayerState").addProperty("player_state", it) }
            null to state?.let { "PlayerState" }
        }
        command.startsWith("set") && command.length > 3 -> {
            val key = command.substring(3)
            val kept = settings.getAsJsonObject(key) ?: JsonObject().also { settings.add(key, it) }
            when (params) {
                is JsonObject -> params.entrySet().forEach { (name, value) -> kept.add(name, value) }
                null -> {}
                else -> kept.add("value", params)
            }
            null to key
        }
        command.startsWith("get") && command.length > 3 -> state(command.substring(3))?.deepCopy() to null
        else -> null to null
    }

    /** What the speaker answers to a get of [key]: the kept setting, or what it reports of itself. */
    private fun state(key: String): JsonElement? = settings[key] ?: when (key) {
        "DeviceInfo" -> obj("device_info" to obj(
            "name" to deviceName, "pid" to product.pid, "firmware" to firmware, "mac" to mac,
            "wlan0_mac" to mac, "serial_number" to serialNumber, "country_code" to "US",
        ))
        else -> null
    }

    /** Tells every open session of the setting's new value. */
    private fun notify(key: String) {
        val properties = synchronized(this) { settings[key]?.deepCopy() } ?: return
        val message = JsonObject().apply {
            add("header", obj("channel" to "notify"))
            add("payload", obj("event" to "notify$key").apply { add("properties", properties) })
        }
        val text = gson.toJson(message)
        sessions.forEach { it.send(text) }
    }

    // ---- UPnP

    /** The play queues that the app handed over, by name. */
    val queues = LinkedHashMap<String, String>()

    /**
     * One UPnP action carried out on the same state: its output values, or null for an unknown
     * action. A change is told to the WebSocket sessions as a set over WebSocket is.
     */
    @Synchronized
    internal fun upnpAction(action: String, inputs: Map<String, String>): Map<String, String>? {
        val level = settings.getAsJsonObject("VolumeLevel")
        val player = settings.getAsJsonObject("PlayerState")
        val transport = when (player["player_state"].asString) {
            "play" -> "PLAYING"
            "pause" -> "PAUSED_PLAYBACK"
            else -> "STOPPED"
        }
        val playing = mapOf("Play" to "play", "Next" to "play", "Previous" to "play", "Pause" to "pause", "Stop" to "stop")
        return when (action) {
            "GetControlDeviceInfo" -> mapOf(
                "MultiType" to "1", "SlaveMask" to "0", "SlaveList" to """{"slaves":0,"slave_list":[]}""",
                "CurrentVolume" to percent(level), "CurrentMute" to level["mute_status"].asString,
                "Status" to status(),
            )
            "StreamServicesCapability" -> mapOf("StreamCapability" to """{"version":"1.0","services":[]}""")
            "GetVolume" -> mapOf("CurrentVolume" to percent(level))
            "SetVolume" -> {
                val desired = inputs["DesiredVolume"]?.toIntOrNull()?.coerceIn(0, 100) ?: return null
                level.addProperty("volume_level", (desired * MAX_LEVEL / 100).toString())
                notify("VolumeLevel")
                emptyMap()
            }
            "SetMute" -> {
                level.addProperty("mute_status", if (inputs["DesiredMute"] in setOf("1", "true")) "1" else "0")
                notify("VolumeLevel")
                emptyMap()
            }
            in playing.keys -> {
                player.addProperty("player_state", playing.getValue(action))
                notify("PlayerState")
                emptyMap()
            }
            "Seek" -> emptyMap()
            "GetTransportInfo" -> mapOf("CurrentTransportState" to transport, "CurrentTransportStatus" to "OK", "CurrentSpeed" to "1")
            "GetPositionInfo" -> mapOf(
                "Track" to "0", "TrackDuration" to "0:00:00", "TrackMetaData" to "", "TrackURI" to "",
                "RelTime" to "0:00:00", "AbsTime" to "0:00:00", "RelCount" to "0", "AbsCount" to "0",
            )
            // the speaker signs in at the service with the account that the app hands it
            "UserLogin", "UserLoginEx" -> mapOf("Result" to (SpeakerSignIn.login(inputs["From"].orEmpty(), inputs["AccessToken"],
                inputs["RefreshToken"], statusUuid) ?: throw UpnpDevice.ActionFailed()))
            "GetUserInfo" -> mapOf("Result" to SpeakerSignIn.userInfo(inputs["Source"].orEmpty(), statusUuid))
            // a queue that the app hands over is kept by its name, and plays when the app asks for it
            "CreateQueue" -> {
                val context = inputs["QueueContext"].orEmpty()
                queues[Regex("<ListName>(.*?)</ListName>").find(context)?.groupValues?.get(1) ?: return null] = context
                emptyMap()
            }
            "PlayQueueWithIndex" -> {
                if (inputs["QueueName"] !in queues) throw UpnpDevice.ActionFailed()
                player.addProperty("player_state", "play")
                notify("PlayerState")
                emptyMap()
            }
            else -> null
        }
    }

    /** UPnP gives the volume as a percentage of the speaker's scale. */
    private fun percent(level: JsonObject) = (level["volume_level"].asString.toInt() * 100 / MAX_LEVEL).toString()

    /** The status that GetControlDeviceInfo carries: the speaker's identity and name as JSON. */
    private fun status(): String = gson.toJson(obj(
        "uuid" to statusUuid, "upnp_uuid" to uuid, "MAC" to mac,
        "DeviceName" to deviceName, "GroupName" to deviceName, "project" to product.pid,
        "hm_product_name" to product.pid, "hm_sn" to serialNumber,
        "firmware" to firmware, "upnp_version" to "1005", "security" to "", "ssid" to deviceName,
        "internet" to 1, "netstat" to 2, "apcli0" to address, "DeviceSN" to serialNumber,
        "streams" to SERVICES.fold(0L) { mask, bit -> mask or (1L shl bit) }.toString(16).uppercase(), "tidal_version" to "2.0",
    ))

    private companion object {
        /** The top of the speaker's volume scale. */
        const val MAX_LEVEL = 32
        /** The music services that it plays, by their bit in its status's streams mask: TuneIn, iHeart, TIDAL, Amazon, Spotify, Rhapsody, Veltabex. */
        val SERVICES = listOf(9, 17, 18, 19, 22, 23, 27)
    }

    private fun obj(vararg values: Pair<String, Any>) = JsonObject().apply {
        values.forEach { (name, value) ->
            when (value) {
                is JsonElement -> add(name, value)
                is Boolean -> addProperty(name, value)
                is Number -> addProperty(name, value)
                else -> addProperty(name, value.toString())
            }
        }
    }
}
