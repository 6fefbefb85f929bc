/*
 * Gson params reading the JSON key "params", not "vaAuthParams", as a map from string keys to
 * VAAuthParams.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.VAAuthParams

data class VaAuthParams(@SerializedName("params") val vaAuthParams: Map<String, VAAuthParams>? = null) {
    override fun toString(): String = "Params(vaAuthParams=$vaAuthParams)"
}
