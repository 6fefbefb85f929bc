/*
 * Gson params holding an optional "source" key, which is nullable and defaults to null.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class InitVAAuthParams(
    @SerializedName("source")
    private val source: String? = null
)
