/*
 * Gson fills this reply from its error_code and timer keys; missing keys stay null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetAutoPowerOffTimerRsp(
    @SerializedName("error_code")
    val errorCode: Int? = null,

    @SerializedName("timer")
    val timer: Int? = null
)
