package reply

import app.broadcast.RequestHeader
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/*
 * Reply data with no fields of their own: each
 * carries the JSON under one key named after it.
 */

data class SoundLevel(
    @SerializedName("sound_level")
    val soundLevel: String? = null,
)

data class ChannelSetting(
    @SerializedName("channel")
    val channel: String? = null,
)

data class PlaybackInfo(
    @SerializedName("media_source")
    val source: String? = null,
    @SerializedName("state")
    val state: String? = null,
)

data class DeviceCapability(
    @SerializedName("capability")
    val capability: JsonObject? = null,
)

data class UserPreference(
    @SerializedName("preference")
    val preference: JsonObject? = null,
)

data class PresetList(
    @SerializedName("presets")
    val presets: JsonArray? = null,
)

data class AlarmList(
    @SerializedName("alarms")
    val alarms: JsonArray? = null,
)

/** The reply to connectWifi: success, the network joined and, on failure, the reason. */
class ConnectWifiReply(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val result: Result? = null,
) {
    class Result(
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("wifi_info")
        val wifiInfo: JsonObject? = null,
        @SerializedName("reason")
        val reason: String? = null,
    ) {
        val success: Boolean
            get() = status == "success"
    }
}

/** The reply to getVALocale: the locale and its display name, from the params. */
class GetVaLocaleReply(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val result: Result? = null,
) {
    class Result(
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("params")
        val params: Params? = null,
    ) {
        val locale: String?
            get() = params?.locale
        val displayName: String?
            get() = params?.displayName
    }

    data class Params(
        @SerializedName("locale")
        val locale: String? = null,
        @SerializedName("display_name")
        val displayName: String? = null,
    )
}
