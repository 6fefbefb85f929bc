package com.quavorio.webview

import androidx.annotation.Keep

/**
 * JSON Message
 * Property names and types must match the JSON messages exactly
 *
    [AmbientLight]
    {
        "enable":boolean,       // true/false
        "brightness":int,
        "temperature":int
    }
*/

@Keep
data class AmbientLight(
    val enable : Boolean,
    val brightness : Int,
    val temperature : Int
)
