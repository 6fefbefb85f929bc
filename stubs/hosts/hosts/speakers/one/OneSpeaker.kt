package hosts.speakers.one

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import hosts.cloud.CloudServers
import hosts.cloud.CloudTls
import hosts.music.SpeakerSignIn
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ServerSocketFactory

/** The MAC of the stand-in One speaker numbered [number]. */
internal fun macOf(number: Int) = "00:22:a0:c0:ff:%02x".format(number)

/** A length as UPnP gives it (h:mm:ss). */
private fun upnpTime(ms: Long) = "%d:%02d:%02d".format(ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60)

/** A track's DIDL, as the speaker gives a track: its title, artist, album, picture, ids and length. */
private fun didlOf(t: SpeakerSignIn.Track): String {
    fun x(text: String?) = text.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    return """<DIDL-Lite><item id="${x(t.id)}"><dc:title>${x(t.title)}</dc:title><upnp:artist>${x(t.artist)}</upnp:artist>""" +
        """<upnp:album>${x(t.album)}</upnp:album><upnp:albumArtURI>${x(t.cover)}</upnp:albumArtURI><song:id>${x(t.id)}</song:id>""" +
        """<song:singerid>${x(t.artistId)}</song:singerid><song:albumid>${x(t.albumId)}</song:albumid>""" +
        """<res protocolInfo="http-get:*:audio/mpeg:*" duration="${upnpTime(t.durationMs)}"></res></item></DIDL-Lite>"""
}

/**
 * Stand-in for a One Wi-Fi speaker on this machine, at its own loopback address: a speaker that
 * holds the state of its product ([OneProduct]: what it supports, its EQ, its group and the group's
 * parameters, its network, its other settings, each under its setting's name) from its start,
 * answers the app's queries from it and changes it as the app's commands (a system set up or
 * ended among them) and its own work (a calibration, an update, a sign-in) change it, over the WebSocket JSON session at the session's port (8080) and over UPnP (found by
 * SSDP, its description and SOAP control on an HTTP port of its own); it announces its service over mDNS
 * ([Mdns]). A set command changes the
 * setting and the speaker then tells every open session of the new value, as the speaker's
 * notifications do. Each change that it keeps prints a
 * line (`[Kitchen] EQ = ...`), and so does a command that it can't answer (a get of a setting that it
 * doesn't hold is answered as failed). A music service's sign-in that the app hands it over UPnP it
 * carries out at the service's stand-in ([SpeakerSignIn]); a firmware update it takes from the
 * stand-in cloud's OTA store ([CloudServers]).
 */
