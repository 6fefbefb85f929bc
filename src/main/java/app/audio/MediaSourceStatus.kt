/*
 * Gson-parsed media source name and its status string, both nullable.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class MediaSourceStatus(
    @SerializedName("media_source")
    val mediaSource: String? = null,

    @SerializedName("media_status")
    val mediaStatus: String? = null
)
