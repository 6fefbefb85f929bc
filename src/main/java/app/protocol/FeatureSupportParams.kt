/*
 * Gson params model that maps the JSON key feature_support onto a nullable FeatureSupport value.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.FeatureSupport

data class FeatureSupportParams(
	@SerializedName("feature_support") val featureSupport: FeatureSupport? = null
) {
	override fun toString(): String {
		return "Params(featureSupport=$featureSupport)"
	}
}
