package hosts.speakers.one

import app.util.crc.ForwardCrc
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import hosts.speakers.bt.link.Advert
import hosts.speakers.bt.link.BtProduct
import hosts.speakers.bt.link.Reply
import java.io.File
import java.util.zip.CRC32

/**
 * Stand-in for a One Wi-Fi speaker that is not yet on Wi-Fi, on the phone's Bluetooth air: it
 * advertises itself (service data under 0xDFFD: version, pid, colour, name and address checks,
 * status, network and secure-link flags) and answers the Wi-Fi set-up exchange over GATT in the
 * speaker's frames ("PL", id and length low byte first, then JSON): its features (4113, its product's), the user's
 * OK to the phone's auth (4110, answered 4115: the speaker takes it at once, as a press of its
 * button), the networks it sees ([networks], 4103), the network to join (4098: it keeps the SSID
 * and password, and answers 4102 with the result) and the set-up's end status (4102). With the right
 * password for a network it sees, it joins "the network": its Wi-Fi side ([OneSpeakers] under
 * [wifiName], the same speaker) starts, and its advert says it is on a network.
 */
class OneSetUpSpeaker(
    private val pid: String,
    name: String,
    bleAddress: String,
    /** The start name of this speaker's Wi-Fi side. */
    private val wifiName: String,
    /** The MAC of its Wi-Fi side, which it reports when it has joined. */
    private val wlanMac: String,
    /** The networks it sees. */
    private val networks: List<Network>,
) : BtProduct(name, bleAddress) {

    /** A network that the speaker sees, with the password that joins it. */
    data class Network(
        val ssid: String,
        val bssid: String,
        val auth: String,
        val encryption: String,
        val channel: Int,
        val rssi: Int,
        val password: String,
    )

    /** True once the phone's auth was OK'd. */
    @Volatile
    var authorized = false
        private set

    /** The network and password that the app handed it last. */
    @Volatile
    var ssid: String? = null
        private set
    @Volatile
    var password: String? = null
        private set

    /** The network it is on, once it joined one. */
    @Volatile
    var joined: String? = null
        private set

    /** The result of its last set-up: 0 joined, 1 wrong password, 2 no such network. */
    @Volatile
    private var result: Int? = null

    private val gson = Gson()

    /** The request being received: its id, length (-1 for none) and the bytes so far. */
    private var pendingId = 0
    private var pendingSize = -1
    private var pending = ByteArray(0)

    override fun advertData(): ByteArray {
        val pidValue = pid.toInt(16)
        val payload = byteArrayOf(
            1, pidValue.toByte(), (pidValue shr 8).toByte(), 1,
            *check(name), *macCheck(wlanMac),
            0, 0, 0, 0, 0,
            if (joined != null) 1 else 0,
            0,
            0x10, // it takes a secure link
        )
        return Advert.data(name, Advert.serviceData(0xDFFD, payload))
    }

    override fun onLink(up: Boolean) {
        if (!up) synchronized(this) { pending = ByteArray(0); pendingSize = -1 }
    }

    /** Joins the parts of a request (the first one starts with "PL", id and length) and answers it. */
    override fun onFrame(frame: ByteArray, reply: Reply) {
        val request = synchronized(this) {
            if (frame.size >= 6 && frame[0] == 'P'.code.toByte() && frame[1] == 'L'.code.toByte()) {
                pendingId = le(frame, 2)
                pendingSize = le(frame, 4)
                pending = frame.copyOfRange(6, frame.size)
            } else if (pendingSize >= 0) {
                pending += frame
            }
            if (pendingSize < 0 || pending.size < pendingSize) return
            (pendingId to String(pending, 0, pendingSize)).also { pendingSize = -1 }
        }
        answer(request.first, request.second)?.let { (id, body) -> reply.send(frame(id, body)) }
    }

    /** The answer to request [id] with JSON [body]: the reply's id and JSON, or none. */
    @Synchronized
    private fun answer(id: Int, body: String): Pair<Int, String>? {
        val params = body.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()
        return when (id) {
            4113 -> id to features()
            4110 -> {
                authorized = true
                AUTH_OK to "{}"
            }
            4112 -> {
                authorized = false
                id to """{"error_code":0}"""
            }
            4103 -> id to gson.toJson(mapOf("error_code" to 0, "ap_list" to networks.map {
                mapOf("ssid" to it.ssid, "bssid" to it.bssid, "auth" to it.auth, "encryption" to it.encryption,
                    "channel" to it.channel, "rssi" to it.rssi)
            }))
            4098 -> {
                setWifi(params)
                END_STATUS to endStatus()
            }
            END_STATUS -> END_STATUS to endStatus()
            else -> id to """{"error_code":0}"""
        }
    }

    /** Keeps the network and password and tries to join it. */
    private fun setWifi(params: JsonObject) {
        val given = params["ssid"]?.asString.orEmpty()
        // a network picked from the list comes by its name, a typed one by the hex of its name
        val network = networks.firstOrNull { it.ssid == given } ?: networks.firstOrNull { it.ssid == unhex(given) }
        ssid = network?.ssid ?: unhex(given) ?: given
        password = (params["password"] ?: params["pass"])?.asString?.let { unhex(it) ?: it }
        result = when {
            network == null -> 2
            network.password != password.orEmpty() -> 1
            else -> 0
        }
        println("[$name] set Wi-Fi $ssid: " + when (result) { 0 -> "joined"; 1 -> "wrong password"; else -> "no such network" })
        if (result == 0 && joined == null) {
            OneSpeakers.start(wifiName, network!!.ssid)
            joined = network.ssid
        }
    }

    /** Its features, as its product's feature support gives them, with the set-up's own (no encrypted set-up). */
    private fun features(): String {
        val support = OneProduct.of(pid).settings.getAsJsonObject("FeatureSupport")?.getAsJsonObject("feature_support")?.deepCopy() ?: JsonObject()
        support.add("OOBE_encryption", JsonObject().apply { addProperty("support", "false") })
        return gson.toJson(JsonObject().apply { addProperty("error_code", "0"); add("feature_support", support) })
    }

    private fun endStatus(): String = gson.toJson(
        mapOf("wifisetup_result" to result?.toString(), "wlan0_mac" to wlanMac.takeIf { joined != null })
            .filterValues { it != null }
    )

    private fun frame(id: Int, json: String): ByteArray {
        val body = json.toByteArray()
        return byteArrayOf('P'.code.toByte(), 'L'.code.toByte(), id.toByte(), (id shr 8).toByte(), body.size.toByte(), (body.size shr 8).toByte()) + body
    }

    private fun le(bytes: ByteArray, at: Int) = (bytes[at].toInt() and 0xFF) or ((bytes[at + 1].toInt() and 0xFF) shl 8)

    /** Two check bytes of [text] (low byte first), as the advert carries them. */
    private fun check(text: String): ByteArray {
        val value = CRC32().apply { update(text.toByteArray()) }.value
        return byteArrayOf(value.toByte(), (value shr 8).toByte())
    }

    /** Two check bytes of a MAC (low byte first): the CRC of its six bytes, as the app computes a MAC's. */
    private fun macCheck(mac: String): ByteArray {
        val value = ForwardCrc.checksum(mac.split(':').map { it.toInt(16).toByte() }.toByteArray())!!.toInt()
        return byteArrayOf(value.toByte(), (value shr 8).toByte())
    }

    private fun unhex(hex: String): String? =
        if (hex.isEmpty() || hex.length % 2 != 0 || !hex.all { it.isDigit() || it.uppercaseChar() in 'A'..'F' }) null
        else String(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() })

    companion object {
        /** The speaker's answer to the phone's auth: OK'd, the link is up. */
        const val AUTH_OK = 4115

        /** The set-up's end status, asked and told under one id. */
        const val END_STATUS = 4102

        /** The networks that a stand-in speaker sees, from data/networks.json. */
        fun networks(): List<Network> {
            val base = System.getProperty("basedir") ?: "."
            return File(base, "stubs/hosts/hosts/speakers/one/data/networks.json").reader().use {
                Gson().fromJson(it, object : TypeToken<List<Network>>() {}.type)
            }
        }
    }
}
