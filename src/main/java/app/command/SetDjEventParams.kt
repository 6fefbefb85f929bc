package app.command

import com.google.gson.annotations.SerializedName

/** A DJ event's value, such as "[0,0,0,7,0]". The tree gives no key: it goes under "value". */
data class SetDjEventParams(
    @SerializedName("value")
    val value: String,
)
