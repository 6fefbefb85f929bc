package com.quavorio.webview

import androidx.annotation.Keep

/**
 * JSON Message
 * Property names and types must match the JSON messages exactly
 *
    [AudioSource]
    {
        "type":int,
        "id":String,
        "displayName":String
    }
*/

@Keep
data class AudioSource (
    val type : Int? = null,
    val id : String? = null,
    val displayName : String? = null
)
