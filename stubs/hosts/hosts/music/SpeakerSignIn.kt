package hosts.music

import app.locale2.CryptoUtils
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment

/**
 * Stand-in for a speaker's side of a music service's sign-in (the speaker's UserLogin action): the
 * speaker signs in at the service's running stand-in with the account that the app hands it (a
 * password, or a sign-in page's code, encrypted with the speaker's id where the app does so) and
 * answers with the service's reply, its tokens encrypted with the speaker's id where the app
 * decrypts them. Null: the service refused the sign-in (or its stand-in isn't running).
 */
object SpeakerSignIn {
    private val http = OkHttpClient()

    /**
     * The Result of the speaker's UserLogin for [source] ("ElmeTec", "Tidal", "Veltabex",
     * "jalsaLin", "Rhapsody") with the app's [user] and [password]; [deviceId] is the speaker's id
     * (its status uuid), with which the app encrypts and decrypts.
     */
    fun login(source: String, user: String?, password: String?, deviceId: String): String? {
        val context = RuntimeEnvironment.getApplication()
        fun plain(text: String?) = CryptoUtils.decryptWithKey(deviceId, text, context)
        fun sealed(text: String?) = CryptoUtils.encryptWithKey(deviceId, text, context)
        return when (source) {
            "ElmeTec" -> post("calmradio", "login", "user" to user, "pass" to plain(password))?.let { reply ->
                reply.toMutableMap().also { it["accessToken"] = sealed(it["accessToken"] as String?) }
            }
            // the speaker gives the token's expiry as a time (epoch seconds)
            "Tidal" -> post("tidal", "oauth2/token", "grant_type" to "authorization_code", "code" to plain(password))?.let { reply ->
                reply.toMutableMap().also {
                    it["access_token"] = sealed(it["access_token"] as String?)
                    it["expires_in"] = System.currentTimeMillis() / 1000 + (it["expires_in"] as Number).toLong()
                }
            }
            // a sign-in page's code: the speaker answers with its own record of the account
            "Veltabex" -> if (user.isNullOrEmpty()) post("veltabex", "user/login", "code" to plain(password))?.let { reply ->
                @Suppress("UNCHECKED_CAST") val account = reply["user"] as Map<String, Any?>
                mapOf("userId" to account["id"], "userName" to account["login"], "accessToken" to sealed(reply["user_auth_token"] as String?),
                    "credential" to account["credential"])
            } else post("veltabex", "user/login", "username" to user, "password" to password)
            "jalsaLin" -> post("iheart", "accounts/login", "email" to user, "password" to password)
            "Rhapsody" -> post("rhapsody", "oauth/access_token", "grant_type" to "password", "username" to user, "password" to password)
            else -> null
        }?.let { reply -> Catalogue.gson.toJson(reply).also { synchronized(accounts) { accounts["$deviceId/$source"] = user.orEmpty() to reply } } }
    }

    /**
     * The speaker's setTuneinToken: the TuneIn account that the app signed in, its [token] and
     * [refreshToken] encrypted with the speaker's id [deviceId]. The speaker reads the account's
     * profile with the token at TuneIn's stand-in and keeps the account as its "newTuneIn" sign-in,
     * with the tokens as the app handed them: the account's name, or null when TuneIn refuses the token.
     */
    fun tuneInToken(token: String?, refreshToken: String?, expiresIn: Long, deviceId: String): String? {
        val base = MusicServers.server("tunein")?.url ?: return null
        val plain = CryptoUtils.decryptWithKey(deviceId, token, RuntimeEnvironment.getApplication())
        val name = http.newCall(Request.Builder().url(base + "profiles/me").header("Authorization", "Bearer $plain").build()).execute().use { response ->
            if (!response.isSuccessful) return null
            (Catalogue.gson.fromJson(response.body!!.string(), Map::class.java)["Header"] as? Map<*, *>)?.get("Title")?.toString() ?: return null
        }
        val reply = mapOf("username" to name, "token" to token, "refresh_token" to refreshToken, "expires_in" to expiresIn)
        synchronized(accounts) { accounts["$deviceId/newTuneIn"] = name to reply }
        return name
    }

