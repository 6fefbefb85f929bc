/*
 * Gson model of a getAlexaLanguage payload whose command, status and AlexaParams fields are all
 * private, so they are readable only through toString.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.broadcast.isCommand

data class CommandPayload3(
	@SerializedName("command") private val command: String? = null,
	@SerializedName("status") private val status: String? = null,
	@SerializedName("params") private val params: AlexaParams? = null
) {
	override fun toString(): String {
		return "Payload(command=$command, status=$status, params=$params)"
	}

	companion object AlexaLanguageMatcher {
		/**
		 * Called as CommandPayload3.matches; it delegates to the isCommand extension with the
		 * fixed name "getAlexaLanguage".
		 */
		fun matches(payload: JsonObject): Boolean {
			return payload.isCommand("getAlexaLanguage")
		}
	}
}
