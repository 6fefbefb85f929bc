/*
 * Gson params with a single required, non-null "opt_in" string.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetChromecastOptInParams(
    @SerializedName("opt_in")
    private val optIn: String
)
