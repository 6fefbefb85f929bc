package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The value of the "Mic EQ" general config: the active mic EQ and the ones the speaker offers.
 */
data class MicEQData(
    @SerializedName("active_id")
    var activeId: Int? = null,
    @SerializedName("support_list")
    var supportList: List<MicEQ>? = null,
) : Serializable