    /** The accounts that speakers signed in: the user and the service's reply, by speaker and service. */
    private val accounts = HashMap<String, Pair<String, Map<String, Any?>>>()

    /**
     * The Result of the speaker's GetUserInfo for [source]: the account that it signed in, or
     * "not login".
     */
    fun userInfo(source: String, deviceId: String): String {
        val (user, reply) = synchronized(accounts) { accounts["$deviceId/$source"] } ?: return Catalogue.gson.toJson(mapOf("msg" to "not login"))
        return Catalogue.gson.toJson(when (source) {
            "jalsaLin" -> mapOf("msg" to "Auto_Define", "name" to user, "sessionId" to reply["sessionId"], "profileId" to reply["userId"])
            else -> reply
        })
    }

    /** A track of a list that a speaker fetched: its id, title, artist, album (with their ids), picture address and length (ms). */
    class Track(val id: String, val title: String, val artist: String, val album: String, val cover: String?, val durationMs: Long,
                val artistId: String = "", val albumId: String = "")

    /**
     * The tracks of a list that the speaker plays from [source]'s service ("Tidal", "Rhapsody"): the
     * list at [url] (a queue's search address), fetched with the account that the speaker [deviceId]
     * signed in; null when it signed in none there or the service refuses the list.
     */
    fun tracks(source: String, deviceId: String, url: String): List<Track>? {
        if (source != "Tidal" && source != "Rhapsody") return null
        val (_, reply) = synchronized(accounts) { accounts["$deviceId/$source"] } ?: return null
        // TIDAL's token as the app sealed it for the speaker; the Rhapsody-style service's as it gave it
        val token = if (source == "Rhapsody") reply["access_token"] as String?
            else CryptoUtils.decryptWithKey(deviceId, reply["access_token"] as String?, RuntimeEnvironment.getApplication())
        val base = MusicServers.server("tidal")?.url
        http.newCall(Request.Builder().url(url).header("Authorization", "Bearer $token").build()).execute().use { response ->
            if (!response.isSuccessful) return null
            // TIDAL's page holds its tracks in "items"; the Rhapsody-style list is the tracks themselves
            val answer = Catalogue.gson.fromJson(response.body!!.string(), Any::class.java)
            @Suppress("UNCHECKED_CAST")
            val items = ((answer as? Map<*, *>)?.get("items") ?: answer) as? List<Map<String, Any?>> ?: return null
            return items.map { item ->
                @Suppress("UNCHECKED_CAST") val artist = item["artist"] as? Map<String, Any?>
                @Suppress("UNCHECKED_CAST") val album = item["album"] as? Map<String, Any?>
                // the service's picture address of the album's cover, as its pages show it
                val cover = (album?.get("cover") as? String)?.let { base + "images/" + it.replace('-', '/') + "/320x320.jpg" }
                Track(item["id"].toString(), (item["title"] ?: item["name"]).toString(), artist?.get("name")?.toString().orEmpty(),
                    (album?.get("title") ?: album?.get("name"))?.toString().orEmpty(), cover, ((item["duration"] as? Number)?.toLong() ?: 0L) * 1000,
                    artist?.get("id")?.toString().orEmpty(), album?.get("id")?.toString().orEmpty())
            }
        }
    }

    /** Posts the form to the running stand-in [server]; its JSON reply, or null when refused. */
    private fun post(server: String, path: String, vararg form: Pair<String, String?>): Map<String, Any?>? {
        val base = MusicServers.server(server)?.url ?: return null
        val body = FormBody.Builder().apply { form.forEach { (name, value) -> add(name, value.orEmpty()) } }.build()
        http.newCall(Request.Builder().url(base + path).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) return null
            @Suppress("UNCHECKED_CAST")
            return Catalogue.gson.fromJson(response.body!!.string(), Map::class.java) as Map<String, Any?>
        }
    }
}
