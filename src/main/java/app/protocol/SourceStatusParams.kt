/*
 * Gson params model pairing a source name with a numeric status, which is read as a nullable Long.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class SourceStatusParams(
	@SerializedName("source") val source: String? = null,
	@SerializedName("status") val status: Long? = null
) {
	override fun toString(): String {
		return "Params(source=$source, status=$status)"
	}
}
