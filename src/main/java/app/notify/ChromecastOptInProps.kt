/*
 * Maps the "opt_in" JSON key to a nullable string, and offers a test for whether a raw payload is
 * the notifyChromecastOptIn event.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ChromecastOptInProps(
    @SerializedName("opt_in")
    val optIn: String? = null
) {
    companion object {
        fun isChromecastOptInNotification(payload: JsonObject): Boolean =
            payload.isEvent("notifyChromecastOptIn")
    }
}
