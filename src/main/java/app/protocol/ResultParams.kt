/*
 * Gson params reading the JSON key "result" into a CustomerIdResult.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class ResultParams(@SerializedName("result") val result: CustomerIdResult? = null) {
    override fun toString(): String = "Params(result=$result)"
}
