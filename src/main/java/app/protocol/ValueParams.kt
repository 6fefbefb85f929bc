/*
 * Keeps the value key as an untyped JsonElement, so any JSON shape is held without conversion to a
 * specific type.
 */
package app.protocol

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ValueParams(
    @SerializedName("value")
    val value: JsonElement? = null,
) {
    override fun toString(): String = "Params(value=$value)"
}
