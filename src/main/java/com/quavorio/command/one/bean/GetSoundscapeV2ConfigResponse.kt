/*
 * Holds a Gson-mapped reply made of an error code and an optional list of soundscape V2 items.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetSoundscapeV2ConfigResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("soundscapeV2_list")
    val soundscapeV2List: List<SoundscapeV2Item>? = null
)
