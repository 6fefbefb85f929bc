/*
 * Gson params whose "control" key defaults to "prev" when the class is built with no arguments.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class PreviousParams(
    @SerializedName("control")
    private val control: String = "prev"
)
