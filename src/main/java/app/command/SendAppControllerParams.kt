/*
 * Gson params with a single required, non-null "key_pressed" string.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SendAppControllerParams(
    @SerializedName("key_pressed")
    private val keyPressed: String
)
