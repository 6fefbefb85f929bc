package com.quavorio.webview

import androidx.annotation.Keep

/**
 * JSON Message
 * Property names and types must match the JSON messages exactly
 *
    [Alarm]
    {
        "id":int,      // optional, default 0
        "time":string,
        "sunrise":boolean
    }
*/

@Keep
data class Alarm(
    val id : Int = 0,
    val time : String,
    val sunrise : Boolean
)
