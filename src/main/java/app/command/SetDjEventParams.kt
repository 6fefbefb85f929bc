package app.command

import com.google.gson.annotations.SerializedName

/** A DJ event's value, such as "[0,0,0,7,0]". It goes under the key "value". */
data class SetDjEventParams(
    @SerializedName("value")
    val value: String,
)
