/*
 * Gson-mapped holder for an optional alexa_language string, left null when the key is absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class AlexaParams(
    @SerializedName("alexa_language")
    private val alexaLanguage: String? = null
) {
    override fun toString(): String = "Params(alexaLanguage=$alexaLanguage)"
}
