/*
 * Holds the alexa_language value that Gson maps from a notification's JSON. The companion's
 * matches lets a caller recognize a raw payload as the notifyAlexaLanguage event through isEvent.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AlexaLanguageProps(@SerializedName("alexa_language") private val alexaLanguage: String? = null) {

    fun getAlexaLanguage(): String? {
        return alexaLanguage
    }

    override fun toString(): String {
        return "Props(alexaLanguage=$alexaLanguage)"
    }

    companion object {
        fun matches(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyAlexaLanguage")
        }
    }
}
