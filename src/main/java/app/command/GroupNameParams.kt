package app.command

import com.google.gson.annotations.SerializedName

/** A group's new name. */
data class GroupNameParams(
    @SerializedName("name")
    val name: String,
)
