/*
 * Gson-mapped holder for a brightness setting, read from the JSON key "default".
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class Brightness(
    @SerializedName("default")
    val defaultValue: Int? = null
) {
    override fun toString(): String = "Brightness(default=$defaultValue)"
}
