/*
 * Gson params model mapping the JSON key ota_status to a nullable OtaStatus.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.OtaStatus

data class OtaStatusParams(
	@SerializedName("ota_status") val otaStatus: OtaStatus? = null
) {
	override fun toString(): String {
		return "Params(otaStatus=$otaStatus)"
	}
}