class OneSpeaker(
    val product: OneProduct,
    name: String,
    /** The speaker's own address on this machine (127.0.0.x). */
    val address: String,
    /** Tells this speaker apart from the others: its uuid, MAC and serial number are made from it. */
    number: Int,
    /** The network that it is on, of those in data/networks.json. */
    network: OneSetUpSpeaker.Network,
) {
    private val hex = "%02x".format(number)
    val uuid = "uuid:5e1f0000-0000-1000-8000-0022a0c0ff$hex"
    /** The uuid of its status, with which the app encrypts what it hands the speaker. */
    private val statusUuid = uuid.removePrefix("uuid:").replace("-", "")
    val mac = macOf(number)
    val serialNumber = "SN0022A0C0FF$hex".uppercase()
    /** Its id in a group or a multi-room group: its MAC without colons. */
    val groupId = mac.replace(":", "")

    /** The firmware that it runs, and the one that it ran before its last update. */
    @Volatile
    var firmware = product.firmware
        private set
    private var previousFirmware = product.firmware

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** The speaker's settings, each under its name (the part after set/get in the command). */
    private val settings = product.settings.deepCopy()

    /** The changes of the command being carried out: each notification's event and properties. */
    private val changes = mutableListOf<Pair<String, JsonElement>>()

    /** The speaker's own work that takes time: a calibration, a sign-in, an update. */
    private val work = Executors.newSingleThreadScheduledExecutor { Thread(it, "one-speaker-$hex").apply { isDaemon = true } }

    private val http = MockWebServer()
    private val ws = MockWebServer()
    /** Its httpapi (https://<address>/httpapi.asp on port 443), with a certificate of its own. */
    private val httpapi = MockWebServer()
    private val sessions = CopyOnWriteArrayList<WebSocket>()
    private val upnp = UpnpDevice(this)

    init {
        settings.add("DeviceName", obj("device_name" to name, "name_editable" to true))
        settings.add("NetworkInfo", obj("network_info" to obj(
            "mac" to mac, "channel" to network.channel.toString(), "ethernet" to "0", "ip" to address, "internet_state" to "1",
            "rssi" to network.rssi.toString(), "ssid" to network.ssid, "security" to network.auth, "wifi" to "1",
        )))
        settings.add("GroupInfo", groupInfo(name))
        settings.add("GroupParameter", groupParameter(name))
        settings.add("LWAState", settings.getAsJsonObject("LWAState").deepCopy().apply {
            add("meta", obj("code_challenge" to "cc-$groupId", "product_id" to product.modelName.replace(" ", "_"), "serial_number" to serialNumber))
        })
        settings.add("OtaStatus", otaStatus(EnumOta.NOT_START, 0))
    }

    /**
     * Its group: alone, in single mode; a commander with its satellites, in group mode, the group
     * named as the speaker and each member listed under its port.
     */
    private fun groupInfo(name: String, group: JsonObject? = product.group): JsonObject {
        group ?: return obj("group_mode" to "single", "p2p_mac" to "", "encrypted" to false,
            "online_devices" to gson.toJsonTree(listOf(groupId)))
        val satellites = group.getAsJsonArray("satellites").map { it.asJsonObject }
        val ids = listOf(groupId) + satellites.indices.map { "%s%02x".format(groupId.dropLast(2), 0x80 + it) }
        val members = listOf(obj("id" to groupId, "device_name" to product.modelName, "friendly_name" to name,
            "channel" to group["channel"], "crc" to crcOf(groupId), "volume" to 1.0, "latency" to 0.0)) +
            satellites.mapIndexed { i, satellite -> obj("id" to ids[i + 1], "device_name" to satellite["model_name"].asString,
                "friendly_name" to satellite["name"].asString, "channel" to satellite["channel"], "crc" to crcOf(ids[i + 1]),
                "volume" to 1.0, "latency" to 0.0) }
        return obj("group_mode" to "group", "p2p_mac" to mac, "encrypted" to false,
            "online_devices" to gson.toJsonTree(ids),
            "online_devices_v2" to gson.toJsonTree(ids.mapIndexed { i, id -> mapOf("id" to id, "port" to "${i + 1}") }),
            "group_info" to obj("disabled" to false,
                "group" to obj("group_id" to "grp-$groupId", "id" to groupId, "name" to name, "p2p_mac" to mac,
                    "type" to group["type"].asString, "combination_id" to group["combination_id"].asString),
                "members" to gson.toJsonTree(members)))
    }

    /**
     * Its group's parameters: each member (itself alone, or the commander and its satellites) with
     * its name, id, serial number and firmware, and the group's features.
     */
    private fun groupParameter(name: String, group: JsonObject? = product.group): JsonObject {
        val satellites = group?.getAsJsonArray("satellites")?.map { it.asJsonObject }.orEmpty()
        val members = listOf(obj("id" to groupId, "device_name" to product.modelName, "friendly_name" to name, "color_id" to 1,
            "serial_number" to serialNumber, "version" to firmware, "one_os_ver" to firmware, "battery" to JsonArray(),
            "channel" to (group?.get("channel") ?: JsonArray()))) +
            satellites.mapIndexed { i, satellite ->
                val id = "%s%02x".format(groupId.dropLast(2), 0x80 + i)
                obj("id" to id, "device_name" to satellite["model_name"].asString, "friendly_name" to satellite["name"].asString,
                    "color_id" to 1, "serial_number" to "SN${id.uppercase()}", "version" to firmware, "one_os_ver" to firmware,
                    "battery" to JsonArray(), "channel" to satellite["channel"])
            }
        val features = settings.getAsJsonObject("FeatureSupport")?.getAsJsonObject("feature_support")?.keySet()
            ?.filter { it in GROUP_FEATURES }.orEmpty()
        return obj("members" to gson.toJsonTree(members), "battery" to JsonArray(),
            "group_feature" to obj("features" to gson.toJsonTree(features)), "encrypted" to false)
    }

    /**
     * Its group in a system that the app set up ([system], the app's group info, with its [members]):
     * in group mode, the members each online under its port.
     */
    private fun systemInfo(system: JsonObject, members: List<JsonObject>): JsonObject {
        val ids = members.map { it["id"].asString }
        return obj("group_mode" to "group", "p2p_mac" to mac, "encrypted" to false,
            "online_devices" to gson.toJsonTree(ids),
            "online_devices_v2" to gson.toJsonTree(ids.mapIndexed { i, id -> mapOf("id" to id, "port" to "${i + 1}") }),
            "group_info" to obj("disabled" to false, "group" to (system["group"] ?: JsonObject()), "members" to gson.toJsonTree(members)))
    }

    /** Its system's parameters: each member with its name, id, serial number, firmware and channels, and the group's features. */
    private fun systemParameter(members: List<JsonObject>): JsonObject {
        val parameters = members.map {
            val id = it["id"].asString
            val own = id.equals(groupId, ignoreCase = true)
            val model = it["device_name"]?.takeIf { name -> name.isJsonPrimitive }?.asString.orEmpty()
            obj("id" to id, "device_name" to model, "friendly_name" to if (own) deviceName else model,
                "color_id" to (it["color_id"]?.asInt ?: 0), "serial_number" to if (own) serialNumber else "SN${id.uppercase()}",
                "version" to firmware, "one_os_ver" to firmware, "battery" to JsonArray(), "channel" to (it["channel"] ?: JsonArray()))
        }
        val features = settings.getAsJsonObject("FeatureSupport")?.getAsJsonObject("feature_support")?.keySet()
            ?.filter { it in GROUP_FEATURES }.orEmpty()
        return obj("members" to gson.toJsonTree(parameters), "battery" to JsonArray(),
            "group_feature" to obj("features" to gson.toJsonTree(features)), "encrypted" to false)
    }

    /** A member's crc in its group: the member's MAC (from its id), as the app keys a speaker by it. */
    private fun crcOf(id: String) = id.uppercase().chunked(2).joinToString(":")

    val deviceName: String
        @Synchronized get() = settings["DeviceName"].asJsonObject["device_name"].asString

    /** The volume on the speaker's own scale (0 to [MAX_LEVEL]), as its WebSocket session reports it. */
    val volume: Int
        @Synchronized get() = settings["VolumeLevel"].asJsonObject["volume_level"].asString.toInt()

    /** The setting kept under [name] (the part after get in the command), as a get answers it. */
    @Synchronized
    fun setting(name: String): JsonElement? = settings[name]?.deepCopy()

    val descriptionUrl: String get() = "http://$address:${http.port}/description.xml"

    fun start(): OneSpeaker {
        listOf(http, ws, httpapi).forEach { it.serverSocketFactory = NamedServerSockets(address) }
        http.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                assistantSignIn(request) ?: upnp.answer(request) ?: MockResponse().setResponseCode(404)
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
        httpapi.useHttps(CloudTls(address).serverSocketFactory, false)
        httpapi.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                httpapi(request)
            } catch (e: Exception) {
                e.printStackTrace()
                MockResponse().setResponseCode(500)
            }
        }
        // port 443 needs root: without it the speaker goes on without its httpapi
        runCatching { httpapi.start(InetAddress.getByName(address), 443) }
            .onFailure { println("[$deviceName] httpapi off: ${it.message}") }
        Ssdp.announce(this)
        Mdns.announce(this)
        return this
    }

    fun shutdown() {
        Ssdp.withdraw(this)
        Mdns.withdraw(this)
        work.shutdownNow()
        sessions.forEach { it.close(1001, null) }
        // a client that holds a connection open keeps a server's queue waiting: the speaker is gone either way
        runCatching { http.shutdown() }
        runCatching { ws.shutdown() }
        runCatching { httpapi.shutdown() }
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
            val header = request.getAsJsonObject("header")
            val payload = request.getAsJsonObject("payload") ?: return
            val command = payload["command"]?.asString ?: return
            val (answer, told) = synchronized(this@OneSpeaker) {
                changes.clear()
                command(command, payload["params"]) to changes.toList()
            }
            val reply = JsonObject().apply {
                add("header", obj("channel" to (header?.get("channel")?.asString ?: "control")).apply { add("requestId", header?.get("requestId")) })
                add("payload", obj("command" to command, "status" to if (answer.ok) "success" else "fail").apply { answer.params?.let { add("params", it) } })
            }
            webSocket.send(gson.toJson(reply))
            told.forEach { (event, properties) -> tell(event, properties) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sessions -= webSocket
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sessions -= webSocket
        }
    }

    /** The speaker's answer to a command: carried out or refused, with its params. */
    private class Answer(val params: JsonElement? = null, val ok: Boolean = true)

    private val done = Answer()
    private fun refused(why: String, command: String, params: JsonElement?): Answer {
        println("[$deviceName] refuses $command ${params ?: ""}: $why")
        return Answer(ok = false)
    }

    /**
     * Carries out one command: a set keeps its params under the setting's name (some settings
     * keep them in the shape that their get answers with), a get answers with what is kept, and
     * the commands that start the speaker's own work start it. Gives the reply.
     */
    @Synchronized
    private fun command(command: String, params: JsonElement?): Answer {
        val values = params as? JsonObject ?: JsonObject()
        // an assistant's own part of a setting, for a command that names the assistant
        val sourced = values["source"]?.asString?.let { settings.getAsJsonObject(command.drop(3))?.getAsJsonObject(it) }
        return when (command) {
            "playStatusControl" -> {
                val state = when (values["control"]?.asString) {
                    "play", "next", "previous" -> "play"
                    "pause" -> "pause"
                    else -> null
                }
                state?.let {
                    keep("PlayerState", obj("player_state" to it))
                    changes += "notifyMediaSourceStatus" to mediaSourceStatus()
                }
                done
            }
            "getMediaSourceStatus" -> Answer(mediaSourceStatus())
            "setEQ" -> {
                // the EQ that it plays, with the gains that the app gives its bands
                val kept = settings.getAsJsonObject("EQ")?.getAsJsonObject("eq_setting") ?: return unanswered(command, params)
                val gains = values.getAsJsonObject("eq_payload")?.getAsJsonArray("gain")
                if (gains == null || gains.size() != kept["band"].asInt) return refused("${kept["band"]} bands", command, params)
                keep("EQ", obj("eq_setting" to values))
                done
            }
            "setActiveEQ" -> {
                val list = settings.getAsJsonObject("EQList") ?: return unanswered(command, params)
                val id = values["active_eq_id"]?.asString
                val item = list.getAsJsonArray("eq_list").map { it.asJsonObject }.firstOrNull { it["eq_id"].asString == id }
                    ?: return refused("no EQ $id", command, params)
                val gains = values.getAsJsonObject("eq_payload")?.getAsJsonArray("gain")
                // the custom EQ takes the gains given, a preset keeps its own
                if (id == "0" && gains != null) {
                    if (gains.size() != item["band"].asInt) return refused("${item["band"]} bands", command, params)
                    item.getAsJsonObject("eq_payload").add("gain", gains)
                }
                list.addProperty("active_eq_id", id)
                keep("EQList", list)
                done
            }
            "getGeneralConfig" -> {
                val type = values["type"]?.asString
                val value = settings.getAsJsonObject("GeneralConfig")?.get(type) ?: return unanswered(command, params)
                Answer(obj("type" to type!!, "value" to value))
            }
            "setGeneralConfig" -> {
                val type = values["type"]?.asString
                val kept = settings.getAsJsonObject("GeneralConfig")
                if (kept?.has(type) != true || values["value"] == null) return unanswered(command, params)
                kept.add(type, values["value"])
                keep("GeneralConfig", kept, "notifyGeneralConfig" to obj("type" to type!!, "value" to values["value"]))
                done
            }
            "setCalibration" -> {
                // it measures the room for a while, then is done
                keep("CalibrationState", obj("calibration" to obj("state" to "calibrating", "step" to 1)))
                later(CALIBRATION_SECONDS) {
                    if (calibration() == "calibrating") keep("CalibrationState", obj("calibration" to obj("state" to "done", "step" to 2)))
                }
                done
            }
            "cancelCalibration" -> {
                if (calibration() != "calibrating") return refused("no calibration running", command, params)
                keep("CalibrationState", obj("calibration" to obj("state" to "cancel", "step" to 0)))
                done
            }
            "joinMultiroom" -> {
                val primary = values.getAsJsonObject("primary_device")?.get("device_id")?.asString
                val primaryName = primary?.let { OneSpeakers.byGroupId(it)?.deviceName }
                    ?: return refused("no speaker $primary on the network", command, params)
                keep("MultiroomInfo", obj("info" to obj("feature_available" to true,
                    "role" to if (primary.equals(groupId, ignoreCase = true)) "primary" else "secondary", "status" to "connected",
                    "multiroom_group" to obj("group" to obj("group_id" to primary, "group_fingerprint" to "fp-$primary"),
                        "primary_device" to obj("device_id" to primary, "device_name" to primaryName)))))
                done
            }
            "quitMultiroom" -> {
                keep("MultiroomInfo", obj("info" to obj("feature_available" to true, "role" to "single", "status" to "idle")))
                done
            }
            "setLWAAuthCode" -> {
                // it signs in at Amazon with the code, which takes a moment
                if (values["authorization_code"]?.asString.isNullOrBlank()) return refused("no authorization code", command, params)
                keep("LWAState", settings.getAsJsonObject("LWAState").apply { addProperty("state", LWA_LOGGING) })
                later(2) { keep("LWAState", settings.getAsJsonObject("LWAState").apply { addProperty("state", LWA_LOGGED) }) }
                done
            }
            "initVAAuth" -> {
                // it asks the assistant's service for a sign-in code: its auth params then give the
                // code and the page where the user signs in with it
                val source = values["source"]?.asString
                if (settings.getAsJsonObject("VAAuthStatus")?.has(source) != true) return refused("no assistant $source", command, params)
                keep("VAAuthParams", obj("params" to obj(source!! to obj("cbl_code" to "CBL-$hex-${++authCodes}",
                    "launch_url" to "http://$address:${http.port}$SIGN_IN_PATH", "init_status" to 1))))
                done
            }
            "requestLWALogout" -> {
                keep("LWAState", settings.getAsJsonObject("LWAState").apply { addProperty("state", LWA_NOT_LOGIN) })
                done
            }
            "setSmartButtonConfig" -> {
                // the active moment is one of the soundscapes that the speaker lists
                val active = values.getAsJsonObject("soundscape")?.get("active_soundscape_id")?.asInt
                val supported = settings.getAsJsonObject("SmartButtonConfig").getAsJsonObject("smart_config").getAsJsonObject("soundscape")
                    ?.getAsJsonArray("supported_list")?.map { it.asInt }
                if (active != null && supported != null && active !in supported) return refused("no soundscape $active", command, params)
                keep("SmartButtonConfig", obj("smart_config" to values))
                done
            }
            "setSoundscapeV2Config" -> {
                val element = settings.getAsJsonObject("SoundscapeV2Config").getAsJsonArray("soundscapeV2_list")
                    .map { it.asJsonObject }.firstOrNull { it["soundscape_id"].asInt == values["soundscape_id"]?.asInt }
                    ?.getAsJsonArray("element_list")?.map { it.asJsonObject }?.firstOrNull { it["id"].asInt == values["element_id"]?.asInt }
                    ?: return refused("no such soundscape element", command, params)
                val value = values["value"]?.asInt
                if (value == null || value < element["min"].asInt || value > element["max"].asInt) return refused("out of range", command, params)
                element.addProperty("value", value)
                keep("SoundscapeV2Config", settings.getAsJsonObject("SoundscapeV2Config"))
                done
            }
            "controlSoundscapeV2" -> {
                val state = when (values["action_id"]?.asInt) {
                    1, 2, 5, 6, 8 -> "playing"
                    4 -> "paused"
                    3, 7, 9 -> "stopped"
                    else -> return refused("no such action", command, params)
                }
                keep("SoundscapeV2State", obj("soundscape_id" to (values["soundscape_id"]?.asInt ?: 1), "state" to state),
                    "notifySoundscapeV2State" to obj("soundscape_id" to (values["soundscape_id"]?.asInt ?: 1), "state" to state))
                done
            }
            "renameGroup" -> {
                // its group takes the name, which it carries as its own too (its group is named as it)
                val name = values["name"]?.asString?.takeIf { it.isNotBlank() } ?: return refused("no name", command, params)
                val group = settings.getAsJsonObject("GroupInfo")
                if (group["group_mode"].asString != "group") return refused("no group", command, params)
                group.getAsJsonObject("group_info")?.getAsJsonObject("group")?.addProperty("name", name)
                keep("GroupInfo", group)
                keep("DeviceName", settings.getAsJsonObject("DeviceName").apply { addProperty("device_name", name) })
                done
            }
            "destroyBravoNixGroup" -> {
                // its group ends: it stands alone, in single mode, and its satellites leave
                if (settings.getAsJsonObject("GroupInfo")["group_mode"].asString != "group") return refused("no group", command, params)
                keep("GroupInfo", groupInfo(deviceName, null))
                keep("GroupParameter", groupParameter(deviceName, null))
                done
            }
            "setCastGroup", "setBravoNixGroup" -> {
                // it joins the system that the app sets up (each member is given the same group; a
                // model with the stereo capability is sent it as setBravoNixGroup): in group mode, with
                // the group and its members as the app named them
                val system = values.getAsJsonObject("group_info")
                val members = system?.getAsJsonArray("members")?.map { it.asJsonObject }.orEmpty()
                if (members.none { it["id"]?.asString.equals(groupId, ignoreCase = true) }) return refused("not a member", command, params)
                if (settings.getAsJsonObject("GroupInfo")["group_mode"].asString != "single") return refused("already in a group", command, params)
                keep("GroupInfo", systemInfo(system!!, members))
                keep("GroupParameter", systemParameter(members))
                done
            }
            "setBravonixSQMode" -> {
                // its broadcast quality, on or off
                val status = values["status"]?.asString
                if (!settings.has("BravonixSQMode")) return unanswered(command, params)
                if (status != "on" && status != "off") return refused("no quality $status", command, params)
                keep("BravonixSQMode", obj("status" to status))
                done
            }
            "groupCalibration" -> {
                // its group tunes itself to the room from the member named as the anchor for a while,
                // then is done with its feedback (23: tuned)
                val group = settings.getAsJsonObject("GroupInfo")
                if (group["group_mode"].asString != "group") return refused("no group", command, params)
                val anchor = values["anchor"]?.asString
                if (group.getAsJsonArray("online_devices").none { it.asString.equals(anchor, ignoreCase = true) }) return refused("no member $anchor", command, params)
                keep("GroupCalibrationState", obj("calibration" to obj("state" to "calibrating", "feedback" to "22", "step" to 1)))
                later(CALIBRATION_SECONDS) {
                    if (groupCalibration() == "calibrating") keep("GroupCalibrationState", obj("calibration" to obj("state" to "done", "feedback" to "23", "step" to 2)))
                }
                done
            }
            "getDeviceInfo" -> Answer(obj("device_info" to obj(
                "name" to deviceName, "pid" to product.pid, "firmware" to firmware, "one_os_ver" to firmware,
                "prev_one_os_ver" to previousFirmware, "hm_cast_ver" to HM_CAST_VERSION, "mac" to mac, "wlan0_mac" to mac, "serial_number" to serialNumber, "country_code" to "US",
            )))
            "getOTAAccessPoint" -> {
                val cloud = CloudServers.cloud ?: return unanswered(command, params)
                Answer(obj("type" to "cloud", "url" to cloud.firmwareCheckDomain, "packet_name" to "update"))
            }
            "requestDeviceOta" -> {
                if (otaStatus() in setOf(EnumOta.CHECKING, EnumOta.DOWNLOADING, EnumOta.BURNING_START)) return refused("an update is running", command, params)
                keep("OtaStatus", otaStatus(EnumOta.CHECKING, 0))
                work.execute { update() }
                done
            }
            else -> when {
                // a voice assistant's setting (its language, its request tones) is kept for each
                // assistant, which the command names as its source
                sourced != null && command.startsWith("get") -> Answer(sourced.deepCopy())
                sourced != null && command.startsWith("set") -> {
                    values.entrySet().filter { it.key != "source" }.forEach { (name, value) -> sourced.add(name, value) }
                    keep(command.substring(3), settings.getAsJsonObject(command.substring(3)), "notify${command.substring(3)}" to values)
                    Answer(sourced.deepCopy())
                }
                command.startsWith("set") && command.length > 3 -> {
                    val key = command.substring(3)
                    val kept = settings.getAsJsonObject(key)?.deepCopy() ?: JsonObject()
                    when (params) {
                        is JsonObject -> params.entrySet().forEach { (name, value) -> kept.add(name, value) }
                        null -> {}
                        else -> kept.add("value", params)
                    }
                    keep(key, kept)
                    // the speaker confirms the Cast permission's new value; any other set is answered
                    // with its status alone, as the app reads a reply's request id (and so what it
                    // sent with the request) only from a reply without params
                    if (key == "C4aPermissionStatus") Answer(kept.deepCopy()) else done
                }
                command.startsWith("get") && command.length > 3 -> settings[command.substring(3)]?.let { Answer(it.deepCopy()) }
                    ?: unanswered(command, params)
                else -> {
                    // an action that changes nothing that the speaker reports
                    println("[$deviceName] $command ${params ?: ""}")
                    done
                }
            }
        }
    }

    /** A command that the speaker holds nothing for: it says so, and the reply is a failure. */
    private fun unanswered(command: String, params: JsonElement?): Answer {
        println("[$deviceName] can't answer $command ${params ?: ""}")
        return Answer(ok = false)
    }

    /** Keeps a setting's new value, prints it and tells the sessions (by default under notify<key>). */
    private fun keep(key: String, value: JsonElement, notice: Pair<String, JsonElement> = "notify$key" to value) {
        settings.add(key, value)
        println("[$deviceName] $key = ${gson.toJson(value)}")
        changes += notice.first to notice.second.deepCopy()
    }

    /** The speaker's own work after [seconds]: what it changes is told to the sessions at once. */
    private fun later(seconds: Long, step: () -> Unit) {
        work.schedule({
            val told = synchronized(this) {
                changes.clear()
                step()
                changes.toList()
            }
            told.forEach { (event, properties) -> tell(event, properties) }
        }, seconds, TimeUnit.SECONDS)
    }

    /** The source that it plays from and whether it plays. */
    private fun mediaSourceStatus() = obj(
        "media_source" to settings.getAsJsonObject("MediaSource")["media_source"].asString,
        "media_status" to when (settings.getAsJsonObject("PlayerState")["player_state"].asString) {
            "play" -> "playing"
            "pause" -> "paused"
            else -> "stopped"
        },
    )

    private fun calibration(): String? =
        settings.getAsJsonObject("CalibrationState")?.getAsJsonObject("calibration")?.get("state")?.asString

    private fun groupCalibration(): String? =
        settings.getAsJsonObject("GroupCalibrationState")?.getAsJsonObject("calibration")?.get("state")?.asString

    /** Prints a setting's new value that a UPnP action kept and tells every open session of it. */
    private fun notify(key: String) {
        val properties = synchronized(this) { settings[key]?.deepCopy() } ?: return
        println("[$deviceName] $key = ${gson.toJson(properties)}")
        tell("notify$key", properties)
    }

    private fun tell(event: String, properties: JsonElement) {
        val text = gson.toJson(notice(event, properties))
        sessions.forEach { it.send(text) }
    }

    private fun notice(event: String, properties: JsonElement) = JsonObject().apply {
        add("header", obj("channel" to "notify"))
        add("payload", obj("event" to event).apply { add("properties", properties) })
    }

    // ---- firmware update

    /** The update's states, by their value in the speaker's OTA status. */
    private enum class EnumOta(val value: Int) {
        NOT_START(0), CHECKING(1), UPDATE_TO_DATE(3), DOWNLOADING(4), BURNING_START(5), BURNING_SUCCESS(6), SUCCESS(8), FAIL(9)
    }

    private fun otaStatus(state: EnumOta, progress: Int) =
        obj("ota_status" to obj("type" to 0, "status" to state.value, "progress" to progress, "firmware" to firmware))

    private fun otaStatus(): EnumOta? = synchronized(this) {
        settings.getAsJsonObject("OtaStatus")?.getAsJsonObject("ota_status")?.get("status")?.asInt
    }.let { value -> EnumOta.values().firstOrNull { it.value == value } }

    /** The speaker's own HTTP client, with which it fetches its updates. */
    private val client = OkHttpClient()

    /**
     * The speaker's update: it asks the cloud's OTA store for its product's firmware; a newer one
     * it downloads, checks against the store's MD5 and burns, and then runs it. Each step is told
     * to the sessions.
     */
    private fun update() {
        fun step(state: EnumOta, progress: Int = 0) {
            val told = synchronized(this) {
                changes.clear()
                keep("OtaStatus", otaStatus(state, progress))
                changes.toList()
            }
            told.forEach { (event, properties) -> tell(event, properties) }
        }
        val cloud = CloudServers.cloud?.base
        val offered = cloud?.let {
            runCatching {
                client.newCall(Request.Builder().url("$it/ota-storage/ota-config?pid=${product.pid}&current_fw_version=$firmware").build()).execute()
            }.getOrNull()
        }
        val config = offered?.takeIf { it.isSuccessful }?.use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("firmware") }
        if (config == null) {
            println("[$deviceName] no firmware offered for ${product.pid}")
            return step(EnumOta.FAIL)
        }
        val version = config["version"].asString
        if (!newer(version, firmware)) return step(EnumOta.UPDATE_TO_DATE, 100)
        step(EnumOta.DOWNLOADING, 0)
        val image = runCatching {
            client.newCall(Request.Builder().url(offered.header("Bin-File-Base-Url") + config["path"].asString).build()).execute()
                .use { if (it.isSuccessful) it.body!!.bytes() else null }
        }.getOrNull()
        val md5 = image?.let { BigInteger(1, MessageDigest.getInstance("MD5").digest(it)).toString(16).padStart(32, '0') }
        if (md5 == null || !md5.equals(config["md5"].asString, ignoreCase = true)) {
            println("[$deviceName] firmware $version did not download whole")
            return step(EnumOta.FAIL)
        }
        listOf(25, 50, 75, 100).forEach { Thread.sleep(OTA_STEP_MILLIS); step(EnumOta.DOWNLOADING, it) }
        step(EnumOta.BURNING_START, 100)
        Thread.sleep(OTA_STEP_MILLIS)
        step(EnumOta.BURNING_SUCCESS, 100)
        synchronized(this) {
            previousFirmware = firmware
            firmware = version
        }
        step(EnumOta.SUCCESS, 100)
    }

    /** True when [version] is above [than], compared number by number. */
    private fun newer(version: String, than: String): Boolean {
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = than.split('.').map { it.toIntOrNull() ?: 0 }
        (0 until maxOf(a.size, b.size)).forEach { i ->
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    // ---- the assistant's sign-in

    /** The sign-in codes that it was given, one each time the app starts an assistant's sign-in. */
    private var authCodes = 0

    /**
     * The page where the user signs the speaker in to its assistant with its code (its auth
     * params' launch URL): a plain stand-in of the assistant's sign-in service, which signs in nobody.
     */
    private fun assistantSignIn(request: RecordedRequest): MockResponse? {
        if (request.requestUrl?.encodedPath != SIGN_IN_PATH) return null
        println("[$deviceName] sign-in page refuses code ${request.requestUrl?.queryParameter("cbl-code").orEmpty()}")
        return MockResponse().setResponseCode(403).setBody("Sign-in refused")
    }

    // ---- httpapi

    /**
     * One request to its httpapi: the command in the query (GET), or a form body "command=...&payload=..."
     * (POST); a command's arguments follow its name, each ":name=value". Answers the status with
     * the speaker's clock (in the time zone that the app set) and TuneIn's sign-in that the app hands
     * over, carried out at the service's stand-in, keeps what its volume buttons do and runs its diagnosis.
     */
    private fun httpapi(request: RecordedRequest): MockResponse {
        if (request.requestUrl?.encodedPath != "/httpapi.asp") return MockResponse().setResponseCode(404)
        // a POST's line keeps its payload after "&payload="
        val line = if (request.method == "POST") request.body.readUtf8().removePrefix("command=")
            else request.requestUrl?.queryParameter("command").orEmpty()
        val command = line.substringBefore(':').substringBefore("&payload=")
        val args = line.substringAfter(':', "").split(':').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
        return when (command) {
            // its status, with its own date and time (in the time zone that the app set, else the machine's)
            "getStatusEx" -> {
                val zone = synchronized(this) { settings.getAsJsonObject("SysSetting")?.getAsJsonObject("timezone")?.get("name")?.asString }
                val now = java.time.LocalDateTime.now(zone?.let { java.time.ZoneId.of(it) } ?: java.time.ZoneId.systemDefault())
                MockResponse().setBody(gson.toJson(JsonParser.parseString(status()).asJsonObject.apply {
                    addProperty("date", now.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd")))
                    addProperty("time", now.format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss")))
                }))
            }
            // the phone's time zone, kept (a zone that it doesn't know is refused)
            "setSysSetting" -> {
                val setting = runCatching { JsonParser.parseString(line.substringAfter("&payload=", "")).asJsonObject }.getOrNull()
                val name = setting?.getAsJsonObject("timezone")?.get("name")?.asString
                if (name == null || runCatching { java.time.ZoneId.of(name) }.isFailure) {
                    println("[$deviceName] refuses $command: no time zone ${name.orEmpty()}")
                    return MockResponse().setResponseCode(400).setBody("Failed")
                }
                synchronized(this) {
                    if (settings["SysSetting"] != setting) println("[$deviceName] SysSetting = ${gson.toJson(setting)}")
                    settings.add("SysSetting", setting)
                }
                MockResponse().setBody("OK")
            }
            // its volume buttons: "1" when they skip tracks (Next/Prev) instead, else "0"; a value
            // other than those is refused
            "button_get" -> MockResponse().setBody(synchronized(this) { settings.getAsJsonObject("VolumeButtons")["override"].asString })
            "button_reset" -> {
                val value = line.substringAfter(':', "")
                if (value != "0" && value != "1") {
                    println("[$deviceName] refuses $command: no value $value")
                    return MockResponse().setResponseCode(400).setBody("Failed")
                }
                synchronized(this) {
                    settings.add("VolumeButtons", obj("override" to value))
                    println("[$deviceName] VolumeButtons = ${gson.toJson(settings["VolumeButtons"])}")
                }
                MockResponse().setBody("OK")
            }
            // the app's TuneIn account: the speaker signs in with it at the service, or is refused
            "setTuneinToken" -> SpeakerSignIn.tuneInToken(args["token"], args["refreshToken"], args["expires_in"]?.toLongOrNull() ?: 0, statusUuid)?.let {
                println("[$deviceName] TuneIn signed in as $it")
                MockResponse().setBody("OK")
            } ?: run {
                println("[$deviceName] refuses $command: TuneIn refused the token")
                MockResponse().setResponseCode(401).setBody("Failed")
            }
            // a diagnosis under the app's report id: kept while it runs, and then its status with
            // the id told to the UPnP subscribers (refused without an id)
            "triggerDiagnosis" -> {
                val id = runCatching { JsonParser.parseString(line.substringAfter("&payload=", "")).asJsonObject["id"].asString }.getOrNull()
                if (id.isNullOrEmpty()) {
                    println("[$deviceName] refuses $command: no report id")
                    return MockResponse().setResponseCode(400).setBody("Failed")
                }
                synchronized(this) { settings.add("DiagnosisStatus", obj("id" to id, "status" to "running")) }
                println("[$deviceName] diagnosis $id running")
                work.schedule({
                    val status = synchronized(this) { obj("id" to id, "status" to "success").also { settings.add("DiagnosisStatus", it) } }
                    upnp.tell(gson.toJson(obj("pass_through" to obj("pass_string" to obj("command" to "notifyDiagnosisStatus", "payload" to status)))))
                }, DIAGNOSIS_SECONDS, TimeUnit.SECONDS)
                MockResponse().setBody("OK")
            }
            else -> {
                println("[$deviceName] can't answer httpapi $command")
                MockResponse().setResponseCode(404)
            }
        }
    }

    // ---- UPnP

    /** The play queues that the app handed over, by name. */
    val queues = LinkedHashMap<String, String>()

    /** A queue that it plays: its name, source and medium, and its tracks. */
    private class Queue(val name: String, val source: String, val medium: String, val searchUrl: String, val tracks: List<SpeakerSignIn.Track>) {
        /** The queue as the app hands queues over: its list's name and details, then each track with its DIDL. */
        fun context(): String {
            fun x(text: String?) = text.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            return """<?xml version="1.0" ?><PlayList><ListName>${x(name)}</ListName><ListInfo><SourceName>${x(source)}</SourceName>""" +
                """<TrackNumber>${tracks.size}</TrackNumber><SearchUrl>${x(searchUrl)}</SearchUrl></ListInfo><Tracks>""" +
                tracks.withIndex().joinToString("") { (i, t) ->
                    "<Track${i + 1}><Source>${x(source)}</Source><Id>${x(t.id)}</Id><Metadata>${x(didlOf(t))}</Metadata></Track${i + 1}>"
                } + "</Tracks></PlayList>"
        }
    }

    /** The queue that it plays, once the app has had it play one, and the place in it (from 1). */
    private var nowPlaying: Queue? = null
    private var nowIndex = 0

    /**
     * A queue that the app handed over ([context]), as it plays it: its source, its medium (the one
     * that it names, else a radio's or a song list's from the network), and its tracks (its own,
     * else those of its search address at the service).
     */
    private fun queueOf(name: String, context: String): Queue {
        val document = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(context.byteInputStream())
        fun text(element: org.w3c.dom.Element, tag: String) = element.getElementsByTagName(tag).item(0)?.textContent.orEmpty()
        val info = document.getElementsByTagName("ListInfo").item(0) as org.w3c.dom.Element
        val source = text(info, "SourceName")
        val medium = text(info, "MediaType").ifEmpty { if (text(info, "Radio") == "1") "RADIO-NETWORK" else "SONGLIST-NETWORK" }
        val given = (document.getElementsByTagName("Tracks").item(0)?.childNodes?.let { nodes -> (0 until nodes.length).map { nodes.item(it) } }.orEmpty())
            .filterIsInstance<org.w3c.dom.Element>().map { track ->
                val didl = text(track, "Metadata")
                fun field(tag: String) = track.getElementsByTagName(tag).item(0)?.textContent
                    ?: Regex("<$tag[^>]*>(.*?)</$tag>").find(didl)?.groupValues?.get(1).orEmpty()
                SpeakerSignIn.Track(text(track, "Id"), field("dc:title"), field("upnp:artist"), field("upnp:album"), field("upnp:albumArtURI").ifEmpty { null }, 0)
            }
        val searchUrl = text(info, "SearchUrl")
        val tracks = given.ifEmpty { SpeakerSignIn.tracks(source, statusUuid, searchUrl).orEmpty() }
        return Queue(name, source, medium, searchUrl, tracks)
    }

    /** Its preset keys, each the key's entry as the app wrote it, by the key's number. */
    val presets = java.util.TreeMap<Int, String>()

    /** Its alarms, each the alarm's XML as the app handed it, by the alarm's name. */
    val alarms = LinkedHashMap<String, String>()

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
                tell("notifyMediaSourceStatus", mediaSourceStatus())
                emptyMap()
            }
            "Seek" -> emptyMap()
            "GetTransportInfo" -> mapOf("CurrentTransportState" to transport, "CurrentTransportStatus" to "OK", "CurrentSpeed" to "1")
            // the track of the queue that it plays (none before the app has it play one), from its start
            "GetPositionInfo" -> nowPlaying?.tracks?.getOrNull(nowIndex - 1).let { track -> mapOf(
                "Track" to nowIndex.toString(), "TrackDuration" to upnpTime(track?.durationMs ?: 0), "TrackURI" to "",
                "TrackMetaData" to track?.let { didlOf(it) }.orEmpty(),
                "RelTime" to "0:00:00", "AbsTime" to "0:00:00", "RelCount" to "0", "AbsCount" to "0",
            ) }
            // the speaker signs in at the service with the account that the app hands it
            "UserLogin", "UserLoginEx" -> mapOf("Result" to (SpeakerSignIn.login(inputs["From"].orEmpty(), inputs["AccessToken"],
                inputs["RefreshToken"], statusUuid) ?: throw UpnpDevice.ActionFailed()))
            "GetUserInfo" -> mapOf("Result" to SpeakerSignIn.userInfo(inputs["Source"].orEmpty(), statusUuid))
            // a queue that the app hands over is kept by its name, and plays when the app asks for it
            "CreateQueue" -> {
                val context = inputs["QueueContext"].orEmpty()
                val name = Regex("<ListName>(.*?)</ListName>").find(context)?.groupValues?.get(1) ?: return null
                queues[name] = context
                println("[$deviceName] queue $name = ${context.length} characters, url ${Regex("<SearchUrl>(.*?)</SearchUrl>").find(context)?.groupValues?.get(1).orEmpty()}")
                emptyMap()
            }
            // the alarm service: the list of all alarms ("TotalAlarmQueue") or one by its name, an alarm
            // set (a new one or a change of one of that name) and an alarm deleted
            "GetAlarmQueue" -> {
                val name = inputs["AlarmName"].orEmpty()
                val list = if (name == "TotalAlarmQueue") alarms.values.toList() else listOfNotNull(alarms[name] ?: throw UpnpDevice.ActionFailed())
                mapOf("AlarmContext" to list.joinToString("", "<AlarmList>", "</AlarmList>"))
            }
            "SetAlarmQueue" -> {
                val alarm = inputs["AlarmContext"].orEmpty()
                val name = Regex("<Name>(.*?)</Name>").find(alarm)?.groupValues?.get(1)?.takeIf { it.isNotBlank() } ?: throw UpnpDevice.ActionFailed()
                alarms[name] = alarm
                println("[$deviceName] alarm $name = $alarm")
                emptyMap()
            }
            "DeleteAlarmQueue" -> {
                val name = inputs["AlarmName"].orEmpty()
                alarms.remove(name) ?: throw UpnpDevice.ActionFailed()
                println("[$deviceName] alarm $name deleted")
                emptyMap()
            }
            // a queue that it holds plays from a place in it (counted from 1; "CurrentQueue" is the
            // one that it plays): its tracks are the queue's own, or the list at its search address,
            // which it fetches from the service with the account that it signed in
            "PlayQueueWithIndex" -> {
                val name = inputs["QueueName"].orEmpty()
                val queue = (if (name == CURRENT_QUEUE) nowPlaying else queues[name]?.let { queueOf(name, it) }) ?: throw UpnpDevice.ActionFailed()
                val index = inputs["Index"]?.toIntOrNull()?.coerceAtLeast(1) ?: throw UpnpDevice.ActionFailed()
                // a list without tracks (a station) plays as itself
                val track = queue.tracks.getOrNull(index - 1) ?: SpeakerSignIn.Track(queue.name, queue.name, "", "", null, 0).takeIf { queue.tracks.isEmpty() }
                    ?: throw UpnpDevice.ActionFailed()
                nowPlaying = queue
                nowIndex = index
                player.addProperty("player_state", "play")
                settings.add("MediaSource", obj("media_source" to queue.medium))
                settings.add("MediaSourceMetaData", obj("metadata" to obj("id" to track.id, "title" to track.title, "artist" to track.artist,
                    "album" to track.album, "album-cover-large" to track.cover.orEmpty(), "duration_in_ms" to track.durationMs, "position_in_ms" to 0,
                    "provider_app" to queue.source, "media_source" to queue.medium, "playlist" to queue.name)))
                settings.add("MediaSourceProgress", obj("progress" to obj("id" to track.id, "duration_in_ms" to track.durationMs, "position_in_ms" to 0)))
                println("[$deviceName] plays queue ${queue.name} at $index of ${queue.tracks.size}: ${track.title} (${queue.source}, ${queue.medium})")
                notify("PlayerState")
                notify("MediaSourceMetaData")
                notify("MediaSourceProgress")
                tell("notifyMediaSourceStatus", mediaSourceStatus())
                emptyMap()
            }
            // its preset keys, each the key's entry as the app wrote it (a queue's name and details), by
            // the key's number: the list that the app writes replaces those keys
            "GetKeyMapping" -> mapOf("QueueContext" to presets.entries.joinToString("", "<KeyList>", "</KeyList>") { (n, key) -> "<Key$n>$key</Key$n>" })
            "SetKeyMapping" -> {
                val keys = Regex("<Key(\\d+)>(.*?)</Key\\1>", RegexOption.DOT_MATCHES_ALL).findAll(inputs["QueueContext"].orEmpty())
                keys.forEach { key ->
                    val (n, entry) = key.groupValues[1].toInt() to key.groupValues[2]
                    val queue = Regex("<queueName>(.*?)</queueName>").find(entry)?.groupValues?.get(1).orEmpty()
                    if (presets[n] != entry) println("[$deviceName] preset $n = ${queue.ifEmpty { "(empty)" }}" +
                        (queues[queue]?.let { ", url ${Regex("<SearchUrl>(.*?)</SearchUrl>").find(it)?.groupValues?.get(1).orEmpty()}" } ?: ""))
                    presets[n] = entry
                }
                emptyMap()
            }
            // the queue that it plays, as the app hands queues over, with the tracks that it plays
            "BrowseQueue" -> {
                val queue = (if (inputs["QueueName"] == CURRENT_QUEUE) nowPlaying else null) ?: throw UpnpDevice.ActionFailed()
                println("[$deviceName] gives queue ${queue.name}: ${queue.tracks.joinToString { it.title }}")
                mapOf("QueueContext" to queue.context())
            }
            else -> null
        }
    }

    /** UPnP gives the volume as a percentage of the speaker's scale. */
    private fun percent(level: JsonObject) = (level["volume_level"].asString.toInt() * 100 / MAX_LEVEL).toString()

    /**
     * The status that GetControlDeviceInfo carries: the speaker's identity and name as JSON, and the
     * network that it is on (its SSID in hex as "essid", its signal strength as "RSSI").
     */
    private fun status(): String = gson.toJson(obj(
        "essid" to network("ssid").toByteArray().joinToString("") { "%02x".format(it) }, "RSSI" to network("rssi"),
        "uuid" to statusUuid, "upnp_uuid" to uuid, "MAC" to mac,
        "DeviceName" to deviceName, "GroupName" to deviceName, "project" to product.modelName,
        "hm_product_name" to product.modelName, "hm_sn" to serialNumber,
        "firmware" to firmware, "upnp_version" to "1005", "security" to "", "ssid" to deviceName,
        "internet" to 1, "netstat" to 2, "apcli0" to address, "DeviceSN" to serialNumber,
        "streams" to SERVICES.fold(0L) { mask, bit -> mask or (1L shl bit) }.toString(16).uppercase(), "tidal_version" to "2.0",
    ))

    /** A value of the network that the speaker keeps (its NetworkInfo setting). */
    @Synchronized
    private fun network(name: String): String = settings.getAsJsonObject("NetworkInfo").getAsJsonObject("network_info")[name].asString

    private companion object {
        /** The path of its assistant's sign-in page on its HTTP port. */
        const val SIGN_IN_PATH = "/va/signin"
        /** The version of its systems' (group cast) part, the same in every One product. */
        const val HM_CAST_VERSION = "3.1.0"
        /** The name under which the app asks for the queue that the speaker plays. */
        const val CURRENT_QUEUE = "CurrentQueue"
        /** The top of the speaker's volume scale. */
        const val MAX_LEVEL = 32
        /** How long a room calibration takes. */
        const val CALIBRATION_SECONDS = 6L
        /** How long its diagnosis runs. */
        const val DIAGNOSIS_SECONDS = 8L
        /** How long each step of an update's download and burn takes. */
        const val OTA_STEP_MILLIS = 1_000L
        /** Its Login-with-Amazon states, as its LWA state gives them. */
        const val LWA_NOT_LOGIN = 1
        const val LWA_LOGGING = 2
        const val LWA_LOGGED = 3
        /** The features of a speaker that its group's parameters name. */
        val GROUP_FEATURES = setOf("smart_sound_mode", "personal_listening_mode", "flex_listening", "pure_voice")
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

/**
 * Server sockets on the speaker's [address] whose connections give their local address with that
 * name already set: MockWebServer names each request's host from it, which else asks the machine's
 * name server for 127.0.0.2x once a request, and a slow one holds every request to the speaker.
 */
private class NamedServerSockets(address: String) : ServerSocketFactory() {
    private val named = InetAddress.getByAddress(address, InetAddress.getByName(address).address)

    override fun createServerSocket(): ServerSocket = object : ServerSocket() {
        override fun accept(): Socket = object : Socket() {
            override fun getLocalAddress(): InetAddress = named
        }.also { implAccept(it) }
    }

    override fun createServerSocket(port: Int) = createServerSocket(port, 50)

    override fun createServerSocket(port: Int, backlog: Int) = createServerSocket(port, backlog, null)

    override fun createServerSocket(port: Int, backlog: Int, bindAddress: InetAddress?) =
        createServerSocket().apply { bind(InetSocketAddress(bindAddress, port), backlog) }
}
